/*
 * Shows a full-screen city picker built in code. A single CityPicker instance holds the settings;
 * show() copies them into a new PickerDialog, which loads and sorts the city file and then
 * rebuilds the shown list in place on each search change. A pick or any other close reports to the
 * listener once, with picked as the guard. locateComplete pushes a location answer into the open
 * dialog, and the dialog's onDestroy clears the instance's links to it.
 */
package cn.lansabex.core.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.lansabex.core.citypicker.adapter.OnPickListener;
import cn.lansabex.core.citypicker.model.City;
import cn.lansabex.core.citypicker.model.LocatedCity;

/**
 * A full-screen city list over the current screen: the located city on top (tap it to pick it,
 * tap "重新定位" to locate again), then the hot cities, then every city of assets/cp_cities.json
 * (only those with a price list when setShowPriceCity(true)) by pinyin; typing filters by name or
 * pinyin. Settings are collected by the setters and used by the next show().
 */
public class CityPicker {
    private static final String CITY_FILE = "cp_cities.json";
    /** locateComplete's state for a successful location. */
    private static final int LOCATE_SUCCESS = 132;
    /**
     * Process-wide; settings stay set between shows, apart from those cleared by show() and
     * PickerDialog.onDestroy.
     */
    private static CityPicker instance;

    private FragmentManager fragmentManager;
    private boolean enableAnimation;
    private int animationStyle;
    private LocatedCity locatedCity;
    private boolean showPriceCity;
    private List<City> hotCities;
    private OnPickListener onPickListener;
    /**
     * The dialog of the last show(), which locateComplete updates; onDestroy sets it back to null.
     */
    private PickerDialog dialog;

    /**
     * A static synchronized method locks CityPicker.class, the same lock PickerDialog.onDestroy
     * takes.
     */
    public static synchronized CityPicker getInstance() {
        if (instance == null) {
            instance = new CityPicker();
        }
        return instance;
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnimation = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
        return this;
    }

    public CityPicker setShowPriceCity(boolean showPriceCity) {
        this.showPriceCity = showPriceCity;
        return this;
    }

