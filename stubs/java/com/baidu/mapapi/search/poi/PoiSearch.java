// Stand-in for the Baidu search SDK's PoiSearch (a server call): nearby keyword search over the place list in
// com.baidu.mapapi.search.Places, paged like Baidu's (pageNum from 0). Answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.mLocation == null || option.mKeyword == null) throw new IllegalArgumentException("option or location or keyworld can not be null");
        // The option's sortType is never passed on, so the chosen order has no effect here, unlike
        // Baidu's search, which sorts by it.
        List<PoiInfo> all = Places.search(option.mKeyword, null, option.mLocation, option.mRadius);
        final PoiResult r = new PoiResult();
        int from = option.mPageNum * option.mPageCapacity;
        if (from >= all.size()) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            r.pois = new ArrayList<>(all.subList(from, Math.min(all.size(), from + option.mPageCapacity)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(r);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
