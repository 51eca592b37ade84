/*
 * Activity that only supplies R.layout.activity_trip_details as its layout, loads no data in
 * initData and returns no presenter.
 */
package cn.lansabex.huozhu.ui.order;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;

public class TripDetailsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_trip_details;
    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
