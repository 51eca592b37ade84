/*
 * Truck length and truck type picker shown as a four-column grid. setData builds a fixed list of
 * two title rows, 14 lengths and 11 types, attaches a multi-type adapter, and installs a click
 * handler that toggles selection. That handler keeps the selection either as lists of grid
 * positions (multi mode, at most three per group) or as one last position per group (single mode).
 * Preselection replays that same handler for every id found in the comma-separated strings given
 * to setData. The confirm button checks that both groups have a choice, reports the chosen models
 * through SelectedResult and then calls its cancel(); reset rebuilds everything through setData.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.MeTitleModel;
import cn.lansabex.huozhu.model.MutiItemModel;
import cn.lansabex.huozhu.model.PopCarTypeModel;
import cn.lansabex.huozhu.model.PopLengthModel;
import cn.lansabex.huozhu.util.GridSpacingItemDecoration;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyCarTypeView extends LinearLayout implements View.OnClickListener {
    RecyclerView recyclerView;
    Button pop_confirm;
    Button pop_reset;
    ImageView pop_cancle;
    TextView title;
    LinearLayout chooseLl;
    /**
     * Single-mode selection, as positions in models; -1 means nothing is chosen in that group yet.
     */
    int lastCarTypePosition = -1, lastCarLengthPosition = -1;//上次选择车型、车长位置
    private setOnDissClickListener listener;
    /**
     * Cap per group in multi mode; a further tap on an unchecked item shows a toast and changes
     * nothing.
     */
    private static final int max_selected = 3;
    List<MutiItemModel> models;
    /**
     * Multi-mode selections stored as positions in models, not as ids, in the order they were
     * tapped. Removal uses Integer.valueOf so the stored value is removed rather than an index.
     */
    List<Integer> check_car_type = new ArrayList<>();
    List<Integer> check_car_length = new ArrayList<>();
    /**
     * Defaults to multi mode; only the (Context, boolean) constructor can switch it off, so a view
     * built from XML always allows multiple choices.
     */
    boolean isMuti = true;
    SelectedResult selectedResult;
    /**
     * Four columns with 30 spacing; nothing in this class adds it to the RecyclerView.
     */
    GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, 30, false);
    RelativeLayout rlTitleCarType;

    public MyCarTypeView(Context context, boolean isMuti) {
        super(context);
        this.isMuti = isMuti;
        init();
    }

    public MyCarTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCarTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyCarTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The layout is inflated without a parent and then added as the only child of this
        // LinearLayout, filling it in both directions.
        View view = inflate(getContext(), R.layout.view_choose_car_type_my, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = view.findViewById(R.id.pop_recycler);
        title = view.findViewById(R.id.choose_pop_title);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        pop_confirm = view.findViewById(R.id.pop_confirm);
        pop_reset = view.findViewById(R.id.pop_reset);
        pop_confirm.setOnClickListener(this);
        pop_reset.setOnClickListener(this);
        pop_cancle = view.findViewById(R.id.pop_cancle);
        pop_cancle.setOnClickListener(this);
        chooseLl = view.findViewById(R.id.choose_ll);
        rlTitleCarType = view.findViewById(R.id.rl_title_carType);
        addView(view);
        // Tapping this area notifies the setOnDissClickListener, if one is set, instead of going
        // through onClick.
        chooseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener)
                    listener.setOnClick();
            }
        });
        // The empty listener still makes the header clickable, so taps on it are consumed here and
        // do nothing.
        rlTitleCarType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }


    public void setOnDissListener(setOnDissClickListener setOnDissListener) {
        listener = setOnDissListener;
    }

    /**
     * Builds a fresh list on each call, with every item unchecked. Positions are fixed: the length
     * title is at 0, lengths 4.2–17.5 are at 1–14 with ids "1"–"14", the type title is at 15, and
     * types are at 16–26 with ids "5"–"15". Lengths are in ascending order, which onClick relies
     * on to pick the shortest and longest.
     */
    public List<MutiItemModel> getLocalData() {
        List<MutiItemModel> data = new ArrayList<>();
        data.add(new MeTitleModel("车长（m）"));
        data.add(new PopLengthModel("4.2", "1", false));
        data.add(new PopLengthModel("5", "2", false));
        data.add(new PopLengthModel("6.2", "3", false));
        data.add(new PopLengthModel("6.8", "4", false));
        data.add(new PopLengthModel("7.7", "5", false));
        data.add(new PopLengthModel("8.2", "6", false));
        data.add(new PopLengthModel("8.7", "7", false));
        data.add(new PopLengthModel("9.6", "8", false));
        data.add(new PopLengthModel("11.7", "9", false));
        data.add(new PopLengthModel("12.5", "10", false));
        data.add(new PopLengthModel("13", "11", false));
        data.add(new PopLengthModel("15", "12", false));
        data.add(new PopLengthModel("16", "13", false));
        data.add(new PopLengthModel("17.5", "14", false));
        data.add(new MeTitleModel("车型"));
        data.add(new PopCarTypeModel("爬梯车", "5", false));
        data.add(new PopCarTypeModel("高栏", "6", false));
        data.add(new PopCarTypeModel("平板", "7", false));
        data.add(new PopCarTypeModel("箱式", "8", false));
        data.add(new PopCarTypeModel("高低板", "9", false));
        data.add(new PopCarTypeModel("保温", "10", false));
        data.add(new PopCarTypeModel("冷藏", "11", false));
        data.add(new PopCarTypeModel("危险品", "12", false));
        data.add(new PopCarTypeModel("自卸", "13", false));
        data.add(new PopCarTypeModel("面包车", "14", false));
        data.add(new PopCarTypeModel("棉被车", "15", false));
        return data;
    }

    /**
     * Must be called before the view is used, since models, the adapter and the click handler are
     * all created here. Each call discards the previous selection and starts from the unchecked
     * list.
     */
    public void setData(String busSize, String carTypeId) {
        models = getLocalData();
        check_car_type.clear();
        check_car_length.clear();
        lastCarTypePosition = -1;
        lastCarLengthPosition = -1;
        title.setText("车型车长");
        MyMutiAdapter adapter = new MyMutiAdapter(models);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only length and type cells change selection. A tap on a title row reaches just
                // the final notifyItemChanged.
                if (models.get(position) instanceof PopCarTypeModel) {
                    if (isMuti) {
                        PopCarTypeModel popCacargoModel = (PopCarTypeModel) models.get(position);
                        if (popCacargoModel.isChecked()) {
                            popCacargoModel.setChecked(false);
                            check_car_type.remove(Integer.valueOf(position));
                        } else {
                            // Example: with positions 16, 17 and 18 already checked, tapping
                            // position 19 shows the toast and returns before anything is
                            // refreshed.
                            if (check_car_type.size() >= max_selected) {
                                ToastUtils.showOnUiThread(getContext(), "最多选" + max_selected + "个");
                                return;
                            } else {
                                check_car_type.add(position);
                                popCacargoModel.setChecked(true);
                            }
                        }
                        adapter.notifyItemChanged(position);
                    } else {
                        // Single mode unchecks and redraws the previous cell of the same group
                        // first, so at most one type stays checked.
                        if (lastCarTypePosition != -1) {
                            PopCarTypeModel lastPopCacargoModel = (PopCarTypeModel) models.get(lastCarTypePosition);
                            lastPopCacargoModel.setChecked(false);
                            adapter.notifyItemChanged(lastCarTypePosition);
                        }
                        ((PopCarTypeModel) models.get(position)).setChecked(true);
                        lastCarTypePosition = position;
                    }
                } else if (models.get(position) instanceof PopLengthModel) {
                    if (isMuti) {
                        PopLengthModel popCacargoModel = (PopLengthModel) models.get(position);
                        if (popCacargoModel.isChecked()) {
                            popCacargoModel.setChecked(false);
                            check_car_length.remove(Integer.valueOf(position));
                        } else {
                            if (check_car_length.size() >= max_selected) {
                                ToastUtils.showOnUiThread(getContext(), "最多选" + max_selected + "个");
                                return;
                            } else {
                                check_car_length.add(position);
                                popCacargoModel.setChecked(true);
                            }
                        }
                        adapter.notifyItemChanged(position);
                    } else {
                        if (lastCarLengthPosition != -1) {
                            PopLengthModel lastPopCacargoModel = (PopLengthModel) models.get(lastCarLengthPosition);
                            lastPopCacargoModel.setChecked(false);
                            adapter.notifyItemChanged(lastCarLengthPosition);
                        }
                        ((PopLengthModel) models.get(position)).setChecked(true);
                        lastCarLengthPosition = position;
                    }
                }
                // In single mode this is the only redraw of the newly checked cell.
                adapter.notifyItemChanged(position);
            }
        });
        LogUtils.e("busSize " + busSize);
        LogUtils.e("carTypeId " + carTypeId);
        // Preselection runs only when both strings are non-empty; if either is empty, nothing is
        // preselected. It calls the same click handler with a null view, which the handler does
        // not read.
        if (!StringUtils.isEmpty(busSize) && !StringUtils.isEmpty(carTypeId))
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i) instanceof PopLengthModel) {
                    String id = ((PopLengthModel) models.get(i)).getId();
                    // Example: busSize "1,3" matches the items with ids "1" and "3", so positions
                    // 1 (4.2) and 3 (6.2) are clicked and become checked. An id repeated in the
                    // string is clicked twice and so toggles back off in multi mode.
                    for (int j = 0; j < busSize.split(",").length; j++) {
                        if (id.equals(busSize.split(",")[j])) {
                            adapter.getOnItemClickListener().onItemClick(adapter, null, i);
                        }
                    }
                } else if (models.get(i) instanceof PopCarTypeModel) {
                    String id = ((PopCarTypeModel) models.get(i)).getId();
                    for (int j = 0; j < carTypeId.split(",").length; j++) {
                        // Type ids overlap the numeric range of length ids, but each loop only
                        // compares ids within its own model class, so carTypeId "5" selects 爬梯车
                        // and never the length with id "5".
                        if (id.equals(carTypeId.split(",")[j])) {
                            adapter.getOnItemClickListener().onItemClick(adapter, null, i);
                        }
                    }
                }
            }
    }

    public void setSelectedResult(SelectedResult selectedResult) {
        this.selectedResult = selectedResult;
    }

    @Override
    public void onClick(View v) {
        // Reset works whether or not a SelectedResult is set. setData("", "") rebuilds the list
        // and adapter, so no item is preselected.
        if (v == pop_reset) {
            models.clear();
            lastCarLengthPosition = -1;
            lastCarTypePosition = -1;
            check_car_type.clear();
            check_car_length.clear();
            setData("", "");
            return;
        } else {
            if (selectedResult != null) {
                if (v.getId() == R.id.pop_cancle || v.getId() == R.id.choose_ll
                ) {
                    selectedResult.cancel();
                } else if (isMuti) {
                    // Lengths are checked before types, so with both groups empty only the length
                    // toast appears.
                    if (check_car_length.size() == 0) ToastUtils.showOnUiThread(getContext(), "请选择车长");
                    else if (check_car_type.size() == 0) ToastUtils.showOnUiThread(getContext(), "请选择车型");
                    else {
                        // Because lengths are listed in ascending order, the smallest position is
                        // the shortest length. Example: checked positions [5, 2] give min 2 ("5")
                        // and max 5 ("7.7").
                        int max = Collections.max(check_car_length);
                        int min = Collections.min(check_car_length);
                        LogUtils.e("check_car_length:" + new Gson().toJson(check_car_length) + ",,,min=" + min + ",max=" + max);
                        LogUtils.e("check_car_type:" + new Gson().toJson(check_car_type));
                        PopLengthModel min1 = (PopLengthModel) models.get(min);
                        PopLengthModel max1 = (PopLengthModel) models.get(max);
                        List<PopCarTypeModel> popCacargoModels = new ArrayList<>();
                        for (int i = 0; i < check_car_type.size(); i++) {
                            popCacargoModels.add((PopCarTypeModel) models.get(check_car_type.get(i)));
                        }
                        List<PopLengthModel> popLengthModels = new ArrayList<>();
                        for (int i = 0; i < check_car_length.size(); i++) {
                            popLengthModels.add((PopLengthModel) models.get(check_car_length.get(i)));
                        }
                        // Both lists follow tap order, not grid order. cancel() is called right
                        // after the result is delivered, so the caller closes the picker in one
                        // place.
                        selectedResult.mulitSelected(popLengthModels, popCacargoModels, min1, max1);
                        selectedResult.cancel();
                    }
                } else {
                    if (lastCarLengthPosition == -1) {
                        ToastUtils.showOnUiThread(getContext(), "请选择车长");
                        return;
                    } else if (lastCarTypePosition == -1) {
                        ToastUtils.showOnUiThread(getContext(), "请选择车型");
                        return;
                    } else {
                        LogUtils.e("车型:checked--->" + ((PopCarTypeModel) models.get(lastCarTypePosition)).getShow());
                        LogUtils.e("车长：checked--->" + ((PopLengthModel) models.get(lastCarLengthPosition)).getShow());
                        // Single mode reports the one checked length and type, then cancels the
                        // same way as multi mode.
                        selectedResult.selected((PopLengthModel) models.get(lastCarLengthPosition), (PopCarTypeModel) models.get(lastCarTypePosition));
                        selectedResult.cancel();
                    }
                }
            }
        }

    }

    /**
     * Returns the index of the first item of the given view type, or -1 if there is none. For the
     * title type it returns 0. It reads models, so setData must have run.
     */
    public int getStartPosition(int itemType) {
        for (int i = 0; i < models.size(); i++)
            if (models.get(i).getItemType() == itemType) return i;
        return -1;
    }

    /**
     * Renders the three item types from models. Titles use their own layout, while lengths and
     * types share the cell layout and differ only in which model getShow() reads.
     */
    class MyMutiAdapter extends BaseMultiItemQuickAdapter<MutiItemModel, BaseViewHolder> {

        public MyMutiAdapter(List<MutiItemModel> data) {
            super(data);
            //为每一种布局类型设置对应的布局
            addItemType(MutiItemModel.ME_TITLE_TYPE, R.layout.item_choose_car_title);
            addItemType(MutiItemModel.POP_CHOOSE_LENGTH_TYPE, R.layout.item_choose_cargo);
            addItemType(MutiItemModel.POP_CHOOSE_CAR_TYPE_TYPE, R.layout.item_choose_cargo);
        }

        @Override
        protected void convert(BaseViewHolder helper, MutiItemModel item) {
            if (helper.getItemViewType() == MutiItemModel.ME_TITLE_TYPE) {
                setTitle(helper, (MeTitleModel) item);
            } else if (helper.getItemViewType() == MutiItemModel.POP_CHOOSE_LENGTH_TYPE) {
                setCarLengthGridView(helper, (PopLengthModel) item);
            } else if (helper.getItemViewType() == MutiItemModel.POP_CHOOSE_CAR_TYPE_TYPE) {
                setCarTypeGridView(helper, (PopCarTypeModel) item);
            }
        }

        /**
         * 当RecyclerView与GridLayoutManager 配合使用时，设置显示效果
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        int m;
                        // With the grid's span count of 4, a title takes all 4 spans, a full row,
                        // and every other cell takes 4 / 4 = 1 span, giving four cells per row.
                        switch (getItemViewType(position)) {
                            case MutiItemModel.ME_TITLE_TYPE://标题占满一行
                                m = gridManager.getSpanCount();
                                break;
                            default:// 内容项一行四个
                                m = gridManager.getSpanCount() / 4;
                                break;
                        }
                        return m;

                    }
                });
            }
        }

        private void setTitle(BaseViewHolder helper, MeTitleModel item) {
            TextView status = (TextView) helper.getView(R.id.item_title);
            status.setText(item.getTitle());
        }

        private void setCarTypeGridView(BaseViewHolder helper, PopCarTypeModel item) {
            // Sizes the cell via GoodsTypeView.formatItemView before the text and checked colours
            // are applied.
            GoodsTypeView.formatItemView(mContext, helper.itemView, 4, 4);
            TextView cityName = helper.getView(R.id.cityName);
            cityName.setText(item.getShow());
            // The checked state comes from the model, so the redraw requested by notifyItemChanged
            // is what makes a tap visible.
            if (item.isChecked()) {
                cityName.setBackgroundResource(R.drawable.bg_choose_cargo_type_checked);
                cityName.setTextColor(Color.parseColor("#FF6820"));
            } else {
                cityName.setBackgroundResource(R.drawable.bg_choose_cargo_type_normal);
                cityName.setTextColor(Color.parseColor("#333333"));
            }
        }

        private void setCarLengthGridView(BaseViewHolder helper, PopLengthModel item) {
            GoodsTypeView.formatItemView(mContext, helper.itemView, 4, 4);
            TextView cityName = helper.getView(R.id.cityName);
            cityName.setText(item.getShow());
            if (item.isChecked()) {
                cityName.setBackgroundResource(R.drawable.bg_choose_cargo_type_checked);
                cityName.setTextColor(Color.parseColor("#FF6820"));
            } else {
                cityName.setBackgroundResource(R.drawable.bg_choose_cargo_type_normal);
                cityName.setTextColor(Color.parseColor("#333333"));
            }
        }
    }


    public interface setOnDissClickListener {
        void setOnClick();
    }

    /**
     * cancel() is called both for the cancel control and after every successful confirm, so it is
     * where the caller hides the picker.
     */
    public interface SelectedResult {
        void selected(PopLengthModel length, PopCarTypeModel carType);

        void cancel();

        void mulitSelected(List<PopLengthModel> length, List<PopCarTypeModel> carType, PopLengthModel min, PopLengthModel max);
    }
}
