/*
 * Hosts the shipper's home screen: two tab fragments in one container, a left drawer with the
 * account header and menu, identity and verification switches, and a chain of startup network
 * checks. After the update dialog reports complete, a location fix starts requestSupeiStatus,
 * whose finish leads to requestActNotice, then showActivityPopup, and then showGiftDialog, each
 * reading the stored location. Login token, identity, audit status and password flag live in
 * SpUtils; the views are redrawn from those values rather than from the responses directly.
 * MainPresenter returns message counts to showMessageCount, which drives the drawer's message dot,
 * the optional share item and the tab dots. Broadcasts and EventBus events redraw parts of the
 * screen later on.
 */
package cn.lansabex.huozhu.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.ActivityStack;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.MenuPaddingDecoration;
import cn.lansabex.core.utils.ShareUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.view.MaskActPop;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.HttpClientInitializer;
import cn.lansabex.huozhu.base.MyApplication;
import cn.lansabex.huozhu.base.NoticeManager;
import cn.lansabex.huozhu.model.ActNoticeModel;
import cn.lansabex.huozhu.model.CanGiftModel;
import cn.lansabex.huozhu.model.CheckoutIdentityModel;
import cn.lansabex.huozhu.model.EventBus_audit;
import cn.lansabex.huozhu.model.IsMessageModel;
import cn.lansabex.huozhu.model.MenuModel;
import cn.lansabex.huozhu.model.ReceiveRidModel;
import cn.lansabex.huozhu.model.ShowAuditModel;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.huozhu.ui.authentication.AuthenticationActivity;
import cn.lansabex.huozhu.ui.contactcenter.ContactCenterActivity;
import cn.lansabex.huozhu.ui.map.LocationHelper;
import cn.lansabex.huozhu.ui.me.MyInfoActivity;
import cn.lansabex.huozhu.ui.message.MessageKuaiYunActivity;
import cn.lansabex.huozhu.ui.orderlist.OrderListActivity;
import cn.lansabex.huozhu.ui.setting.SettingActivity;
import cn.lansabex.huozhu.ui.share.ShareActivity;
import cn.lansabex.huozhu.ui.wallet.MyWalletActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.BadgeManager;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.util.PatchUpdater;
import cn.lansabex.huozhu.view.MyActDialog;
import cn.lansabex.huozhu.view.UpdateDialog;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements MainView {
    public static final String EXTRA_CHOOSE_MODEL_LIST = "extra_choosemodellist";
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    /**
     * 网络不可用提示弹窗
     */
    private Dialog networkDialog;
    @BindView(R.id.change_identify)
    TextView changeIdentify;
    @BindView(R.id.change_identify_arrow)
    ImageView changeIdentifyArrow;
    @BindView(R.id.show_choose_identify)
    LinearLayout chooseIdentify;
    //当前定位
    BDLocation location;
    @BindView(R.id.iv_identify_company)
    ImageView ivIdentifyCompany;
    @BindView(R.id.iv_identify_self)
    ImageView ivIdentifySelf;
    private RadioGroup tabRadioGroup;
    private DrawerLayout drawerLayout;
    private LinearLayout userMenuTop;
    private ImageView headImg;
    @BindView(R.id.main_authentation_status)
    TextView mainAuthentationStatus;
    @BindView(R.id.ll_main_authentation_status)
    LinearLayout mainAuthentationStatusLl;
    private TextView userPhone;
    /**
     * Copied from the latest message-count response and passed to SettingActivity as
     * "extra_password" when the settings menu item is tapped.
     */
    private String password;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * The drawer menu's backing list, shared with menuAdapter. Any change to it must be followed
     * by a matching notify call on the adapter.
     */
    private List<MenuModel> menuModels;
    private BaseQuickAdapter menuAdapter;
    @BindView(R.id.right_img)
    ImageView rightImg;
    private String photoPath;
    public static boolean sIsFirstStart = false;
    boolean locationReady = false;
    /**
     * Runs on the thread that created the activity and carries the delayed tab switches. onDestroy
     * removes every pending callback so none runs after the activity is gone.
     */
    private Handler handler = new Handler();
    private FragmentKuaiYunNew kuaiYunFragment;
    private FragmentSupei supeiFragment;
    private MenuPaddingDecoration menuDecoration;
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    public void createPhotoFile() {
        // Opens the left drawer. drawerLayout is only assigned in initData, so a call made before
        // then does nothing.
        if (drawerLayout!=null){
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        setTheme(R.style.DefaultCityPickerTheme);
    }

    @Override
    public void initData() {
        // Both fragments are added to the same container, and the second one is hidden at once, so
        // the first tab's fragment is what shows at start. Each transaction is committed right
        // away so the later show and hide calls find the fragments already attached.
        setSwipeBackEnable(false);

        supeiFragment = FragmentSupei.lazyLoad();
        kuaiYunFragment = FragmentKuaiYunNew.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, kuaiYunFragment)
                .commitNowAllowingStateLoss();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, supeiFragment)
                .commitNowAllowingStateLoss();
        getSupportFragmentManager().beginTransaction()
                .hide(supeiFragment)
                .commitNowAllowingStateLoss();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        userMenuTop = (LinearLayout) findViewById(R.id.main_user_menu_top);
        userPhone = (TextView) findViewById(R.id.main_user_phone);
        headImg = (ImageView) findViewById(R.id.main_head_img);
        menuDecoration = new MenuPaddingDecoration(context, 20);
        tabRadioGroup = (RadioGroup) findViewById(R.id.main_rg);
        // Posts the real tab switch 100 ms later. checkedId is final so the Runnable can read it.
        // Anything other than the first tab's button is treated as the second tab.
        NoticeManager.getInstance().release(context);
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On the first tab, the back button becomes the drawer opener and the
                        // drawer is unlocked. The second tab's dot is set from the message counts,
                        // and it shows when either the system or the chat count is above zero.
                        if (checkedId == R.id.main_rb_kuaiyun) {
                            getSupportFragmentManager().beginTransaction()
                                    .hide(supeiFragment).commitNowAllowingStateLoss();
                            getSupportFragmentManager().beginTransaction()
                                    .show(kuaiYunFragment).commitNowAllowingStateLoss();
                            showBackButton(false).setVisibility(View.VISIBLE);
                            showBackButton(false).setOnClickListener(new DebounceClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    drawerLayout.openDrawer(GravityCompat.START);
                                }
                            });
                            // The dot of the tab being entered is cleared. The fetched counts only
                            // decide the other tab's dot.
                            findViewById(R.id.main_rb_kuaiyun_dot).setVisibility(View.GONE);
                            //监听未读消息
                            NoticeManager.getInstance().fetchMessageCount(context, new NoticeManager.CountCallback() {
                                @Override
                                public void onCount(int sysCount, int chatCount) {
                                    if (chatCount > 0 || sysCount > 0) {
                                        findViewById(R.id.main_rb_supei_dot).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.main_rb_supei_dot).setVisibility(View.GONE);
                                    }
                                }
                            });
                            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                            findViewById(R.id.supei_main_title_overlay).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.supei_main_title_overlay).setVisibility(View.GONE);
                            findViewById(R.id.main_rb_supei_dot).setVisibility(View.GONE);
                            //监听未读消息
                            NoticeManager.getInstance().fetchMessageCount(context, new NoticeManager.CountCallback() {
                                @Override
                                public void onCount(int sysCount, int chatCount) {
                                    if (sysCount > 0) {
                                        findViewById(R.id.main_rb_kuaiyun_dot).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.main_rb_kuaiyun_dot).setVisibility(View.GONE);
                                    }
                                }
                            });
                            showBackButton(false).setVisibility(View.GONE);
                            getSupportFragmentManager().beginTransaction()
                                    .show(supeiFragment).commitNowAllowingStateLoss();
                            getSupportFragmentManager().beginTransaction()
                                    .hide(kuaiYunFragment).commitNowAllowingStateLoss();
                            // Handed the title view each time this tab is shown, after the
                            // fragment has become visible.
                            supeiFragment.initSlidingPanel(findViewById(R.id.supei_main_title));
                            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        }
                    }
                },100);

            }
        });

        // The cast to Notification picks the overload that takes a Notification, with null as the
        // argument.
        BadgeManager.getInstance(context).updateBadge((Notification) null);

        // Starts the network, location and update checks. The location-driven request chain only
        // begins from inside this call.
        checkLocationAndUpdate();

        //左侧菜单
        initMenu();
        //获取用户数据
        refreshUserInfo();
        // Registered before the ReceiveRidModel post below, so this activity's own subscriber
        // receives that event and sends the stored registration id.
        EventBus.getDefault().register(this);
        //注册网络变化广播
        registerActionReceiver(new String[]{ConnectivityManager.CONNECTIVITY_ACTION});
        // Custom broadcast actions that onActionReceived dispatches on, such as login, photo
        // change, audit and the activity popup.
        registerActionReceiver(new String[]{"cn.lansabex.login", "cn.lansabex.change.photo",
                "cn.lansabex.audit", "cn.lansabex.show.act", "com.lansabex.chat.notifyList",
                "lansabex.huozhu.update.messagedot"});


        // The empty string in the event is not read by the subscriber, which reads the id from
        // SpUtils instead.
        EventBus.getDefault().post(new ReceiveRidModel(""));
    }

    /**
     * app启动时判断是否开通了速配
     */
    private void requestSupeiStatus() {
        // Sends the area code with type "12". A null or empty code becomes "". A success response
        // marks the service as open for the whole app through MyApplication.isOpenSupei, hides the
        // center logo and shows the tab bar. An error clears the flag and hides the tabs.
        if (context != null) {
            String cityId = location.getAdCode();
            if (StringUtils.isEmpty(cityId)) {
                cityId = "";
            }
            PostRequest<List<String>> getOrder = (PostRequest) ((PostRequest) OkGo.post(AppUrls.CHECK_CITY_SERVICE)
                    .params("adcode", cityId))
                    .params("type", "12");
            getOrder.execute(new JsonCallback<List<String>>(context, false, false) {

                @Override
                public void onSuccess(Response<List<String>> response) {
                    super.onSuccess(response);
                    MyApplication.isOpenSupei = true;
                    getCenterImage().setVisibility(View.GONE);
                    tabRadioGroup.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Response<List<String>> response) {
                    MyApplication.isOpenSupei = false;
                    getCenterImage().setImageResource(R.mipmap.ic_main_logo);
                    tabRadioGroup.setVisibility(View.GONE);
                    super.onError(response);
                }

                @Override
                public void onFinish() {
                    // Runs after both success and error, so the activity request and the
                    // fragment's location update always follow this check.
                    super.onFinish();
                    requestActNotice();
                    // The first tab's fragment gets the location only at this point, after the
                    // service check has finished.
                    kuaiYunFragment.onLocationReceived(location);
                }
            });
        }
    }

    /**
     * The floating activity hint anchored on the second tab's button. It is dismissed when the
     * drawer slides and on destroy, and restarted in onResume and onRestart.
     */
    private MaskActPop maskPop;
    /**
     * Holds at most one activity or gift dialog. Each place that creates one first dismisses and
     * clears the previous instance.
     */
    private MyActDialog actDialog;

    /**
     * 活动信息拉取
     */
    private void requestActNotice() {
        // Refreshes message counts through the presenter, then asks for the current activity
        // notice for the area code. Both are skipped when the context or presenter is null.
        if (context != null && presenter != null) {
            ((MainPresenter) presenter).loadMessageCount(context);
            String cityId = location.getAdCode();
            if (StringUtils.isEmpty(cityId)) {
                cityId = "";
            }
            PostRequest<ActNoticeModel> getOrder = (PostRequest) OkGo.post(AppUrls.ACT_NOTICE)
                    .params("adcode", cityId);
            getOrder.execute(new JsonCallback<ActNoticeModel>(context, false) {

                @Override
                public void onSuccess(Response<ActNoticeModel> response) {
                    super.onSuccess(response);
                    // An is_have of 0 skips straight to the popup check. Any other value shows the
                    // notice dialog first, and the popup check only runs once that dialog is
                    // dismissed.
                    if (response.body().getIs_have() == 0) {
                        showActivityPopup();
                    } else {
                        if (actDialog != null) {
                            actDialog.dismiss();
                            actDialog = null;
                        }
                        actDialog = new MyActDialog(context, response.body(), new MyActDialog.ActDismissListener() {
                            @Override
                            public void dismiss() {
                                showActivityPopup();
                            }
                        });
                        actDialog.show();
                    }
                }
            });
        }
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        // Dispatches on the broadcast action. The login action redraws the drawer header from
        // SpUtils, and the photo action loads the new file path into the head image.
        if (intent.getAction().equals("cn.lansabex.login")) {
            refreshUserInfo();
        } else if (intent.getAction().equals("cn.lansabex.change.photo")) {
            photoPath = intent.getStringExtra("file");
            ImageLoader.loadImage(context, photoPath, headImg);
        } else if (intent.getAction().equals("cn.lansabex.audit")) {
            // Redraws the verification label from the stored audit value without any request.
            updateAuthStatus();
        } else if (intent.getAction().equals("cn.lansabex.show.act")) {
            // Kind 3 marks a gift check started by this broadcast rather than by the startup popup
            // chain.
            showGiftDialog(3);
        } else if (intent.getAction().equals("cn.lansabex.add.again.order")) {

        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // On each connectivity change, the warning dialog is closed when the network is back
            // and shown again when it is not.
            if (HttpClientInitializer.isNetworkAvailable(context)) {
                if (networkDialog != null) {
                    networkDialog.dismiss();
                    networkDialog = null;
                }
            } else {
                showNetworkError();
            }
        } else if (intent.getAction().equals("lansabex.huozhu.update.messagedot")) {
            //更新快运消息条数
            if (context != null && presenter != null) {
                ((MainPresenter) presenter).loadMessageCount(context);
            }

        }
    }

    private boolean isLoggedIn() {
        // True when a non-empty token is stored. The default "" counts as logged out.
        return !StringUtils.isEmpty((String) SpUtils.get(context, "token", ""));
    }

    @Override
    public void showEmptyMessage() {

    }

    /**
     * Starts as a non-null model so the message menu click can read an id before the first count
     * arrives. It is replaced by every showMessageCount call.
     */
    private IsMessageModel messageModel = new IsMessageModel();

    @Override
    public void showMessageCount(IsMessageModel isMessageModel) {
        // Index 2 is the messages item both in the list createMenuItems builds and after the share
        // item is inserted at index 3, because that insertion only shifts later items.
        this.messageModel = isMessageModel;
        if (menuModels != null) {
            menuModels.get(2).setDot(isMessageModel.getCount() != 0);
            kuaiYunFragment.setMessageState(isMessageModel.getCount() != 0, isMessageModel);
            menuAdapter.notifyItemChanged(2);
            // An is_proxy value of 1 adds the share item once. The contains check on the same
            // shareMenu instance stops repeated count responses from inserting it again.
            if (isMessageModel.getIsProxy() == 1) {
                if (!menuModels.contains(shareMenu)) {
                    menuModels.add(3, shareMenu);
                    menuAdapter.notifyItemInserted(3);
                }
            }
        }
        // The password flag is saved only when non-empty, so an empty response leaves the stored
        // value as it was.
        password = isMessageModel.getIs_password();
        if (!TextUtils.isEmpty(password))
            SpUtils.put(context, "isPassword", password);
        // With the service off, the second tab's dot is always hidden. Otherwise the dots follow
        // the same rules as the tab switch, and on the second tab the fragment also gets both
        // unread counts.
        if (!MyApplication.isOpenSupei) {
            findViewById(R.id.main_rb_supei_dot).setVisibility(View.GONE);
        } else {
            if (tabRadioGroup.getCheckedRadioButtonId() == R.id.main_rb_kuaiyun) {
                NoticeManager.getInstance().fetchMessageCount(context, new NoticeManager.CountCallback() {
                    @Override
                    public void onCount(int sysCount, int chatCount) {
                        if (chatCount > 0 || sysCount > 0) {
                            findViewById(R.id.main_rb_supei_dot).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.main_rb_supei_dot).setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                findViewById(R.id.main_rb_supei_dot).setVisibility(View.GONE);
                NoticeManager.getInstance().fetchMessageCount(context, new NoticeManager.CountCallback() {
                    @Override
                    public void onCount(int sysCount, int chatCount) {
                        supeiFragment.updateUnread(sysCount, chatCount);
                        if (sysCount > 0) {
                            findViewById(R.id.main_rb_kuaiyun_dot).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.main_rb_kuaiyun_dot).setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the base activity's onCreate has run.
        ButterKnife.bind(this);
    }

    private void refreshUserInfo() {
        // Without a token, the header shows a login prompt and tapping it opens the login screen.
        // With a token, the header shows the stored avatar (or a default image when it is empty)
        // and the formatted phone number, and tapping it opens the profile.
        if (StringUtils.isEmpty((String) SpUtils.get(context, "token", ""))) {
            userPhone.setText("立即登录");
            userMenuTop.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    startActivity(new Intent(MainActivity.this, LoginHuoZhuActivity.class));
                }
            });
        } else {
            // Refreshes the stored audit value in the background. The label is only redrawn by a
            // later updateAuthStatus call.
            requestAuditStatus();
            String userHead = (String) SpUtils.get(context, "head_img", "");
            String phoneNum = (String) SpUtils.get(context, "mobile", "");
            if (StringUtils.isEmpty(userHead)) {
                Glide.with(context).load(R.mipmap.ic_main_menu_head).into(headImg);
            } else {
                Glide.with(context).load(userHead).into(headImg);
            }

            userPhone.setText(StringUtils.formatPhone(phoneNum));
            userMenuTop.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    startActivity(new Intent(context, MyInfoActivity.class));
                }
            });
            // Draws the identity toggle from the stored identity before any server response.
            updateIdentityView();

            // The verification label is only drawn right away for identity "2".
            if (SpUtils.get(context, "identity", "").equals("2")) {
                updateAuthStatus();
            }
            // Tapping the identity already stored does nothing. Choosing the company identity also
            // refreshes the stored audit value.
            this.findViewById(R.id.ll_identify_company).setOnClickListener(new DebounceClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (!SpUtils.get(context, "identity", "").equals("2")) {
                        requestAuditStatus();
                        changeIdentity("2");
                    }
                }
            });
            this.findViewById(R.id.ll_identify_self).setOnClickListener(new DebounceClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (!SpUtils.get(context, "identity", "").equals("1")) {
                        changeIdentity("1");
                    }
                }
            });

            // Touches on the arrow are forwarded to the text view, so tapping the arrow toggles
            // the chooser exactly as tapping the text does.
            findViewById(R.id.change_identify_arrow).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return changeIdentify.onTouchEvent(event);
                }
            });
            // Toggles the identity chooser. Hiding it turns the arrow to 180 degrees, and showing
            // it resets the arrow to 0.
            changeIdentify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseIdentify.getVisibility() == View.VISIBLE) {
                        chooseIdentify.setVisibility(View.GONE);
                        RotateAnimation ra = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        changeIdentifyArrow.setRotation(180);
                    } else {
                        chooseIdentify.setVisibility(View.VISIBLE);
                        changeIdentifyArrow.setRotation(0);
                    }
                }
            });
        }
    }

    private void requestAuditStatus() {
        // Stores the server's audit value under "audit" on success. Errors leave the stored value
        // unchanged.
        OkGo.<ShowAuditModel>post(AppUrls.SHOW_AUDIT).execute(new JsonCallback<ShowAuditModel>(context, false) {

            @Override
            public void onSuccess(Response<ShowAuditModel> response) {
                String audit = response.body().getAudit();
                SpUtils.put(context, "audit", audit);
            }
        });
    }

    /**
     * The identity returned by the server, not the requested one, is what gets stored. "1" hides
     * the verification row while keeping its space, and any other value stores "2", shows the row
     * and redraws it. On error the toggle is redrawn from the old stored identity.
     */
    private void changeIdentity(String identityType) {
        ((PostRequest) OkGo.post(AppUrls.CHECKOUT_IDENTITY)
                .params("identity", identityType))
                .execute(new JsonCallback<CheckoutIdentityModel>(context) {
                             @Override
                             public void onSuccess(Response<CheckoutIdentityModel> response) {
                                 if (response.body().getIdentity().equals("1")) {
                                     SpUtils.put(context, "identity", "1");
                                     mainAuthentationStatusLl.setVisibility(View.INVISIBLE);
                                 } else {
                                     SpUtils.put(context, "identity", "2");
                                     mainAuthentationStatusLl.setVisibility(View.VISIBLE);
                                     updateAuthStatus();
                                 }
                                 updateIdentityView();
                             }

                             @Override
                             public void onError(Response<CheckoutIdentityModel> response) {
                                 super.onError(response);
                                 updateIdentityView();
                             }
                         }
                );
    }

    private void updateIdentityView() {
        // Only "1" highlights the self option. Any other value, including an empty one, highlights
        // the company option and makes the verification row visible.
        if (SpUtils.get(context, "identity", "").equals("1")) {
            ivIdentifySelf.setBackground(context.getResources().getDrawable(R.drawable.bg_user_identity_circle_checked));
            tvIdentifySelf.setTextColor(Color.parseColor("#FF6820"));
            ivIdentifySelf.setImageResource(R.drawable.ic_user_identify_self_checked);
            ivIdentifyCompany.setBackground(context.getResources().getDrawable(R.drawable.bg_user_identity_circle_normal));
            tvIdentifyCompany.setTextColor(Color.parseColor("#666666"));
            ivIdentifyCompany.setImageResource(R.drawable.ic_user_identify_company_normal);
        } else {
            ivIdentifyCompany.setBackground(context.getResources().getDrawable(R.drawable.bg_user_identity_circle_checked));
            tvIdentifyCompany.setTextColor(Color.parseColor("#FF6820"));
            ivIdentifyCompany.setImageResource(R.drawable.ic_user_identify_company_checked);
            ivIdentifySelf.setBackground(context.getResources().getDrawable(R.drawable.bg_user_identity_circle_normal));
            tvIdentifySelf.setTextColor(Color.parseColor("#666666"));
            ivIdentifySelf.setImageResource(R.drawable.ic_user_identify_self_normal);
            mainAuthentationStatusLl.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.tv_identify_company)
    TextView tvIdentifyCompany;
    @BindView(R.id.tv_identify_self)
    TextView tvIdentifySelf;


    private void updateAuthStatus() {
        // Maps the stored audit value to a label and a click action. "0" and "3" open the
        // verification screen, while "1" and "2" only show a toast. Any other value, including "",
        // leaves the current text and listener in place.
        String audit = (String) SpUtils.get(context, "audit", "");
        Log.i("authStatus", "checkAuthStatus: ---->>" + audit);
        if (audit.equals("0")) {
            mainAuthentationStatus.setText("未认证");
            mainAuthentationStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, AuthenticationActivity.class));
                }
            });
        } else if (audit.equals("1")) {
            mainAuthentationStatus.setText("审核中");
            mainAuthentationStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showOnUiThread(context, "您的信息正在审核中,无法下单,如有疑问请联系客服!");
                }
            });
        } else if (audit.equals("2")) {
            mainAuthentationStatus.setText("已认证");
            mainAuthentationStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showOnUiThread(context, "已认证通过");
                }
            });
        } else if (audit.equals("3")) {
            mainAuthentationStatus.setText("未通过");
            mainAuthentationStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, AuthenticationActivity.class));
                }
            });
        }
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Sets the title bar images: the center logo, the back button reused as the drawer button,
        // and the share image on the right.
        getCenterImage().setImageResource(R.mipmap.ic_main_logo);
        showBackButton(false).setImageResource(R.mipmap.ic_main_me);
        getRightImage().setImageResource(R.mipmap.ic_share_main);
        // Opens the share dialog for the app download page. Only a successful share gives
        // feedback, as a toast; start, error and cancel are ignored.
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                ShareUtils.showWebShareDialog(context, "https://a.app.qq.com/o/simple.jsp?pkgname=zhidanhyb.huozhu", "货运宝下载", "你的好友向你推荐了货运宝，点这里马上下载货运宝~！！！", new ShareUtils.TypedShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        ToastUtils.showOnUiThread(context, "分享成功");

                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {

                    }
                });
            }
        });
        // Returning true consumes the long press, so it does nothing further.
        rightImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        findViewById(R.id.right_route).setVisibility(View.GONE);
    }

    /**
     * Id 5 routes to ShareActivity. The item is not in createMenuItems and is only inserted by
     * showMessageCount.
     */
    private MenuModel shareMenu = new MenuModel(R.drawable.ic_share_act_shipper, false, "我的推广", 5);

    private void initMenu() {
        RecyclerView menuRecyclerView = (RecyclerView) findViewById(R.id.menu_recycler);
        // Adds the padding decoration built in initData, so initMenu must run after menuDecoration
        // is assigned.
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        menuRecyclerView.addItemDecoration(menuDecoration);
        menuModels = createMenuItems();
        menuAdapter = new BaseQuickAdapter<MenuModel, BaseViewHolder>(R.layout.item_menu, menuModels) {
            @Override
            protected void convert(BaseViewHolder holder, MenuModel item) {
                bindMenuItem(holder, item);
            }

            protected void bindMenuItem(BaseViewHolder holder, MenuModel item) {
                // The unread marker uses INVISIBLE rather than GONE, so each row keeps the same
                // layout whether or not the dot shows.
                holder.getView(R.id.read).setVisibility(item.isDot() ? View.VISIBLE : View.INVISIBLE);
                holder.setImageResource(R.id.pic, item.getRes());
                holder.setText(R.id.txt, item.getTxt());
            }
        };

        menuRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The drawer closes on every tap. Without a token, every item leads to the login
                // screen.
                MainActivity.this.drawerLayout.closeDrawer(GravityCompat.START);
                if (StringUtils.isEmpty((String) SpUtils.get(context, "token", ""))) {
                    MainActivity.this.startActivity(new Intent(context, LoginHuoZhuActivity.class));
                } else {
                    // Routes by the item's id, not its position, so the share item inserted at
                    // position 3 with id 5 still opens the right screen while later items shift
                    // down.
                    switch (((MenuModel) adapter.getItem(position)).getId()) {
                        case 0:
                            MainActivity.this.startActivity(new Intent(context, OrderListActivity.class));
                            return;
                        case 1:
                            MainActivity.this.startActivity(new Intent(context, MyWalletActivity.class));
                            return;
                        case 2:
                            if (messageModel != null) {
                                // Records the latest notice id before opening the message list.
                                SpUtils.put(context, "lastNoticeID", messageModel.getId());
                            }
                            MainActivity.this.startActivity(new Intent(context, MessageKuaiYunActivity.class));
                            return;
                        case 3:
                            MainActivity.this.startActivity(new Intent(context, ContactCenterActivity.class));
                            return;
                        case 4:
                            Intent intent = new Intent(context, SettingActivity.class);
                            intent.putExtra("extra_password", password);
                            MainActivity.this.startActivity(intent);
                            return;
                        case 5:
                            Intent shareIntent = new Intent(context, ShareActivity.class);
                            MainActivity.this.startActivity(shareIntent);
                            return;
                        default:
                    }
                }
            }
        });
        // Makes the back button open the drawer from the start, before any tab change sets this
        // again.
        showBackButton(false).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // The swipe icon toggles the drawer and rotates as the drawer slides.
        final ImageView view = (ImageView) findViewById(R.id.main_menu_swipe);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                com.apkfuns.logutils.LogUtils.e("slideOffset=" + slideOffset);
                // The rotation follows the slide offset from 0 to 1. For example, an offset of 0.5
                // gives 90 degrees, and a fully open drawer gives 180.
                view.setRotation(180f * slideOffset * 1.0f);
                // Any drawer movement dismisses the activity dialog and the hint popup and clears
                // both fields, so neither shows over the open drawer.
                if (actDialog != null) {
                    actDialog.dismiss();
                    actDialog = null;
                }
                if (maskPop != null) {
                    maskPop.dismiss();
                    maskPop = null;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Each time the drawer opens for a logged-in user, message counts are fetched
                // again, which redraws the menu dots through showMessageCount.
                if (isLoggedIn()) {
                    if (context != null && presenter != null) {
                        ((MainPresenter) presenter).loadMessageCount(context);
                    }
                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Builds a fresh list of the five fixed items with ids 0 to 4 and no dots. The messages item
     * sits at index 2, where showMessageCount expects it.
     */
    private List<MenuModel> createMenuItems() {
        List<MenuModel> models = new ArrayList<>();
        models.add(new MenuModel(R.drawable.ic_menu_order, false, "订单记录", 0));
        models.add(new MenuModel(R.drawable.ic_menu_wallet, false, "我的钱包", 1));
        models.add(new MenuModel(R.drawable.ic_menu_message, false, "我的消息", 2));
        models.add(new MenuModel(R.drawable.ic_menu_contact, false, "客服中心", 3));
        models.add(new MenuModel(R.drawable.ic_menu_setting, false, "更多设置", 4));
        return models;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the hint popup when the activity comes back to the foreground, if one exists.
        if (maskPop != null) {
            maskPop.restart();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (maskPop != null) {
            maskPop.restart();
        }
    }

    private void showActivityPopup() {
        if (context != null) {
            // Checks the area with type "14". On success, when the service flag is off, it goes
            // straight to the gift check. Otherwise it replaces any existing hint popup with one
            // anchored on the second tab's button, and closing that popup starts the gift check.
            // An error also goes straight to the gift check.
            String cityId = location.getAdCode();
            if (StringUtils.isEmpty(cityId)) {
                cityId = "";
            }
            PostRequest<List<String>> getOrder = (PostRequest) ((PostRequest) OkGo.post(AppUrls.CHECK_CITY_SERVICE)
                    .params("adcode", cityId))
                    .params("type", "14");
            getOrder.execute(new JsonCallback<List<String>>(context, false, false) {

                @Override
                public void onSuccess(Response<List<String>> response) {
                    super.onSuccess(response);
                    if (!MyApplication.isOpenSupei) {
                        showGiftDialog(1);
                    } else {
                        if (maskPop != null) {
                            maskPop.dismiss();
                            maskPop = null;
                        }
                        maskPop = new MaskActPop(context, findViewById(R.id.main_rb_supei), R.drawable.ic_act_pop);
                        maskPop.setListener(new MaskActPop.OnCloseListener() {
                            @Override
                            public void close() {
                                showGiftDialog(1);
                            }
                        });
                    }
                }

                @Override
                public void onError(Response<List<String>> response) {
                    super.onError(response);
                    showGiftDialog(1);
                }

                @Override
                public void onFinish() {

                    super.onFinish();

                }
            });
        }
    }

    /**
     * 礼包活动弹窗
     */
    public void showGiftDialog(int kind) {
        // Reads location when the location callback in checkLocationAndUpdate has run, and sends
        // an empty adcode otherwise. The kind is 1 from the popup chain and 3 from the
        // "cn.lansabex.show.act" broadcast. Only a logged-in user gets the request.
        if (context != null) {
            if (CommonUtils.isLoggedIn(context)) {
                // This is the only place in the chain that checks location for null.
                String cityId = location != null ? location.getAdCode() : "";
                if (StringUtils.isEmpty(cityId)) {
                    cityId = "";
                }
                PostRequest<CanGiftModel> getOrder = (PostRequest) ((PostRequest) OkGo.post(AppUrls.CAN_GIFT)
                        .params("kind", kind))
                        .params("adcode", cityId);
                getOrder.execute(new JsonCallback<CanGiftModel>(context, false, false) {
                    @Override
                    public void onSuccess(Response<CanGiftModel> response) {
                        super.onSuccess(response);
                        // The dialog is shown only when the returned count is 0, replacing any
                        // dialog already shown. It is built from the kind and the isNew flag.
                        if (response.body().getCount() == 0) {
                            if (actDialog != null) {
                                actDialog.dismiss();
                                actDialog = null;
                            }
                            actDialog = new MyActDialog(context, kind, response.body().getIsNew());
                            actDialog.show();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores any result that is not RESULT_OK. Request code 4 redraws the drawer header.
        if (context == null || resultCode != RESULT_OK) return;
        if (requestCode == 4) {
            refreshUserInfo();
        }
        // Status 0 from request 264 checks the first tab's button, which goes through the tab
        // listener and switches tabs after its 100 ms delay. A missing extra reads as -1 and is
        // ignored.
        if (requestCode == 264
                && data != null) {
            int status = data.getIntExtra("status", -1);
            if (status == 0) {
                RadioButton rb = (RadioButton) findViewById(R.id.main_rb_kuaiyun);
                rb.setChecked(true);
            }
        }
    }

    public MainPresenter providePresenter() {
        return new MainPresenter(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return providePresenter();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only otherwise counts toward exiting the app.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            handleExit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveRidModel event) {

        // Registers the stored push registration id with the server, but only when logged in and
        // the id is non-empty. The response body is not used.
        if (isLoggedIn()) {
            String rid = (String) SpUtils.get(context, "rid", "");
            if (!StringUtils.isEmpty(rid)) {
                //注册
                PostRequest request = (PostRequest) OkGo
                        .post(AppUrls.BASE_URL + "saveJpushRegid")
                        .params("registration_id", rid);
                request.execute(new JsonCallback<List<String>>(context, false, false) {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        super.onSuccess(response);
                    }
                });
            }
        }

    }

    private void listenUnreadMessages() {
        NoticeManager.getInstance().fetchMessageCount(context, new NoticeManager.CountCallback() {
            @Override
            public void onCount(int sysCount, int chatCount) {
                com.apkfuns.logutils.LogUtils.e("OnReceiveMessageEvent sys=" + sysCount + ",chat=" + chatCount);
                if (tabRadioGroup.getCheckedRadioButtonId() == R.id.main_rb_kuaiyun) {
                    NoticeManager.getInstance().fetchMessageCount(context, new NoticeManager.CountCallback() {
                        @Override
                        public void onCount(int sysCount, int chatCount) {
                            if (chatCount > 0 || sysCount > 0) {
                                findViewById(R.id.main_rb_supei_dot).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.main_rb_supei_dot).setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    findViewById(R.id.main_rb_supei_dot).setVisibility(View.GONE);
                    NoticeManager.getInstance().fetchMessageCount(context, new NoticeManager.CountCallback() {
                        @Override
                        public void onCount(int sysCount, int chatCount) {
                            supeiFragment.updateUnread(sysCount, chatCount);
                            if (sysCount > 0) {
                                findViewById(R.id.main_rb_kuaiyun_dot).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.main_rb_kuaiyun_dot).setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBus_audit event) {
        // Only audit values "2" and "3" are stored and redrawn. Any other non-empty value still
        // rebuilds the menu, and an empty value does nothing.
        if (!TextUtils.isEmpty(event.getAudit())) {
            if (event.getAudit().equals("2")) {
                SpUtils.put(context, "audit", "2");
                updateAuthStatus();
            } else if (event.getAudit().equals("3")) {
                SpUtils.put(context, "audit", "3");
                updateAuthStatus();
            }
            // Rebuilding the menu resets menuModels, so the share item is gone until the next
            // showMessageCount adds it again.
            menuModels.clear();
            menuModels.addAll(createMenuItems());
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, drops pending tab switches, and dismisses every dialog and
        // popup this activity owns.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (networkDialog != null) {
            networkDialog.dismiss();
            networkDialog = null;
        }
        if (actDialog != null) {
            actDialog.dismiss();
            actDialog = null;
        }
        if (maskPop != null) {
            maskPop.dismiss();
            maskPop = null;
        }
    }

    private void handleExit() {
        // Back presses at least 2000 ms apart each show the exit toast and reset the timer. For
        // example, a press at 10000 ms followed by one at 11500 ms gives a 1500 ms gap, which ends
        // the process; a second press at 12500 ms instead gives 2500 ms, so the toast shows again.
        if (System.currentTimeMillis() - lastBackPressTime >= 2000) {
            Toast.makeText(this, "再按一次退出程序!", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }


    /**
     * 显示网络不佳弹窗
     */
    private void showNetworkError() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("网络链接不可用");
        // The warning cannot be dismissed by back or an outside tap, only by one of its two
        // buttons. The positive button opens the system settings screen.
        builder.setCancelable(false);
        builder.setPositiveButton("去打开网络", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Dismisses any earlier warning before showing a new one, so repeated connectivity
        // broadcasts never stack dialogs.
        if (networkDialog != null) {
            networkDialog.dismiss();
            networkDialog = null;
        }
        networkDialog = builder.create();
        networkDialog.show();
    }

    /**
     * 检查网络与定位服务状况,及版本更新
     */
    private void checkLocationAndUpdate() {
        // Without a network, only the warning appears, and neither the update check nor the
        // location request starts.
        if (HttpClientInitializer.isNetworkAvailable(context)) {
            // The location prompt does not block what follows. The update check is built right
            // after it whether or not location is on.
            if (!ActivityStack.isLocationEnabled(context)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("请开启系统定位服务,获得精准服务信息");
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent locaction = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        MainActivity.this.startActivity(locaction);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog ad = builder.create();
                ad.show();

            }
            //版本检查
            UpdateDialog update = new UpdateDialog(context,
                    new UpdateDialog.UpdateListener() {
                        @Override
                        public void update(String apkPath, boolean isForce) {
                            UpdateDialog.downloadApk(context, apkPath, isForce);
                        }

                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void isNew() {
                            // When no newer version exists, PatchUpdater is asked to check for a
                            // patch.
                            PatchUpdater.getInstance().checkPatch(MainActivity.this);
                        }

                        @Override
                        public void complete() {
                            // Only when the update dialog reports complete is location requested.
                            // Each fix stores the location, sets the ready flag and restarts the
                            // service check chain.
                            LocationHelper.getInstance().requestLocation(context, new LocationHelper.LocationCallback() {
                                @Override
                                public void myLocation(BDLocation location) {
                                    MainActivity.this.location = location;
                                    locationReady = true;
                                    requestSupeiStatus();
                                }
                            });
                        }
                    });
        } else {
            showNetworkError();
        }
    }
}
