/*
 * Lists the user's saved routes fetched from ROUTE_LIST. The user can switch on an edit mode that
 * shows a delete button on each row, and deletion goes through ROUTE_DELETE. Tapping a route hands
 * its stops back to the caller as the activity result. The activity and its adapter share one
 * `routes` list: each request refills or shrinks that list and then calls notifyDataSetChanged.
 * initData builds the adapter and starts a fetch, and onResume fetches again, so the list reloads
 * whenever the screen comes back, for example after AddRouteActivity closes.
 */
package cn.lansabex.huozhu.ui.oftenroute;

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

public class OftenRouteListActivity extends BaseActivity {

    @BindView(R.id.recycler_routeList)
    RecyclerView recyclerRouteList;
    /**
     * Held by reference inside the adapter, so changing this list and notifying the adapter is
     * what updates the rows.
     */
    private List<OftenRouteLIstModel> routes = new ArrayList<>();

    @BindView(R.id.tv_add_route)
    TextView tvAddRoute;
    private OftenRouteListAdapter routeAdapter;
    @BindView(R.id.right_txt)
    TextView rightTxt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_often_route;
    }

    @Override
    public void initData() {
        getCenterText().setText("历史路线");
        if (routes != null)
            routes.clear();
        showLoading();
        createPhotoFile();
        recyclerRouteList.setLayoutManager(new LinearLayoutManager(context));
        routeAdapter = new OftenRouteListAdapter(R.layout.item_often_route, routes);
        recyclerRouteList.setAdapter(routeAdapter);
        // BaseQuickAdapter inflates an empty view given by resource ID against the bound
        // RecyclerView, so bindToRecyclerView has to come before setEmptyView.
        routeAdapter.bindToRecyclerView(recyclerRouteList);
        routeAdapter.setEmptyView(R.layout.empty_view);
        routeAdapter.setOnDelClickListener(new OftenRouteListAdapter.OnDelClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // The position is the row's layout position and is used directly as an index into
                // routes, which holds because this adapter adds no header rows; only the route's
                // rid is sent.
                deleteRoute(routes.get(position).getRid());
            }
        });
        routeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent it = new Intent();
                it.setClass(context, MainActivity.class);
                // getRoute() must return a list that is really Serializable, such as an ArrayList,
                // and its RouteBean items must serialize when the Intent is delivered, or the cast
                // or the delivery fails.
                it.putExtra("extra_choosemodellist", (Serializable) routes.get(position).getRoute());
                // The caller reads the stops under "extra_choosemodellist" and has to match result
                // code 2.
                setResult(2, it);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        createPhotoFile();
    }

    private void deleteRoute(final int rid) {
        OkGo.<List<OftenRouteLIstModel>>post(AppUrls.ROUTE_DELETE)
                .params("Rid", String.valueOf(rid))
                .execute(new JsonCallback<List<OftenRouteLIstModel>>(context) {
                    @Override
                    public void onSuccess(Response<List<OftenRouteLIstModel>> response) {
                        // Rows are removed only in onSuccess, after the server accepted the
                        // delete, so a failed request leaves the list as it was.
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
        PostRequest<List<OftenRouteLIstModel>> request = OkGo.post(AppUrls.ROUTE_LIST);
        request.execute(new JsonCallback<List<OftenRouteLIstModel>>(context, false) {
            @Override
            public void onSuccess(Response<List<OftenRouteLIstModel>> response) {
                hideLoading();
                // The body must be a non-null list, since it goes to addAll and its size is read.
                List<OftenRouteLIstModel> respones = response.body();
                // Clearing first keeps the fetches from initData and onResume from stacking
                // duplicate rows.
                routes.clear();
                routes.addAll(respones);
                routeAdapter.notifyDataSetChanged();
                // Every reload leaves edit mode: delete buttons hide and the add button shows
                // again.
                routeAdapter.setEditMode(false);
                tvAddRoute.setVisibility(View.VISIBLE);
                // With no routes the right label is blanked, so the edit toggle shows no text;
                // otherwise it reads "删除".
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
                // The label text is the edit state. "删除" means normal mode, so a tap changes it to
                // "完成", hides the add button and shows the delete buttons; any other text switches
                // back.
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
                // Started without a result; the new route shows up through the fetch in onResume
                // when this screen returns.
                startActivity(new Intent(context, AddRouteActivity.class));
                break;
        }
    }


    /**
     * Raw-typed adapter whose items must all be OftenRouteLIstModel, since convert casts each one;
     * editMode decides whether the per-row delete buttons show.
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
            // Each stop is copied into a ChooseCityModel for StepViewList: city becomes address,
            // address becomes addressMore, name becomes linkman and mobile becomes linkMobile. An
            // empty route gives the step view an empty list.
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
            // The position is read when the click happens, not at bind time, so it still points at
            // the right row after rows shift; clicks do nothing until setOnDelClickListener has
            // been called.
            delText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delListener != null) {
                        delListener.onDeleteClick(holder.getLayoutPosition());
                    }
                }
            });

        }

        public void setOnDelClickListener(OnDelClickListener delListener) {
            this.delListener = delListener;
        }

        private OftenRouteListAdapter.OnDelClickListener delListener;

        public interface OnDelClickListener {
            void onDeleteClick(final int position);
        }

    }

}
