/*
 * Gives every screen one shared lifecycle: onCreate styles the status bar, inflates the layout
 * from getLayoutId, binds views, finds the title bar views, sets up swipe-to-go-back, creates the
 * presenter and a loading dialog, then calls initData and afterInit. The TakePhoto helper is
 * shared by every photo path: choosePicFromLocal and takePhotoFromCamera ask for runtime
 * permissions, configure compression, then start a pick whose result comes back through
 * onActivityResult to takeSuccess, takeFail or takeCancel. Subclasses receive broadcasts through
 * registerActionReceiver and onActionReceived, and onDestroy undoes the presenter, receiver and
 * activity-stack registrations.
 */
package cn.lansabex.huozhu.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.lansabex.core.me.imid.swipebacklayout.lib.SwipeBackLayout;
import cn.lansabex.core.me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import cn.lansabex.core.utils.ActivityHelper;
import cn.lansabex.core.utils.ActivityStack;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import rx.functions.Action1;

/**
 * 类注释: Activity 常用配置的实现类
 */

public abstract class BaseActivity<P extends BasePresenter> extends SwipeBackActivity implements BaseView, org.devio.takephoto.app.TakePhoto.TakeResultListener, org.devio.takephoto.permission.InvokeListener {
    /**
     * Set to this activity in onCreate, before anything else that reads it.
     */
    public Context context;
    protected P presenter;
    /**
     * Held only between onCreate and onDestroy, which clears it.
     */
    private SwipeBackLayout swipeBackLayout;

