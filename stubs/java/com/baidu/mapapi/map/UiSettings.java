// Stand-in for the Baidu map SDK's UiSettings: the map's gesture and compass switches, kept.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean compass = true;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public boolean isCompassEnabled() {
        return compass;
    }
}
