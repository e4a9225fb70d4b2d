package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.PaiItem;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.adapter.FooterAdapter;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.List;

/**
 * The latest pai posts of a topic, each shown as in the pai feed, with the load-more footer (1
 * loading, 2 no more, 3 failed); a tap on the failed footer sends 1 to the screen's handler.
 */
public class InfoFlowPaiAdapter extends FooterAdapter<InfoFlowPaiEntity> {

    private FragmentManager fragmentManager;
    /**
     * Which posts' texts are open, by position.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    public InfoFlowPaiAdapter(Context context, List<InfoFlowPaiEntity> posts, Handler handler, FragmentManager fragmentManager) {
        super(context, posts, handler, 1);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void clearData() {
        expandedStates.clear();
        super.clearData();
    }


    /**
     * Lets go of the rows when the screen closes.
     */
    public void release() {
        clear();
        fragmentManager = null;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new BaseViewHolder(inflater.inflate(R.layout.pai_recommend_image_content, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        PaiItem.bindPai((BaseViewHolder) holder, context, data.get(position), expandedStates, position, fragmentManager, this);
    }
}
