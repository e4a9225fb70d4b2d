/*
 * Generic RecyclerView adapter whose rows are an optional header, the data items, then a loading
 * row or a footer, with loadMoreView used for an empty list. getItemCount and getItemViewType must
 * agree on these slots, and a data index is a layout position minus getHeaderCount. Paging runs
 * through the loading row: binding it calls onLoadMore once, and addData or loadMoreComplete
 * clears that in-flight state and records whether more pages exist. Subclasses fill rows in
 * convertItem and may override getItemType and createItemViewHolder to use several layouts.
 */
package com.fentavex.net.forum.base.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.animation.AnimatorProvider;
import com.fentavex.net.forum.base.adapter.animation.DefaultAnimatorProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图类型: 273 头部, 546 加载中, 819 底部, 1365 loadMoreView
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final String TAG = "b";
    protected int layoutResId;
    protected List<T> data;
    protected Context context;
    protected LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Together with loadMoreThreshold and the listener, decides whether the loading row exists.
     */
    private boolean hasMore = false;
    private boolean loadingMore = false;
    /**
     * When true, only rows past lastAnimatedPosition animate, so rows scrolled back into view do
     * not animate again.
     */
    private boolean animateFirstOnly = true;
    private boolean animationEnabled = false;
    private Interpolator interpolator = new LinearInterpolator();
    private int animDuration = 300;
    /**
     * -1 means nothing has animated yet; setData resets it.
     */
    private int lastAnimatedPosition = -1;
    private AnimatorProvider defaultAnimatorProvider = new DefaultAnimatorProvider();
    private AnimatorProvider animatorProvider;

    private View headerView;
    private View footerView;
    private View emptyView;
    private View loadMoreView;

    private View loadingView;
    /**
     * -1, the default, turns paging off; otherwise it is the item count needed before the loading
     * row appears.
     */
    private int loadMoreThreshold = -1;
    private int childClickViewId = 0;
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    private View.OnLongClickListener longClickListener;
    private View.OnTouchListener touchListener;
    private boolean useLongClick = true;
    /**
     * Set by getItemCount and read by getItemViewType, so types reflect the most recent count.
     * Nothing in this class sets it back to false.
     */
    private boolean emptyHeaderShown;
    private boolean isLoading;
    private boolean isError;

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreThreshold(int threshold, boolean hasMore) {
        this.loadMoreThreshold = threshold;
        this.hasMore = hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public BaseRecyclerAdapter(List<T> data) {
        this(0, data);
    }

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        // A null list is replaced by an empty one. Otherwise the caller's list is kept and is
        // later changed by addData and clearData.
        this.data = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        }
    }

    public void setData(List<T> data) {
        this.data = data;
        // With paging on, a new list is taken to have more pages and the footer is dropped.
        // Example: after setFooterView marked the end, setData brings the loading row back once
        // the threshold is met.
        if (loadMoreListener != null) {
            hasMore = true;
            footerView = null;
        }
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    public int getLoadMoreCount() {
        return loadMoreView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The loading row takes one slot after the items while shouldLoadMore holds, and the
        // header and footer take one slot each.
        int loadMore = shouldLoadMore() ? 1 : 0;
        int size = data.size() + loadMore + getHeaderCount() + getFooterCount();
        // Empty-list case that adds the loadMoreView slot. Example with both status flags false
        // and no header or footer: size 0 becomes 1 in the first branch, the later check then sees
        // 1, and emptyHeaderShown is not set here.
        if (data.size() == 0 && loadMoreView != null) {
            if (size == 0 && (!isLoading || !isError)) {
                size += getLoadMoreCount();
            } else if (isLoading || isError) {
                size += getLoadMoreCount();
            }
            if ((isLoading && getHeaderCount() == 1 && size == 1) || size == 0) {
                emptyHeaderShown = true;
                size += getLoadMoreCount();
            }
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return 273;
        }
        // Empty-list layout in which the loadMoreView and footer share positions 0 to 2. Which row
        // goes where depends on the header, the footer and the loading and error flags.
        if (data.size() == 0 && emptyHeaderShown && loadMoreView != null && position <= 2) {
            if ((isLoading || isError) && position == 1) {
                if (headerView == null && loadMoreView != null && footerView != null) {
                    return 819;
                }
                if (headerView != null && loadMoreView != null) {
                    return 1365;
                }
            } else {
                if (position == 0) {
                    if (headerView == null) {
                        return 1365;
                    }
                    if (footerView != null) {
                        return 1365;
                    }
                } else if (position == 2 && (isError || isLoading)) {
                    if (headerView != null && loadMoreView != null) {
                        return 819;
                    }
                } else if (!(isError && isLoading) && position == 1 && footerView != null) {
                    return 819;
                }
            }
        } else {
            // An empty list whose count is only the loadMoreView slot, or two slots while loading,
            // shows loadMoreView.
            if (data.size() == 0 && loadMoreView != null && getItemCount() == (isLoading? 2 : 1) && emptyHeaderShown) {
                return 1365;
            }
            // The row after the last item is the loading row while load-more applies, otherwise the
            // footer. Example: header plus 5 items gives position 6.
            if (position == data.size() + getHeaderCount()) {
                if (shouldLoadMore()) {
                    return 546;
                } else {
                    return 819;
                }
            }
            // When the loading row is present, the footer moves one slot further down.
            if (position == data.size() + getHeaderCount() + 1 && shouldLoadMore()) {
                return 819;
            }
        }
        // Plain items get type 0 from the base adapter, and subclasses may return other types.
        return getItemType(position - getHeaderCount());
    }

    protected int getItemType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
        // Refreshed on every call. inflateView depends on inflater, so it only works once a holder
        // has been created.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        BaseViewHolder baseViewHolder;
        switch (viewType) {
            case 819:
                baseViewHolder = new BaseViewHolder(footerView);
                break;
            case 1365:
                baseViewHolder = new BaseViewHolder(loadMoreView);
                break;
            case 546:
                baseViewHolder = createLoadingViewHolder(parent);
                break;
            case 273:
                baseViewHolder = new BaseViewHolder(headerView);
                break;
            default:
                baseViewHolder = createItemViewHolder(parent, viewType);
                // Only item rows get the click listeners.
                setItemListeners(baseViewHolder);
                break;
        }
        return baseViewHolder;
    }

    private BaseViewHolder createLoadingViewHolder(ViewGroup parent) {
        if (loadingView == null) {
            // Falls back to the def_loading layout when no custom loading view is set.
            return createLayoutViewHolder(parent, R.layout.def_loading);
        }
        return new BaseViewHolder(loadingView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (type == 1365
                || type == 273
                || type == 819
                || type == 546) {
            // Header, footer, loading and loadMoreView rows span every column in a staggered grid.
            setFullSpan(holder);
        }
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            // Type 0 rows are animated. Other item types take the default branch, which also calls
            // convertItemExtra but does not animate.
            case 0:
                // Uses the holder's layout position rather than the position argument, minus the
                // header.
                convertItem((BaseViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                animateItem(holder);
                break;
            case 546:
                triggerLoadMore(holder);
                break;
            case 273:
            case 819:
            case 1365:
                break;
            default:
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                convertItem(baseViewHolder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                convertItemExtra(baseViewHolder, data.get(holder.getLayoutPosition() - getHeaderCount()));
        }
        // Touch-helper listeners go only on item rows, and only when an itemTouchHelper is set.
        if (itemTouchHelper == null
                || holder.getItemViewType() == 546
                || holder.getItemViewType() == 273
                || holder.getItemViewType() == 1365
                || holder.getItemViewType() == 819) {
            return;
        }
        if (childClickViewId != 0) {
            View view = ((BaseViewHolder) holder).getView(childClickViewId);
            if(view == null){
                return;
            }
            view.setTag(holder);
            // useLongClick chooses whether the child view gets the long-click listener or the
            // touch listener.
            if (useLongClick) {
                view.setOnLongClickListener(longClickListener);
            } else {
                view.setOnTouchListener(touchListener);
            }
        } else {
            holder.itemView.setTag(holder);
            // This replaces any long-click listener that setItemListeners put on the row.
            holder.itemView.setOnLongClickListener(longClickListener);
        }
    }

    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createLayoutViewHolder(parent, layoutResId);
    }

    protected BaseViewHolder createLayoutViewHolder(ViewGroup parent, int layoutResId) {
        // When emptyView is set, it is returned for every request instead of inflating
        // layoutResId.
        if (emptyView == null) {
            return new BaseViewHolder(inflateView(layoutResId, parent));
        }
        return new BaseViewHolder(emptyView);
    }

    public void setFooterView(View footerView) {
        // Showing a footer ends paging: hasMore becomes false, so the slot after the items becomes
        // the footer.
        hasMore = false;
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
        // Clearing the flag lets the next bind of the loading row call onLoadMore again.
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData, boolean hasMore) {
        for (T item : newData) {
            // Skips entries already present by equals. Example: data [a, b] plus [b, c] gives [a,
            // b, c].
            if (!data.contains(item)) {
                data.add(item);
            }
        }
        loadMoreComplete(hasMore);
    }

    private void triggerLoadMore(RecyclerView.ViewHolder holder) {
        // The loadingMore guard keeps rebinds of the loading row from calling onLoadMore twice
        // before loadMoreComplete. shouldLoadMore also ensures the listener is non-null.
        if (shouldLoadMore() && !loadingMore) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    private void setItemListeners(final BaseViewHolder viewHolder) {
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Computed at click time from the holder's layout position, minus the header,
                    // to give a data index.
                    itemClickListener.onItemClick(view, viewHolder.getLayoutPosition() - getHeaderCount());
                }
            });
        }

        if (itemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return itemLongClickListener.onItemLongClick(view, viewHolder.getLayoutPosition() - getHeaderCount());
                }
            });
        }
    }

    private void animateItem(RecyclerView.ViewHolder holder) {
        // Example with animateFirstOnly: rows 0 to 9 animate while scrolling down, then row 4
        // scrolled back into view does not, since 4 is not above 9.
        if (animationEnabled && (!animateFirstOnly || holder.getLayoutPosition() > lastAnimatedPosition)) {
            AnimatorProvider provider = animatorProvider != null ? animatorProvider : defaultAnimatorProvider;
            Animator[] anims = provider.getAnimators(holder.itemView);
            for (Animator anim : anims) {
                startAnimator(anim, holder.getLayoutPosition());
            }
            lastAnimatedPosition = holder.getLayoutPosition();
        }
    }

    protected void startAnimator(Animator anim,int position) {
        anim.setDuration(animDuration).start();
        anim.setInterpolator(interpolator);
    }

    private boolean shouldLoadMore() {
        // Example: with threshold 10, hasMore true and a listener set, there is a loading row with
        // 12 items and none with 8.
        return hasMore && loadMoreThreshold != -1 && loadMoreListener != null && data.size() >= loadMoreThreshold;
    }

    protected abstract void convertItem(BaseViewHolder helper, T item);

    @Deprecated
    protected void convertItemExtra(BaseViewHolder helper, T item) {
    }

    protected View inflateView(int layoutResId, ViewGroup viewGroup) {
        return inflater.inflate(layoutResId, viewGroup, false);
    }

    public void clearData() {
        // Empties the stored list in place, which is the caller's list if one was passed in.
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // IDs follow position, so an item's ID changes when it moves.
        return position;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
