// Stand-in for the Baidu search SDK's PoiSortType (the stand-in always answers nearest first).
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    comprehensive, distance_from_near_to_far
}
