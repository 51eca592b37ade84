/*
 * Shares web links and images to social platforms through the UMeng ShareAction builder. Some
 * methods share straight to one platform. Others first show a bottom panel whose grid lists
 * platform icons, and a tap on an icon builds the media and shares to that platform. In the
 * server-driven panel, a tap first posts a request, and the image is shared only once the response
 * arrives. Every method casts its Context to Activity, so callers must pass an Activity.
 */
package cn.lansabex.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.lansabex.core.R;
import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.model.ShareModel;
import cn.lansabex.core.view.BottomSheetDialogCircle;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;

public class ShareUtils {
    /**
     * 分享链接
     *
     * @param act
     * @param url
     * @param title
     * @param des
     */
    public static void shareWebPage(final Context act, final String url, final String title, String des) {
        // Shares straight to WEIXIN with the launcher icon as thumbnail, without showing a picker
        // or taking a callback.
        final UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(des);//描述
        UMImage thumb = new UMImage(act, R.mipmap.ic_normal_launcher);
        web.setThumb(thumb);  //缩略图
        // A Context that is not an Activity throws ClassCastException here.
        new ShareAction((Activity) act)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .share();
    }

    /**
     * 分享图片
     *
     * @param act
     * @param shareMedia
     * @param imagePath
     */
    public static void shareImage(Context act, SHARE_MEDIA shareMedia, String imagePath, UMShareListener listener) {
        // The same path serves as both the image and its thumbnail. The caller's listener receives
        // the share callbacks.
        UMImage image = new UMImage(act, imagePath);
        UMImage thumb = new UMImage(act, imagePath);
        image.setThumb(thumb);
        new ShareAction((Activity) act)
                .setPlatform(shareMedia)
                .withMedia(image)
                .setCallback(listener)
                .share();
    }

