// Stand-in for the Baidu trace SDK's AroundSearchRequest: entities within a radius of a centre, one page of them.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;

public class AroundSearchRequest {
    int tag;
    /**
     * Stored but never read in this stub, like filterCondition and coordTypeInput; Baidu's service
     * scopes, filters and converts coordinates by them.
     */
    long serviceId;
    LatLng center;
    double radius;
    int pageIndex = 1, pageSize = 100;
    SortBy sortBy;
    FilterCondition filterCondition;
    CoordType coordTypeInput = CoordType.bd09ll;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortBy(SortBy sortBy) {
        this.sortBy = sortBy;
    }

    public void setFilterCondition(FilterCondition filterCondition) {
        this.filterCondition = filterCondition;
    }

    public void setCoordTypeInput(CoordType coordTypeInput) {
        this.coordTypeInput = coordTypeInput;
    }

    public int getTag() {
        return tag;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public SortBy getSortBy() {
        return sortBy;
    }
}
