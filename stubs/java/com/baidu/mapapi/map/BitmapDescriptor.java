// Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker or texture, from a resource, an asset or a view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

import java.io.InputStream;

public final class BitmapDescriptor {
    final int resId;
    final String asset;
    Bitmap bitmap;

    BitmapDescriptor(int resId, String asset, Bitmap bitmap) {
        this.resId = resId;
        this.asset = asset;
        this.bitmap = bitmap;
    }

    /** The image, loaded on first use; null when it can't be read (e.g. the SDK's own assets, which aren't here). */
    public Bitmap getBitmap() {
        Context c = SDKInitializer.getContext();
        if (bitmap == null && c != null) {
            try {
                if (asset != null) {
                    InputStream in = c.getAssets().open(asset);
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } else if (resId != 0) {
                    bitmap = BitmapFactory.decodeResource(c.getResources(), resId);
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) bitmap.recycle();
        bitmap = null;
    }
}
