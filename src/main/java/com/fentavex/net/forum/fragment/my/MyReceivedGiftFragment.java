/*
 * Lists the gifts the user received, page by page, through the PagedListFragment hooks. A
 * GiftDetailAdapter holds the rows, UserApi fetches each page, and showItems sets the rows for the
 * first page and adds them for later ones. MySentGiftFragment keeps all of this and swaps only the
 * request.
 */
package com.fentavex.net.forum.fragment.my;

import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.activity.My.adapter.GiftDetailAdapter;
import com.fentavex.net.forum.base.PagedListFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.wallet.MyGiftDetailEntity;
import com.fentavex.net.forum.request.UserApi;

import java.util.List;

/**
 * The first page of MyGiftActivity: the gifts the user got (user/mygift-receive), who sent which
 * and when. MySentGiftFragment lists the ones the user gave.
 */
public class MyReceivedGiftFragment extends PagedListFragment<MyGiftDetailEntity, MyGiftDetailEntity.MyGiftDetailData> {

    private GiftDetailAdapter adapter;
    /**
     * Protected so MySentGiftFragment can ask the same UserApi for sent gifts instead of received
     * ones.
     */
    protected UserApi<MyGiftDetailEntity> giftRequest = new UserApi<>();

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new GiftDetailAdapter(context, handler);
        return adapter;
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<MyGiftDetailEntity> callback) {
        giftRequest.getReceivedGifts(page, callback);
    }

    @Override
    protected List<MyGiftDetailEntity.MyGiftDetailData> getItems(MyGiftDetailEntity entity) {
        return entity.getData();
    }

    @Override
    protected void showItems(List<MyGiftDetailEntity.MyGiftDetailData> items, boolean firstPage) {
        // The first page resets the adapter's rows; later pages go after them.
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
