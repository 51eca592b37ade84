package cn.lansabex.huozhu.ui.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of map overlays drawn together. Subclasses say what to draw in getOverlayOptions;
 * addToMap draws it in place of what the group drew before, removeFromMap takes it off the map.
 */
public abstract class BaseOverlay implements BaiduMap.OnPolylineClickListener {
    protected BaiduMap mBaiduMap;
    /**
     * What the group has on the map now, in drawing order.
     */
    protected List<Overlay> mOverlayList = new ArrayList<>();

    public BaseOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * May return null when there is nothing to draw.
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null)
            return;
        for (OverlayOptions option : options)
            mOverlayList.add(mBaiduMap.addOverlay(option));
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList)
            overlay.remove();
        mOverlayList.clear();
    }
}
