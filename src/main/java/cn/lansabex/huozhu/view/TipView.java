/*
 * Lets the user pick a tip, either from four preset radio buttons or by typing an amount. Typing
 * disables and clears the presets, and tapping a preset hides the keyboard. On confirm, a typed
 * amount wins over a preset. It must be a whole number no greater than 2000 before
 * SelectedResult.selected receives it. The cancel image reports through setOnDissClickListener.
 */
package cn.lansabex.huozhu.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.util.CommonUtils;

public class TipView extends LinearLayout implements View.OnClickListener {
    private RadioGroup radioGroup;
    private RadioButton tipRbOne;
    private RadioButton tipRbTwo;
    private RadioButton tipRbThree;
    private RadioButton tipRbFour;
    private ImageView tipImg_cancle;
    private Button tipBtComfirm;
    private EditText tipEtPrice;
    private setOnDissClickListener listener;
    SelectedResult selectedResult;

    public void setOnDissListener(setOnDissClickListener listener) {
        this.listener = listener;
    }

    public TipView(Context context, Activity activity) {
        super(context);
        init();
    }

    public TipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public TipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @SuppressLint("ResourceType")
    private void init() {
        // Inflated without a parent and then added with fill-parent params, so the tip layout
        // fills this view.
        View tipView = inflate(getContext(), R.layout.view_tip, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        tipView.setLayoutParams(params);
        radioGroup = (RadioGroup) tipView.findViewById(R.id.tip_radioGroup);
        tipRbOne = tipView.findViewById(R.id.tip_rb_one);
        tipRbTwo = tipView.findViewById(R.id.tip_rb_two);
        tipRbThree = tipView.findViewById(R.id.tip_rb_three);
        tipRbFour = tipView.findViewById(R.id.tip_rb_four);
        tipImg_cancle = tipView.findViewById(R.id.tip_img__cancle);
        tipImg_cancle.setOnClickListener(this);
        tipBtComfirm = tipView.findViewById(R.id.tip_bt_confirm);
        tipBtComfirm.setOnClickListener(this);
        tipRbOne.setOnClickListener(this);
        tipRbTwo.setOnClickListener(this);
        tipRbThree.setOnClickListener(this);
        tipRbFour.setOnClickListener(this);
        tipEtPrice = tipView.findViewById(R.id.tip_et_price);
        addView(tipView);
        // This replaces the listener set above. A tap on the cancel image therefore only calls
        // setOnClick, and only when a listener is set.
        tipImg_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setOnClick();
                }
            }
        });
        // Tapping the price field opens the keyboard for it.
        tipEtPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPanel(false, tipEtPrice);

            }
        });
        tipEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text starting with "0" is wiped, so "05" becomes "". That setText fires this
                // method again with empty text, which re-enables the presets.
                if (s.toString().startsWith("0")) {
                    tipEtPrice.setText("");
                } else if (!TextUtils.isEmpty(s.toString())) {
                    // Any typed amount clears and locks the presets, so only one source of tip is
                    // active at a time.
                    radioGroup.clearCheck();
                    tipRbOne.setEnabled(false);
                    tipRbTwo.setEnabled(false);
                    tipRbThree.setEnabled(false);
                    tipRbFour.setEnabled(false);
                } else {
                    tipRbOne.setEnabled(true);
                    tipRbTwo.setEnabled(true);
                    tipRbThree.setEnabled(true);
                    tipRbFour.setEnabled(true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_bt_confirm:

                // Without a SelectedResult, a confirm tap does nothing.
                if (selectedResult != null) {
                    if (v.getId() == R.id.tip_img__cancle) {
                        selectedResult.cancel();
                        break;
                    }
                    String tip = null;

                    // Every child of the group must be a RadioButton, or the cast fails. The first
                    // checked label loses its last character, so a label of 20 followed by one
                    // unit character yields "20".
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                        if (radioButton.isChecked()) {
                            tip = radioButton.getText().toString().substring(0, radioButton.getText().length() - 1);
                            break;
                        }
                    }
                    // A non-empty typed amount overrides the preset chosen above.
                    String eidtTip = tipEtPrice.getText().toString();
                    if (!TextUtils.isEmpty(eidtTip)) tip = eidtTip;
                    if (TextUtils.isEmpty(tip)) {
                        ToastUtils.showOnUiThread(getContext(), "请选择或填写价格");
                    } else {
                        try {
                            // "2001" shows the too-high toast. "12.5" fails parseInt and returns
                            // with no message and no callback.
                            if (Integer.parseInt(tip) > 2000) {
                                ToastUtils.showOnUiThread(getContext(), "小费价格过高");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        selectedResult.selected(tip);
                    }
                }
                break;

            // Each preset drops focus from the price field and hides the keyboard.
            case R.id.tip_rb_one:
                tipEtPrice.clearFocus();
                clickPanel(true, v);
                break;
            case R.id.tip_rb_two:
                tipEtPrice.clearFocus();
                clickPanel(true, v);
                break;
            case R.id.tip_rb_three:
                tipEtPrice.clearFocus();
                clickPanel(true, v);
                break;
            case R.id.tip_rb_four:
                tipEtPrice.clearFocus();
                clickPanel(true, v);
                break;
        }
    }

    /**
     * true hides the keyboard for v, and false shows it.
     */
    private void clickPanel(boolean isShow, View v) {
        if (isShow) {
            CommonUtils.hideKeyboard(getContext(), v);
        } else {
            CommonUtils.showKeyboard(getContext(), v);
        }


    }

    public void setSelectedResult(SelectedResult selectedResult) {
        this.selectedResult = selectedResult;
    }

    /**
     * Receives the confirmed tip as a whole-number string.
     */
    public interface SelectedResult {
        void selected(String tip);

        void cancel();
    }

    public interface setOnDissClickListener {
        void setOnClick();
    }
}
