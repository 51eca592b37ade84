/*
 * Shows a rating screen for an order's driver in one of two modes, chosen by intent extras. With
 * the show extra it fetches a saved rating and displays it read-only. Otherwise it builds an
 * editable row of five rating levels, six toggleable tags and a filtered comment box. Star taps
 * set assessScore and tag taps flip each tag's checked flag; submitEvaluate reads both lists and
 * the comment, then posts them to one of two endpoints picked by the URL extra. A successful
 * submit closes the screen and posts an order event on EventBus.
 */
package cn.lansabex.huozhu.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.citypicker.adapter.decoration.GridItemDecoration;
import cn.lansabex.core.model.EvaluateAssessModel;
import cn.lansabex.core.utils.CallThrottle;
import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.ImageLoader;
import cn.lansabex.core.utils.StatusBarUtils;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.base.BaseActivity;
import cn.lansabex.huozhu.base.BasePresenter;
import cn.lansabex.huozhu.model.AllCarType;
import cn.lansabex.huozhu.model.CheckAssessModel;
import cn.lansabex.huozhu.model.EventBus_orderSuccess;
import cn.lansabex.huozhu.util.AppUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评价页面
 */
public class EvaluateActivity extends BaseActivity {
    /**
     * Intent extra names read in initData; SHOW_KEY and URL_KEY are only tested for presence, so
     * their values are never read.
     */
    public static final String
            SHOW_KEY = "EVALUATE_SHOW",
            HEAD_KEY = "EVALUATE_HEAD",
            URL_KEY = "EVALUATE_URL",
            NAME_KEY = "EVALUATE_NAME",
            CAR_TYPE_KEY = "EVALUATE_CAR_TYPE",
            CAR_NUM_KEY = "EVALUATE_CAR_NUM",
            USER_ID_KEY = "EVALUATE_USER_ID",
            ORDER_CODE_KEY = "EVALUATE_ORDER_CODE";
    /**
     * Driver id from the intent, sent as driver_id only on the URL-mode submit.
     */
    String userId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_supei_evaluate;
    }

    @BindView(R.id.user_head)
    ImageView mUserHead;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_car_type)
    TextView mUserCarType;
    @BindView(R.id.user_car_platnum)
    TextView mUserCarPlatnum;
    @BindView(R.id.recycler_assess)
    RecyclerView mRecyclerAssess;
    @BindView(R.id.recycler_tag)
    RecyclerView mRecyclerTag;
    @BindView(R.id.ev_content)
    EditText mEvContent;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.left_num)
    TextView mLeftNum;
    /**
     * Order code from the intent; sent with the load request and with both submit variants, and
     * carried in the success event.
     */
    String orderCode;
    /**
     * Six label options; the ids of the checked entries are joined into the label parameter on
     * submit.
     */
    private List<EvaluateAssessModel> tagList = new ArrayList<>();
    /**
     * Five rating levels in ascending order; the checked prefix of this list is the star count
     * shown.
     */
    private List<EvaluateAssessModel> assessList = new ArrayList<>();
    /**
     * Chosen rating from 1 to 5, set by a star tap; 0 means nothing is chosen yet and blocks
     * submission.
     */
    private int assessScore = 0;
    /**
     * Endpoints picked in initData from urlMode: submitUrl is used to fetch a saved rating,
     * evaluateUrl to post a new one.
     */
    private String submitUrl = "", evaluateUrl = "";
    /**
     * Set when the URL extra is present; it also decides which parameter names submitEvaluate
     * sends.
     */
    private boolean urlMode = false;

    @Override
    public void initData() {
        getCenterText().setText("评价");
        StatusBarUtils.init(this);
        String head = getIntent().getStringExtra(HEAD_KEY);
        String name = getIntent().getStringExtra(NAME_KEY);
        String carType = getIntent().getStringExtra(CAR_TYPE_KEY);
        String carNum = getIntent().getStringExtra(CAR_NUM_KEY);
        userId = getIntent().getStringExtra(USER_ID_KEY);
        orderCode = getIntent().getStringExtra(ORDER_CODE_KEY);
        if (!StringUtils.isEmpty(head))
            ImageLoader.load(context, head, mUserHead);
        mUserName.setText(name);
        // The intent carries a car type id, which is turned into a display name here.
        mUserCarType.setText(AllCarType.getNameById(context, carType));
        mUserCarPlatnum.setText(carNum);
        // The endpoints are assigned before the mode branch because loadAssessFromServer reads
        // submitUrl straight away.
        boolean showMode = getIntent().hasExtra(SHOW_KEY);
        urlMode = getIntent().hasExtra(URL_KEY);
        if (urlMode) {
            submitUrl = AppUrls.EVALUATE_SUBMIT_URL;
            evaluateUrl = AppUrls.EVALUATE_URL;
        } else {
            submitUrl = AppUrls.ASSESS_SUBMIT_URL;
            evaluateUrl = AppUrls.ASSESS_URL;
        }

        if (showMode) {
            loadAssessFromServer();
        } else {
            createPhotoFile();
        }
        // Spacing decorations are added in both modes, with 10dp for the rating row and 20dp for
        // the tag grid.
        mRecyclerAssess.addItemDecoration(new GridItemDecoration(5, DisplayUtils.dp2px(context, 10.0F)));
        mRecyclerTag.addItemDecoration(new GridItemDecoration(3, DisplayUtils.dp2px(context, 20.0F)));
    }

    /**
     * 初始化 UI
     */
    private void createPhotoFile() {
        // Builds the editable form; all levels start unchecked, so assessScore stays 0 until a
        // tap.
        assessList.add(new EvaluateAssessModel("非常差", false));
        assessList.add(new EvaluateAssessModel("不满意", false));
        assessList.add(new EvaluateAssessModel("一般", false));
        assessList.add(new EvaluateAssessModel("满意", false));
        assessList.add(new EvaluateAssessModel("非常满意", false));

        mRecyclerAssess.setAdapter(new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_supei_evaluate, assessList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, EvaluateAssessModel assessModel) {
                ImageView iv = baseViewHolder.getView(R.id.iv_assess);
                TextView tv = baseViewHolder.getView(R.id.tv_assess);
                if (assessModel.isChecked()) {
                    iv.setImageResource(R.drawable.ic_evaluate_checked);
                } else {
                    iv.setImageResource(R.drawable.ic_evaluate_unchecked);
                }
                tv.setText(assessModel.getName());
            }
        });
        ((BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>) mRecyclerAssess.getAdapter()).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Checks every level up to and including the tapped one and clears the rest. For
                // example, tapping the third level (position 2) checks three stars and sets
                // assessScore to 3, and a later tap on a lower star shrinks the selection.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (i <= position) {
                        assessList.get(i).setChecked(true);
                    } else {
                        assessList.get(i).setChecked(false);
                    }
                }
                // A full refresh is used because any row may change, not only the tapped one.
                adapter.notifyDataSetChanged();
                assessScore = position + 1;
            }
        });

        tagList.add(new EvaluateAssessModel("准时送达", "1", false));
        tagList.add(new EvaluateAssessModel("货物完好", "2", false));
        tagList.add(new EvaluateAssessModel("态度好", "3", false));
        tagList.add(new EvaluateAssessModel("服务热情", "4", false));
        tagList.add(new EvaluateAssessModel("定位准", "5", false));
        tagList.add(new EvaluateAssessModel("不加价", "6", false));

        mRecyclerTag.setAdapter(new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_evaluate_content, tagList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, EvaluateAssessModel model) {
                TextView tv = baseViewHolder.getView(R.id.iv_tag);
                tv.setText(model.getName());
                if (model.isChecked()) {
                    tv.setBackgroundResource(R.drawable.bg_supei_evaluate_checked);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    tv.setBackgroundResource(R.drawable.bg_supei_evaluate_unchecked);
                    tv.setTextColor(Color.parseColor("#0A0A0A"));
                }
            }
        });
        ((BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>) mRecyclerTag.getAdapter()).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tags are independent toggles, so any number of them, including none, can be
                // selected.
                tagList.get(position).setChecked(!tagList.get(position).isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        //新建过滤器，用来过滤表情等输入
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If the inserted text contains any emoji, the whole insertion is dropped and a
                // toast explains why.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtils.showOnUiThread(context, "不支持输入表情");
                    return "";
                }

                // Next, the insertion is rejected if it holds any listed ASCII or full-width
                // punctuation; returning null keeps the input unchanged. This pattern is compiled
                // on every call.
                Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’、？]");
                Matcher m = p.matcher(source.toString());
                return m.find() ? "" : null;
            }
        };

        // The emoji filter runs before the 120-character limit, which truncates whatever passes
        // it.
        mEvContent.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(120)});
        mEvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the counter in step with the text; for example, 37 characters shows
                // 37/120.
                mLeftNum.setText(String.format("%d/120", s.length()));
            }
        });
    }

    /**
     * 显示服务器评价
     */
    private void loadAssessFromServer() {
        //隐藏一些不需要显示的内容
        mLeftNum.setVisibility(View.GONE);
        // In read-only mode the counter and submit button are hidden and the comment box cannot
        // take focus, so its text cannot be edited.
        mSubmit.setVisibility(View.GONE);
        mEvContent.setCursorVisible(false);
        mEvContent.setFocusable(false);
        mEvContent.setFocusableInTouchMode(false);

        // Sends the order code under both parameter names, order_code and orderCode, which match
        // the names used by the two submit variants.
        OkGo.<CheckAssessModel>post(submitUrl)
                .params("order_code", orderCode)
                .params("orderCode", orderCode)
                .execute(new ApiCallback<CheckAssessModel>(context, false) {
                    @Override
                    public void onSuccess(Response<CheckAssessModel> response) {
                        super.onSuccess(response);
                        // An empty saved comment is replaced by a fixed placeholder text.
                        if (StringUtils.isEmpty(response.body().getContent())) {
                            mEvContent.setText("您未填写评价内容");
                        } else {
                            mEvContent.setText(response.body().getContent());
                        }

                        // The rows are built only after the response arrives, and no click
                        // listeners are attached, so the displayed rating and tags cannot be
                        // changed.
                        assessList.add(new EvaluateAssessModel("非常差", false));
                        assessList.add(new EvaluateAssessModel("不满意", false));
                        assessList.add(new EvaluateAssessModel("一般", false));
                        assessList.add(new EvaluateAssessModel("满意", false));
                        assessList.add(new EvaluateAssessModel("非常满意", false));

                        mRecyclerAssess.setAdapter(new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_supei_evaluate, assessList) {
                            @Override
                            protected void convert(BaseViewHolder baseViewHolder, EvaluateAssessModel assessModel) {
                                ImageView iv = baseViewHolder.getView(R.id.iv_assess);
                                TextView tv = baseViewHolder.getView(R.id.tv_assess);
                                if (assessModel.isChecked()) {
                                    iv.setImageResource(R.drawable.ic_evaluate_checked);
                                } else {
                                    iv.setImageResource(R.drawable.ic_evaluate_unchecked);
                                }
                                tv.setText(assessModel.getName());
                            }
                        });

                        //  根据返回数目控制选中状态
                        for (int i = 0; i < response.body().getAssess(); i++) {
                            assessList.get(i).setChecked(true);
                        }
                        mRecyclerAssess.getAdapter().notifyDataSetChanged();


                        // Each tag starts checked when the returned label contains its id.
                        tagList.add(new EvaluateAssessModel("准时送达", "1", response.body().getLabel().contains("1")));
                        tagList.add(new EvaluateAssessModel("货物完好", "2", response.body().getLabel().contains("2")));
                        tagList.add(new EvaluateAssessModel("态度好", "3", response.body().getLabel().contains("3")));
                        tagList.add(new EvaluateAssessModel("服务热情", "4", response.body().getLabel().contains("4")));
                        tagList.add(new EvaluateAssessModel("定位准", "5", response.body().getLabel().contains("5")));
                        tagList.add(new EvaluateAssessModel("不加价", "6", response.body().getLabel().contains("6")));

                        mRecyclerTag.setAdapter(new BaseQuickAdapter<EvaluateAssessModel, BaseViewHolder>(R.layout.item_evaluate_content, tagList) {
                            @Override
                            protected void convert(BaseViewHolder holder, EvaluateAssessModel model) {
                                TextView tv = holder.getView(R.id.iv_tag);
                                tv.setText(model.getName());
                                if (model.isChecked()) {
                                    tv.setBackgroundResource(R.drawable.bg_supei_evaluate_checked);
                                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                                } else {
                                    tv.setBackgroundResource(R.drawable.bg_supei_evaluate_unchecked);
                                    tv.setTextColor(Color.parseColor("#0A0A0A"));
                                }
                            }
                        });
                    }
                });
    }


    @Override
    public BasePresenter createPresenter() {
        // There is no presenter; network calls are made directly from this activity.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the submit click through the generated binding
        // class.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.submit)
    public void onViewClicked(View view) {
        // Returns early when CallThrottle reports this view id as throttled, so rapid taps do not
        // start duplicate submissions.
        if (CallThrottle.isThrottled(view.getId())) {
            return;
        }
        submitEvaluate();
    }

    /**
     * 提交评价
     */
    private void submitEvaluate() {
        // Joins the checked tag ids with commas, then drops the trailing comma. For example, tags
        // 1 and 3 give "1,3," and then "1,3"; with no checked tags the result is an empty string.
        StringBuilder labels = new StringBuilder();
        //获取选中了的内容并添加到 labels
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).isChecked()) {
                labels.append(tagList.get(i).getId()).append(",");
            }
        }
        //去除最后的逗号
        String l = labels.toString();
        if (StringUtils.isEmpty(l))
            l = "";
        else
            l = l.substring(0, l.length() - 1);

        // A rating is required; without a star tap only a toast is shown and nothing is sent.
        if (assessScore == 0) {
            ToastUtils.showOnUiThread(context, "至少一颗星");
            return;
        }


        // URL mode sends driver_id and orderCode along with the rating; the other mode identifies
        // the order by order_code only.
        if (urlMode) {
            OkGo.<List<String>>post(evaluateUrl)
                    .params("driver_id", userId)
                    .params("label", l)
                    .params("content", mEvContent.getText().toString())
                    .params("assess", assessScore)
                    .params("orderCode", orderCode)
                    .execute(new ApiCallback<List<String>>(context) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            // Closes the screen and posts EventBus_orderSuccess with the order
                            // code and "2", so subscribers can react to the finished rating.
                            finish();
                            EventBus.getDefault().post(new EventBus_orderSuccess(orderCode, "2"));
                        }
                    });
        } else {
            OkGo.<List<String>>post(evaluateUrl)
                    .params("order_code", orderCode)
                    .params("assess", assessScore)
                    .params("content", mEvContent.getText().toString())
                    .params("label", l)
                    .execute(new ApiCallback<List<String>>(context) {
                        @Override
                        public void onSuccess(Response<List<String>> response) {
                            // Has the same outcome as the URL-mode branch, but lets ApiCallback
                            // handle the response first.
                            super.onSuccess(response);
                            finish();
                            EventBus.getDefault().post(new EventBus_orderSuccess(orderCode,"2"));
                        }
                    });
        }


    }
}
