// Stand-in for the Baidu map SDK's BitmapDescriptorFactory.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null, null);
    }

    public static BitmapDescriptor fromAsset(String name) {
        return new BitmapDescriptor(0, name, null);
    }

    public static BitmapDescriptor fromAssetWithDpi(String name) {
        return new BitmapDescriptor(0, name, null);
    }

    /** Draws the view once, as the SDK does; a view that measures to nothing gives no bitmap. */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) return null;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap b = null;
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(b));
        }
        return new BitmapDescriptor(0, null, b);
    }
}
