/*
 * Shows a city's freight charge standard in a WebView and lets the user switch cities through a
 * picker. On start, a city name and adcode from the intent are used if both are non-empty;
 * otherwise a location fix supplies them. Either way, loadPrice first asks the price endpoint
 * whether that adcode has a standard price, then calls itself in page mode to load that city's
 * page or a fixed fallback city. Tapping the title text opens CityPicker, whose picks go straight
 * to page mode.
 */
package cn.lansabex.huozhu.ui.freightstandard;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lansabex.core.callback.JsonCallback;
import cn.lansabex.core.citypicker.CityPicker;
import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.DebounceClickListener;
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

public class PriceDetailsSupeiActivity extends BaseActivity {

    /**
     * Intent extra keys; KEY_ADCODE is also used as the adcode parameter name in the price
     * request.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_ADCODE = "adcode";

    /**
     * Views are injected by the generated binding class, so they are null before binding runs and
     * after unbind.
     */
    @BindView(R.id.priceWebView)
    WebView priceWebView;
    @BindView(R.id.center_img_price)
    ImageView centerImgPrice;
    @BindView(R.id.center_txt_price)
    TextView centerTxtPrice;
    @BindView(R.id.center_img)
    ImageView centerImg;

    /**
     * Last location fix, written by the location callbacks in initData and in the picker's
     * onLocate; onLocate reads all four back to build the LocatedCity it reports.
     */
    private String adCode;
    private String city;
    private double latitude;
    private double longitude;

    /**
     * Set by the location request in createPhotoFile and handed to the picker as the located city;
     * it stays null until that callback has run once.
     */
    LocatedCity locatedCity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_price_details;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // The plain center image is hidden; centerImgPrice shows the arrow once the price request
        // answers.
        centerImg.setVisibility(View.GONE);
        // Tapping the title text goes through createPhotoFile, which opens the city picker.
        centerTxtPrice.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                createPhotoFile();
            }
        });

        priceWebView.getSettings().setJavaScriptEnabled(true);//设置webview可以使用js
        // The loading indicator runs from page start to page finish, so every loadUrl call,
        // including a city switch from the picker, shows it.
        priceWebView.setWebViewClient(new WebViewClient() {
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

        // Both extras must be non-empty to skip locating; with only one of them present, the
        // located city is used instead.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY_NAME)) && !TextUtils.isEmpty(getIntent().getStringExtra(KEY_ADCODE))) {
            loadPrice(true, getIntent().getStringExtra(KEY_NAME), getIntent().getStringExtra(KEY_ADCODE));//获取是否有标准价格
        } else {
            LocationHelper.getInstance().requestLocation(context, new LocationHelper.LocationCallback() {
                @Override
                public void myLocation(BDLocation bdLocation) {
                    // Every "市" character is stripped from the located city name before it is used
                    // as the name.
                    city = bdLocation.getCity().replace("市", "");
                    adCode = bdLocation.getAdCode();
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    loadPrice(true, city, adCode);//获取是否有标准价格
                }
            });
        }

    }

    /**
     * With isRequest true, asks the price endpoint whether adcode has a standard price and then
     * re-enters with isRequest false; with false, it loads the standard page directly. The
     * recursion is at most one level deep, because both callbacks call only the false branch.
     */
    private void loadPrice(boolean isRequest, final String cityName, final String adcode) {
        if (isRequest) {
            OkGo.<Price>post(AppUrls.PRICE_URL)
                    .params("type", "1")
                    .params(KEY_ADCODE, adcode)
                    .params("distance", "0")
                    .execute(new JsonCallback<Price>(context, false) {
                        @Override
                        public void onSuccess(Response<Price> response) {
                            // The arrow image is shown after the first answer, on both success and
                            // error.
                            centerImgPrice.setVisibility(View.VISIBLE);
                            centerImgPrice.setImageResource(R.mipmap.ic_price_arrow);
                            // An empty price means no standard for this adcode: a toast is shown
                            // and the fixed fallback pair is loaded instead, giving the title
                            // 收费标准-北京 and the URL STANDARD_PRICE_URL + "?adcode=110100".
                            if (!TextUtils.isEmpty(response.body().getPrice())) {
                                loadPrice(false, cityName, adcode);
                            } else {
                                ToastUtils.showOnUiThread(context, "当前城市调研中");
                                loadPrice(false, "北京", "110100");
                            }
                        }

                        @Override
                        public void onError(Response<Price> response) {
                            super.onError(response);
                            centerImgPrice.setVisibility(View.VISIBLE);
                            centerImgPrice.setImageResource(R.mipmap.ic_price_arrow);
                            // Any request failure also falls back to the fixed city pair, so the
                            // page is not left blank.
                            loadPrice(false, "北京", "110100");
                        }
                    });
        } else {
            // For example, cityName "北京市" with adcode "110100" sets the title to 收费标准-北京 and loads
            // STANDARD_PRICE_URL?adcode=110100.
            String url = AppUrls.STANDARD_PRICE_URL + "?adcode=" + adcode;
            centerTxtPrice.setText("收费标准-" + cityName.replace("市", ""));
            priceWebView.loadUrl(url);
        }
    }

    /**
     * Starts a location request and, 200 ms later, shows CityPicker with whatever locatedCity
     * holds at that moment. The picker therefore gets a located city only if the location callback
     * has already stored one.
     */
    private void createPhotoFile() {
        LocationHelper.getInstance().requestLocation(context, new LocationHelper.LocationCallback() {
            @Override
            public void myLocation(BDLocation bdLocation) {
                String cityName = bdLocation.getCity();
                // A null or empty name is passed through unchanged; only a non-empty name has "市"
                // removed.
                if (!StringUtils.isEmpty(cityName)) {
                    cityName = cityName.replace("市", "");
                }
                locatedCity = new LocatedCity(cityName, bdLocation.getAdCode(), bdLocation.getLatitude(), bdLocation.getLongitude());
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty list, so the picker is given no hot cities.
                ArrayList<City> hotCities = new ArrayList<>();

                CityPicker.getInstance()
                        .setFragmentManager(getSupportFragmentManager())
                        .enableAnimation(true)  //启用动画效果
                        .setAnimationStyle(R.style.DefaultCityPickerTheme)  //动画样式
                        .setLocatedCity(locatedCity)  //APP自身已定位的城市
                        .setShowPriceCity(true)//是否显示有价格的城市
                        .setHotCities(hotCities)     //指定热门城市
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // Position -1 changes no page and only resets the rotation of the
                                // image from getCenterImage. Any other pick loads that city's page
                                // without asking the price endpoint first.
                                if (position == -1) {
                                    getCenterImage().setRotation(0);
                                } else {
                                    String name = data.getCity_name();
                                    String adcode = data.getAdcode();
                                    loadPrice(false, name, adcode);
                                }
                            }

                            @Override
                            public void onLocate() {
                                // The picker's own locate action refreshes the activity's location
                                // fields and reports the new city back to CityPicker through
                                // locateComplete.
                                LocationHelper.getInstance().
                                        requestLocation(context, new LocationHelper.LocationCallback() {
                                            @Override
                                            public void myLocation(BDLocation bdLocation) {
                                                city = bdLocation.getCity();
                                                adCode = bdLocation.getAdCode();
                                                latitude = bdLocation.getLatitude();
                                                longitude = bdLocation.getLongitude();
                                                LocatedCity locatedCity = new LocatedCity(city, adCode, latitude, longitude);
                                                CityPicker.getInstance().locateComplete(locatedCity, 132);
                                            }
                                        });
                            }
                        })
                        .show();
            }
        }, 200);
    }
}
