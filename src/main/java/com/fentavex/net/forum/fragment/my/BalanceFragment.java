/*
 * Lists the user's rewards of one type, page by page, through the PagedListFragment hooks.
 * createAdapter builds a RewardBalanceAdapter, requestPage asks WalletApi for a page, getItems
 * takes the rows out of the answer, and showItems hands them to the adapter. getRewardType feeds
 * both the request and the adapter, so GoldFragment changes the whole list by overriding that one
 * method.
 */
package com.fentavex.net.forum.fragment.my;

import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.activity.Pai.RewardActivity;
import com.fentavex.net.forum.base.PagedListFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.MyRewardBalanceEntity;
import com.fentavex.net.forum.fragment.adapter.RewardBalanceAdapter;
import com.fentavex.net.forum.request.WalletApi;

import java.util.List;

/**
 * The cash rewards the user got (reward type 2, as RewardActivity sends them), page by page.
 * GoldFragment shows the gold ones.
 */
public class BalanceFragment extends PagedListFragment<MyRewardBalanceEntity, MyRewardBalanceEntity.MyRewardBalanceData> {

    /**
     * Null until createAdapter runs. showItems and setFooterState use it without a check, so they
     * rely on that hook having run first.
     */
    private RewardBalanceAdapter adapter;
    private WalletApi<MyRewardBalanceEntity> rewardRequest = new WalletApi<>();

    /**
     * The reward type asked for, also the adapter's mode.
     */
    protected int getRewardType() {
        return RewardActivity.TYPE_PAI;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new RewardBalanceAdapter(context, handler, getRewardType());
        return adapter;
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<MyRewardBalanceEntity> callback) {
        rewardRequest.getMyRewardList(page, getRewardType(), callback);
    }

    @Override
    protected List<MyRewardBalanceEntity.MyRewardBalanceData> getItems(MyRewardBalanceEntity entity) {
        return entity.getData();
    }

    @Override
    protected void showItems(List<MyRewardBalanceEntity.MyRewardBalanceData> items, boolean firstPage) {
        // A first page replaces the rows shown, so a reload doesn't pile onto old ones; any later
        // page is appended.
        if (firstPage) {
            adapter.setRewards(items);
        } else {
            adapter.appendRewards(items);
        }
    }

    @Override
    protected void setFooterState(int state) {
        adapter.setFooterState(state);
    }
}
