/*
 * Profile screen backed by MePresenter. initData wires the avatar, nickname, sex and mobile rows,
 * then asks the presenter for the user's info, which comes back through showUserInfo to be cached
 * in SpUtils and shown. A new avatar image is previewed at once, then uploaded with OssUploader
 * using a config fetched from getStsToken; its URL is sent to the presenter and broadcast. The
 * nickname comes back from ChangeNickNameActivity as an activity result, and a refresh_mobile
 * broadcast after a number change triggers a reload.
 */
package cn.lansabex.huozhu.ui.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.model.UserInfoModel;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.OssUploader;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class MyInfoActivity extends BaseActivity implements MeView {

    private CircleImageView headImageView;
    private TextView nameTextView, sexTextView, mobileTextView;

    @Override
    public BasePresenter createPresenter() {
        return createPhotoFile();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initData() {
        // Registered so that when the number change flow broadcasts refresh_mobile,
        // onActionReceived reloads the profile.
        registerActionReceiver(new String[]{"cn.lansabex.refresh_mobile"});
        showBackButton(true);
        getCenterText().setText("个人信息");
        getCenterText().setTextColor(Color.WHITE);
        // The title bar, its parent, the status bar and the divider are all cleared or hidden so
        // the page background shows through; the white title and back icon keep them readable.
        findViewById(R.id.title_layout).setBackgroundColor(Color.TRANSPARENT);
        ((LinearLayout) findViewById(R.id.title_layout).getParent()).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.statusBar).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.title_divider).setVisibility(View.GONE);
        setStatusBarColorRes(R.color.transparent);
        // showBackButton returns the back image view, so the white icon goes on the same view made
        // visible above.
        showBackButton(true).setImageResource(R.drawable.ic_back_white);
        headImageView = (CircleImageView) findViewById(R.id.my_choose_head_img);
        nameTextView = (TextView) findViewById(R.id.me_change_name_tv);
        sexTextView = (TextView) findViewById(R.id.me_change_sex_tv);
        mobileTextView = (TextView) findViewById(R.id.me_change_mobile_tv);
        headImageView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the album; any other index opens the camera.
                        if (which == 0)
                            choosePicFromLocal(true, 1);
                        else
                            takePhotoFromCamera(true);
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        findViewById(R.id.me_change_name).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivityForResult(new Intent(context, ChangeNickNameActivity.class), 2);
            }
        });
        findViewById(R.id.me_change_mobile).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, MobilePhoneActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.me_change_sex).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // -1 leaves no item checked. Picking index 0 sends "1" and index 1 sends "2", and
                // the label changes at once without waiting for the server.
                builder.setSingleChoiceItems(new String[]{"男", "女"}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ((MePresenter) presenter).updateSex(context, "1");
                            sexTextView.setText("男");
                        } else {
                            ((MePresenter) presenter).updateSex(context, "2");
                            sexTextView.setText("女");
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        ((MePresenter) presenter).loadUserInfo(context);

    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        // The constant is compared first so an intent with no action does not throw.
        if ("cn.lansabex.refresh_mobile".equals(intent.getAction())) {
            ((MePresenter) presenter).loadUserInfo(context);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the nickname screen and 100 is its success code. A back press leaves
        // RESULT_CANCELED with no data, and this check also keeps that case away from the bundle
        // read.
        if (resultCode == 100 && requestCode == 2) {
            TextView name = (TextView) findViewById(R.id.me_change_name_tv);
            Bundle bundle = data.getExtras();
            assert bundle != null;
            // Falls back to the placeholder text that ChangeNickNameActivity refuses to prefill.
            name.setText(bundle.getString("name", "去设置"));
        }
    }

    @Override
    protected void onImageReady(final File file) {
        super.onImageReady(file);
        LogUtils.d("FILE", file.getAbsolutePath());
        // The local file is shown right away, before any upload.
        Glide.with(context).load(file).into(headImageView);

        // The upload needs a config from getStsToken first. Only a successful config request
        // starts the upload, and the loading indicator stays up until the uploader reports success
        // or failure.
        OkGo.<OssUploader.OssConfig>post(AppUrls.BASE_URL + "getStsToken")
                .execute(new JsonCallback<OssUploader.OssConfig>(context, false) {
                    @Override
                    public void onSuccess(Response<OssUploader.OssConfig> response) {
                        super.onSuccess(response);
                        showLoading();
                        new OssUploader(context).uploadFile(file, response.body(), new OssUploader.UploadCallback<String>() {
                            @Override
                            public void onSuccess(String url) {
                                hideLoading();
                                // The uploaded URL goes to the presenter and, as the "file" extra
                                // of a change.photo broadcast, to other screens.
                                LogUtils.e("UPLOAD-SUCCESS " + url);
                                ((MePresenter) presenter).updateAvatar(context, url);
                                Intent intent = new Intent();
                                intent.setAction("cn.lansabex.change.photo");
                                intent.putExtra("file", url);
                                sendBroadcast(intent);
                            }

                            @Override
                            public void onFailure(String message) {
                                // On failure the loading indicator is hidden and the message is
                                // logged; the presenter is not called.
                                hideLoading();
                                LogUtils.e("UPLOAD-FAIL" + message);
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }
                });
    }

    /**
     * MePresenter is bound to this activity as its MeView, so its results arrive in the show
     * methods below.
     */
    public MePresenter createPhotoFile() {
        return new MePresenter(this);
    }

    @Override
    public void showUserInfo(UserInfoModel model) {
        // Each field is cached under its own key; other screens read "name", "mobile" and "userid"
        // from these entries.
        SpUtils.put(context, "userid", model.getUserid());
        SpUtils.put(context, "equipment", model.getEquipment());
        SpUtils.put(context, "head_img", model.getHead_img());
        SpUtils.put(context, "name", model.getName());
        SpUtils.put(context, "mobile", model.getMobile());
        SpUtils.put(context, "sex", model.getSex());
        SpUtils.put(context, "company", model.getCompany());
        SpUtils.put(context, "create_time", model.getCreate_time());
        SpUtils.put(context, "address", model.getAddress());
        SpUtils.put(context, "person", model.getPerson());
        SpUtils.put(context, "remarks", model.getRemarks());
        SpUtils.put(context, "status", model.getStatus());

        // An empty image URL shows the bundled default head picture instead.
        if (StringUtils.isEmpty(model.getHead_img())) {
            Glide.with(context).load(R.mipmap.ic_main_menu_head).into(headImageView);
        } else {
            Glide.with(context).load(model.getHead_img()).into(headImageView);
        }

        // The label shows the male/female words for codes "1"/"2", matching the picker, and any
        // other server value as given.
        sexTextView.setText("1".equals(model.getSex()) ? "男" : "2".equals(model.getSex()) ? "女" : model.getSex());
        mobileTextView.setText(StringUtils.formatMobile(model.getMobile()));
        nameTextView.setText(model.getName());
        // Announces the refreshed profile with the login action to any receivers that listen for
        // it.
        sendBroadcast(new Intent("cn.lansabex.login"));
    }

    @Override
    public void showSex(String s) {
        // Only the cache changes here; the picker has already updated the label.
        SpUtils.put(context, "sex", s);
    }

    @Override
    public void showNickname(String s) {
        try {
            // Caches the nickname the presenter reports; any exception is printed and not
            // rethrown.
            SpUtils.put(context, "name", s);
            String userid = (String) SpUtils.get(context, "userid", "");
            String head_img = (String) SpUtils.get(context, "head_img", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showAvatar(String s) {
        try {
            // Caches the new avatar URL; any exception is printed and not rethrown.
            SpUtils.put(context, "head_img", s);
            String name = (String) SpUtils.get(context, "name", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
