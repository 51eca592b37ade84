/*
 * Shows a freight cost breakdown for one trip. It reads price, distance, region code, city and
 * order code from the launching intent and fills the header with them. It then posts those values
 * to the freight-detail URL and lists the returned fee items. The response is appended into
 * freightList, the same list DetailAdapter wraps, so one notifyDataSetChanged call is all the
 * screen needs. The title bar's right text opens a fee standard screen for the same region.
 */
package cn.lansabex.huozhu.ui.shipping;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.model.FreightModel;
import cn.lansabex.huozhu.ui.freightstandard.PriceDetailsSupeiActivity;
import cn.lansabex.huozhu.util.AppUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ShippingSupeiDetailActivity extends BaseActivity {

    @BindView(R.id.tv_price_detail)
    TextView tvPriceDetail;
    @BindView(R.id.tv_kilometer_detail)
    TextView tvKilometerDetail;
    @BindView(R.id.tv_str1_detail)
    TextView tvStr1Detail;
    @BindView(R.id.recycler_shipping_detail)
    RecyclerView recyclerShippingDetail;
    public static final String EXTRA_PRICE = "extra_price";
    public static final String EXTRA_KILOMETER = "extra_kilometer";
    public static final String EXTRA_CODEPATH = "extra_codepath";
    public static final String EXTRA_CITY = "extra_city";
    public static final String EXTRA_ORDERCODE = "extra_ordercode";
    private String kilometer;
    private DetailAdapter adapter;
    private Context activityContext = ShippingSupeiDetailActivity.this;
    private String codePath;
    private String city;
    private String orderCode;
    /**
     * Backing list shared with DetailAdapter; it is only ever filled in place, never reassigned,
     * so the adapter keeps seeing the rows the callback adds.
     */
    private List<FreightModel> freightList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_shipping_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("运费详情");
        getRightText().setText("收费标准");
        codePath = getIntent().getStringExtra(EXTRA_CODEPATH);
        city = getIntent().getStringExtra(EXTRA_CITY);
        orderCode = getIntent().getStringExtra(EXTRA_ORDERCODE);
        // Forwards this screen's region code and city under the keys adcode and name.
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activityContext, PriceDetailsSupeiActivity.class);
                intent.putExtra("adcode", codePath);
                intent.putExtra("name", city);
                startActivity(intent);
            }
        });
        String price = getIntent().getStringExtra(EXTRA_PRICE);
        tvPriceDetail.setText("￥" + price);
        // Rebuilds the text as a Spannable so the first character, the ￥ sign, can take its own
        // size: the span covers index 0 to 1 with an absolute pixel size from
        // DisplayUtils.dp2px(context, 16).
        Spannable WordtoSpan = new SpannableString(tvPriceDetail.getText().toString());
        WordtoSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(context, 16)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPriceDetail.setText(WordtoSpan);
        kilometer = getIntent().getStringExtra(EXTRA_KILOMETER);
        com.apkfuns.logutils.LogUtils.e("distance-" + kilometer);
        // The distance extra must be a numeric string or parseDouble throws; it is rounded up for
        // display only, e.g. "12.3" becomes 13, while the request still sends the raw string.
        int value = (int) Math.ceil(Double.parseDouble(kilometer));
        tvKilometerDetail.setText(String.format("(总里程%s公里)", value));
        // The loading indicator is hidden again only in the success callback.
        showLoading();
        loadFreightList(orderCode);

        recyclerShippingDetail.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DetailAdapter(R.layout.item_freight, freightList);
        recyclerShippingDetail.setAdapter(adapter);
    }


    /**
     * Builds the form for the freight-detail POST: adcode and distance come from fields set in
     * initData, so this must run after they are read; orderCode is added only when non-empty.
     */
    private void loadFreightList(String orderCode) {
        HttpParams hp = new HttpParams();
        hp.put("adcode", codePath);
        hp.put("distance", kilometer);
        if (!StringUtils.isEmpty(orderCode)) {
            hp.put("orderCode", orderCode);
        }
        OkGo.<List<FreightModel>>post(AppUrls.FREIGHT_DETAIL)
                .params(hp)
                .execute(new JsonCallback<List<FreightModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<FreightModel>> response) {
                        hideLoading();
                        List<FreightModel> models = response.body();
                        // Rows are appended to whatever the list already holds, so a second load
                        // would show both responses one after the other.
                        freightList.addAll(models);
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * Adapter for item_freight rows: each row shows the fee title, an optional distance note and
     * the price prefixed with ￥.
     */
    public static class DetailAdapter extends BaseQuickAdapter<FreightModel, BaseViewHolder> {

        public DetailAdapter(int layoutResId, @Nullable List<FreightModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FreightModel item) {
            bindItem(helper, item);
        }

        /**
         * Only the two titles for the base fare and the over-distance charge get a "(N公里)" note
         * from getDistance(); every other title clears the field, which matters because recycled
         * row views keep their earlier text. getTitle() must not be null, since equals is called
         * on it.
         */
        protected void bindItem(BaseViewHolder helper, final FreightModel item) {
            helper.setText(R.id.item_tv_title, item.getTitle());
            if (item.getTitle().equals("起步价")) {
                helper.setText(R.id.item_tv_carType, "(" + item.getDistance() + "公里)");
            } else if (item.getTitle().equals("超过里程")) {
                helper.setText(R.id.item_tv_carType, "(" + item.getDistance() + "公里)");
            } else {
                helper.setText(R.id.item_tv_carType, "");
            }
            helper.setText(R.id.item_tv_price, "￥" + item.getPrice());
        }
    }
}
