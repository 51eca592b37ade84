/*
 * Shows a driver list in which car-type headings and driver rows are mixed in one data list. Each
 * model's item type picks both its layout and its binder, and the binder casts the model to the
 * matching subclass before filling the row's views.
 */
package cn.lansabex.huozhu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.DriverCarTypeModel;
import cn.lansabex.huozhu.model.DriverModel;
import cn.lansabex.huozhu.model.MutiItemModel;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyDriverAdapter extends BaseMultiItemQuickAdapter<MutiItemModel, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, MutiItemModel item) {
        convertItem(helper, item);
    }

    public MyDriverAdapter(List<MutiItemModel> data) {
        super(data);
        // 1: 司机, 0: 车型标题
        addItemType(MutiItemModel.DRIVER_CONTENT, R.layout.item_my_driver);
        // Each type's layout is registered here; the binders below look up view ids that belong to
        // these two layouts.
        addItemType(MutiItemModel.DRIVER_TITLE_CAR_TYPE, R.layout.item_my_driver_title);

    }


    protected void convertItem(BaseViewHolder holder, MutiItemModel model) {
        // The casts rely on the item type agreeing with the class: a DRIVER_TITLE_CAR_TYPE item
        // must be a DriverCarTypeModel and a DRIVER_CONTENT item a DriverModel, while any other
        // type is left unbound.
        switch (model.getItemType()) {
            case MutiItemModel.DRIVER_TITLE_CAR_TYPE:
                bindCarType(holder, (DriverCarTypeModel) model);
                break;
            case MutiItemModel.DRIVER_CONTENT:
                bindDriver(holder, (DriverModel) model);
                break;

        }
    }

    /**
     * 绑定车型标题
     *
     * @param holder
     * @param carType
     */
    private void bindCarType(BaseViewHolder holder, DriverCarTypeModel carType) {
        TextView title = holder.getView(R.id.item_driver_car_title);
        title.setText(carType.getName());


    }

    /**
     * 绑定司机
     *
     * @param holder
     * @param driver
     */
    private void bindDriver(BaseViewHolder holder, DriverModel driver) {
        //Head
        CircleImageView head = holder.getView(R.id.item_driver_head);
        //名字
        TextView name = holder.getView(R.id.item_driver_name);
        //状态
        TextView statusTxt = holder.getView(R.id.item_driver_status_txt);
        ImageView statusIcon = holder.getView(R.id.item_driver_status_icon);

        //加载头像
        Glide.with(mContext).load(driver.getHead()).into(head);

        name.setText(driver.getName());
        // Only the exact status "0" counts as offline; any other value, such as "1" or an empty
        // string, shows the online icon and text.
        if (driver.getStatus().equals("0")) {
            statusTxt.setText("离线");
            statusIcon.setImageResource(R.drawable.driver_offline);
        }else {
            statusIcon.setImageResource(R.drawable.driver_online);
            statusTxt.setText("在线");
        }




    }
}
