package com.fentavex.net.forum.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list whose last row is the load-more footer (LoadMoreFooterHolder). The screen sets the
 * footer state; a tap on the failed footer sends retryWhat to the screen's handler.
 */
public abstract class FooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data;
    private Handler handler;
    private int retryWhat;
    private int footerState;

    public FooterAdapter(Context context, List<T> data, Handler handler, int retryWhat) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data == null ? new ArrayList<T>() : data;
        this.handler = handler;
        this.retryWhat = retryWhat;
    }

    /**
     * What a tap on the failed footer runs, for a screen that listens rather than handles
     * messages.
     */
    protected void setOnRetry(final Runnable retry) {
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                retry.run();
                return true;
            }
        });
    }

    protected abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent);

    protected abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    /**
     * The footer view state (LoadMoreFooterHolder.LOADING...) of the screen's footer state; this
     * list counts 1 loading, 2 no more, 3 failed, 4 more to load.
     */
    protected int toFooterHolderState(int state) {
        return LoadMoreFooterHolder.ofListState(state);
    }

    @Override
    public int getItemViewType(int position) {
        return LoadMoreFooterHolder.viewType(position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LoadMoreFooterHolder.TYPE_FOOTER) {
            return new LoadMoreFooterHolder(parent);
        }
        return createItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            ((LoadMoreFooterHolder) holder).bind(toFooterHolderState(footerState), handler, retryWhat);
        } else {
            bindItem(holder, position);
        }
    }

    /**
     * In a staggered grid the footer spans every column.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (holder instanceof LoadMoreFooterHolder && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }

    public void addData(List<? extends T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts at position, or at the end when position lies past it (the footer's position).
     */
    public void addData(List<? extends T> list, int position) {
        if (list != null) {
            data.addAll(Math.min(position, data.size()), list);
        }
        notifyDataSetChanged();
    }

    public void setData(List<? extends T> list) {
        data.clear();
        addData(list);
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearData();
    }
}
