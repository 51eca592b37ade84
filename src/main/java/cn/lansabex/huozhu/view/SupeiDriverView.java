/*
 * Inflates the driver card layout and fills it in setData: head image, name, plate, pay type name
 * and a read-only star rating. setData also picks the number that the call button dials, so a tap
 * before setData dials with a null number.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.view.XLHRatingBar;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.util.OrderStrings;

import com.bumptech.glide.Glide;

/**
 * Driver card of a supei order: head, name, plate, rating and pay type, with a button that
 * calls the driver (the second number when the first is empty).
 */
public class SupeiDriverView extends LinearLayout {

    /**
     * Set only by setData.
     */
    private String mobile;

    public SupeiDriverView(Context context) {
        this(context, null);
    }

    public SupeiDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_supei_driver, this);
        findViewById(R.id.supei_driver_call).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.callPhone(getContext(), mobile);
            }
        });
    }

    public void setData(String pic, String driverName, String plateNumber, String payType, String driverAssess,
                        String driverMobile, String driverMobile2) {
        ImageView head = (ImageView) findViewById(R.id.supei_driver_head);
        // An empty picture URL shows the default head; otherwise Glide loads it into the view.
        if (StringUtils.isEmpty(pic)) {
            head.setImageResource(R.mipmap.ic_main_menu_head);
        } else {
            Glide.with(getContext()).load(pic).into(head);
        }
        ((TextView) findViewById(R.id.supei_driver_name)).setText(driverName);
        ((TextView) findViewById(R.id.supei_driver_plate)).setText(plateNumber);
        ((TextView) findViewById(R.id.supei_driver_pay_type)).setText(OrderStrings.getPayTypeName(payType));
        XLHRatingBar assess = (XLHRatingBar) findViewById(R.id.supei_driver_assess);
        assess.setCanEdit(false);
        // The assess string is read as a whole star count. When it is empty, the rating keeps
        // whatever it showed before.
        if (!StringUtils.isEmpty(driverAssess)) assess.setCountSelected(Integer.parseInt(driverAssess));
        // Uses driverMobile2 only when driverMobile is empty.
        mobile = StringUtils.isEmpty(driverMobile) ? driverMobile2 : driverMobile;
    }
}
