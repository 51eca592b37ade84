/*
 * Builds a frequent route from a name and an ordered list of addresses. Index 0 of chooseCities is
 * the start and the later entries are delivery points, all drawn by MyStepView. Tapping a step
 * opens MapSelectAddressActivity with request code 1 and that entry's stored details.
 * onActivityResult writes the returned fields into the entry at the returned position and redraws.
 * Reset restores two empty entries. Submit checks that every entry has an address and that the
 * name is filled, then posts both and closes on success.
 */
package cn.lansabex.huozhu.ui.oftenroute;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.ChooseCityModel;
import cn.lansabex.huozhu.model.RouteAddModel;
import cn.lansabex.huozhu.ui.map.MapSelectAddressActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.view.MyStepView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class AddRouteActivity extends BaseActivity {

    private BaseQuickAdapter quickAdapter;
    private List<ChooseCityModel> chooseCities = new ArrayList<>();
    private List<RouteAddModel> routeAddModels = new ArrayList<>();
    @BindView(R.id.et_route_name)
    EditText etRouteName;
    @BindView(R.id.stepView)
    MyStepView stepView;
    @BindView(R.id.right_txt)
    TextView rightTxt;
    @BindView(R.id.tv_sure_add_route)
    TextView tvSureAddRoute;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_route;
    }

    @Override
    public void initData() {
        getCenterText().setText("添加常用路线");
        getRightText().setText("重置");
        // Two empty entries are seeded, one start and one delivery point. Later code reads indices
        // 0 and 1 directly.
        chooseCities.add(new ChooseCityModel("", ""));
        chooseCities.add(new ChooseCityModel("", ""));
        stepView.setAddressModels(chooseCities);
        stepView.setOnClickListener(new MyStepView.OnSetClickListener() {
            @Override
            public void onClick() {
                // one start address plus at most five delivery addresses
                if (chooseCities.size() < 6) {
                    stepView.getAddressModels().add(new ChooseCityModel("", ""));
                    stepView.init();
                } else if (chooseCities.size() == 6) {
                    ToastUtils.showOnUiThread(context, "您最多添加5个收货地址");
                }
            }
        });
        stepView.setOnDelClickListener(new MyStepView.OnSetDelClickListener() {
            @Override
            public void onDelClick(String i) {
                // The index comes in as a string. Integer.parseInt throws NumberFormatException on
                // a non-numeric value, and remove throws if the index is out of range.
                stepView.getAddressModels().remove(Integer.parseInt(i));
                stepView.init();
            }
        });
        // One Intent is reused by both step listeners. Each launch puts the same set of keys
        // again, so values from an earlier launch are overwritten rather than left behind.
        Intent intent = new Intent();
        stepView.setSetItem0ClickListener(new MyStepView.OnSetItem0ClickListener() {
            @Override
            public void onSetItem0Click() {
                intent.setClass(context, MapSelectAddressActivity.class);
                // This position string travels to the map screen and must come back as the
                // "position" extra, because onActivityResult uses it to pick the entry to update.
                intent.putExtra("extra_position", "0");
                intent.putExtra("extra_flag", "start");
                intent.putExtra("extra_activity", "addroute");
                intent.putExtra("extra_lat", chooseCities.get(0).getLat());
                intent.putExtra("extra_lng", chooseCities.get(0).getLng());
                intent.putExtra("extra_linkman", chooseCities.get(0).getLinkman());
                intent.putExtra("extra_linkmobile", chooseCities.get(0).getLinkMobile());
                intent.putExtra("extra_secondaddress", chooseCities.get(0).getAddressMore());
                intent.putExtra("extra_detailaddress", chooseCities.get(0).getOrderAddress());
                // Request code 1 is the only code onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });
        stepView.setSetItemClickListener(new MyStepView.OnSetItemClickListener() {
            @Override
            public void onSetItemClick(String i) {
                intent.setClass(context, MapSelectAddressActivity.class);
                // For delivery steps the index is parsed again for each extra. Example: "2" reads
                // chooseCities.get(2).
                intent.putExtra("extra_position", i);
                intent.putExtra("extra_flag", "end");
                intent.putExtra("extra_activity", "addroute");
                intent.putExtra("extra_lat", chooseCities.get(Integer.parseInt(i)).getLat());
                intent.putExtra("extra_lng", chooseCities.get(Integer.parseInt(i)).getLng());
                intent.putExtra("extra_linkman", chooseCities.get(Integer.parseInt(i)).getLinkman());
                intent.putExtra("extra_linkmobile", chooseCities.get(Integer.parseInt(i)).getLinkMobile());
                intent.putExtra("extra_secondaddress", chooseCities.get(Integer.parseInt(i)).getAddressMore());
                intent.putExtra("extra_detailaddress", chooseCities.get(Integer.parseInt(i)).getOrderAddress());
                startActivityForResult(intent, 1);
            }
        });
        etRouteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode must be exactly 1, not Activity.RESULT_OK (which is -1), so the map screen
        // has to set 1 explicitly for a result to be applied.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            String titleContent = data.getStringExtra("title");
            String content = data.getStringExtra("content");
            String position = data.getStringExtra("position");
            String lat = data.getStringExtra("lat");
            String lng = data.getStringExtra("lng");
            String codePath = data.getStringExtra("codePath");
            String province = data.getStringExtra("province");
            String county = data.getStringExtra("country");
            data.getStringExtra("city");
            data.getStringExtra("street");
            String linkMan = data.getStringExtra("linkMan");
            String linkMobile = data.getStringExtra("mobile");
            String detailAddress = data.getStringExtra("detailAddress");
            chooseCities.get(Integer.parseInt(position)).setAddress(titleContent);
            chooseCities.get(Integer.parseInt(position)).setAddressMore(content);
            chooseCities.get(Integer.parseInt(position)).setLat(lat);
            chooseCities.get(Integer.parseInt(position)).setLng(lng);
            chooseCities.get(Integer.parseInt(position)).setCode_path(codePath);
            chooseCities.get(Integer.parseInt(position)).setProvince(province);
            chooseCities.get(Integer.parseInt(position)).setCounty(county);
            // When no contact is returned, both contact fields are blanked, so a contact from an
            // earlier pick for this entry does not remain.
            if (!TextUtils.isEmpty(linkMan)) {
                chooseCities.get(Integer.parseInt(position)).setLinkman(linkMan);
                chooseCities.get(Integer.parseInt(position)).setLinkMobile(linkMobile);
            } else {
                chooseCities.get(Integer.parseInt(position)).setLinkman("");
                chooseCities.get(Integer.parseInt(position)).setLinkMobile("");
            }
            // Likewise, an empty detail address clears any previous one instead of keeping it.
            if (!TextUtils.isEmpty(detailAddress)) {
                chooseCities.get(Integer.parseInt(position)).setOrderAddress(detailAddress);
            } else {
                chooseCities.get(Integer.parseInt(position)).setOrderAddress("");
            }
            // Redraws the steps so the new address shows.
            stepView.init();

        }
    }

    /**
     * Enables and recolours the submit button once the start address, the first delivery address
     * and the name are all non-empty. It never disables the button again, and it reads indices 0
     * and 1, so it needs at least two entries.
     */
    private void createPhotoFile() {
        if (!TextUtils.isEmpty(chooseCities.get(0).getAddress()) && !TextUtils.isEmpty(chooseCities.get(1).getAddress()) && !TextUtils.isEmpty(etRouteName.getText().toString())) {
            tvSureAddRoute.setEnabled(true);
            tvSureAddRoute.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // There is no presenter; the network call is made directly in submitRoute.
        return null;
    }


    /**
     * Butter Knife routes both views here through the generated binding, which debounces the
     * clicks.
     */
    @OnClick({R.id.right_txt, R.id.tv_sure_add_route})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_txt:
                if (chooseCities != null) {
                    chooseCities.clear();
                }
                etRouteName.setText("");
                // Reset rebuilds the minimum of two empty steps, then init redraws the view.
                stepView.getAddressModels().add(new ChooseCityModel("", ""));
                stepView.getAddressModels().add(new ChooseCityModel("", ""));
                stepView.init();
                break;
            case R.id.tv_sure_add_route:
                String em_start_address = etRouteName.getText().toString();
                // Every entry needs an address, and the first blank one stops the submit before
                // the name is checked. Example: three entries with index 2 empty gives the toast
                // and sends nothing.
                for (int i = 0; i < chooseCities.size(); i++) {
                    if (TextUtils.isEmpty(chooseCities.get(i).getAddress())) {
                        ToastUtils.showOnUiThread(context, "请完善常用地址信息");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(em_start_address)) {
                    // The loading indicator is shown here and hidden in both callbacks of
                    // submitRoute.
                    showLoading();
                    submitRoute(em_start_address);
                } else {
                    ToastUtils.showOnUiThread(context, "请完善常用地址信息");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts route_name together with route, which is the Gson JSON array of every ChooseCityModel,
     * to AppUrls.ROUTE_ADD. The returned list of strings is ignored, and success simply closes the
     * screen.
     */
    private void submitRoute(String route_name) {
        ((PostRequest) OkGo.post(AppUrls.ROUTE_ADD).params("route_name", route_name).params("route", new Gson().toJson(chooseCities))).execute(new JsonCallback<List<String>>(context) {
            @Override
            public void onSuccess(Response<List<String>> response) {
                hideLoading();
                finish();
            }

            @Override
            public void onError(Response<List<String>> response) {
                // JsonCallback's own error handling runs first, then the loading indicator is
                // removed so the form can be retried.
                super.onError(response);
                hideLoading();
            }
        });
    }

}
