// Stand-in for the Baidu trace SDK's SortBy: the order of an entity search (by last location time).
package com.baidu.trace.api.entity;

import com.baidu.trace.model.SortType;

public class SortBy {
    final SortType sortType;

    private SortBy(SortType sortType) {
        this.sortType = sortType;
    }

    public static SortBy buildLocTime(SortType sortType) {
        return new SortBy(sortType);
    }

    public SortType getSortType() {
        return sortType;
    }
}
