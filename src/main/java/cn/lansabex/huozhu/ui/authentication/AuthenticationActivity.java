/*
 * Collects up to four photos for a shipper verification request, uploads them with OssUploader and
 * posts their URLs for audit. Tapping a tile records which slot (1–4) is active and opens a
 * gallery-or-camera picker; onImageReady stores the returned file in that slot and shows it.
 * Submit checks that slots 1 and 2 are filled and that at least one of 3 or 4 is, then fetches a
 * token config and uploads each present file, counting results in uploadResults. submitAudit runs
 * after each result and posts the audit only once the count reaches expectedUploads and none
 * failed.
 */
package cn.lansabex.huozhu.ui.authentication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.ResponseCallback;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.SpUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.OssUploader;

import com.apkfuns.logutils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AuthenticationActivity extends BaseActivity {
    @BindView(R.id.title_divider)
    View titleDivider;
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.img_3)
    ImageView img3;
    @BindView(R.id.img_4)
    ImageView img4;
    @BindView(R.id.bt_submit_audit)
    Button btSubmitAudit;
    /**
     * Slot the next picked image fills: 1 shipper, 2 card, 3 business, 4 door. It stays 0 until a
     * tile is tapped, which onViewClicked reads as "nothing picked yet".
     */
    private int selectedImageIndex = 0;
    /**
     * Picked file per slot, null until chosen; picking again for the same slot replaces it.
     */
    private File shipperImageFile;
    private File cardImageFile;
    private File businessImageFile;
    private File doorImageFile;
    /**
     * URLs from successful uploads, null otherwise; submitAudit leaves out the business and door
     * params while their URL is null.
     */
    private String shipperImageUrl;
    private String cardImageUrl;
    private String businessImageUrl;
    private String doorImageUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void initData() {
        titleDivider.setVisibility(View.GONE);
        // Title shown in the header that the base activity provides.
        getCenterText().setText("认证");
        findViewById(R.id.title_divider).setVisibility(View.GONE);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; the network calls are made directly in this activity.
        return null;
    }

    /**
     * Requests getStsToken, then starts one OssUploader per present file with the returned config.
     * Each upload callback appends true or false to uploadResults and calls submitAudit, so
     * results arrive one at a time in completion order, not slot order.
     */
    private void createPhotoFile() {
        // Drops results from an earlier attempt; leftover entries would push the size past
        // expectedUploads, and the size check in submitAudit would then never match.
        uploadResults.clear();
        OkGo.<OssUploader.OssConfig>post(AppUrls.baseUrl + "getStsToken").execute(new ResponseCallback<OssUploader.OssConfig>(context,false) {

            @Override
            public void onSuccess(Response<OssUploader.OssConfig> response) {
                super.onSuccess(response);
                // Shipper and card are uploaded without a null check because onViewClicked only
                // reaches this path when both files are set.
                OssUploader ossUploader = new OssUploader(context);
                ossUploader.uploadFile(shipperImageFile, response.body(), new OssUploader.UploadCallback<String>() {

                    @Override
                    public void onSuccess(String url) {
                        uploadResults.add(true);
                        shipperImageUrl = url;
                        submitAudit();
                    }

                    @Override
                    public void onFailure(String err) {
                        uploadResults.add(false);
                        submitAudit();
                    }

                    @Override
                    public void onProgress(int progress) {
                        LogUtils.e("progress shipperImage " + progress);
                    }
                });
                OssUploader ossUploader2 = new OssUploader(context);
                ossUploader2.uploadFile(cardImageFile, response.body(), new OssUploader.UploadCallback<String>() {

                    @Override
                    public void onSuccess(String url) {
                        uploadResults.add(true);
                        cardImageUrl = url;
                        submitAudit();
                    }

                    @Override
                    public void onFailure(String err) {
                        uploadResults.add(false);
                        submitAudit();
                    }

                    @Override
                    public void onProgress(int progress) {
                        LogUtils.e("progress card_image " + progress);
                    }
                });
                if (businessImageFile != null) {
                    OssUploader ossUploader3 = new OssUploader(context);
                    ossUploader3.uploadFile(businessImageFile, response.body(), new OssUploader.UploadCallback<String>() {

                        @Override
                        public void onSuccess(String url) {
                            uploadResults.add(true);
                            businessImageUrl = url;
                            submitAudit();
                        }

                        @Override
                        public void onFailure(String err) {
                            uploadResults.add(false);
                            submitAudit();
                        }

                        @Override
                        public void onProgress(int progress) {
                            LogUtils.e("progress businessImage " + progress);
                        }
                    });
                }else{
                    // A skipped slot counts as success so the total can still reach four. Example:
                    // door missing gives one placeholder plus three upload results, four entries.
                    uploadResults.add(true);
                }
                if (doorImageFile != null) {
                    OssUploader ossUploader4 = new OssUploader(context);
                    ossUploader4.uploadFile(doorImageFile, response.body(), new OssUploader.UploadCallback<String>() {

                        @Override
                        public void onSuccess(String url) {
                            uploadResults.add(true);
                            doorImageUrl = url;
                            submitAudit();
                        }

                        @Override
                        public void onFailure(String err) {
                            uploadResults.add(false);
                            submitAudit();
                        }

                        @Override
                        public void onProgress(int progress) {
                            LogUtils.e("progress door_image " + progress);
                        }
                    });
                }else{
                    uploadResults.add(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    List<Boolean> uploadResults = new ArrayList<>();
    /**
     * Number of results submitAudit waits for; onViewClicked sets it to 4 when a submit starts,
     * one entry per slot whether upload or placeholder.
     */
    int expectedUploads = 3;
    // Sends the audit request once every upload has reported its result
    private void submitAudit() {
        // Every callback before the last one returns here; only the call that brings the count to
        // the target goes on.
        if (uploadResults.size() != expectedUploads) {
            return;
        }
        hideLoading();
        // A single false entry fails the whole attempt, and no audit is sent; pressing submit
        // again re-uploads every file.
        boolean isFail=false;
        for (int i = 0; i < uploadResults.size(); i++) {
            if (!uploadResults.get(i)) {
                isFail=true;
            }
        }
        if(isFail){
            ToastUtils.showOnUiThread(context, "上传失败 请重试");
            return;
        }
        LogUtils.e("url url_businessImage  " + businessImageUrl);
        LogUtils.e("url url_card_image " + cardImageUrl);
        LogUtils.e("url url_door_image " + doorImageUrl);
        LogUtils.e("url url_shipperImage " + shipperImageUrl);
        // shipper_image and card_image are always sent, since both uploads must succeed to get
        // here.
        HttpParams params = new HttpParams();
        params.put("shipper_image", shipperImageUrl);
        params.put("card_image", cardImageUrl);
        if (businessImageUrl != null) {
            params.put("business_image", businessImageUrl);
        }
        if (doorImageUrl != null) {
            params.put("door_image", doorImageUrl);
        }
        // The returned list is not read; reaching onSuccess is what ends the screen.
        OkGo.<List<String>>post(AppUrls.auditUrl).params(params).execute(new ResponseCallback<List<String>>(context) {

            @Override
            public void onSuccess(Response<List<String>> response) {
                hideLoading();
                // finish() does not stop this method, so the flag and broadcast below still run.
                finish();
                // Records that an audit was submitted and broadcasts "cn.lansabex.audit" so other
                // screens can react.
                SpUtils.put(context, "audit", "1");
                Intent intent1 = new Intent();
                intent1.setAction("cn.lansabex.audit");
                sendBroadcast(intent1);
            }

            @Override
            public void onError(Response<List<String>> response) {
                super.onError(response);
                // Hides the loading state so the user can try submitting again.
                hideLoading();
            }
        });

    }

    @Override
    protected void onImageReady(File image) {
        super.onImageReady(image);
        LogUtils.d("FILE", image.getAbsolutePath());
        if (selectedImageIndex == 1) {
            shipperImageFile = image;
            ImageLoader.display(context, shipperImageFile, img1);
        } else if (selectedImageIndex == 2) {
            cardImageFile = image;
            ImageLoader.display(context, cardImageFile, img2);
        } else if (selectedImageIndex == 3) {
            businessImageFile = image;
            ImageLoader.display(context, businessImageFile, img3);
        } else if (selectedImageIndex == 4) {
            doorImageFile = image;
            ImageLoader.display(context, doorImageFile, img4);
        }
    }

    /**
     * Option 0 picks from the gallery, the other option opens the camera; either way the file
     * comes back through onImageReady.
     */
    private void showPickerDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    choosePicFromLocal(false, 1);
                } else {
                    takePhotoFromCamera(false);
                }
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @OnClick({R.id.img_1, R.id.img_2, R.id.img_3,R.id.img_4,R.id.bt_submit_audit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_1:
                selectedImageIndex = 1;
                showPickerDialog();
                break;
            case R.id.img_2:
                selectedImageIndex = 2;
                showPickerDialog();
                break;
            case R.id.img_3:
                selectedImageIndex = 3;
                showPickerDialog();
                break;
            case R.id.img_4:
                selectedImageIndex = 4;
                showPickerDialog();
                break;
            case R.id.bt_submit_audit:
                // Tapping a tile and then cancelling the picker still leaves this nonzero, so the
                // file checks below catch what is missing.
                if (selectedImageIndex == 0) {
                    ToastUtils.showOnUiThread(context, "请上传照片");
                } else if (cardImageFile==null) {
                    ToastUtils.showOnUiThread(context, "请上传身份证背面");
                } else if (shipperImageFile == null) {
                    ToastUtils.showOnUiThread(context, "请上传身份证正面");
                }else if (businessImageFile == null && doorImageFile == null) {
                    ToastUtils.showOnUiThread(context, "3和4二选一");
                }else{
                    showLoading();
                    createPhotoFile();
                    // Matches the four entries createPhotoFile produces, one per slot.
                    expectedUploads=4;
                }
                break;
        }
    }
}
