/* Stand-in for the Baidu map search SDK (com.baidu.mapapi, not served; a map service): the places a search found: none here. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {

    PoiResult() {
    }

    public List<PoiInfo> getAllPoi() {
        return new ArrayList<>();
    }

    public int getCurrentPageNum() {
        return 0;
    }

    public int getTotalPageNum() {
        return 0;
    }
}
