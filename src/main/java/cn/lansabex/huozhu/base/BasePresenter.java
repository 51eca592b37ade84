package cn.lansabex.huozhu.base;

/**
 * Presenter 基类：构造时持有视图，页面销毁时 detachView 释放，之后 mView 为 null。
 */
public abstract class BasePresenter<V extends BaseView> {
    protected V mView;

    public BasePresenter(V view) {
        this.mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
