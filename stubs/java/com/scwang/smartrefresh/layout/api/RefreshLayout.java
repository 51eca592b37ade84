// Stand-in for SmartRefreshLayout 1.1's RefreshLayout: the refresh layout as its listeners get it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setNoMoreData(boolean noMoreData);
}
