package cn.lansabex.huozhu.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.ChooseCityModel;

import java.util.List;

/**
 * The stops of a saved route in a list row; the same rows as MyStepView, without its add and
 * delete.
 */
public class StepViewList extends MyStepView {

    public StepViewList(Context context) {
        super(context);
    }

    public StepViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAddressModels(List<ChooseCityModel> addressModels) {
        super.setAddressModels(addressModels);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).findViewById(R.id.view_add).setVisibility(GONE);
            getChildAt(i).findViewById(R.id.view_del).setVisibility(GONE);
        }
    }
}
