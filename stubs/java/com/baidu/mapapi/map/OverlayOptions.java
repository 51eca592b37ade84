// Stand-in for the Baidu map SDK's OverlayOptions: the options that build an Overlay when added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}
