/* Stand-in for the Baidu map search SDK (com.baidu.mapapi, not served; a map service): the order of a search's places. */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
