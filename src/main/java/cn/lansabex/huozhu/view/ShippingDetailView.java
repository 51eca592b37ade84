/*
 * Builds a vertical price breakdown from a two-level FreightModel list. Each parent adds a title
 * row with its title and price, then one child row per entry, each followed by a detail row when
 * that entry has description lines. Rows are inflated without a parent, so each is added with the
 * vertical LinearLayout defaults of full width and wrapped height.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.FreightModel;

import java.util.List;

public class ShippingDetailView extends LinearLayout {

    List<FreightModel.FreightParentModel> list;

    public ShippingDetailView(Context context) {
        super(context);
    }

    public ShippingDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShippingDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call appends after any rows already present. The list, each parent's getList and each
     * child's getDesc must be non-null.
     */
    public void generate(List<FreightModel.FreightParentModel> list) {

        setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(getContext(), R.layout.view_shipperdetail_title, null);
            String title = list.get(i).getTitle();
            String price = list.get(i).getPrice();
            TextView out_title = (TextView) view.findViewById(R.id.out_title);
            out_title.setText(title);
            TextView out_price = (TextView) view.findViewById(R.id.out_price);
            out_price.setText(price);
            addView(view);
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                View shadview = View.inflate(getContext(), R.layout.view_shipperdetail_child, null);
                String title1 = list.get(i).getList().get(j).getTitle();
                String price1 = list.get(i).getList().get(j).getPrice();
                TextView out_title1 = (TextView) shadview.findViewById(R.id.out_title);
                out_title1.setText(title1);
                TextView out_price1 = (TextView) shadview.findViewById(R.id.out_price);
                out_price1.setText(price1);
                addView(shadview);
                // An empty description list adds no detail row for that entry.
                if (list.get(i).getList().get(j).getDesc().size() > 0) {
                    View weitingview = View.inflate(getContext(), R.layout.view_shipperdetail_detail, null);
                    StringBuilder data = new StringBuilder();
                    // Description lines are joined with newlines and no trailing one, so the lines
                    // a, b and c become three lines of text.
                    for (int k = 0; k < list.get(i).getList().get(j).getDesc().size(); k++) {
                        String weiting = list.get(i).getList().get(j).getDesc().get(k);
                        data.append(weiting);
                        if (k != list.get(i).getList().get(j).getDesc().size() - 1) {
                            data.append("\n");
                        }
                    }
                    TextView extra_waiting_tv = (TextView) weitingview.findViewById(R.id.extra_waiting_tv);
                    extra_waiting_tv.setText(data.toString());
                    addView(weitingview);
                }
            }
        }
    }
}
