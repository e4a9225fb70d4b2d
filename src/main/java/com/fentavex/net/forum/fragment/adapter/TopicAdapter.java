/*
 * Supplies IconTextAdapter with each recommended topic's picture, its name wrapped in '#' and a
 * tap that opens PaiTagActivity. It also adds a dark cover over each row, which setCloseCover can
 * hide.
 */
package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiTagActivity;
import com.fentavex.net.forum.base.adapter.IconTextAdapter;
import com.fentavex.net.forum.entity.pai.PaiRecommendEntity;

/**
 * The recommended topics of the pai tab in a sideways row: the topic's picture with its name on a
 * dark layer, which the server can close (close_topics_cover); a tap opens the topic.
 */
public class TopicAdapter extends IconTextAdapter<PaiRecommendEntity.DataEntity.TopicsEntity> {

    /**
     * This is false until setCloseCover is called, so the cover shows by default.
     */
    private boolean closeCover;

    public TopicAdapter(Context context) {
        super(context, R.layout.item_pai_topic);
    }

    public void setCloseCover(boolean closeCover) {
        this.closeCover = closeCover;
        // Rebinds every row, so rows already on screen drop or regain the cover at once.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(IconTextHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Set on every bind, since a recycled row would otherwise keep the visibility it had for
        // its last topic.
        holder.itemView.findViewById(R.id.cover).setVisibility(closeCover ? View.GONE : View.VISIBLE);
    }

    @Override
    protected String iconOf(PaiRecommendEntity.DataEntity.TopicsEntity topic) {
        return topic.getIcon();
    }

    @Override
    protected CharSequence textOf(PaiRecommendEntity.DataEntity.TopicsEntity topic) {
        // A topic named food shows as #food#.
        return "#" + topic.getName() + "#";
    }

    @Override
    protected void onItemClick(PaiRecommendEntity.DataEntity.TopicsEntity topic) {
        Intent intent = new Intent(context, PaiTagActivity.class);
        // The id is sent as a string, so 12 becomes "12".
        intent.putExtra(PaiTagActivity.TAG_ID, topic.getId() + "");
        intent.putExtra(PaiTagActivity.TAG_NAME, topic.getName());
        context.startActivity(intent);
    }
}
