// Stand-in for the Baidu search SDK's GeoCoder (a server call): reverse geocoding over the place list in
// com.baidu.mapapi.search.Places. The answer goes to the listener set when it arrives, on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    /** Farther than this from every known place, a point has no address. */
    private static final double MAX_METRES = 100000;
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) throw new IllegalArgumentException("option or location can not be null");
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        r.location = option.location;
        Places.Place pl = Places.nearest(option.location);
        if (DistanceUtil.getDistance(option.location, pl.location) > MAX_METRES) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent a = new ReverseGeoCodeResult.AddressComponent();
            a.province = pl.province;
            a.city = pl.city;
            a.district = pl.district;
            a.street = pl.street;
            a.streetNumber = pl.streetNumber;
            r.addressDetail = a;
            r.address = pl.address();
            r.adcode = Integer.parseInt(pl.adcode);
            r.poiList = Places.search(null, null, option.location, option.radius);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(r);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
