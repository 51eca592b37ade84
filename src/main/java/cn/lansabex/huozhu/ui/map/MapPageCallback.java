package cn.lansabex.huozhu.ui.map;

import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.base.BaseView;

/**
 * The map page the trace presenters draw on.
 */
public interface MapPageCallback extends BaseView {
    BasePresenter initPresenter();

    void setEnabled2(boolean enabled);

    void onPageReset();

    /**
     * false when the search for cars starts, true once cars are on the map. Pages that show no
     * progress for it keep this no-op.
     */
    default void onCarsLoaded(boolean loaded) {
    }
}
