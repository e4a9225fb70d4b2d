/* Stand-in for the Baidu map search SDK (com.baidu.mapapi, not served; a map service): the answer to a place detail or indoor search, which
 * the stand-in never gives. */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
