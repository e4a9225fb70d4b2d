/*
 * Lists the user's activity red packets, page by page, through the PagedListFragment hooks. A
 * RedPacketRecordAdapter holds the rows, UserApi.getUserEnvelope fetches each page, and showItems
 * resets the rows on the first page and appends later ones. RedPacketShareFragment keeps the
 * adapter and display and overrides only requestPage, with its own WalletApi.
 */
package com.fentavex.net.forum.fragment.packet;

import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.activity.adapter.RedPacketRecordAdapter;
import com.fentavex.net.forum.base.PagedListFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.packet.RedPacketRecordEntity;
import com.fentavex.net.forum.request.UserApi;

import java.util.List;

/**
 * The first page of RedPacketListActivity: the user's red packets of the site's activities
 * (evnelope/user-evnelope), page by page.
 */
public class RedPacketActivitiesFragment extends PagedListFragment<RedPacketRecordEntity, RedPacketRecordEntity.RedPacketRecord> {

    private RedPacketRecordAdapter adapter;
    /**
     * Used only by this class's requestPage; RedPacketShareFragment's override never touches it.
     */
    private UserApi<RedPacketRecordEntity> envelopeRequest = new UserApi<>();

    public static RedPacketActivitiesFragment newInstance() {
        return new RedPacketActivitiesFragment();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new RedPacketRecordAdapter(context, handler);
        return adapter;
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<RedPacketRecordEntity> callback) {
        envelopeRequest.getUserEnvelope(page, callback);
    }

    @Override
    protected List<RedPacketRecordEntity.RedPacketRecord> getItems(RedPacketRecordEntity entity) {
        return entity.getData();
    }

    @Override
    protected void showItems(List<RedPacketRecordEntity.RedPacketRecord> items, boolean firstPage) {
        // Resetting on the first page keeps a reload from stacking onto old records.
        if (firstPage) {
            adapter.setData(items);
        } else {
            adapter.addData(items);
        }
    }

    @Override
    protected void setFooterState(int state) {
        adapter.setFooterState(state);
    }
}
