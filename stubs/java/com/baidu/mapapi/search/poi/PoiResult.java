// Stand-in for the Baidu search SDK's PoiResult: one page of places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois;

    /** This page's places, or null when there are none. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
