/*
 * Lets the user type or pick a contact name, phone number and detail address for either the sender
 * or the receiver side, and returns them to the calling screen. initData reads the side flag and
 * any prefilled values from the intent, then installs an input filter on the name field.
 * onViewClicked either validates the fields and returns them with result code 2, or asks for the
 * contacts permission and starts a contact pick. onActivityResult then copies the picked contact's
 * name and number into the fields.
 */
package cn.lansabex.huozhu.ui.map;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShipperAndConsigneeInfoActivity extends BaseActivity {
    @BindView(R.id.et_link_man_use_info)
    EditText etLinkManUseInfo;
    @BindView(R.id.et_link_mobile_use_info)
    EditText etLinkMobileUseInfo;
    @BindView(R.id.button_sure_use_info)
    Button buttonSureUseInfo;
    @BindView(R.id.rl_address_book_use_info)
    RelativeLayout rlAddressBookUseInfo;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    private String contactName;
    private String contactMobile;
    /**
     * Any non-empty value selects the shipper variant; null or empty selects the consignee
     * variant.
     */
    private String flag;

    public static final String EXTRA_DETAILADDRESS = "extra_detailaddress";
    public static final String EXTRA_LINKMAN = "extra_linkman";
    public static final String EXTRA_LINKMOBILE = "extra_linkmobile";
    public static final String EXTRA_FLAG = "extra_flag";

    @Override
    public int getLayoutId() {
        return R.layout.activity_shipper_info;
    }

    @Override
    public void initData() {
        findViewById(R.id.title_divider).setVisibility(View.GONE);
        //根据flag来判断是发货人信息还是收货人信息
        flag = getIntent().getStringExtra(EXTRA_FLAG);
        if (!TextUtils.isEmpty(flag)) {
            getCenterText().setText("发货人信息");
            etLinkManUseInfo.setHint("发货联系人");
        } else {
            getCenterText().setText("收货人信息");
            etLinkManUseInfo.setHint("收货联系人");
        }
        String linkMan = getIntent().getStringExtra(EXTRA_LINKMAN);
        String linkMobile = getIntent().getStringExtra(EXTRA_LINKMOBILE);
        String detailAddress = getIntent().getStringExtra(EXTRA_DETAILADDRESS);
        // Missing extras arrive as null, so they are turned into empty text.
        etLinkManUseInfo.setText(TextUtils.isEmpty(linkMan) ? "" : linkMan);
        etLinkMobileUseInfo.setText(TextUtils.isEmpty(linkMobile) ? "" : linkMobile);
        etDetailAddress.setText(TextUtils.isEmpty(detailAddress) ? "" : detailAddress);
        InputFilter emojiFilter = new InputFilter() {

            // Matches supplementary code points from U+1F000 to U+1F7FF, written as surrogate
            // pairs, and the U+2600 to U+27FF symbol block.
            Pattern emoji = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                // The whole inserted chunk is rejected if any character in it matches, so pasting
                // text that contains one emoji drops all of it; a toast explains why.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtils.showOnUiThread(context, "不支持输入表情");
                    return "";
                }
                // Punctuation in both ASCII and full-width forms is rejected silently, with no
                // toast.
                String speChat = "[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find())
                    return "";
                // Returning null keeps the input as typed.
                return null;
            }
        };
        // Only the contact-name field gets this filter, and setFilters replaces any filters the
        // field already had.
        etLinkManUseInfo.setFilters(new InputFilter[]{emojiFilter});

    }

    @Override
    public BasePresenter createPresenter() {
        // This screen runs without a presenter.
        return null;
    }

    @OnClick({R.id.button_sure_use_info, R.id.rl_address_book_use_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_sure_use_info:
                String linkMan = etLinkManUseInfo.getText().toString();
                String linkMobile = etLinkMobileUseInfo.getText().toString();
                String detailAddress = etDetailAddress.getText().toString();
                // If both fields are empty, validation is skipped and empty strings are returned.
                // Once either field is filled, both are required and the number must be longer
                // than five characters; for example, "12345" is rejected and "123456" is accepted.
                if (!TextUtils.isEmpty(linkMan) || !TextUtils.isEmpty(linkMobile)) {
                    if (TextUtils.isEmpty(linkMan)) {
                        ToastUtils.showOnUiThread(context, "联系人不能为空");
                        return;
                    } else if (TextUtils.isEmpty(linkMobile)) {
                        ToastUtils.showOnUiThread(context, "联系电话不能为空");
                        return;
                    } else if (linkMobile.length() > 0 && linkMobile.length() <= 5) {
                        ToastUtils.showOnUiThread(context, "请完善联系人信息");
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("linkMan", linkMan);
                intent.putExtra("mobile", linkMobile);
                intent.putExtra("detail_address", detailAddress);
                // The result code is 2, not RESULT_OK, and the extras go under the keys linkMan,
                // mobile and detail_address.
                setResult(2, intent);
                finish();
                break;
            case R.id.rl_address_book_use_info:
                // The contact pick runs only after READ_CONTACTS is granted. A refusal shows a
                // dialog that cannot be cancelled, whose only button dismisses it, and nothing is
                // picked.
                RxPermissions.getInstance(context)
                        .request(Manifest.permission.READ_CONTACTS)
                        .subscribe(granted -> {
                            if (granted) {
                                Intent intent2 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // 145 is the request code that onActivityResult checks for.
                                ShipperAndConsigneeInfoActivity.this.startActivityForResult(intent2, 145);
                            } else {
                                // Oups permission denied
                                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                dialog.setMessage("获取读取联系人权限");
                                dialog.setCancelable(false);
                                dialog.setPositiveButton("确认", (dialogInterface, which) -> {
                                    dialogInterface.dismiss();
                                });
                                dialog.setTitle("请赋予货运宝权限");
                                dialog.create().show();
                            }
                        });
                break;
        }


    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (reqCode == 145 && resultCode == RESULT_OK) {
            if (data != null) {
                ContentResolver content = getContentResolver();
                // The returned URI points at one contact row, from which the display name and the
                // _id used for the phone lookup are read.
                Cursor cursor = this.managedQuery(data.getData(), null, null, null, null);
                cursor.moveToFirst();
                this.contactName = cursor.getString(cursor.getColumnIndex("display_name"));
                String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                // Fetches every phone row whose contact_id equals that id.
                Cursor phone = content.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);

                // Each row overwrites both fields, so with several numbers the last one returned
                // wins. With no numbers, the fields keep their old text even though contactName
                // has already been updated.
                while (phone.moveToNext()) {
                    this.contactMobile = phone.getString(phone.getColumnIndex("data1"));
                    etLinkMobileUseInfo.setText(this.contactMobile);
                    etLinkManUseInfo.setText(this.contactName);
                }
                phone.close();
            }
        }
    }
}
