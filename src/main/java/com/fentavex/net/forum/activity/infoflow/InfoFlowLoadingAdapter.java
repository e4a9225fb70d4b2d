/*
 * Shows one full-height row that starts as a loading view and becomes an empty view, with an image
 * and a click handler, once showEmptyState is called. The state lives in loadState, emptyImageRes
 * and emptyClickListener. showEmptyState sets them and calls notifyDataSetChanged, so the row is
 * rebound and drawn in the new state.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.EmptyStateView;

public class InfoFlowLoadingAdapter extends InfoFlowItem {

    /**
     * 1 means loading and is the starting value; any other value shows the empty view.
     * showEmptyState, which sets 2, is the only method here that changes it.
     */
    private int loadState = 1;
    private Context context;
    private int emptyImageRes;
    private View.OnClickListener emptyClickListener;

    public InfoFlowLoadingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmptyHolder(parent, viewType);
    }

    public BaseViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder((View) new EmptyStateView(context));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int count) {
        bindEmptyHolder((BaseViewHolder) holder, position, count);
    }

    public void bindEmptyHolder(BaseViewHolder holder, int position, int count) {
        EmptyStateView emptyView = (EmptyStateView) holder.getRootView();
        // Sized like the empty row: screen height minus AppUtil.dp2px of 95, reapplied on each
        // bind.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConstants.screenHeight - AppUtil.dp2px(context, 95.0F)));

        if (loadState == 1) {
            emptyView.showLoading(false);
        } else {
            emptyView.showEmpty(false, emptyImageRes);
            // The click listener is set only in the empty branch, so binding in the loading state
            // attaches no handler.
            emptyView.setOnEmptyClickListener(emptyClickListener);
        }
    }

    @Override
    public Object getEntity() {
        return null;
    }

    public void showEmptyState(int imageRes, View.OnClickListener listener) {
        loadState = 2;
        emptyImageRes = imageRes;
        emptyClickListener = listener;
        // Called after the image and listener are stored, so the rebind triggered here reads the
        // new values in bindEmptyHolder.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1014;
    }
}
