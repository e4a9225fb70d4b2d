package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.FooterAdapter;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules of a home channel as a plain list, one row a module with its title, and the
 * load-more footer (1 loading, 2 no more, 3 failed, 4 more to load). The channel screen keeps the
 * modules here for its cache; a tap on the failed footer asks the retry listener to load again.
 */
public class HomeInfoFlowAdapter extends FooterAdapter<ModuleItemEntity> {

    public interface OnRetryListener {
        void onRetry();
    }

    private OnRetryListener retryListener;

    public HomeInfoFlowAdapter(Context context) {
        super(context, new ArrayList<ModuleItemEntity>(), null, 0);
        setOnRetry(new Runnable() {
            @Override
            public void run() {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public void setDataItems(List<ModuleItemEntity> modules) {
        setData(modules);
    }

    public void setLoadState(int state) {
        setFooterState(state);
    }

    public List<ModuleItemEntity> getItems() {
        return data;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_text_row, parent, false)) {
        };
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        Object module = data.get(position).getData();
        String title = module instanceof JSONObject ? ((JSONObject) module).getString("title") : null;
        ((TextView) holder.itemView).setText(title);
    }
}
