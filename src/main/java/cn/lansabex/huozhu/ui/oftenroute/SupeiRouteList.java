/*
 * Shows route history from SUPEI_ROUTE_LIST with the same edit-and-delete flow as
 * OftenRouteListActivity. Deletion goes through SUPEI_ROUTE_DELETE, and a tapped route's stops are
 * returned with RESULT_OK. Unlike that screen, all list setup runs in onResume. Each resume
 * empties the shared routes list, builds a new adapter over it, and starts a fetch that appends
 * the server rows. initData only sets the title.
 */
package cn.lansabex.huozhu.ui.oftenroute;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.ChooseCityModel;
import cn.lansabex.huozhu.model.OftenRouteLIstModel;
import cn.lansabex.huozhu.ui.main.MainActivity;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.view.StepViewList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SupeiRouteList extends BaseActivity {
    /**
     * Public request code 160 for callers that start this screen for a result.
     */
    public static final int REQUEST_CODE=160;
    @BindView(R.id.recycler_routeList)
    RecyclerView recyclerRouteList;
    @BindView(R.id.tv_add_route)
    TextView tvAddRoute;
    private OftenRouteListAdapter routeAdapter;
    @BindView(R.id.right_txt)
    TextView rightTxt;
    private List<OftenRouteLIstModel> routes = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_supei_route_list;
    }

    @Override
    public void initData() {
        getCenterText().setText("历史记录");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptying routes here is what keeps reloads from doubling rows, because createPhotoFile
        // appends without clearing.
        if (routes != null)
            routes.clear();
        // Brings back the add button, which edit mode may have hidden before the screen was left.
        tvAddRoute.setVisibility(View.VISIBLE);
        showLoading();
        createPhotoFile();
        recyclerRouteList.setLayoutManager(new LinearLayoutManager(context));
        // A fresh adapter starts with editMode false, so returning to the screen always leaves
        // edit mode.
        routeAdapter = new OftenRouteListAdapter(R.layout.item_often_route, routes);
        recyclerRouteList.setAdapter(routeAdapter);
        // bindToRecyclerView must precede setEmptyView, because the empty layout is inflated
        // against the bound RecyclerView.
        routeAdapter.bindToRecyclerView(recyclerRouteList);
        routeAdapter.setEmptyView(R.layout.empty_view);
        routeAdapter.setOnDelClickListener(new OftenRouteListActivity.OftenRouteListAdapter.OnDelClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // The layout position doubles as an index into routes, which holds because no
                // header rows are added.
                deleteRoute(routes.get(position).getRid());
            }
        });
        routeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent it=new Intent();
                it.setClass(context,MainActivity.class);
                // The route list and its items must be serializable for the cast and for delivery
                // of the Intent.
                it.putExtra("extra_choosemodellist", (Serializable) routes.get(position).getRoute());
                // RESULT_OK rather than the code 2 used by OftenRouteListActivity, so the caller
                // must check for RESULT_OK.
                setResult(Activity.RESULT_OK,it);
                finish();

            }
        });
    }

    private void deleteRoute(final int rid) {
        OkGo.<List<OftenRouteLIstModel>>post(AppUrls.SUPEI_ROUTE_DELETE)
                .params("Rid", String.valueOf(rid))
                .execute(new JsonCallback<List<OftenRouteLIstModel>>(context) {
                    @Override
                    public void onSuccess(Response<List<OftenRouteLIstModel>> response) {
                        // The local list shrinks only after the server reports success, so a
                        // failed delete leaves the rows untouched.
                        for (int i = 0; i < routes.size(); i++) {
                            if (routes.get(i).getRid() == rid) {
                                routes.remove(i);
                            }
                        }
                        routeAdapter.notifyDataSetChanged();
                    }
                });
    }


    private void createPhotoFile() {
        PostRequest<List<OftenRouteLIstModel>> request = OkGo.post(AppUrls.SUPEI_ROUTE_LIST);
        request.execute(new JsonCallback<List<OftenRouteLIstModel>>(context, false) {
            @Override
            public void onSuccess(Response<List<OftenRouteLIstModel>> response) {
                hideLoading();
                List<OftenRouteLIstModel> respones = response.body();
                // Appends to the list emptied in onResume; the body must be a non-null list.
                routes.addAll(respones);
                routeAdapter.notifyDataSetChanged();
                // With no routes the label is blanked; otherwise it reads "删除" and acts as the
                // edit toggle.
                if (respones.size() == 0) {
                    getRightText().setText("");
                } else {
                    getRightText().setText("删除");
                }



            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.right_txt, R.id.tv_add_route})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_txt:
                // The label text holds the edit state. "删除" switches to "完成" and shows the delete
                // buttons, and any other text switches back.
                if (getRightText().getText().equals("删除")) {
                    getRightText().setText("完成");
                    tvAddRoute.setVisibility(View.GONE);
                    routeAdapter.setEditMode(true);
                } else {
                    getRightText().setText("删除");
                    routeAdapter.setEditMode(false);
                    tvAddRoute.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_add_route:
                // Started without a result; onResume rebuilds the adapter and refetches when this
                // screen returns.
                startActivity(new Intent(context, AddRouteActivity.class));
                break;
        }
    }

    /**
     * Same row binding as OftenRouteListActivity's adapter; every item must be an
     * OftenRouteLIstModel because convert casts it.
     */
    public static class OftenRouteListAdapter extends BaseQuickAdapter {

        public boolean editMode = false;

        public OftenRouteListAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindRoute(helper, (OftenRouteLIstModel) item);
        }

        protected void bindRoute(final BaseViewHolder holder, OftenRouteLIstModel model) {
            holder.setText(R.id.item_route_name, model.getRoute_name());
            StepViewList stepViewList = holder.getView(R.id.item_step_view);
            // Stops map into ChooseCityModel: city goes to address, address goes to addressMore,
            // name goes to linkman and mobile goes to linkMobile.
            List<OftenRouteLIstModel.RouteBean> list = model.getRoute();
            List<ChooseCityModel> list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ChooseCityModel m = new ChooseCityModel();
                m.setAddress(list.get(i).getCity());
                m.setAddressMore(list.get(i).getAddress());
                m.setLat(list.get(i).getLat());
                m.setLng(list.get(i).getLng());
                m.setCode_path(list.get(i).getCodePath());
                m.setProvince(list.get(i).getProvince());
                m.setCounty(list.get(i).getCounty());
                m.setOrderAddress(list.get(i).getOrderAddress());
                m.setLinkman(list.get(i).getName());
                m.setLinkMobile(list.get(i).getMobile());
                list1.add(m);
            }
            stepViewList.setAddressModels(list1);
            TextView delText = holder.getView(R.id.item_delete_list);
            if (editMode) {
                delText.setVisibility(View.VISIBLE);
            } else {
                delText.setVisibility(View.GONE);
            }
            // The position is read at click time, so it stays right after rows shift; nothing
            // happens until a listener is set.
            delText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delListener != null) {
                        delListener.onDeleteClick(holder.getLayoutPosition());
                    }
                }
            });

        }

        /**
         * Accepts OftenRouteListActivity's listener interface, so callers implement that one
         * rather than the interface declared below.
         */
        public void setOnDelClickListener(OftenRouteListActivity.OftenRouteListAdapter.OnDelClickListener delListener) {
            this.delListener = delListener;
        }

        private OftenRouteListActivity.OftenRouteListAdapter.OnDelClickListener delListener;

        public interface OnDelClickListener {
            void onDeleteClick(final int position);
        }

    }
}
