package cn.lansabex.core.citypicker.adapter;

import cn.lansabex.core.citypicker.model.City;

/**
 * onPick gets the picked city, or position -1 and null when the picker closes without a pick.
 * onLocate asks the app for a new location, answered with CityPicker.locateComplete.
 */
public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();
}
