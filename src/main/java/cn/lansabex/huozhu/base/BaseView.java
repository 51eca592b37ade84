package cn.lansabex.huozhu.base;

/**
 * 所有 MVP 视图的公共接口：加载状态的显示和隐藏。
 */
public interface BaseView {
    void showLoading();

    void hideLoading();
}
