/*
 * Lets the user pick extra service demands from a server list, preselects those whose ids arrived
 * in the extraId extra, and returns the chosen ids and names. The fetch replaces demandList with
 * the response list and builds the adapter over it, so taps in the adapter toggle the same model
 * objects the confirm handler later reads. Confirming joins the checked rows into a
 * comma-separated id string and a " | "-separated label, then finishes with result code 2.
 */
package cn.lansabex.huozhu.ui.usercar;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.model.ExtraDemandModel;
import cn.lansabex.huozhu.util.AppUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ExtraDemandActivity extends BaseActivity {

    @BindView(R.id.recycler_extra_demand)
    RecyclerView recyclerExtraDemand;
    @BindView(R.id.button_sure_extra_demand)
    Button buttonSureExtraDemand;
    private ExtraDemandAdapter adapter;
    /**
     * Holds the incoming ids until the list loads, then the outgoing ids after confirm.
     */
    private String extraId = "";
    private String extraDemandText = "";
    private List<ExtraDemandModel> demandList = new ArrayList<ExtraDemandModel>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_extra_demand;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        getCenterText().setText("添加额外需求");
        showLoading();
        recyclerExtraDemand.setLayoutManager(new LinearLayoutManager(context));
        createPhotoFile();
        extraId = getIntent().getStringExtra("extraId");
    }

    /**
     * Posts with no parameters; on success it marks each demand checked or not, then attaches a
     * fresh adapter over the new list.
     */
    private void createPhotoFile() {
        OkGo.<List<ExtraDemandModel>>post(AppUrls.EXTRA_DEMAND_LIST)
                .execute(new JsonCallback<List<ExtraDemandModel>>(context, false) {
                    @Override
                    public void onSuccess(Response<List<ExtraDemandModel>> response) {
                        hideLoading();
                        demandList = response.body();
                        // Wrapping both sides in commas makes only whole ids match: for extraId
                        // "3,12" the test string is ",3,12,", so did 12 matches but did 1 does
                        // not, as ",1," is absent.
                        for (int i = 0; i < demandList.size(); i++) {
                            // An item starts checked when its did appears as an entry of the
                            // incoming comma-separated extraId string.
                            demandList.get(i).
                                    setChecked(("," + extraId + ",").contains("," + demandList.get(i).getDid() + ","));
                        }
                        adapter = new ExtraDemandAdapter(demandList);
                        recyclerExtraDemand.setAdapter(adapter);
                    }
                });
    }

    private class ExtraDemandAdapter extends BaseQuickAdapter<ExtraDemandModel, BaseViewHolder> {

        public ExtraDemandAdapter(List<ExtraDemandModel> data) {
            super(R.layout.item_extra_demand, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExtraDemandModel item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, final ExtraDemandModel model) {
            helper.setText(R.id.item_name_extra_demand, model.getDemandName());
            ImageView imageView = (ImageView) helper.getView(R.id.item_check_extra_demand);
            if (model.isChecked())
                imageView.setImageResource(R.drawable.ic_pay_checked);
            else
                imageView.setImageResource(R.drawable.ic_pay_nochecked);
            // Each tap flips the model's flag and redraws the list so the check icon follows the
            // state.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.setChecked(!model.isChecked());
                    notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick(R.id.button_sure_extra_demand)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_sure_extra_demand:
                StringBuilder s = new StringBuilder();
                StringBuilder ids = new StringBuilder();
                // Collects every checked row in list order, names ending in "|" and ids in ",",
                // e.g. "A|B|" and "3,12,"; before the list arrives demandList is the empty initial
                // list, so both stay empty.
                for (int i = 0; i < demandList.size(); i++) {
                    if (demandList.get(i).isChecked()) {
                        s.append(demandList.get(i).getDemandName()).append("|");
                        ids.append(demandList.get(i).getDid()).append(",");
                    }
                }
                com.apkfuns.logutils.LogUtils.i("extra--->" + ids.toString());
                com.apkfuns.logutils.LogUtils.i("extra--->" + s.toString());
                // With nothing checked both results are empty strings; otherwise the trailing
                // separator is cut, giving "3,12" and "A | B" from the example above.
                if (s.toString().length() == 0) {
                    extraDemandText = "";
                    extraId = "";
                } else {
                    extraId = ids.toString()
                            .substring(0, ids.toString().length() - 1);
                    extraDemandText = s.toString()
                            .substring(0, s.toString().length() - 1).replace("|", " | ");
                }


                // The intent is returned as result data, not started; it carries the ids under
                // extra_extrademand and the label under extra_extrademandtxt.
                Intent intent = new Intent();
                intent.setClass(context, UseCarActivity.class);
                intent.putExtra("extra_extrademand", extraId);
                intent.putExtra("extra_extrademandtxt", extraDemandText);
                setResult(2, intent);
                finish();
                break;
        }
    }
}
