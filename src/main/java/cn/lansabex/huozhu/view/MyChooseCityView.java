/*
 * Shows a province/city/district picker and a list of frequent routes loaded from the server, and
 * reports each pick through SelectedCallBack. setDataSource supplies the province tree. Tapping a
 * province puts its children in cityModels and swaps the shared city RecyclerView to the city
 * adapter. Tapping a city does the same for districts. The three tab TextViews let the user jump
 * back to any level that already has a list. The constructor inflates the layout and starts the
 * route request, but the city list gets its layout manager and data only once setDataSource is
 * called.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.FilterChooseBaseModel;
import cn.lansabex.huozhu.model.FilterChooseCityModel;
import cn.lansabex.huozhu.model.FilterChooseDistrictModel;
import cn.lansabex.huozhu.model.FilterChooseProvinceModel;
import cn.lansabex.huozhu.model.OftenRouteLIstModel;
import cn.lansabex.huozhu.util.AppUrls;
import cn.lansabex.huozhu.util.AutoLineFeedLayoutManager;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * One RecyclerView, city, is shared by all three levels. Whichever adapter is set on it decides
 * which level is showing, and the tab backgrounds and text colors only mirror that choice.
 */
public class MyChooseCityView extends LinearLayout {
    RecyclerView route, city;
    TextView mRbProvince, mRbCity, mRbDistrict;
    List<FilterChooseProvinceModel> provinceModels;
    /**
     * cityModels and districtModels hold the children lists of the currently chosen province and
     * city, taken by reference. Null means nothing is chosen at that level, which the tab click
     * handlers check before switching.
     */
    List<FilterChooseCityModel> cityModels;
    List<FilterChooseDistrictModel> districtModels;
    SelectedCallBack selectedCallBack;
    /**
     * Adcodes of the province, city and district picked on the current path; each is overwritten
     * by its level's click handler.
     */
    private String p_code, c_code, d_code;
    loadBack loadBack;
    /**
     * Created eagerly because onSuccess clears and refills this same list object rather than
     * replacing it.
     */
    List<OftenRouteLIstModel> routeModels = new ArrayList<>();

    /**
     * Resets the picker to the province level. It highlights the first tab, forgets the chosen
     * city and district lists so those tabs show a toast until a province is picked again, and
     * reshows the stored province list.
     */
    public void setRefresh() {
        mRbProvince.setBackgroundResource(R.drawable.choose_one_checked);
        mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
        mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);
        mRbProvince.setTextColor(getResources().getColor(R.color.colorWhite));
        mRbCity.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
        mRbDistrict.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
        // drop the selection without emptying the children lists of the source models
        cityModels = null;
        districtModels = null;
        city.setAdapter(adapterAllProvince);

