/*
 * Shows a city's freight price standard in a WebView and lets the user switch cities. At start it
 * uses the intent's name and adcode extras, or a location request when either is empty.
 * loadPriceData then asks the server whether that city has a price and loads the standard page for
 * it or for a fixed fallback city. Tapping the title text fetches the location and, after a short
 * delay, opens a city picker whose choice loads that city's page. The location callbacks write the
 * shared fields city, adCode, latitude, longitude and locatedCity.
 */
package cn.lansabex.huozhu.ui.freightstandard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.citypicker.CityPicker;
import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.utils.DebounceClickListener;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.Price;
import cn.lansabex.huozhu.ui.map.LocationHelper;
import cn.lansabex.huozhu.util.AppUrls;

import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class PriceDetailsActivity extends BaseActivity {


    @BindView(R.id.priceWebView)
    WebView priceWebView;
    @BindView(R.id.center_img_price)
    ImageView centerImgPrice;
    @BindView(R.id.center_txt_price)
    TextView centerTxtPrice;
    @BindView(R.id.center_img)
    ImageView centerImg;
    /**
     * Intent extra keys; the passed city is used only when both values are non-empty.
     */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ADCODE = "adcode";
    private String city;
    private String adCode;
    private double latitude;
    private double longitude;
    /**
     * Written by the location callback in createPhotoFile and handed to the city picker as its
     * located city.
     */
    LocatedCity locatedCity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_price_details;
    }

    @Override
    public void initData() {
        centerImg.setVisibility(View.GONE);
        // Debounced so that a quick double tap does not start two location requests and open two
        // pickers.
        centerTxtPrice.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                createPhotoFile();
            }
        });
        priceWebView.getSettings().setUseWideViewPort(true);
        priceWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        priceWebView.getSettings().setJavaScriptEnabled(true);
        // Ties the base loading indicator to page loads: it is shown when a page starts and hidden
        // when it finishes.
        priceWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
        if(!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_NAME))&&!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_ADCODE))) {

            loadPriceData(true,getIntent().getStringExtra(EXTRA_NAME),getIntent().getStringExtra(EXTRA_ADCODE));

        }else {
            LocationHelper.getInstance().requestLocation(context, new LocationHelper.LocationCallback() {
                @Override
                public void myLocation(BDLocation myLocation) {
                    city = myLocation.getCity();
                    adCode = myLocation.getAdCode();
                    latitude = myLocation.getLatitude();
                    longitude = myLocation.getLongitude();
                    loadPriceData(true,city,adCode);
                }
            });
        }
    }

    /**
     * Works in two stages. With isLoad true it posts a price query for the adcode and, from the
     * response, calls itself with isLoad false. With isLoad false it only updates the title and
     * loads the standard page into the WebView.
     */
    private void loadPriceData(boolean isLoad,String name,String adcode){
        if (isLoad){
            OkGo.<Price>post(AppUrls.PRICE_QUERY_URL)
                    .params("type", "1")
                    .params("adcode", adcode)
                    .params("distance", "0")
                    .execute(new JsonCallback<Price>(context, false) {
                        @Override
                        public void onSuccess(Response<Price> response) {
                            centerImgPrice.setVisibility(View.VISIBLE);
                            centerImgPrice.setImageResource(R.mipmap.ic_price_arrow);
                            // An empty price shows a toast and loads the fixed city "北京" with
                            // adcode "110100" instead. A failed request falls back the same way,
                            // without that toast.
                            if (!TextUtils.isEmpty(response.body().getPrice())) {
                                loadPriceData(false,name,adcode);
                            }else {
                                ToastUtils.showOnUiThread(context,"当前城市调研中");
                                loadPriceData(false,"北京","110100");
                            }
                        }

                        @Override
                        public void onError(Response<Price> response) {
                            super.onError(response);
                            centerImgPrice.setVisibility(View.VISIBLE);
                            centerImgPrice.setImageResource(R.mipmap.ic_price_arrow);
                            loadPriceData(false,"北京","110100");
                        }
                    });
        }else {
            // For example, name "北京" and adcode "110100" give PRICE_STANDARD_URL +
            // "?adcode=110100" and the title "收费标准-北京". Every "市" is removed from the name, so
            // "北京市" also becomes "北京".
            String url = AppUrls.PRICE_STANDARD_URL+"?adcode="+adcode;
            centerTxtPrice.setText("收费标准-"+name.replace("市",""));
            priceWebView.loadUrl(url);

        }
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }
    /**
     * Starts a location request and opens the city picker 200 ms later on the main thread. The
     * picker gets whatever locatedCity holds at that moment, which includes the new location only
     * if the callback has already run.
     */
    private void createPhotoFile() {
        LocationHelper.getInstance().requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void myLocation(BDLocation myLocation) {
                String city = myLocation.getCity();
                if(!StringUtils.isEmpty(city)) {
                    // Only a non-empty city has every "市" removed before it goes into LocatedCity.
                    city = city.replace("市", "");
                }
                locatedCity = new LocatedCity(city, myLocation.getAdCode(), myLocation.getLatitude(), myLocation.getLongitude());
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The hot-city list is passed empty.
                ArrayList<City> list = new ArrayList<City>();
                CityPicker.getInstance()
                        .setFragmentManager(getSupportFragmentManager())
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.DefaultCityPickerTheme)
                        .setLocatedCity(locatedCity)
                        .setShowPriceCity(true)
                        .setHotCities(list)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // For position -1, data is not read and only the center image's
                                // rotation is reset. Any other position loads the chosen city's
                                // page directly, skipping the price query done at start.
                                if (position == -1) {
                                    getCenterImage().setRotation(0f);
                                } else {
                                    String name = data.getCity_name();
                                    String adcode = data.getAdcode();
                                    loadPriceData(false,name,adcode);
                                }

                            }

                            @Override
                            public void onLocate() {
                                // Re-locating refreshes the shared location fields and hands the
                                // new city back to the open picker through locateComplete.
                                LocationHelper.getInstance().requestLocation(context, new LocationHelper.LocationCallback() {
                                    @Override
                                    public void myLocation(BDLocation myLocation) {
                                        city = myLocation.getCity();
                                        adCode = myLocation.getAdCode();
                                        latitude = myLocation.getLatitude();
                                        longitude = myLocation.getLongitude();
                                        LocatedCity city2 = new LocatedCity(city, adCode, latitude, longitude);
                                        CityPicker.getInstance().locateComplete(city2, 132);
                                    }
                                });
                            }
                        }).show();
            }

        }, 200);
    }


}
