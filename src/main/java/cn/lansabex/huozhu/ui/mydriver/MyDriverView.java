/*
 * Declares the contract through which the presenter pushes car-type and driver items to the
 * screen.
 */
package cn.lansabex.huozhu.ui.mydriver;

import cn.lansabex.huozhu.base.BaseView;
import cn.lansabex.huozhu.model.MutiItemModel;

import java.util.List;

interface MyDriverView extends BaseView {
    void showDrivers(List<MutiItemModel> itemModels);
}
