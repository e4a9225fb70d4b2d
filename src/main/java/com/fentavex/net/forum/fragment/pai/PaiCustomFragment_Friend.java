/*
 * Fragment inside a header-scrolling container that shows a vertical list backed by
 * PaiFriendAdapter. The list is built in initAfterCreate, and getContentView exposes the recycler
 * view as the scrolling content. loadData, onReload and onPreload do nothing, so any rows come
 * from the adapter itself.
 */
package com.fentavex.net.forum.fragment.pai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.HeaderScrollFragment;
import com.fentavex.net.forum.fragment.pai.adapter.PaiFriendAdapter;

public class PaiCustomFragment_Friend extends HeaderScrollFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void initAfterCreate() {
        // Runs the list setup once, when the fragment is created.
        setupRecycler();
    }

    private void setupRecycler() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is only held by the recycler view; the fragment keeps no reference to it.
        PaiFriendAdapter adapter = new PaiFriendAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onReload() {

    }

    @Override
    public View getContentView() {
        // Returns the bound list, so this is null after unbind.
        return recyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paicustom_friend;
    }

    @Override
    public void onPreload() {

    }
}
