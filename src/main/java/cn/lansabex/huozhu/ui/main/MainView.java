/*
 * Receives the notice count, or an empty state, from the main presenter.
 */
package cn.lansabex.huozhu.ui.main;

import cn.lansabex.huozhu.base.BaseView;
import cn.lansabex.huozhu.model.IsMessageModel;

public interface MainView extends BaseView {

    void showMessageCount(IsMessageModel data);

    void showEmptyMessage();
}
