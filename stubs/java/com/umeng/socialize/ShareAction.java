// Stand-in for the UMeng share SDK's ShareAction, a plain one: no share app is installed here, so a share reports
// onStart and then onError (code 2008, not installed) to its callback on the main thread; open() shares to the first
// platform of the display list, as a tap on it in the share board would. The media of the last share is kept in
// shared, where a test reads what the app handed on.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public static Object shared;
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private String text;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        shared = media;
        final SHARE_MEDIA p = platform;
        final UMShareListener l = callback;
        if (p == null || l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(p);
                l.onError(p, new Throwable(UMShareAPI.NOT_INSTALLED));
            }
        });
    }

    public void open() {
        if (displayList != null && displayList.length > 0) setPlatform(displayList[0]).share();
    }
}
