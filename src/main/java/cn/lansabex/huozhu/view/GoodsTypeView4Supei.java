/*
 * Shows a grid of cargo types that the user picks one from, and reports the tapped one to a
 * callback. A caller builds it with the list and the currently chosen type name, registers a
 * SelectedResult through setSelectedResult, and then calls setData. setData marks matching entries
 * as checked and attaches MyMutiAdapter to a three-column RecyclerView. Tapping a cell moves the
 * checked flag onto that entry, refreshes the grid, and calls selected with the type's name and
 * id, followed by cancel. The close icon also calls cancel, and a tap on the outer container goes
 * to the optional dismiss listener.
 */
package cn.lansabex.huozhu.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansabex.core.utils.DisplayUtils;
import cn.lansabex.huozhu.R;
import cn.lansabex.huozhu.model.CargoTypeModel;
import cn.lansabex.huozhu.model.MutiItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsTypeView4Supei extends LinearLayout {
    TextView title;
    RecyclerView recyclerView;
    SelectedResult selectedResult;
    ImageView pop_cancle;
    LinearLayout chooseLl;
    /**
     * Fired by taps on the choose_ll container and may stay null; it is typed as MyCarTypeView's
     * listener interface, not the one nested in this class.
     */
    private MyCarTypeView.setOnDissClickListener listener;
    RelativeLayout rl_title_cargo_type;
    List<MutiItemModel> models;
    private int selectedPos = 0;
    int lastGoodsTypePosition = -1;
    private int cargoCategoryId;

    /**
     * Only this constructor sets goodsList and name, which setData reads, so a view built from XML
     * through the other constructors has no list for setData to show.
     */
    public GoodsTypeView4Supei(Context context, List<CargoTypeModel> goodsList, String name) {
        super(context);
        this.name = name;
        this.goodsList = goodsList;
        init();
    }

    public GoodsTypeView4Supei(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsTypeView4Supei(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GoodsTypeView4Supei(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout without a parent and then adds it as the only child, so the match-parent
     * params set here decide how it fills this view. The close icon calls selectedResult.cancel
     * with no null check, so setSelectedResult must run before the user can tap it.
     */
    private void init() {

        View view = inflate(getContext(), R.layout.view_choose_cargo_type_supei, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        title = view.findViewById(R.id.choose_pop_title);
        recyclerView = view.findViewById(R.id.pop_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        SpacesItemDecoration decoration = new SpacesItemDecoration(5);
        recyclerView.addItemDecoration(decoration);
        pop_cancle = view.findViewById(R.id.pop_cancle);
        pop_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedResult.cancel();
            }
        });
        chooseLl = view.findViewById(R.id.choose_ll);
        rl_title_cargo_type = view.findViewById(R.id.rl_title_cargo_type);
        addView(view);
        chooseLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.setOnClick();
            }
        });
        // An empty listener still makes the title row clickable, so taps on it are consumed there
        // and are not passed on to views behind it.
        rl_title_cargo_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setOnDissListener(MyCarTypeView.setOnDissClickListener listener) {
        this.listener = listener;
    }

    List<CargoTypeModel> goodsList;

    /**
     * Builds a new adapter on each call. Each entry whose cargo type equals name is checked and
     * the rest are cleared; if none match, nothing starts checked, and entries with duplicate
     * names all start checked. The flags are written into the CargoTypeModel objects of the list
     * passed to the constructor.
     */
    public void setData() {
        title.setText("货物类型");
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getCargo_type().equals(name)) {
                goodsList.get(i).setChecked(true);
            } else {
                goodsList.get(i).setChecked(false);
            }
        }
        MyMutiAdapter myMutiAdapter = new MyMutiAdapter(goodsList);
        recyclerView.setAdapter(myMutiAdapter);
        myMutiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // lastGoodsTypePosition is -1 until the first tap, so this block is skipped on the
                // first selection.
                if (lastGoodsTypePosition != -1) {
                    goodsList.get(lastGoodsTypePosition).setChecked(false);
                    adapter.notifyItemChanged(lastGoodsTypePosition);
                }
                // Clearing every flag, not just the previous one, leaves exactly one entry checked
                // even when setData started with several checked or with none.
                for (CargoTypeModel item : goodsList) {
                    item.setChecked(false);
                }
                goodsList.get(position).setChecked(true);
                cargoCategoryId = goodsList.get(position).getId();
                lastGoodsTypePosition = position;
                selectedPos = position;
                // A full refresh is needed because any number of cells may have lost their checked
                // state in the loop above.
                adapter.notifyDataSetChanged();
                // Reports the name and the id as a decimal string, e.g. id 12 becomes "12", then
                // calls cancel, the same callback the close icon uses.
                selectedResult.selected(goodsList.get(lastGoodsTypePosition).getCargo_type(), String.valueOf(goodsList.get(lastGoodsTypePosition).getId()));
                selectedResult.cancel();
            }
        });
    }

    String name;
    private static final int max_selected = 4;

    public void setSelectedResult(SelectedResult selectedResult) {
        this.selectedResult = selectedResult;
    }

    public interface SelectedResult {
        void selected(String nameResult, String id);

        void cancel();
    }

    public interface setOnDissClickListener {
        void setOnClick();
    }

    /**
     * Spacing around each cell, given in dp: one unit above and below, two units at the sides.
     * With 5 dp on a 2x density screen the unit is 10 px, so each cell gets 10 px top and bottom
     * and 20 px left and right, which puts 40 px between neighbouring columns.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        int dp;

        public SpacesItemDecoration(int dp) {
            this.dp = dp;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int unit = DisplayUtils.dp2px(getContext(), dp);
            outRect.top = unit;
            outRect.left = 2 * unit;
            outRect.right = 2 * unit;
            outRect.bottom = unit;
        }
    }

    /**
     * Adapter for the main grid; it inflates item_choose_city_supei for each CargoTypeModel and
     * styles the cell by its checked flag.
     */
    class MyMutiAdapter extends BaseQuickAdapter<CargoTypeModel, BaseViewHolder> {

        public MyMutiAdapter(@Nullable List<CargoTypeModel> data) {
            super(R.layout.item_choose_city_supei, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, CargoTypeModel multiItemModel) {
            setGoodsTypeGridView(baseViewHolder, multiItemModel);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Span count divided by three, so in the three-column grid every cell
                        // takes one column and each row holds three cells.
                        return gridManager.getSpanCount() / 3;
                    }
                });
            }
        }

        private void setGoodsTypeGridView(BaseViewHolder helper, CargoTypeModel bean) {
            // Fixed cell width of a third of the screen after 60 dp is taken off: on a 1080 px
            // screen at 3x density that is (1080 - 180) / 3 = 300 px. The height wraps the text.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(mContext, 60)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            helper.itemView.setLayoutParams(lp);
            TextView cargoType = (TextView) helper.getView(R.id.cityName);
            cargoType.setText(bean.getCargo_type());
            // Both branches set text colour and background because a recycled holder would
            // otherwise keep the previous cell's styling.
            if (bean.isChecked()) {
                cargoType.setTextColor(getResources().getColor(R.color.colorWhite));
                cargoType.setBackground(getResources().getDrawable(R.drawable.bg_supei_choose_category_true));
            } else {
                cargoType.setTextColor(getResources().getColor(R.color.supei_hint));
                cargoType.setBackground(getResources().getDrawable(R.drawable.bg_supei_choose_category_false));
            }
        }
    }

    /**
     * Adapter for ChildrenBean entries with a caller-given layout; it sizes cells for four per row
     * and shows a checked child on the primary colour.
     */
    class MySecondAdapter extends BaseQuickAdapter<CargoTypeModel.ChildrenBean, BaseViewHolder> {

        public MySecondAdapter(int layoutResId, @Nullable List<CargoTypeModel.ChildrenBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, CargoTypeModel.ChildrenBean multiItemModel) {
            setGoodsTypeGridView(baseViewHolder, multiItemModel);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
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

        private void setGoodsTypeGridView(BaseViewHolder helper, CargoTypeModel.ChildrenBean bean) {
            // A quarter of the screen after 20 dp is taken off: on a 1080 px screen at 3x density,
            // (1080 - 60) / 4 = 255 px.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(mContext, 20)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            helper.itemView.setLayoutParams(lp);
            TextView cargoType = (TextView) helper.getView(R.id.cityName);
            cargoType.setText(bean.getCargo_type());
            if (bean.isChecked()) {
                cargoType.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            } else {
                cargoType.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            }
        }
    }
}
