/*
 * Builds the settings screen. initData sets the title and version, looks up the rows and makes
 * this activity their shared click listener; onClick then dispatches on view id to open other
 * screens, check for updates, rate the app, share it or log out. The voice-broadcast switch is a
 * stored boolean under "open_read", toggled by its own debounced listener and redrawn by
 * createPhotoFile. Four views come from the ButterKnife binding in onCreate, the rest from
 * findViewById in initData.
 */
package cn.lansabex.huozhu.ui.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.ActivityStack;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.ShareUtils;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.MyApplication;
import cn.lansabex.huozhu.ui.LoginHuoZhuActivity;
import cn.lansabex.huozhu.ui.baseui.protocolOwnerActivity;
import cn.lansabex.huozhu.ui.freightstandard.PriceDetailsActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.view.UpdateDialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These rows are looked up in initData rather than bound, so they stay null until initData has
     * run.
     */
    RelativeLayout aboutLayout;
    RelativeLayout priceDetailsLayout;
    RelativeLayout shareLayout;
    RelativeLayout ruleLayout;
    Button exitButton;
    ImageView playSoundView;
    private RelativeLayout setPwdLayout;
    private RelativeLayout updateLayout;

    public static final String EXTRA_PASSWORD = "extra_password";

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @BindView(R.id.setting_score)
    RelativeLayout settingScore;
    @BindView(R.id.rv_setting_protocol)
    RelativeLayout rvSettingProtocol;
    @BindView(R.id.rv_setting_policy)
    RelativeLayout rvSettingPolicy;

    @Override
    public void initData() {
        showBackButton(true);
        getCenterText().setText("更多设置");
        // Prefixes "v" to the version name, so 2.3.1 is shown as "v2.3.1".
        tvVersion.setText("v" + ActivityStack.getVersionName(this));

        aboutLayout = findViewById(R.id.setting_about);
        ruleLayout = findViewById(R.id.setting_rule);
        exitButton = findViewById(R.id.setting_exit);
        priceDetailsLayout = findViewById(R.id.setting_price_details);
        shareLayout = findViewById(R.id.setting_share);
        playSoundView = findViewById(R.id.setting_play_sound);
        setPwdLayout = findViewById(R.id.setting_setPwd);
        updateLayout = findViewById(R.id.rv_setting_update);
        shareLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        priceDetailsLayout.setOnClickListener(this);
        setPwdLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        // settingScore, rvSettingPolicy and rvSettingProtocol come from the ButterKnife binding,
        // so they must already be bound when initData reaches these calls.
        settingScore.setOnClickListener(this);
        rvSettingPolicy.setOnClickListener(this);
        rvSettingProtocol.setOnClickListener(this);

        // Draws the switch once from the stored value before any tap.
        createPhotoFile();
        playSoundView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Flips the stored flag and then redraws. An unset key reads as false, so the
                // first tap stores true and shows the on icon.
                boolean isOpenRead = (boolean) SpUtils.get(context, "open_read", false);
                SpUtils.put(context, "open_read", !isOpenRead);
                createPhotoFile();
            }
        });
    }

    /**
     * 控制播报
     */
    private void createPhotoFile() {
        // A missing key falls back to false, so the switch shows off until the user turns it on.
        boolean isOpenRead = (boolean) SpUtils.get(context, "open_read", false);
        if (isOpenRead) {
            playSoundView.setImageResource(R.drawable.ic_switch_on);
        } else {
            playSoundView.setImageResource(R.drawable.ic_switch_off);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rv_setting_protocol:
                startActivity(new Intent(context, protocolOwnerActivity.class));
                break;
            case R.id.rv_setting_policy:
                startActivity(new Intent(context, PolicyWebViewActivity.class));
                break;
            case R.id.rv_setting_update://版本更新
                // The listener's update callback downloads the APK at the given URL and passes the
                // forced-update flag along; isNew shows a toast, and cancel and complete do
                // nothing here.
                new UpdateDialog(context, new UpdateDialog.UpdateListener() {
                    @Override
                    public void update(String url, boolean is_forced_update) {
                        UpdateDialog.downloadApk(context, url, is_forced_update);
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void isNew() {
                        ToastUtils.showOnUiThread(context, "当前是最新版本");
                    }

                    @Override
                    public void complete() {

                    }
                });
                break;
            case R.id.setting_about:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.setting_exit:
                logout();
                break;
            case R.id.setting_price_details:
                // The application-wide isOpenSupei flag chooses between StanderListActivity and
                // PriceDetailsActivity.
                if (MyApplication.isOpenSupei){
                    startActivity(new Intent(context, StanderListActivity.class));
                }else
                    startActivity(new Intent(context, PriceDetailsActivity.class));
                break;
            case R.id.setting_rule:
                startActivity(new Intent(context, RuleActivity.class));
                break;
            case R.id.setting_score://去应用市场打分
                openMarket(context, context.getPackageName());
                break;
            case R.id.setting_setPwd:
                intent = new Intent();
                // Only the exact stored value "0" opens SettingPwdActivity. Any other value,
                // including the empty default when the key is absent, opens ResetPwdActivity.
                if (((String) SpUtils.get(context, "isPassword", "")).equals("0")) {
                    intent.setClass(context, SettingPwdActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(context, ResetPwdActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.setting_share:
                // Only a successful share gives feedback, as a toast; the start, error and cancel
                // callbacks are empty.
                ShareUtils.showWebShareDialog(context, "https://a.app.qq.com/o/simple.jsp?pkgname=zhidanhyb.huozhu",
                        "货运宝下载", "你的好友向你推荐了货运宝，点这里马上下载货运宝~！！！",
                        new ShareUtils.TypedShareListener() {

                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA platform) {
                                ToastUtils.showOnUiThread(context, "分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 公具方法 应用市场打分
     */
    public static void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void logout() {
        // The session ends only on success. ActivityStack.finishAll is called, the user id, open
        // id, token and IM token are overwritten with empty strings, and then the login screen is
        // started.
        OkGo.<List<String>>post(AppUrls.logoutUrl).execute(new JsonCallback<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                ActivityStack.finishAll(context);
                SpUtils.put(context, "userid", "");
                SpUtils.put(context, "openId", "");
                SpUtils.put(context, "token", "");
                SpUtils.put(context, "im_token", "");
                startActivity(new Intent(context, LoginHuoZhuActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share SDK can complete flows that returned to this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds tvVersion, settingScore, rvSettingProtocol and rvSettingPolicy, the four annotated
        // fields.
        ButterKnife.bind(this);


    }
}
