/*
 * Fee-standard menu that starts a location request when it opens and passes the current city's
 * area code and name to one of two price-detail screens, chosen by which row is tapped. The
 * asynchronous location callback and the click handler share the two fields. Until the callback
 * fires, the Beijing defaults are sent.
 */
package cn.lansabex.huozhu.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.ui.freightstandard.PriceDetailsActivity;
import cn.lansabex.huozhu.ui.freightstandard.PriceDetailsSupeiActivity;
import cn.lansabex.huozhu.ui.map.LocationHelper;

import com.baidu.location.BDLocation;

/**
 * 收费标准
 */
public class StanderListActivity extends BaseActivity {

    // 定位结果返回前默认使用北京
    String adCode = "110100";
    String cityName = "北京";


    @BindView(R.id.toSuPei)
    LinearLayout mToSuPei;
    @BindView(R.id.toKuaiYun)
    LinearLayout mToKuaiYun;


    @Override
    public int getLayoutId() {
        return R.layout.activity_stander_list;
    }

    @Override
    public void initData() {
        getCenterText().setText("收费标准");

        //启动定位
        LocationHelper.getInstance().requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void myLocation(BDLocation myLocation) {
                // Overwrites the defaults with whatever the location result holds, so a later tap
                // sends the located city; a tap made before this runs still sends the defaults.
                adCode = myLocation.getAdCode();
                cityName = myLocation.getCity();

            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.toSuPei, R.id.toKuaiYun})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        // Both branches put the same extras under the keys "adcode" and "name" and differ only in
        // the target screen. An id outside the switch starts nothing.
        switch (view.getId()) {
            case R.id.toSuPei:
                intent.setClass(context, PriceDetailsSupeiActivity.class);
                intent.putExtra("adcode", adCode);
                intent.putExtra("name", cityName);
                startActivity(intent);
                break;
            case R.id.toKuaiYun:
                intent.setClass(context, PriceDetailsActivity.class);
                intent.putExtra("adcode", adCode);
                intent.putExtra("name", cityName);
                startActivity(intent);
                break;
        }
    }
}
