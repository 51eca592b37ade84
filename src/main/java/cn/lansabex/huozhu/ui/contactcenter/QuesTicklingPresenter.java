/*
 * Presenter for the feedback view, adding nothing beyond BasePresenter's constructor.
 */
package cn.lansabex.huozhu.ui.contactcenter;

import cn.lansabex.huozhu.base.BasePresenter;

class QuesTicklingPresenter extends BasePresenter<QuesTicklingView> {

    public QuesTicklingPresenter(QuesTicklingView view) {
        super(view);
    }
}