    /**
     * Built once per activity in onCreate; showLoading and hideLoading check it for null, so calls
     * made before creation or after onDestroy do nothing.
     */
    private Dialog loadingDialog;
    /**
     * Filled by initTitleBar from the title layout; they stay null when the layout lacks those
     * ids, so the title getters below need a layout that has them.
     */
    private ImageView leftImage, centerImage, rightImage;
    private TextView centerText, rightText;
    private RelativeLayout titleLayout, rightLayout;


    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }



    /**
     * Analytics sessions start only once the stored flag index_guide_showed is true; it reads as
     * false until something stores it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ((boolean) SpUtils.get(context, "index_guide_showed", false))
            MobclickAgent.onResume(context);
    }

    /**
     * Dismisses any open loading dialog so it does not stay over the screen after the activity
     * leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if ((boolean) SpUtils.get(context, "index_guide_showed", false))
            MobclickAgent.onPause(context);
        hideLoading();
    }

    /**
     * Shows the left title icon and returns it for further setup; with finish true a debounced tap
     * closes the activity, with false the tap does nothing until the caller sets its own listener.
     */
    public ImageView showBackButton(final boolean finish) {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (finish)
                    finish();
            }
        });
        return leftImage;
    }

    /**
     * Paints the status-bar spacer view, not the window's status bar.
     */
    public void setStatusBarColor2(int color) {
        findViewById(R.id.statusBar).setBackgroundColor(color);
    }

    /**
     * Names the file by the current time in milliseconds. On Android R and later it goes in the
     * shared public Pictures folder with a .png suffix; on older versions it goes in the app's own
     * external Pictures folder with a .jpg suffix.
     */
    private File createPhotoFile() {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
            file = new File(path, System.currentTimeMillis() + ".png");
        } else {
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        }
        return file;
    }
    /**
     * Makes the view visible as a side effect of fetching it, so calling it is enough to show the
     * icon.
     */
    public ImageView getCenterImage() {
        centerImage.setVisibility(View.VISIBLE);
        return centerImage;
    }

    /**
     * Looks up right_layout again on each call and shows it along with the icon, because the icon
     * sits inside that container.
     */
    public ImageView getRightImage() {
        rightLayout = findViewById(R.id.right_layout);
        rightLayout.setVisibility(View.VISIBLE);

        rightImage.setVisibility(View.VISIBLE);
        return rightImage;
    }

    public TextView getRightText() {
        rightText.setVisibility(View.VISIBLE);
        return rightText;
    }

    public TextView getCenterText() {
        centerText.setVisibility(View.VISIBLE);
        return centerText;
    }

    public void setCenterTextColor(int color) {
        centerText.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * The order of steps matters: initStatusBar may call setTheme and sets statusBarTinted, so it
     * runs before setContentView and before initTitleBar reads that flag. The presenter and
     * loading dialog are created before initData so subclasses can use both there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its saved state here, before the superclass restores the rest.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        context = this;
        ActivityStack.activities.add(this);

        // 状态栏透明和间距处理
        initStatusBar();

        // initTitleBar and ButterKnife both look up views, so the layout has to be set first.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initTitleBar();

        // 获取滑动返回布局
        swipeBackLayout = getSwipeBackLayout();
        // Swipe-back starts only from a 50-pixel strip at the edge, and the shadow_left drawable
        // is drawn beside the sliding page.
        swipeBackLayout.setEdgeSize(50);
        swipeBackLayout.setShadow(R.drawable.shadow_left, 1);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
            }

            @Override
            public void onScrollOverThreshold() {
            }
        });
        swipeBackLayout.setEdgeTrackingEnabled(1);

        // The subclass builds the presenter; onDestroy detaches it and clears the reference.
        presenter = createPresenter();
        createLoadingDialog(this);

        initData();
        afterInit();

        // Runs last, after initData and afterInit, so the screen is fully set up first.
        ActivityHelper.getInstance().init(this);
    }

    /** Called once initData has run; screens that need a second step override it. */
    protected void afterInit() {
    }

    /**
     * Created lazily by getTakePhoto, and reached first from onCreate.
     */
    private org.devio.takephoto.app.TakePhoto takePhoto;
    /**
     * Held only while a TakePhoto call waits on a permission answer, so onRequestPermissionsResult
     * can resume it.
     */
    private org.devio.takephoto.model.InvokeParam invokeParam;

    /**
     * The TakePhotoImpl is wrapped by TakePhotoInvocationHandler bound to this activity, which is
     * the InvokeListener, so calls pass through invoke for permission checks; the same wrapped
     * instance serves every later call.
     */
    public org.devio.takephoto.app.TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (org.devio.takephoto.app.TakePhoto) org.devio.takephoto.permission.TakePhotoInvocationHandler.of(this).bind(new org.devio.takephoto.app.TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    /**
     * needCrop picks the crop variant; maxImage of 1 opens the single-image gallery pick and any
     * other value opens a multi-pick limited to maxImage.
     */
    public void choosePicFromLocal(boolean needCrop, int maxImage) {
        // RxPermissions emits one boolean, which is true only when both storage permissions are
        // granted.
        com.tbruyelle.rxpermissions.RxPermissions.getInstance(context)
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Action1() {

                    @Override
                    public void call(Object result) {
                        onPermissionResult((boolean) result);
                    }

                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            // The file's Uri is only the crop target; plain gallery picks ignore
                            // it. Its folder is created first because it may not exist yet.
                            File file = createPhotoFile();
                            Log.i("file", "ChoosePicFromLocal: ---->>" + file);
                            if (!file.getParentFile().exists())
                                file.getParentFile().mkdirs();
                            Uri uri = Uri.fromFile(file);
                            // Compression and options are set again before each pick, so every
                            // result goes through the same settings.
                            configCompress(getTakePhoto());
                            configCrop(getTakePhoto());
                            if (maxImage == 1) {
                                if (needCrop) {
                                    getTakePhoto().onPickFromGalleryWithCrop(uri, createCropOptions(needCrop));
                                } else
                                    getTakePhoto().onPickFromGallery();
                            } else {
                                if (needCrop)
                                    getTakePhoto().onPickMultipleWithCrop(maxImage, createCropOptions(needCrop));
                                else
                                    getTakePhoto().onPickMultiple(maxImage);
                            }
                        } else {
                            // Any refusal ends the pick here with a toast, and no TakePhoto
                            // callback fires.
                            ToastUtils.showOnUiThread(context, "请打开存储权限");
                        }
                    }
                });

    }

    /**
     * 拍照
     *
     * @param needCrop 是否需要裁剪
     */
    public void takePhotoFromCamera(boolean needCrop) {
        // Needs camera and both storage permissions granted together; the capture is written to a
        // fresh file from createPhotoFile.
        com.tbruyelle.rxpermissions.RxPermissions.getInstance(context)
                .request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Action1() {


                    @Override
                    public void call(Object result) {
                        onPermissionResult((boolean) result);
                    }

                    public void onPermissionResult(Boolean granted) {
                        if (granted) {
                            File file = createPhotoFile();
                            if (!file.getParentFile().exists())
                                file.getParentFile().mkdirs();
                            Uri uri = Uri.fromFile(file);
                            configCompress(getTakePhoto());
                            configCrop(getTakePhoto());
                            // Both paths pass the same Uri, so with or without cropping the
                            // capture goes to that file.
                            if (needCrop)
                                getTakePhoto().onPickFromCaptureWithCrop(uri, createCropOptions(needCrop));
                            else
                                getTakePhoto().onPickFromCapture(uri);
                        } else {
                            ToastUtils.showOnUiThread(context, "请打开相机权限");
                        }
                    }
                });
    }

    /**
     * Both callers pass needCrop only inside a needCrop branch, so isBigPicture is true there:
     * height is 1200 and the aspect is 1200:1200, a square crop.
     */
    private org.devio.takephoto.model.CropOptions createCropOptions(boolean isBigPicture) {
        int height = isBigPicture ? 1200 : 900;
        org.devio.takephoto.model.CropOptions.Builder builder = new org.devio.takephoto.model.CropOptions.Builder();
        builder.setAspectX(1200).setAspectY(height);
        return builder.create();
    }

    /**
     * Enables TakePhoto's correct-image option for the next pick.
     */
    private void configCrop(org.devio.takephoto.app.TakePhoto takePhoto) {

        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(org.devio.takephoto.app.TakePhoto takePhoto) {

        // 300 × 1024 = 307200 bytes is the largest size passed to the compressor.
        int maxSize = 300*1024;

        org.devio.takephoto.compress.CompressConfig config = new org.devio.takephoto.compress.CompressConfig.Builder()
                .setMaxSize(maxSize)
                .enableReserveRaw(false)
                .create();
        Log.i("maxSize", "configCompress: ---->" + maxSize);
        // With reserve-raw turned off, the compressed file is what takeSuccess reads through
        // getCompressPath.
        takePhoto.onEnableCompress(config, true);
    }

    @Override
    public void takeCancel() {
        Toast.makeText(context, "您取消了操作", Toast.LENGTH_SHORT).show();
    }


    protected void onImageReady(File imgFile) {
    }

    /**
     * Only the first image's compressed path reaches onImageReady, even after a multi-pick.
     */
    @Override
    public void takeSuccess(TResult result) {
        onImageReady(new File(result.getImages().get(0).getCompressPath()));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.makeText(context, "选择失败请重试", Toast.LENGTH_SHORT).show();
        com.apkfuns.logutils.LogUtils.e("FAIL-->" + msg + "," + new Gson().toJson(result));
    }

    /**
     * Hands TakePhoto's pending state to the bundle so a pick can finish after the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Forwards every result to TakePhoto, which works out whether it belongs to a pick and calls
     * takeSuccess, takeFail or takeCancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the TakePhoto proxy before each action to check the permissions that method needs.
     */
    @Override
    public org.devio.takephoto.permission.PermissionManager.TPermissionType invoke(org.devio.takephoto.model.InvokeParam invokeParam) {
        org.devio.takephoto.permission.PermissionManager.TPermissionType permissionResult = org.devio.takephoto.permission.PermissionManager.checkPermission(org.devio.takephoto.model.TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result is stored, so the call can be replayed once the user answers the
        // permission prompt.
        if (org.devio.takephoto.permission.PermissionManager.TPermissionType.WAIT.equals(permissionResult)) {
            this.invokeParam = invokeParam;
        }
        return permissionResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the stored invokeParam to resume or drop the waiting TakePhoto call.
        org.devio.takephoto.permission.PermissionManager.handlePermissionsResult(this, org.devio.takephoto.permission.PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    /**
     * Releases what onCreate set up: detaches the presenter, unregisters the receiver if one was
     * made, and removes this activity from ActivityStack before the superclass runs.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        loadingDialog = null;
        hideLoading();
        swipeBackLayout = null;
        if (actionReceiver != null)
            unregisterReceiver(actionReceiver);
        ActivityStack.activities.remove(this);
        super.onDestroy();
    }

    /**
     * Hides the title bar and its divider.
     */
    protected void hideTitleBar() {
        getTitleLayout().setVisibility(View.GONE);
        findViewById(R.id.title_divider).setVisibility(View.GONE);
    }

    /**
     * Shows the title bar with the given background, while keeping the divider hidden.
     */
    protected void showTitleBar(int backgroundColor) {
        getTitleLayout().setVisibility(View.VISIBLE);
        findViewById(R.id.title_divider).setVisibility(View.GONE);
        getTitleLayout().setBackgroundColor(backgroundColor);
    }

    /**
     * Any exception while finding views is swallowed, so layouts without a title bar still load,
     * but the title fields then stay unset.
     */
    protected void initTitleBar() {
        try {
            View statusBar = findViewById(R.id.statusBar);
            // The spacer is as tall as the system status bar so content starts below it when the
            // window draws under the bar.
            statusBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getStatusBarHeight(context)));
            titleLayout = findViewById(R.id.title_layout);
            // statusBarTinted is false only below Lollipop, where the spacer is dropped.
            if (!statusBarTinted)
                statusBar.setVisibility(View.GONE);
            centerImage = titleLayout.findViewById(R.id.center_img);
            leftImage = titleLayout.findViewById(R.id.left_img);
            rightImage = titleLayout.findViewById(R.id.right_img);
            centerText = titleLayout.findViewById(R.id.center_txt);
            rightText = titleLayout.findViewById(R.id.right_txt);
            // By default the back icon is visible and finishes the activity.
            showBackButton(true);
            findViewById(R.id.title_divider).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    final int fixedSize = 16;

    //加载动画
    private void createLoadingDialog(Activity activity) {
        // Builds a dialog with no title, no dim and a transparent window, holding the animated
        // loading image.
        loadingDialog = new Dialog(activity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside does not close the dialog; only hideLoading or the back key does.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去掉对话框默认的margin
        View loadingView = View.inflate(context, R.layout.view_loading, null);
        ImageView loadingImage = loadingView.findViewById(R.id.img_loading);
        // Glide shows the loading mipmap and caches its source data on disk.
        Glide.with(this).load(R.mipmap.loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImage);
        loadingDialog.setContentView(loadingView);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });
    }

    /**
     * Does nothing when the dialog is already showing, so repeated calls stack no second dialog.
     */
    @Override
    public void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            com.apkfuns.logutils.LogUtils.d("onProgressStart");
            loadingDialog.show();
        }
    }

    /**
     * Safe to call more than once: it dismisses only a dialog that is showing.
     */
    @Override
    public void hideLoading() {
        com.apkfuns.logutils.LogUtils.d("onProgressEnd");
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * One instance, made on the first registerActionReceiver call and reused after that.
     */
    private ActionReceiver actionReceiver;

    /**
     * Hook for subclasses; it runs for each broadcast that has an action.
     */
    protected void onActionReceived(Context context, Intent intent) {
    }

    private class ActionReceiver extends BroadcastReceiver {
        public ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped before the hook.
            if (intent == null || intent.getAction() == null)
                return;
            com.apkfuns.logutils.LogUtils.e("action：" + intent.getAction());
            onActionReceived(context, intent);
        }
    }

    /**
     * A null array registers nothing; each action in the array is added to one filter for the
     * shared receiver.
     */
    protected final void registerActionReceiver(String[] actions) {
        if (actions != null) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions)
                filter.addAction(action);
            if (actionReceiver == null)
                actionReceiver = new ActionReceiver();
            registerReceiver(actionReceiver, filter);
        }
    }

    /**
     * Set true by initStatusBar or setStatusBarColorRes on Lollipop and later; initTitleBar reads
     * it to decide whether to keep the status-bar spacer.
     */
    private boolean statusBarTinted = false;

    static {
        // Runs once when the class loads, so vector drawables from resources work for every
        // subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // 状态栏透明和间距处理
    protected void initStatusBar() {
        // On Lollipop and later the window draws under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 5.0及以上：去掉半透明背景
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//5.0以上允许绘制Fitsystemwindow布局
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//5.0以上允许绘制Fitsystemwindow布局
            window.setStatusBarColor(Color.TRANSPARENT); // 5.0及以上：设置为透明色
            // From Marshmallow on, the second setSystemUiVisibility call replaces the first,
            // keeping layout-fullscreen and the light-status-bar flag and dropping layout-stable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setNavigationBarColor(context.getColor(R.color.colorPrimary));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                // Between Lollipop and Marshmallow, vivo devices get the transparent_dialog_color
                // status bar and oppo devices go through setLightStatusBar.
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                    window.setStatusBarColor(getResources().getColor(R.color.transparent_dialog_color));
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("oppo"))
                    setLightStatusBar(true);
            }
            // Lets initTitleBar keep the spacer view.
            statusBarTinted = true;
        } else
            setTheme(R.style.myTransparent);// 5.0以下：设置主题为透明
    }

    // 布局延伸到状态栏下方
    public void applyFullscreenLayout() {
        // Called by subclasses after setup to make content extend under the status bar; any
        // exception is printed and ignored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // The vivo, oppo and meizu cases run only between Lollipop and Marshmallow.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (Build.MANUFACTURER.equalsIgnoreCase("vivo"))
                        findViewById(R.id.statusBar).setBackgroundColor(getResources().getColor(R.color.transparent_dialog_color));
                    if (Build.MANUFACTURER.equalsIgnoreCase("oppo"))
                        setLightStatusBar(true);
                    if (Build.MANUFACTURER.equalsIgnoreCase("meizu"))
                        StatusBarUtil.setMeizuStatusBar(this, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current flags and changes only one bit, so the other system UI flags are kept.
     * With dark true the light-status-bar flag is set.
     */
    public void setLightStatusBar(boolean dark) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int vis = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;// 深色字体
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;// 浅色字体
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (dark) {
                // Between Lollipop and Marshmallow the bit 0x00000010 is set or cleared in the
                // same way.
                vis |= 0x00000010;
            } else {
                vis &= ~0x00000010;
            }
        }
        // Below Lollipop the flags are written back unchanged.
        window.getDecorView().setSystemUiVisibility(vis);
    }

    /**
     * Colors both the spacer view and the window status bar; only colorWhite gets special
     * handling.
     */
    public void setStatusBarColorRes(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.statusBar).setBackgroundColor(getResources().getColor(colorId));
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(colorId));
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 5.0及以上：去掉半透明背景
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//5.0以上允许绘制Fitsystemwindow布局
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//5.0以上允许绘制Fitsystemwindow布局
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setNavigationBarColor(context.getColor(R.color.colorPrimary));
                // Example: colorWhite adds the light-status-bar flag; any other color leaves only
                // layout-fullscreen, which clears that flag.
                if (colorId == R.color.colorWhite) {//设置字体颜色
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }else {
                if (Build.MANUFACTURER.equalsIgnoreCase("vivo")){
                    // vivo devices before Marshmallow use transparent_dialog_color in place of
                    // white, and the given color otherwise.
                    findViewById(R.id.statusBar).setBackgroundColor(getResources().getColor(colorId== R.color.colorWhite?R.color.transparent_dialog_color:colorId));
                    getWindow().setStatusBarColor(getResources().getColor(colorId== R.color.colorWhite?R.color.transparent_dialog_color:colorId));
                }
                if (Build.MANUFACTURER.equalsIgnoreCase("oppo"))
                    setLightStatusBar(colorId == R.color.colorWhite);
                // meizu devices get true for any color other than white.
                if (Build.MANUFACTURER.equalsIgnoreCase("meizu"))
                    StatusBarUtil.setMeizuStatusBar(this, colorId != R.color.colorWhite);
            }
            // Does nothing below Lollipop, and the flag stays false there.
            statusBarTinted = true;
        }
    }



    /**
     * Layout resource inflated in onCreate.
     */
    public abstract int getLayoutId();

    /**
     * Runs once at the end of onCreate, after the views, presenter and loading dialog exist.
     */
    public abstract void initData();

    /**
     * Called in onCreate before initData.
     */
    public abstract P createPresenter();
}
