/*
 * Provides the driver list from fixed in-memory data, with no request. loadDrivers builds six
 * items in which each DriverCarTypeModel is followed by the DriverModel entries listed after it.
 * It hands the whole list to the view's showDrivers in the same call.
 */
package cn.lansabex.huozhu.ui.mydriver;

import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.DriverCarTypeModel;
import cn.lansabex.huozhu.model.DriverModel;
import cn.lansabex.huozhu.model.MutiItemModel;

import java.util.ArrayList;
import java.util.List;

class MyDriverPresenter extends BasePresenter<MyDriverView> {
    /**
     * The view passed here becomes mView, which loadDrivers calls back. It must already be able to
     * accept items when loadDrivers runs.
     */
    public MyDriverPresenter(MyDriverView mView) {
        super(mView);
    }

    public void loadDrivers() {
        List<MutiItemModel> drivers = new ArrayList<>();
        drivers.add(new DriverCarTypeModel("小货车"));
        drivers.add(new DriverModel("张三","https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1041521719,4046775256&fm=27&gp=0.jpg","1"));
        drivers.add(new DriverModel("张三丰","https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2202196942,3715188487&fm=27&gp=0.jpg","0"));
        drivers.add(new DriverCarTypeModel("小货车"));
        drivers.add(new DriverModel("张三","https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4191548549,4162877403&fm=27&gp=0.jpg","1"));
        drivers.add(new DriverModel("张三","https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=4191548549,4162877403&fm=27&gp=0.jpg","0"));
        // The delivery is synchronous, so the items reach the adapter before loadDrivers returns.
        mView.showDrivers(drivers);
    }
}
