/*
 * Shows the shipper's drivers in a RecyclerView as a mixed list of car-type and driver items.
 * initData builds the adapter, gives it a header view and an empty view, attaches it, and only
 * then asks MyDriverPresenter to load. The presenter calls back into showDrivers, which appends to
 * that adapter. Tapping the header or the empty view opens a dialog whose confirm button appends
 * one more car-type item and driver item.
 */
package cn.lansabex.huozhu.ui.mydriver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.adapter.MyDriverAdapter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.DriverCarTypeModel;
import cn.lansabex.huozhu.model.DriverModel;
import cn.lansabex.huozhu.model.MutiItemModel;

import java.util.ArrayList;
import java.util.List;

public class MyDriverActivity extends BaseActivity implements MyDriverView {

    private MyDriverAdapter driverAdapter;
    private List<MutiItemModel> driverItems = new ArrayList<>();
    private RecyclerView driverList;

    @Override
    public BasePresenter createPresenter() {
        // initData casts the presenter to MyDriverPresenter, so whatever is returned here must
        // stay that type or the cast will throw.
        return createPhotoFile();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_driver;
    }

    @Override
    public void initData() {
        getCenterText().setText("我的司机");
        driverList = findViewById(R.id.driver_list);
        driverList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter must exist before loadDrivers runs, because the presenter calls showDrivers
        // synchronously and that method appends straight to driverAdapter.
        driverAdapter = new MyDriverAdapter(driverItems);
        View emptyView = View.inflate(context,R.layout.view_driver_empty,null);
        // Unlike the header, the empty view uses a plain listener, so a quick double tap can open
        // two dialogs.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCollectDialog();
            }
        });
        View headerView = View.inflate(context,R.layout.view_driver_header,null);
        headerView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCollectDialog();
            }
        });
        driverAdapter.setHeaderView(headerView);
        driverAdapter.setEmptyView(emptyView);
        driverAdapter.setHeaderViewAsFlow(true);
        // The adapter is attached here, before loading, so the items appended by showDrivers are
        // drawn without a second setAdapter.
        driverList.setAdapter(driverAdapter);
        ((MyDriverPresenter) presenter).loadDrivers();
    }

    private void showCollectDialog() {
        View collectView = View.inflate(context,R.layout.view_show_collect_driver,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(collectView);
        // The dialog is final so that the anonymous button listeners below can dismiss it.
        final Dialog collectDialog = builder.create();
        TextView collectCancel = collectView.findViewById(R.id.driver_collect_cancel);
        TextView collectConfirm = collectView.findViewById(R.id.driver_collect_confirm);
        EditText collectPhone = collectView.findViewById(R.id.driver_collect_phone);
        collectCancel.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                collectDialog.dismiss();
            }
        });
        collectConfirm.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The car-type item is added before the driver item, in the same pairing
                // loadDrivers produces, so the driver follows its type in the list.
                driverAdapter.addData(new DriverCarTypeModel("卡车"));
                driverAdapter.addData(new DriverModel("新添加","https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=4005596794,992112216&fm=27&gp=0.jpg","1"));
                collectDialog.dismiss();
            }
        });
        collectDialog.show();
    }

    public MyDriverPresenter createPhotoFile() {
        return new MyDriverPresenter(this);
    }

    @Override
    public void showDrivers(List<MutiItemModel> itemModels) {
        // This appends rather than replaces. Loading twice would show every item twice.
        driverAdapter.addData(itemModels);
    }
}
