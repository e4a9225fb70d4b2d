/* Stand-in for the Baidu map search SDK (com.baidu.mapapi, not served; a map service): a place that a search found. */
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
}
