/*
 * Presenter for the order list screen; it holds its view through the base class.
 */
package cn.lansabex.huozhu.ui.orderlist;

import cn.lansabex.huozhu.base.BasePresenter;

class OrderListPresenter extends BasePresenter<OrderListView> {


    public OrderListPresenter(OrderListView mvpView) {
        super(mvpView);
    }
}