    public CityPicker setHotCities(List<City> hotCities) {
        this.hotCities = hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    /**
     * fragmentManager must be set first. Each call builds a new dialog, and setStyle comes before
     * show so it takes effect.
     */
    public void show() {
        dialog = new PickerDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        dialog.listener = onPickListener;
        dialog.locatedCity = locatedCity;
        // A null list becomes empty, so filter and getView can read its size.
        dialog.hotCities = hotCities == null ? new ArrayList<City>() : hotCities;
        dialog.showPriceCity = showPriceCity;
        // 0 when animation is off; onStart applies this value to the window.
        dialog.windowAnimations = enableAnimation ? animationStyle : 0;
        // Hot cities are given for one show only.
        hotCities = null;
        dialog.show(fragmentManager, "CityPicker");
    }

    /**
     * The answer to onLocate: the located row shows the new city.
     */
    public void locateComplete(LocatedCity city, int state) {
        // Stored even with no dialog open, so the next show() starts with this city.
        locatedCity = city;
        if (dialog != null) {
            dialog.locatedCity = city;
            // Any state other than LOCATE_SUCCESS shows "定位失败".
            dialog.updateLocated(state == LOCATE_SUCCESS);
        }
    }

    /**
     * Its package-private fields are filled by show() before the dialog is shown.
     */
    public static class PickerDialog extends DialogFragment {
        OnPickListener listener;
        LocatedCity locatedCity;
        List<City> hotCities = new ArrayList<>();
        boolean showPriceCity;
        int windowAnimations;
        /**
         * allCities is the sorted file content; shown backs the adapter and is changed in place,
         * so the adapter sees each change.
         */
        private final List<City> allCities = new ArrayList<>();
        private final List<City> shown = new ArrayList<>();
        private ArrayAdapter<City> adapter;
        private TextView locatedView;
        /**
         * Set before a pick dismisses the dialog, so onDismiss does not also report a close
         * without a pick.
         */
        private boolean picked;
        /**
         * True while the search text is empty; the first hotCities.size() rows are then the hot
         * cities.
         */
        private boolean showingHot;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            if (listener == null) {
                // Re-created by the system without its settings.
                dismissAllowingStateLoss();
            }
            // Reads showPriceCity, so it runs only after show() has set the fields.
            loadCities(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setPadding(24, 24, 24, 24);
            EditText search = new EditText(context);
            search.setHint("输入城市名或拼音查询");
            search.setSingleLine();
            bar.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView cancel = new TextView(context);
            cancel.setText("取消");
            cancel.setPadding(24, 0, 0, 0);
            bar.addView(cancel);
            root.addView(bar);

            LinearLayout locatedRow = new LinearLayout(context);
            locatedRow.setPadding(36, 24, 36, 24);
            locatedView = new TextView(context);
            locatedRow.addView(locatedView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView relocate = new TextView(context);
            relocate.setText("重新定位");
            locatedRow.addView(relocate);
            root.addView(locatedRow);
            // On first display, any non-null located city counts as success.
            updateLocated(locatedCity != null);

            ListView list = new ListView(context);
            adapter = new ArrayAdapter<City>(context, android.R.layout.simple_list_item_1, shown) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    City city = getItem(position);
                    // With 3 hot cities, rows 0 to 2 get "（热门）". The same cities appear again in
                    // the full list below without the suffix.
                    view.setText(showingHot && position < hotCities.size() ? city.getCity_name() + "（热门）" : city.getCity_name());
                    return view;
                }
            };
            list.setAdapter(adapter);
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            // Called after the adapter exists, since filter calls notifyDataSetChanged.
            filter("");

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is within the current, possibly filtered, list.
                    pick(position, shown.get(position));
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            locatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (locatedCity != null && locatedCity.getCity_name() != null) {
                        // The located city is reported with position 0, the same position as the
                        // first list row.
                        pick(0, locatedCity);
                    }
                }
            });
            relocate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This text stays until locateComplete calls updateLocated.
                    locatedView.setText("正在定位…");
                    if (listener != null) {
                        listener.onLocate();
                    }
                }
            });
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimmed and lower-cased first, so text of only spaces shows the full list
                    // again.
                    filter(s.toString().trim().toLowerCase());
                }
            });
            return root;
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                // Set here, once the dialog has its window, to fill the screen.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setWindowAnimations(windowAnimations);
            }
        }

        void updateLocated(boolean success) {
            // Before onCreateView there is no view; locateComplete then only stores the city, and
            // onCreateView shows it later.
            if (locatedView == null) {
                return;
            }
            if (success && locatedCity != null && locatedCity.getCity_name() != null) {
                locatedView.setText("当前定位：" + locatedCity.getCity_name());
            } else {
                locatedView.setText("定位失败");
            }
        }

        private void loadCities(Context context) {
            // Cleared first, so a second onCreateView does not add the cities twice.
            allCities.clear();
            try {
                List<City> cities = new Gson().fromJson(City.getFromAssets(context, CITY_FILE),
                        new TypeToken<List<City>>() {
                        }.getType());
                for (City city : cities) {
                    // With showPriceCity off every city is kept; with it on, only those whose
                    // price is true.
                    if (!showPriceCity || city.isPrice()) {
                        allCities.add(city);
                    }
                }
            } catch (Exception e) {
                // On a read or parse failure the list stays as far as it got, possibly empty, and
                // is still sorted.
                e.printStackTrace();
            }
            Collections.sort(allCities, new Comparator<City>() {
                @Override
                public int compare(City a, City b) {
                    // getPinyin gives "" for null, so cities without pinyin sort first instead of
                    // failing.
                    return a.getPinyin().compareTo(b.getPinyin());
                }
            });
        }

        /**
         * Empty text: hot cities, then all. Otherwise the cities whose name contains the text or
         * whose pinyin starts with it.
         */
        private void filter(String text) {
            shown.clear();
            showingHot = text.isEmpty();
            if (showingHot) {
                shown.addAll(hotCities);
                shown.addAll(allCities);
            } else {
                for (City city : allCities) {
                    // Name match is by contains (e.g. "州" matches "广州"); pinyin match is by prefix
                    // only.
                    if (city.getCity_name().contains(text) || city.getPinyin().startsWith(text)) {
                        shown.add(city);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        private void pick(int position, City city) {
            // Set before dismiss, because dismiss leads to onDismiss, which must already see it.
            picked = true;
            dismiss();
            if (listener != null) {
                listener.onPick(position, city);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
            // Cancel, back or any other close without a pick reports -1 and null; setting picked
            // keeps this to one report.
            if (!picked && listener != null) {
                picked = true;
                listener.onPick(-1, null);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            synchronized (CityPicker.class) {
                // Only when the instance still points to this dialog, so a dialog from a later
                // show() keeps its settings; the next show() needs a new fragment manager and
                // listener.
                if (instance != null && instance.dialog == this) {
                    instance.dialog = null;
                    instance.fragmentManager = null;
                    instance.onPickListener = null;
                }
            }
        }
    }
}