        adapterAllProvince.setNewData(provinceModels);
    }

    /**
     * Notified from onFinish of the route request in initRoute.
     */
    public interface loadBack {
        void success();
    }

    public void setSelectedCallBack(SelectedCallBack selectedCallBack) {
        this.selectedCallBack = selectedCallBack;
    }

    /**
     * selected receives a province, city or district model as FilterChooseBaseModel; selectedRoute
     * receives a tapped frequent route.
     */
    public interface SelectedCallBack {
        void selected(FilterChooseBaseModel filterChooseBaseModel);

        void selectedRoute(OftenRouteLIstModel oftenRouteLIstModel);
    }

    /**
     * The three adapters are field initializers, so they exist before the constructor runs init().
     * The list fields passed to them are still null at that point, and real data arrives only
     * through setNewData.
     */
    BaseQuickAdapter adapterAllProvince = new BaseQuickAdapter<FilterChooseProvinceModel, BaseViewHolder>(R.layout.item_choose_city, provinceModels) {
        @Override
        protected void convert(BaseViewHolder helper, final FilterChooseProvinceModel item) {
            GoodsTypeView.formatItemView(mContext, helper.itemView, 4, 4.0f);
            final TextView view = helper.getView(R.id.cityName);
            view.setText(item.getName());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city tab is highlighted before branching; the single-city path below
                    // then moves the highlight on to the district tab.
                    mRbProvince.setBackgroundResource(R.drawable.choose_one_no_checked);
                    mRbCity.setBackgroundResource(R.drawable.choose_two_checked);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);
                    mRbProvince.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                    mRbCity.setTextColor(getResources().getColor(R.color.colorWhite));
                    mRbDistrict.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                    // drop the previous city's districts without emptying that city's model
                    districtModels = null;
                    // The province code and its city list are saved before branching, so the city
                    // tab can reopen this list later.
                    p_code = item.getAdcode();
                    cityModels = item.getChildren();
                    // adcode "100" is selected directly without drilling down
                    if (item.getAdcode().equals("100")) {
                        if (selectedCallBack != null) {
                            selectedCallBack.selected(item);
                        }
                    } else {
                        // a single city goes straight to its districts
                        if (cityModels.size() == 1) {
                            // c_code and districtModels are set just as a city tap would set them,
                            // so the district tab works afterwards.
                            c_code = cityModels.get(0).getAdcode();
                            districtModels = cityModels.get(0).getChildren();
                            city.setAdapter(adapterAllDistrict);
                            adapterAllDistrict.setNewData(districtModels);
                            mRbProvince.setBackgroundResource(R.drawable.choose_one_no_checked);
                            mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
                            mRbDistrict.setBackgroundResource(R.drawable.choose_three_checked);
                            mRbProvince.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                            mRbCity.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                            mRbDistrict.setTextColor(getResources().getColor(R.color.colorWhite));
                        } else {
                            // Otherwise the city level is shown, and no callback fires until a
                            // city or district is tapped.
                            city.setAdapter(adapterAllCity);
                            adapterAllCity.setNewData(cityModels);
                        }
                    }

                }
            });
        }
    };
    BaseQuickAdapter adapterAllCity = new BaseQuickAdapter<FilterChooseCityModel, BaseViewHolder>(R.layout.item_choose_city, cityModels) {
        @Override
        protected void convert(BaseViewHolder helper, final FilterChooseCityModel item) {
            GoodsTypeView.formatItemView(mContext, helper.itemView, 4, 4.0f);
            final TextView view = helper.getView(R.id.cityName);
            view.setText(item.getName());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The district tab is lit before the check below, so a city without districts
                    // still ends with that tab highlighted.
                    mRbProvince.setBackgroundResource(R.drawable.choose_one_no_checked);
                    mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_three_checked);
                    mRbProvince.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                    mRbCity.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                    mRbDistrict.setTextColor(getResources().getColor(R.color.colorWhite));
                    c_code = item.getAdcode();
                    // districtModels takes the city's children even when empty, and the district
                    // tab's guard then refuses that empty list with a toast.
                    districtModels = item.getChildren();
                    // A city with no districts is itself the final pick: children size 0 calls
                    // selected(item) and leaves the city list on screen.
                    if (item.getChildren().size() == 0) {
                        if (selectedCallBack != null) {
                            selectedCallBack.selected(item);
                        }
                    } else {
                        city.setAdapter(adapterAllDistrict);
                        adapterAllDistrict.setNewData(districtModels);
                    }
                }
            });
        }
    };
    BaseQuickAdapter adapterAllDistrict = new BaseQuickAdapter<FilterChooseDistrictModel, BaseViewHolder>(R.layout.item_choose_city, districtModels) {
        @Override
        protected void convert(BaseViewHolder helper, final FilterChooseDistrictModel item) {
            GoodsTypeView.formatItemView(mContext, helper.itemView, 4, 4.0f);
            final TextView view = helper.getView(R.id.cityName);
            view.setText(item.getName());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Districts are the deepest level, so every tap reports the district and the
                    // shown list stays unchanged.
                    d_code = item.getAdcode();
                    if (selectedCallBack != null) {
                        selectedCallBack.selected(item);
                    }
                    LogUtils.e("------" + item.getName() + d_code);
                }
            });
        }
    };

    /**
     * A loadBack is required because initRoute calls it without a null check. setDataSource must
     * still be called to lay out and fill the city list.
     */
    public MyChooseCityView(Context context, loadBack loadBack) {
        super(context);
        this.loadBack = loadBack;
        init();
    }

    /**
     * 常跑路线
     */
    private void initRoute() {
        // OkGo calls onFinish after the request ends, whether it succeeded or failed, so loadBack
        // hears about both outcomes.
        OkGo.<List<OftenRouteLIstModel>>post(AppUrls.ROUTE_URL).execute(new JsonCallback<List<OftenRouteLIstModel>>(getContext(), false) {
            @Override
            public void onFinish() {
                super.onFinish();
                loadBack.success();
            }

            @Override
            public void onSuccess(Response<List<OftenRouteLIstModel>> response) {
                // The list is refilled in place, and the route RecyclerView is hidden when the
                // server returns no routes.
                routeModels.clear();
                routeModels.addAll(response.body());
                if (routeModels.size() == 0) {
                    route.setVisibility(GONE);
                } else {
                    route.setVisibility(VISIBLE);
                }
                // A new adapter is built on each response. Its label joins the cities of the first
                // two route entries with 到, so entries for cities A and B show "A到B", and each
                // route needs at least two entries.
                BaseQuickAdapter<OftenRouteLIstModel, BaseViewHolder> adapterAllRoute = new BaseQuickAdapter<OftenRouteLIstModel, BaseViewHolder>(R.layout.item_choose_route, routeModels) {
                    @Override
                    protected void convert(BaseViewHolder helper, final OftenRouteLIstModel item) {
                        final TextView view = helper.getView(R.id.cityName);
                        view.setText(item.getRoute().get(0).getCity() + "到" + item.getRoute().get(1).getCity());
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selectedCallBack != null) {
                                    selectedCallBack.selectedRoute(item);
                                }
                            }
                        });
                    }
                };
                route.setAdapter(adapterAllRoute);
                // setEmptyView(int) inflates its layout against the bound RecyclerView, so binding
                // has to happen before it.
                adapterAllRoute.bindToRecyclerView(route);
                adapterAllRoute.setEmptyView(R.layout.empty_view);
            }
        });
    }

    public void init() {
        // Inflates the layout into this LinearLayout, finds the views and wires the tabs. Each tab
        // click jumps to a level by reusing whatever lists the drill-down left in the fields.
        inflate(getContext(), R.layout.view_choose_city, this);
        city = findViewById(R.id.cityRecycler);
        route = findViewById(R.id.routeRecycler);
        mRbProvince = findViewById(R.id.rb_province);
        mRbCity = findViewById(R.id.rb_city);
        mRbDistrict = findViewById(R.id.rb_district);
        mRbProvince.setBackgroundResource(R.drawable.choose_one_checked);
        mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
        mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);
        mRbProvince.setTextColor(getResources().getColor(R.color.colorWhite));
        mRbCity.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
        mRbDistrict.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
        // Only the route list gets its layout manager here; city gets a four-column grid in
        // setDataSource.
        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();
        route.setLayoutManager(autoLineFeedLayoutManager);
        mRbProvince.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mRbProvince.setBackgroundResource(R.drawable.choose_one_checked);
                mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
                mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);
                mRbProvince.setTextColor(getResources().getColor(R.color.colorWhite));
                mRbCity.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                mRbDistrict.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                // The province tab needs no guard; it reshows whatever setDataSource stored.
                city.setAdapter(adapterAllProvince);
                adapterAllProvince.setNewData(provinceModels);
            }
        });
        mRbCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guarded because cityModels is null before any province is picked and after
                // setRefresh; an empty list is refused the same way.
                if (cityModels != null && cityModels.size() != 0) {
                    mRbProvince.setBackgroundResource(R.drawable.choose_one_no_checked);
                    mRbCity.setBackgroundResource(R.drawable.choose_two_checked);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_three_no_checked);
                    mRbProvince.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                    mRbCity.setTextColor(getResources().getColor(R.color.colorWhite));
                    mRbDistrict.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                    city.setAdapter(adapterAllCity);
                    adapterAllCity.setNewData(cityModels);
                } else {
                    ToastUtils.showOnUiThread(getContext(), "请先选择省");
                }
            }
        });
        mRbDistrict.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard for districts: a city with no children leaves an empty list here, so
                // this tab shows the toast.
                if (districtModels != null && districtModels.size() != 0) {
                    mRbProvince.setBackgroundResource(R.drawable.choose_one_no_checked);
                    mRbCity.setBackgroundResource(R.drawable.choose_two_no_checked);
                    mRbDistrict.setBackgroundResource(R.drawable.choose_three_checked);
                    mRbProvince.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                    mRbCity.setTextColor(getResources().getColor(R.color.colorPrimaryNew));
                    mRbDistrict.setTextColor(getResources().getColor(R.color.colorWhite));
                    city.setAdapter(adapterAllDistrict);
                    adapterAllDistrict.setNewData(districtModels);
                } else {
                    ToastUtils.showOnUiThread(getContext(), "请先选择市");
                }
            }
        });
        // Started last, so the route RecyclerView is found and has its layout manager before any
        // response arrives.
        initRoute();
    }

    /**
     * Stores the province tree by reference and shows it in a new four-column grid. It leaves the
     * tab highlights and cityModels/districtModels as they are; setRefresh resets those.
     */
    public void setDataSource(List<FilterChooseProvinceModel> Models) {
        provinceModels = Models;
        GridLayoutManager MyManagerCity = new GridLayoutManager(getContext(), 4);
        city.setLayoutManager(MyManagerCity);
        city.setAdapter(adapterAllProvince);
        adapterAllProvince.setNewData(Models);
    }
}
