/*
 * Marks the view side of the order list screen and adds nothing to BaseView.
 */
package cn.lansabex.huozhu.ui.orderlist;

import cn.lansabex.huozhu.base.BaseView;

interface OrderListView extends BaseView {

}
