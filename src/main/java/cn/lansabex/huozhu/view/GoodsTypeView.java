/*
 * Builds a two-level cargo type picker: a four-column grid of categories and, below it, a
 * four-column grid of the subtypes of the chosen category. setData fills the first grid from
 * goodsList and preselects a saved category and its subtypes by replaying the same click handlers
 * a user tap fires. Each category tap rebuilds the second grid and empties check_cargo_type, which
 * holds the positions of the chosen subtypes and is capped at max_selected. The confirm button
 * reads lastGoodsTypePosition and check_cargo_type, reports names and ids through SelectedResult,
 * then calls cancel().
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.CargoTypeModel;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that hosts the inflated picker layout as its only child and handles the confirm
 * and cancel clicks itself.
 */
public class GoodsTypeView extends LinearLayout implements View.OnClickListener {
    TextView title;
    RecyclerView recyclerView;
    RecyclerView recyclerViewSecond;
    LinearLayout recyclerWrap;
    Button pop_confirm;
    ImageView pop_cancle;

    LinearLayout chooseLl;

    /**
     * Called when chooseLl is tapped; while it is null, such taps do nothing.
     */
    private MyCarTypeView.setOnDissClickListener listener;

    public interface setOnDissClickListener {
        void setOnClick();
    }

    public void setOnDissListener(MyCarTypeView.setOnDissClickListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the outcome of confirm: the category name and id, then the subtype names joined by
     * spaces and the subtype ids joined by commas, both empty when no subtype is chosen. cancel()
     * is also called right after every selected() call.
     */
    public interface SelectedResult {
        void selected(String cargoName, String cargoId, String childName, String childId);

        void cancel();
    }

    SelectedResult selectedResult;
    List<CargoTypeModel> goodsList;
    /**
     * Positions, not ids, of the checked subtypes within the current category's children, in tap
     * order; emptied on every category tap and never longer than max_selected.
     */
    List<Integer> check_cargo_type = new ArrayList<>();
    /**
     * Id of the most recently tapped category.
     */
    private int cargoCategoryId;
    RelativeLayout rl_title_cargo_type;

    /**
     * Cap on checked subtypes; a tap beyond it shows a toast and leaves the selection as it was.
     */
    private static final int max_selected = 4;

    /**
     * Only this constructor sets goodsList, which setData, the reset button and the confirm
     * handler all read.
     */
    public GoodsTypeView(Context context, List<CargoTypeModel> list) {
        super(context);
        goodsList = list;
        init();

    }

    public GoodsTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GoodsTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated without a parent, so layout params are set by hand before addView to make the
        // child fill this view.
        View inflate = inflate(getContext(), R.layout.view_choose_cargo_type, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        title = inflate.findViewById(R.id.choose_pop_title);
        recyclerView = inflate.findViewById(R.id.pop_recycler);
        // Both grids use four spans; the adapters' span lookups divide the span count by four, so
        // each cell takes one span.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerWrap = inflate.findViewById(R.id.second_recycler_wrap);
        recyclerViewSecond = inflate.findViewById(R.id.pop_recycler_second);
        recyclerViewSecond.setLayoutManager(new GridLayoutManager(getContext(), 4));
        pop_confirm = inflate.findViewById(R.id.pop_confirm);
        pop_confirm.setOnClickListener(this);
        pop_cancle = inflate.findViewById(R.id.pop_cancle);
        pop_cancle.setOnClickListener(this);

        chooseLl = inflate.findViewById(R.id.choose_ll);
        rl_title_cargo_type = inflate.findViewById(R.id.rl_title_cargo_type);
        addView(inflate);
        // Reset replays a tap on the first category through the adapter's own click listener,
        // which clears the previous category and its subtype checks. setData must have run first
        // so that the adapter and its listener exist.
        inflate.findViewById(R.id.pop_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
                adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
            }
        });
        chooseLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.setOnClick();
                }
            }
        });
        // 拦截标题栏点击，避免穿透
        rl_title_cargo_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    /**
     * cargo_id and cargo_types are the saved category id and the comma-separated subtype ids to
     * preselect. cargo_types is split only when a category id matches cargo_id, and then it must
     * not be null. Ids that match nothing leave every item unchecked.
     */
    public void setData(String cargo_id, String cargo_types) {
        title.setText("货物类型");


        final MyMutiAdapter adapter = new MyMutiAdapter(R.layout.item_choose_cargo, goodsList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Undoes the previous category by unchecking it and all its subtypes, so returning
                // to it later shows no old checks, in line with the emptied check_cargo_type. With
                // no previous category, the first category's subtypes are cleared instead, which
                // needs a non-empty goodsList.
                if (lastGoodsTypePosition != -1) {
                    goodsList.get(lastGoodsTypePosition).setChecked(false);
                    adapter.notifyItemChanged(lastGoodsTypePosition);
                }
                if (lastGoodsTypePosition != -1) {
                    if (goodsList.get(lastGoodsTypePosition).getChildren() != null) {
                        for (int i = 0; i < goodsList.get(lastGoodsTypePosition).getChildren().size(); i++) {
                            goodsList.get(lastGoodsTypePosition).getChildren().get(i).setChecked(false);
                        }
                    }
                } else {
                    if (goodsList.get(0).getChildren() != null) {
                        for (int i = 0; i < goodsList.get(0).getChildren().size(); i++) {
                            goodsList.get(0).getChildren().get(i).setChecked(false);
                        }
                    }
                }

                goodsList.get(position).setChecked(true);
                cargoCategoryId = goodsList.get(position).getId();

                lastGoodsTypePosition = position;
                // The old positions point into another category's children, so they are dropped
                // before the new second grid is built.
                check_cargo_type.clear();
                adapter.notifyItemChanged(position);
                // A fresh adapter is built on each tap; its listener closes over childList of this
                // category, so subtype taps act on the list now shown.
                final MySecondAdapter mySecondAdapter = new MySecondAdapter(R.layout.item_choose_cargo, goodsList.get(position).getChildren());
                recyclerViewSecond.setAdapter(mySecondAdapter);
                final List<CargoTypeModel.ChildrenBean> childList = goodsList.get(position).getChildren();
                mySecondAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (childList.get(position).isChecked()) {
                            childList.get(position).setChecked(false);

                            // The cast to Integer makes List.remove remove the value equal to
                            // position rather than the element at that index; for example, with
                            // [3, 1], tapping position 1 again leaves [3].
                            check_cargo_type.remove((Integer) position);


                        } else {
                            // Only adding is capped; unchecking is always allowed.
                            if (check_cargo_type.size() >= max_selected) {
                                ToastUtils.showOnUiThread(getContext(), "最多选" + max_selected + "个");
                                return;
                            }

                            check_cargo_type.add(position);
                            childList.get(position).setChecked(true);

                        }
                        Log.i("check_cargo_type", "onItemClick: ---->>" + check_cargo_type);
                        mySecondAdapter.notifyItemChanged(position);
                    }
                });

            }
        });


        // Finds the saved category by comparing its numeric id, as a string, with cargo_id, and
        // stops at the first match.
        for (int i = 0; i < goodsList.size(); i++) {
            if (String.valueOf(goodsList.get(i).getId()).equals(cargo_id)) {
                // lastGoodsTypePosition is set before the replayed tap, so that tap takes the
                // branch that clears category i and its subtypes, then checks it again.
                lastGoodsTypePosition = i;
                adapter.getOnItemClickListener().onItemClick(adapter, null, i);
                LogUtils.e("id " + cargo_types);
                if (goodsList.get(i).getChildren() != null) {
                    for (int j = 0; j < goodsList.get(i).getChildren().size(); j++) {
                        LogUtils.e("id " + i + "  " + goodsList.get(i).getChildren().get(j).getId());
                        // Each subtype id is compared with every entry of cargo_types. For
                        // example, cargo_types "7,11" with child id 11 at j = 0 and id 7 at j = 2
                        // replays taps on positions 0 and 2, giving check_cargo_type [0, 2].
                        for (int k = 0; k < cargo_types.split(",").length; k++) {
                            if (cargo_types.split(",")[k].equals(goodsList.get(i).getChildren().get(j).getId() + "")) {

                                // This is the second-grid adapter that the replayed category tap
                                // just installed.
                                final BaseQuickAdapter adapterSecond = (BaseQuickAdapter) recyclerViewSecond.getAdapter();
                                adapterSecond.getOnItemClickListener().onItemClick(adapterSecond, null, j);
                                goodsList.get(i).getChildren().get(j).setChecked(true);
                                adapterSecond.notifyDataSetChanged();
                            }
                        }
                    }

                }
                break;
            }

        }


    }

    public void setSelectedResult(SelectedResult selectedResult) {
        this.selectedResult = selectedResult;
    }

    /**
     * Index into goodsList of the current category, or -1 before any is chosen; confirm stops with
     * a toast while it is -1.
     */
    int lastGoodsTypePosition = -1;

    /**
     * Handles both pop_confirm and pop_cancle; any id other than pop_cancle is treated as confirm.
     * Without a SelectedResult, both clicks do nothing.
     */
    @Override
    public void onClick(View view) {
        if (selectedResult != null) {
            if (view.getId() == R.id.pop_cancle) {
                selectedResult.cancel();
            } else {
                if (lastGoodsTypePosition == -1) {
                    ToastUtils.showOnUiThread(getContext(), "请选择货物品类");
                    return;
                }
                // A category whose children list is null can be confirmed on its own; one with a
                // children list needs at least one subtype.
                if (check_cargo_type.size() == 0 && goodsList.get(lastGoodsTypePosition).getChildren() != null) {
                    ToastUtils.showOnUiThread(getContext(), "请选择品类细分");
                    return;
                }


                StringBuilder cargo_type_ids = new StringBuilder();
                StringBuilder cargo_type_ides = new StringBuilder();
                // Builds the ids with a trailing comma and the names with a trailing space, in tap
                // order; for example, check_cargo_type [2, 0] with child ids 11 and 7 gives
                // "11,7,".
                for (int i = 0; i < check_cargo_type.size(); i++) {
                    cargo_type_ids.append(goodsList.get(lastGoodsTypePosition).getChildren().get(check_cargo_type.get(i)).getId() + ",");
                    cargo_type_ides.append(goodsList.get(lastGoodsTypePosition).getChildren().get(check_cargo_type.get(i)).getCargo_type() + " ");
                }
                if (check_cargo_type.size() == 0) {
                    selectedResult.selected(goodsList.get(lastGoodsTypePosition).getCargo_type(), goodsList.get(lastGoodsTypePosition).getId() + "", "", "");
                } else {
                    // substring drops only the last comma, so "11,7," becomes "11,7"; the names
                    // keep their trailing space.
                    selectedResult.selected(goodsList.get(lastGoodsTypePosition).getCargo_type(), goodsList.get(lastGoodsTypePosition).getId() + "", cargo_type_ides.toString(), cargo_type_ids.toString().substring(0, cargo_type_ids.toString().length() - 1));
                }


                // Runs after selected, so cancel() is called on a successful confirm as well as on
                // pop_cancle.
                selectedResult.cancel();
            }
        }


    }

    /**
     * 按列数平分屏幕宽度，并设置条目的宽度与边距
     */
    public static void formatItemView(Context context, View view, int cols, float maxCount) {
        // Splits the screen width into cols equal columns after the side padding. With cols 4 and
        // maxCount 4, dpToPx gets 20 + 5 * 4 = 40. If that is 120 px on a 1080 px screen, each
        // item is (1080 - 120) / 4 = 240 px wide.
        RecyclerView.LayoutParams layoutParams =
                new RecyclerView.LayoutParams((DisplayUtils.getScreenWidth(context)
                        - DisplayUtils.dpToPx(context,
                        20.0f + (cols + 1) * maxCount)) / cols,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
        // The margins use maxCount as dp: with 4, each item gets 4 dp at the top, left and right
        // and 2 dp at the bottom.
        layoutParams.topMargin = DisplayUtils.dpToPx(context, maxCount);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(context, maxCount / 2.0f);
        layoutParams.leftMargin = DisplayUtils.dpToPx(context, maxCount);
        layoutParams.rightMargin = DisplayUtils.dpToPx(context, maxCount);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Binds the category grid; each cell is sized by formatItemView and styled by its checked
     * flag.
     */
    class MyMutiAdapter extends BaseQuickAdapter<CargoTypeModel, BaseViewHolder> {


        public MyMutiAdapter(int layoutResId, @Nullable List<CargoTypeModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CargoTypeModel item) {
            setGoodsTypeGridView(helper, item);
        }

        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        // With four spans this returns 1, so each item fills one of the four
                        // columns.
                        return gridManager.getSpanCount() / 4;
                    }
                });
            }
        }


        /**
         * Runs on every bind, so the checked flag set in the click handlers shows once
         * notifyItemChanged rebinds the cell.
         */
        private void setGoodsTypeGridView(BaseViewHolder holder, CargoTypeModel item) {
            formatItemView(mContext, holder.itemView, 4, 4);
            TextView textView = holder.getView(R.id.cityName);
            textView.setText(item.getCargo_type());
            if (item.isChecked()) {
                textView.setBackgroundResource(R.drawable.bg_choose_cargo_type_checked);
                textView.setTextColor(Color.parseColor("#FF6820"));
            } else {
                textView.setBackgroundResource(R.drawable.bg_choose_cargo_type_normal);
                textView.setTextColor(Color.parseColor("#333333"));
            }

        }
    }


    /**
     * Binds the subtype grid in the same way as MyMutiAdapter, over the children list of the
     * current category.
     */
    class MySecondAdapter extends BaseQuickAdapter<CargoTypeModel.ChildrenBean, BaseViewHolder> {


        public MySecondAdapter(int layoutResId, @Nullable List<CargoTypeModel.ChildrenBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CargoTypeModel.ChildrenBean item) {
            setGoodsTypeGridView(helper, item);
        }

        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        return gridManager.getSpanCount() / 4;
                    }
                });
            }
        }


        /**
         * Uses the same width, margins and checked or normal styling as the category cells, so
         * both grids line up.
         */
        private void setGoodsTypeGridView(BaseViewHolder holder, CargoTypeModel.ChildrenBean item) {
            formatItemView(mContext, holder.itemView, 4, 4);
            TextView textView = holder.getView(R.id.cityName);
            textView.setText(item.getCargo_type());
            if (item.isChecked()) {
                textView.setBackgroundResource(R.drawable.bg_choose_cargo_type_checked);
                textView.setTextColor(Color.parseColor("#FF6820"));
            } else {
                textView.setBackgroundResource(R.drawable.bg_choose_cargo_type_normal);
                textView.setTextColor(Color.parseColor("#333333"));
            }

        }
    }
}