    /**
     * 显示微信、朋友圈
     *
     * @param mContext
     * @param bitmap
     */
    public static void showSharePanel(final Context mContext, final Bitmap bitmap) {
        // The array sets both the grid column count and the divisor for cell width, so the two
        // platforms fill one row.
        final SHARE_MEDIA[] shares = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
        // The dialog is shown before the views are looked up and the window is adjusted;
        // findViewById works once the content view is set.
        final Dialog dialog = new Dialog(mContext, R.style.umeng_socialize_popup_dialog);
        View bottomContentView = View.inflate(mContext, R.layout.view_share_panel, null);
        dialog.setContentView(bottomContentView);
        dialog.setCancelable(true);
        dialog.show();
        RecyclerView mRecyclerView = (RecyclerView) dialog.findViewById(R.id.share_recycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, shares.length));
        BaseQuickAdapter<SHARE_MEDIA, BaseViewHolder> shareAdapter = new BaseQuickAdapter<SHARE_MEDIA, BaseViewHolder>(R.layout.item_share, Arrays.asList(shares)) {
            @Override
            protected void convert(BaseViewHolder helper, SHARE_MEDIA item) {
                bindMedia(helper, item);
            }

            protected void bindMedia(BaseViewHolder baseViewHolder, SHARE_MEDIA shareMedia) {
                //设定宽度
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) baseViewHolder.itemView.getLayoutParams();
                // The screen width less a 60 dp margin is split evenly among the platforms. For
                // example, if getScreenWidth returns 1080 and dpToPx returns 180, each of two
                // cells is (1080 - 180) / 2 = 450 px wide.
                lp.width = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dpToPx(mContext, 60)) / shares.length;
                baseViewHolder.itemView.setLayoutParams(lp);
                // Only WEIXIN and WEIXIN_CIRCLE reach this panel. The QQ and SINA branches match
                // the other panels, and any other platform keeps the layout's default icon.
                if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_wechat);
                    baseViewHolder.setText(R.id.share_plat, "");
                } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_friend_circle);
                    baseViewHolder.setText(R.id.share_plat, "");

                } else if (shareMedia == SHARE_MEDIA.QQ) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_qq);
                    baseViewHolder.setText(R.id.share_plat, "QQ");

                } else if (shareMedia == SHARE_MEDIA.SINA) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_weibo);
                    baseViewHolder.setText(R.id.share_plat, "");

                }
            }
        };
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The bitmap becomes both the image and its thumbnail. No callback is set, so the
                // caller learns nothing about the result.
                UMImage image = new UMImage(mContext, bitmap);
                UMImage thumb = new UMImage(mContext, bitmap);
                image.setThumb(thumb);
                SHARE_MEDIA share_media = (SHARE_MEDIA) adapter.getData().get(position);
                new ShareAction((Activity) mContext)
                        .setPlatform(share_media)
                        .withMedia(image)
                        .share();
                // Dismissed right after share() is called, before the share completes.
                dialog.dismiss();
            }
        });
        mRecyclerView.setAdapter(shareAdapter);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        // Window attributes are changed after show(). The panel sits at the bottom, spans the full
        // screen width and keeps 20 px of padding below.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = DisplayUtils.getScreenWidth(mContext);
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        dialogWindow.getDecorView().setPadding(0,0,0,20);
        dialogWindow.setAttributes(lp);

    }

    /**
     * @param context
     * @param requestUrl 获取分享图片的url
     */
    public static void showServerShareDialog(final Context context, final String requestUrl, TypedShareListener listener) {
        // Same panel as showSharePanel, but in a BottomSheetDialogCircle, and the image comes from
        // the server when an icon is tapped.
        final SHARE_MEDIA[] shares = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
        final BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(context);
        final View bottomContentView = View.inflate(context, R.layout.view_share_panel, null);
        dialog.setContentView(bottomContentView);
        dialog.setCancelable(true);
        dialog.show();

        RecyclerView mRecyclerView = (RecyclerView) dialog.findViewById(R.id.share_recycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, shares.length));
        BaseQuickAdapter<SHARE_MEDIA, BaseViewHolder> shareAdapter = new BaseQuickAdapter<SHARE_MEDIA, BaseViewHolder>(R.layout.item_share, Arrays.asList(shares)) {
            @Override
            protected void convert(BaseViewHolder helper, SHARE_MEDIA item) {
                bindMedia(helper, item);
            }

            protected void bindMedia(BaseViewHolder baseViewHolder, SHARE_MEDIA shareMedia) {
                //设定宽度
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) baseViewHolder.itemView.getLayoutParams();
                lp.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 60)) / shares.length;
                baseViewHolder.itemView.setLayoutParams(lp);
                if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_wechat);
                    baseViewHolder.setText(R.id.share_plat, "");
                } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_friend_circle);
                    baseViewHolder.setText(R.id.share_plat, "");
                } else if (shareMedia == SHARE_MEDIA.QQ) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_qq);
                    baseViewHolder.setText(R.id.share_plat, "QQ");
                } else if (shareMedia == SHARE_MEDIA.SINA) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_weibo);
                    baseViewHolder.setText(R.id.share_plat, "");
                }
            }
        };
        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap sends its own request. The dialog stays open until a request succeeds,
                // so repeated taps can each lead to a share.
                SHARE_MEDIA share_media = (SHARE_MEDIA) adapter.getData().get(position);
                // adcode is taken from the saved "AdCode" value, with an empty string as the
                // default when none is saved.
                String adCode = (String) SpUtils.get(context, "AdCode", "");
                // shareType is "1" for WEIXIN and "2" for anything else, which in this panel means
                // WEIXIN_CIRCLE.
                OkGo.<ShareModel>post(requestUrl)
                        .params("shareType", share_media == SHARE_MEDIA.WEIXIN ? "1" : "2")
                        .params("adcode",adCode)
                        .execute(new JsonCallback<ShareModel>(context, false) {
                            @Override
                            public void onSuccess(Response<ShareModel> response) {
                                // The type is set on the listener before sharing, so its callbacks
                                // can read which platform was chosen.
                                listener.setType(share_media == SHARE_MEDIA.WEIXIN?"1":"2");
                                // The pic string from the response is handed to shareImage as the
                                // image path. The dialog is dismissed only after this success; on
                                // failure it stays open.
                                shareImage(context, share_media, response.body().getPic(),listener);
                                dialog.dismiss();
                            }
                        });
            }
        });
        mRecyclerView.setAdapter(shareAdapter);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = DisplayUtils.getScreenWidth(context);
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        dialogWindow.getDecorView().setPadding(0,0,0,20);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 分享链接
     *
     * @param act
     * @param url
     * @param title
     * @param des
     */
    public static void showWebShareDialog(final Context act, final String url, final String title, String des, TypedShareListener listener) {
        // Four platforms make a four-column grid, so each cell gets a quarter of the reduced
        // screen width.
        final SHARE_MEDIA[] shares = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};

        final BottomSheetDialogCircle dialog = new BottomSheetDialogCircle(act);
        final View bottomContentView = View.inflate(act, R.layout.view_share_panel, null);
        dialog.setContentView(bottomContentView);
        dialog.setCancelable(true);
        dialog.show();

        RecyclerView mRecyclerView = (RecyclerView) dialog.findViewById(R.id.share_recycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(act, shares.length));
        BaseQuickAdapter<SHARE_MEDIA, BaseViewHolder> shareAdapter = new BaseQuickAdapter<SHARE_MEDIA, BaseViewHolder>(R.layout.item_share, Arrays.asList(shares)) {
            @Override
            protected void convert(BaseViewHolder helper, SHARE_MEDIA item) {
                bindMedia(helper, item);
            }

            protected void bindMedia(BaseViewHolder baseViewHolder, SHARE_MEDIA shareMedia) {
                //设定宽度
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) baseViewHolder.itemView.getLayoutParams();
                lp.width = (DisplayUtils.getScreenWidth(act) - DisplayUtils.dpToPx(act, 60)) / shares.length;
                baseViewHolder.itemView.setLayoutParams(lp);
                if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_wechat);
                    baseViewHolder.setText(R.id.share_plat, "");
                } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_friend_circle);
                    baseViewHolder.setText(R.id.share_plat, "");
                } else if (shareMedia == SHARE_MEDIA.QQ) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_qq);
                    baseViewHolder.setText(R.id.share_plat, "QQ");
                } else if (shareMedia == SHARE_MEDIA.SINA) {
                    baseViewHolder.setImageResource(R.id.share_icon, R.drawable.ic_share_weibo);
                    baseViewHolder.setText(R.id.share_plat, "");
                }
            }
        };

        shareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The web media is rebuilt on every tap from the captured url, title and
                // description.
                final UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setDescription(des);//描述
                UMImage thumb = new UMImage(act, R.mipmap.ic_normal_launcher);
                web.setThumb(thumb);  //缩略图

                // The platform comes from the tapped position in the adapter data, which is the
                // shares array in order.
                SHARE_MEDIA shareMedia = (SHARE_MEDIA) adapter.getData().get(position);
                new ShareAction((Activity) act)
                        .setPlatform(shareMedia).withMedia(web).setCallback(listener).share();
                dialog.dismiss();
            }
        });
        mRecyclerView.setAdapter(shareAdapter);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = DisplayUtils.getScreenWidth(act);
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 20);
        dialogWindow.setAttributes(lp);
    }

    public static void shareAppToFriendCircle(final Context act,TypedShareListener listener) {
        // Shares straight to WEIXIN_CIRCLE with text and a web card, with no picker.
        final UMWeb web = new UMWeb("");
        web.setTitle("老娘搬家、运货，就找货运宝，省钱又及时");//标题
        web.setDescription("更多精彩活动请下载货运宝货主端~");//描述
        UMImage thumb = new UMImage(act, R.mipmap.ic_normal_launcher);
        web.setThumb(thumb);  //缩略图

        new ShareAction((Activity) act).withText("货运宝货主端~")
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(listener).share();
    }

    public static void shareDriverAppToFriendCircle(final Context act,TypedShareListener listener) {
        // The link is the driver base URL followed directly by "shareDown", with no separator
        // added here.
        final UMWeb web = new UMWeb(LANSABEXNativeUtils.getDriverBaseUrl() + "shareDown");
        web.setTitle("老娘搬家、运货，就找货运宝，省钱又及时");//标题
        web.setDescription("更多精彩活动请下载货运宝司机端~");//描述
        UMImage thumb = new UMImage(act, R.mipmap.ic_lancher_mi_driver);
        web.setThumb(thumb);  //缩略图

        new ShareAction((Activity) act).withText("")
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(listener).share();
    }

    /**
     * Unlike the other methods, this one calls open(), which shows UMeng's own board listing the
     * four platforms in setDisplayList instead of sharing at once.
     */
    public static void shareInvitation(final Context act, String path) {
        final UMWeb web = new UMWeb(path);
        web.setTitle("你的好友向你推荐了货运宝");//标题
        web.setDescription("点这里马上注册货运宝，邀请好友获得增值服务");//描述
        UMImage thumb = new UMImage(act, R.mipmap.ic_normal_launcher);
        web.setThumb(thumb);  //缩略图

        new ShareAction((Activity) act).withText("")
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtils.e("" + share_media.getName());
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtils.e("" + share_media.getName());
                        // showOnUiThread posts the toast to the UI thread, because the share
                        // callback may arrive on another thread.
                        ToastUtils.showOnUiThread(act, "");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtils.e("" + share_media.getName());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LogUtils.e("" + share_media.getName());
                    }
                }).open();
    }

    /**
     * Lets a UMShareListener carry the chosen share type. Subclasses still implement the
     * UMShareListener callbacks, and only showServerShareDialog sets the type before sharing.
     */
    public static abstract class TypedShareListener implements UMShareListener {
        public String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
