/*
 * Fragment inside a header-scrolling container that shows a vertical list backed by PaiNewAdapter.
 * initAfterCreate builds the list, and getContentView hands the recycler view to the base class as
 * its scrolling content. loadData, onReload and onPreload are empty, so the adapter alone supplies
 * any rows.
 */
package com.fentavex.net.forum.fragment.pai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.HeaderScrollFragment;
import com.fentavex.net.forum.fragment.pai.adapter.PaiNewAdapter;

public class PaiCustomFragment_New extends HeaderScrollFragment {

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

        // Only the recycler view holds this adapter; the fragment keeps no field for it.
        PaiNewAdapter adapter = new PaiNewAdapter(context);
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
        // Returns the bound list, which is null after unbind.
        return recyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paicustom_new;
    }

    @Override
    public void onPreload() {

    }
}
