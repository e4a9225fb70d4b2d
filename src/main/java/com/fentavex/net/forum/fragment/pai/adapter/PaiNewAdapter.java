/*
 * Inflates pai_recommend_image_content for each row and hands all binding to PaiItem.bindPai. Each
 * call passes the post, its position, the shared expandedStates array, the activity's fragment
 * manager and the adapter itself. The list is created empty, and nothing here adds to it.
 */
package com.fentavex.net.forum.fragment.pai.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.PaiItem;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest pai posts of the custom pai tab, each shown as in the pai feed. The tab builds it and
 * requests no posts, so it shows none.
 */
public class PaiNewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<InfoFlowPaiEntity> posts = new ArrayList<>();
    /**
     * One array serves all rows; it is keyed by position and handed to PaiItem with each bind.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    public PaiNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.pai_recommend_image_content, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The context must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        PaiItem.bindPai(holder, context, posts.get(position), expandedStates, position,
                ((FragmentActivity) context).getSupportFragmentManager(), this);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}
