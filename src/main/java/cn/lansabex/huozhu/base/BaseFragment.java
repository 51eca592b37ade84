/*
 * Gives fragments the same presenter, loading-dialog and broadcast support as the activity base,
 * and loads data lazily for ViewPager pages. onCreateView inflates and binds the layout, creates
 * the presenter, calls initView and builds the dialog. initData2 runs only once the view exists
 * and the page is visible to the user, from whichever of onViewCreated and setUserVisibleHint
 * comes second. onDestroyView resets the view flag, detaches the presenter and unregisters the
 * receiver through the host activity.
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
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.lansabex.huozhu.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 类注释: Fragment 常用配置的实现类,复杂Fragment适合使用此类
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {
    /**
     * The host activity, set in onCreateView before createLoadingDialog inflates with it.
     */
    private Context context;
    protected P presenter;
    private Dialog loadingDialog;
    public View rootView;
    /**
     * visibleToUser and viewCreated together gate lazyLoad.
     */
    private boolean visibleToUser;
    private boolean viewCreated;
    protected boolean dataLoaded;
    protected boolean isCreated;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and never reset in this class.
        isCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the presenter is created before initView so initView can use
        // it.
        rootView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        presenter = createPresenter();
        initView();
        createLoadingDialog(getActivity());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // If the page is already visible, data loads now; otherwise it waits for
        // setUserVisibleHint(true).
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each switch to visible with the view in place calls initData2 again, so it can run more
        // than once per view.
        if (isVisibleToUser) {
            visibleToUser = true;
            lazyLoad();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * Example: hint true before the view exists does nothing; onViewCreated then finds both flags
     * true and loads.
     */
    private void lazyLoad() { //ViewPager加载优化
        if (visibleToUser && viewCreated) {
            initData2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops lazyLoad until a new view is created.
        viewCreated = false;
        // The presenter is detached but kept; onCreateView builds a new one for the next view.
        if (presenter != null)
            presenter.detachView();
        // The receiver was registered on the host activity, so it is unregistered there.
        if (actionReceiver != null)
            getActivity().unregisterReceiver(actionReceiver);
        hideLoading();
    }

    //加载动画
    private void createLoadingDialog(Activity activity) {
        loadingDialog = new Dialog(activity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去掉对话框默认的margin
        View loadingView = View.inflate(context, R.layout.view_loading, null);
        ImageView loadingImage = loadingView.findViewById(R.id.img_loading);
        Glide.with(this).load(R.mipmap.loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImage);
        loadingDialog.setContentView(loadingView);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void showLoading() {
        // Shows the dialog only when it exists and is hidden.
        com.apkfuns.logutils.LogUtils.d("onProgressStart");
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        com.apkfuns.logutils.LogUtils.d("onProgressEnd");
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    private ActionReceiver actionReceiver;

    protected void onActionReceived(Context context, Intent intent) {
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            com.apkfuns.logutils.LogUtils.e("action" + intent.getAction());
            onActionReceived(context, intent);
        }
    }

    /**
     * A null array does nothing; one receiver instance is reused and registered on the host
     * activity.
     */
    protected final void registerActionReceiver(String[] actions) {
        if (actions != null) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions)
                filter.addAction(action);
            if (actionReceiver == null)
                actionReceiver = new ActionReceiver();
            getActivity().registerReceiver(actionReceiver, filter);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    protected abstract void initData2();

    protected abstract P createPresenter();
}
