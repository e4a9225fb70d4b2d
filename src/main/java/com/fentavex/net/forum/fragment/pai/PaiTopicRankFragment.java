/*
 * PagedListFragment drives the paging here: it asks requestPage for a page number, getItems takes
 * the rows out of each response, showItems hands them to PaiNewTopicAdapter, and setFooterState
 * turns the base class's footer codes into the adapter's own.
 */
package com.fentavex.net.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.PagedListFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.pai.PaiNewTopicEntity;
import com.fentavex.net.forum.fragment.pai.adapter.PaiNewTopicAdapter;
import com.fentavex.net.forum.request.PaiApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking of the pai topics (side/topics-rank), page by page, with a follow button on each
 * row.
 */
public class PaiTopicRankFragment extends PagedListFragment<PaiNewTopicEntity, PaiNewTopicEntity.DataEntity> {

    /**
     * ButterKnife binds these fields to views of fragment_homehot, the layout getLayoutId returns.
     */
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PaiNewTopicAdapter adapter;
    private PaiApi<PaiNewTopicEntity> rankLoader = new PaiApi<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homehot;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter starts empty; rows arrive only through showItems.
        adapter = new PaiNewTopicAdapter(context, new ArrayList<PaiNewTopicEntity.DataEntity>(), handler);
        return adapter;
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<PaiNewTopicEntity> callback) {
        rankLoader.getTopicsRank(page, callback);
    }

    @Override
    protected List<PaiNewTopicEntity.DataEntity> getItems(PaiNewTopicEntity entity) {
        return entity.getData();
    }

    @Override
    protected void showItems(List<PaiNewTopicEntity.DataEntity> items, boolean firstPage) {
        if (firstPage) {
            // Page one replaces what is shown, so a refresh does not stack a second copy of the
            // ranking below the first.
            adapter.clearTopics();
        }
        // The rows are inserted at the adapter's current count, after the rows already shown.
        adapter.insertTopics(items, adapter.getItemCount());
    }

    /**
     * The adapter's footer has 1 loading, 2 no more, 3 failed.
     */
    @Override
    protected void setFooterState(int state) {
        // 1105 gives 2 and 1106 gives 3; every other code, such as a plain loading state, gives 1.
        adapter.setFooterState(state == 1105 ? 2 : state == 1106 ? 3 : 1);
    }
}
