/*
 * Lists one kind of the user's likes, page by page, through the PagedListFragment hooks.
 * createAdapter reads the list type from the arguments and builds a MyMeetAdapter in that mode,
 * requestPage asks MeetApi for that type and page, and showItems replaces or extends the adapter's
 * rows. PaiFriendFragment reuses the adapter and rows with its own request.
 */
package com.fentavex.net.forum.fragment.my;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.base.PagedListFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.MyMeetEntity;
import com.fentavex.net.forum.fragment.adapter.MyMeetAdapter;
import com.fentavex.net.forum.request.MeetApi;

import java.util.List;

/**
 * One page of MyMeetActivity, by the "type" argument: 0 the users who like me, 1 the ones I like
 * (they can be unliked), 2 the mutual likes.
 */
public class MyMeetListFragment extends PagedListFragment<MyMeetEntity, MyMeetEntity.MyMeetList> {

    private MyMeetAdapter adapter;
    private MeetApi<MyMeetEntity> meetRequest = new MeetApi<>();
    /**
     * Read once in createAdapter. With no arguments, or no "type" key (Bundle.getInt then gives
     * 0), it stays 0, the list of users who like me.
     */
    private int type;

    public static MyMeetListFragment newInstance(Bundle args) {
        MyMeetListFragment fragment = new MyMeetListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        adapter = new MyMeetAdapter(context, handler, type);
        return adapter;
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<MyMeetEntity> callback) {
        // Uses the type read in createAdapter, so this hook must run after that one.
        meetRequest.getMyMeet(type, page, callback);
    }

    @Override
    protected List<MyMeetEntity.MyMeetList> getItems(MyMeetEntity entity) {
        return entity.getData();
    }

    @Override
    protected void showItems(List<MyMeetEntity.MyMeetList> items, boolean firstPage) {
        if (firstPage) {
            adapter.setMeets(items);
        } else {
            adapter.appendMeets(items);
        }
    }

    @Override
    protected void setFooterState(int state) {
        adapter.setFooterState(state);
    }
}
