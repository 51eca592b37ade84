// Stand-in for the Baidu search SDK's PoiNearbySearchOption (its public fields are written directly by the app).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    public String mKeyword;
    public LatLng mLocation;
    public int mRadius = 1000;
    public int mPageNum = 0;
    /**
     * The SDK sets this with pageCapacity(int), which this stub lacks, so the field is assigned
     * directly.
     */
    public int mPageCapacity = 10;
    public PoiSortType sortType = PoiSortType.comprehensive;

    public PoiNearbySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        mLocation = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        mRadius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        mPageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        this.sortType = sortType;
        return this;
    }
}
