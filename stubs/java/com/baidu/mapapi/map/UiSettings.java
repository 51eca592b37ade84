// Stand-in for the Baidu map SDK's UiSettings: the map's compass switch (no compass is drawn here).
package com.baidu.mapapi.map;

public final class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }
}
