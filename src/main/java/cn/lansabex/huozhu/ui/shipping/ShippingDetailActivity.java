/*
 * Shows the estimated freight price breakdown for an order. initData reads the extras, puts the
 * formatted price on screen, adds two ways to open PriceDetailsActivity, then starts two
 * independent requests. loadFreight renders the server's parent groups into ShippingDetailView,
 * and loadDistance fills the distance text. The loading indicator shown before the requests is
 * hidden only in loadFreight's success callback.
 */
package cn.lansabex.huozhu.ui.shipping;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.model.FreightModel;
import cn.lansabex.huozhu.ui.freightstandard.PriceDetailsActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.CommonUtils;
import cn.lansabex.huozhu.view.ShippingDetailView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 物流价格明细
 */
public class ShippingDetailActivity extends BaseActivity {
    @BindView(R.id.tv_price_detail)
    TextView tvPriceDetail;
    @BindView(R.id.tv_kilometer_detail)
    TextView tvKilometerDetail;
    /**
     * Intent extra keys. The type value must be a string that Integer.parseInt accepts, and the
     * price value must be one that Double.parseDouble accepts.
     */
    public static final String EXTRA_PRICE_KEY = "extra_price";
    public static final String EXTRA_TYPE_KEY = "extra_type";
    public static final String EXTRA_KILOMETER_KEY = "extra_kilometer";
    public static final String EXTRA_CODEPATH_KEY = "extra_codepath";
    public static final String EXTRA_CITY_KEY = "extra_city";
    public static final String EXTRA_ORDERCODE_KEY = "extra_ordercode";
    private int type;
    private String codePath;
    private String city;
    private String kilometer;
    private String orderCode;

    /**
     * Each parent model followed by its children. It is never cleared, so every freight response
     * adds to it.
     */
    private List<MultiItemEntity> freightItems = new ArrayList<>();

    /**
     * Lets the anonymous listeners start activities, since inside them "this" refers to the
     * listener.
     */
    private Context activityContext = this;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shipping_detail;
    }

    @Override
    public void initData() {
        getCenterText().setText("");
        getRightText().setText("");
        // The type is sent as a string and parsed here. A missing or non-numeric value throws, and
        // initData stops at this point.
        type = Integer.parseInt(getIntent().getStringExtra(EXTRA_TYPE_KEY));
        codePath = getIntent().getStringExtra(EXTRA_CODEPATH_KEY);
        city = getIntent().getStringExtra(EXTRA_CITY_KEY);
        orderCode = getIntent().getStringExtra(EXTRA_ORDERCODE_KEY);
        // The right title text opens PriceDetailsActivity with the area code and city name. The
        // clickable span below does the same.
        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activityContext, PriceDetailsActivity.class);
                intent.putExtra("adcode", codePath);
                intent.putExtra("name", city);
                startActivity(intent);
            }
        });
        TextView textView = (TextView) findViewById(R.id.tv_str1_detail);
        SpannableStringBuilder builder = new SpannableStringBuilder("以上为预估价，实际费用请参考收费标准");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.colorAccent));
        // Index 14 to 18 covers the last four characters of the sentence, "收费标准". The color span
        // and the clickable span share this range.
        builder.setSpan(foregroundColorSpan, 14, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activityContext, PriceDetailsActivity.class);
                intent.putExtra("adcode", codePath);
                intent.putExtra("name", city);
                startActivity(intent);
            }
        };
        builder.setSpan(clickableSpan, 14, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // ClickableSpan gets taps only when LinkMovementMethod is set on the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
        String price = getIntent().getStringExtra(EXTRA_PRICE_KEY);
        tvPriceDetail.setText(CommonUtils.formatOneDecimal(Double.parseDouble(price)) + "");
        SpannableString spannableString = new SpannableString(tvPriceDetail.getText().toString());
        // Only the first character of the formatted price is sized, to 16sp converted to pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(context, 16)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPriceDetail.setText(spannableString);
        kilometer = getIntent().getStringExtra(EXTRA_KILOMETER_KEY);
        showLoading();
        loadFreight(orderCode);
        loadDistance(kilometer);
    }

    /**
     * Posts the kilometer value and writes the distance returned by the server into
     * tvKilometerDetail.
     */
    private void loadDistance(String kilometer) {
        OkGo.<DistanceModel>
                post(AppUrls.DISTANCE_URL)
                .params("distance", kilometer)
                .execute(new JsonCallback<DistanceModel>(context, false) {
                    @Override
                    public void onSuccess(Response<DistanceModel> response) {
                        super.onSuccess(response);
                        tvKilometerDetail.setText(String.format("", response.body().distance));
                    }
                });
    }

    /**
     * Posts type, adCode, orderCode, distance and is_new "1". On success it hides loading, appends
     * each parent and its children to freightItems, and passes the parent list to
     * ShippingDetailView.generate.
     */
    private void loadFreight(String orderCode) {
        OkGo.<List<FreightModel.FreightParentModel>>post(AppUrls.FREIGHT_URL)
                .params("type", String.valueOf(type))
                .params("adCode", codePath)
                .params("orderCode", orderCode)
                .params("distance", kilometer)
                .params("is_new", "1")
                .execute(new JsonCallback<List<FreightModel.FreightParentModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<FreightModel.FreightParentModel>> response) {
                        hideLoading();
                        List<FreightModel.FreightParentModel> list = response.body();
                        for (int i = 0; i < list.size(); i++) {
                            freightItems.add(list.get(i));
                            freightItems.addAll(list.get(i).getList());
                        }
                        ShippingDetailView detailView = ((ShippingDetailView) findViewById(R.id.shippingDetailView));
                        detailView.generate(list);
                    }
                });


    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Response body of the distance request. Only its distance field is read.
     */
    private class DistanceModel implements Serializable {
        String distance;
    }
}
