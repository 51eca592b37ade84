// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: binds a list to a row layout through convert(),
// with an optional header, an empty view, expandable rows and item clicks reported as (adapter, view, position).
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    // Out of the range of the item types the rows use.
    private static final int HEADER_VIEW = 0x111;
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;
    private RecyclerView mRecyclerView;
    private View mHeaderView;
    private View mEmptyView;
    private boolean mHeaderViewAsFlow;
    private boolean mOpenAnimation;
    private int mLastAnimatedPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    // The empty view stands alone in the list while there is no data.
    private boolean isEmptyShown() {
        return mEmptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return isEmptyShown() ? 1 : getHeaderCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return EMPTY_VIEW;
        }
        return position < getHeaderCount() ? HEADER_VIEW : getDefItemViewType(position - getHeaderCount());
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            return (K) new BaseViewHolder(viewType == HEADER_VIEW ? mHeaderView : mEmptyView);
        }
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition() - getHeaderCount();
                    if (position >= 0 && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type != HEADER_VIEW && type != EMPTY_VIEW) {
            convert(holder, mData.get(position - getHeaderCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The empty view, and the header unless it flows with the rows, take the whole width.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == EMPTY_VIEW || (type == HEADER_VIEW && !mHeaderViewAsFlow) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    // With openLoadAnimation rows fade in the first time they show.
    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (mOpenAnimation && type != HEADER_VIEW && type != EMPTY_VIEW && holder.getLayoutPosition() > mLastAnimatedPosition) {
            mLastAnimatedPosition = holder.getLayoutPosition();
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    public void openLoadAnimation() {
        mOpenAnimation = true;
    }

    // Loading more is left to the refresh layout around the list; no load-more row is shown here, so there is no
    // row to mark as failed.
    public void loadMoreFail() {
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    // Inflated against the bound RecyclerView, so bindToRecyclerView comes first.
    public void setEmptyView(int layoutResId) {
        // Without a bound RecyclerView this fails with a NullPointerException, where the library
        // checks first and throws a RuntimeException asking for the RecyclerView to be bound.
        setEmptyView(LayoutInflater.from(mRecyclerView.getContext()).inflate(layoutResId, mRecyclerView, false));
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    public void setHeaderViewAsFlow(boolean headerViewAsFlow) {
        mHeaderViewAsFlow = headerViewAsFlow;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    // Positions below are adapter positions (header included); an expandable row's sub-rows follow it in mData.
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate, boolean shouldNotify) {
        position -= getHeaderCount();
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }
        int count = 0;
        // Only the direct sub-rows are inserted. The library's expand also inserts the sub-rows of
        // any sub-row that is already expanded.
        if (!expandable.isExpanded() && expandable.getSubItems() != null) {
            count = expandable.getSubItems().size();
            mData.addAll(position + 1, expandable.getSubItems());
        }
        expandable.setExpanded(true);
        notifyExpandChange(position, count, animate, shouldNotify, true);
        return count;
    }

    public int collapse(int position, boolean animate, boolean shouldNotify) {
        position -= getHeaderCount();
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }
        int count = 0;
        // Only the direct sub-rows are removed. The library's collapse also takes out the rows
        // under sub-rows that are themselves expanded.
        if (expandable.isExpanded() && expandable.getSubItems() != null) {
            count = Math.min(expandable.getSubItems().size(), mData.size() - position - 1);
            mData.subList(position + 1, position + 1 + count).clear();
        }
        expandable.setExpanded(false);
        notifyExpandChange(position, count, animate, shouldNotify, false);
        return count;
    }

    private IExpandable getExpandableItem(int position) {
        T item = getItem(position);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    private void notifyExpandChange(int position, int count, boolean animate, boolean shouldNotify, boolean inserted) {
        if (!shouldNotify) {
            return;
        }
        if (!animate) {
            notifyDataSetChanged();
            return;
        }
        int first = position + getHeaderCount();
        notifyItemChanged(first);
        if (inserted) {
            notifyItemRangeInserted(first + 1, count);
        } else {
            notifyItemRangeRemoved(first + 1, count);
        }
    }
}
