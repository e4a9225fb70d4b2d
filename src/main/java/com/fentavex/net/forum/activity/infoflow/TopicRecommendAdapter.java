/*
 * Binds topic recommendation items, each with an image, a name wrapped in '#' signs, and a
 * description over a cover view. A placeholder flag blanks the texts and hides the cover for
 * skeleton rows; it is true until the first setData call, and each call then sets it. Images load
 * in either mode behind a randomly picked placeholder. A tap opens the item's direct target unless
 * it follows too closely on another tap.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PlaceholderDrawables;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopicRecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<InfoFlowTopicRecommendEntity.ItemsBean> items;
    private Random random;
    /**
     * Starts true, and each setData call replaces it. It applies to every row until the next call.
     */
    private boolean placeholder = true;

    public TopicRecommendAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicRecommendHolder(inflater.inflate(R.layout.item_topic_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicRecommendHolder itemHolder = (TopicRecommendHolder) holder;
        final InfoFlowTopicRecommendEntity.ItemsBean item = items.get(position);
        // In placeholder mode the name and description are set to empty text rather than left
        // unchanged, so a reused holder shows no stale topic.
        if (placeholder) {
            itemHolder.cover.setVisibility(View.GONE);
            itemHolder.name.setText("");
            itemHolder.desc.setText("");
        } else {
            itemHolder.cover.setVisibility(View.VISIBLE);
            // Example: the name Travel shows as #Travel#, and a null name shows as #null#.
            itemHolder.name.setText("#" + item.getName() + "#");
            itemHolder.desc.setText(item.getDesc());
        }
        // Runs in both modes, so skeleton rows still get a placeholder drawable and an image
        // request.
        loadImage(itemHolder.image, item.getImage());
        itemHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that AppUtil reports as coming too soon after the last one.
                if (AppUtil.isFastClick()) {
                    return;
                }
                AppUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    /**
     * The flag is set before the items are swapped, so the notifyDataSetChanged rebind sees both
     * together. The list must be non-null, or addAll throws.
     */
    public void setData(List<InfoFlowTopicRecommendEntity.ItemsBean> list, boolean placeholder) {
        this.placeholder = placeholder;
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    private void loadImage(SimpleDraweeView image, String url) {
        //加载图标
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        // Picks an index from 0 to 6 anew on every bind, so a rebound row may show a different
        // placeholder.
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // Requested with sizes 200 and 150. A null url is passed as the text "null".
        ImageLoader.load(image, "" + url, 200, 150);
    }

    @Override
    public int getItemViewType(int position) {
        return 1004;
    }

    class TopicRecommendHolder extends RecyclerView.ViewHolder {

        ConstraintLayout root;
        SimpleDraweeView image;
        TextView name;
        TextView desc;
        View cover;

        public TopicRecommendHolder(View itemView) {
            super(itemView);
            // root is the click target for the whole tile; cover is only shown outside placeholder
            // mode.
            root = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            name = (TextView) itemView.findViewById(R.id.tv_topic_name);
            desc = (TextView) itemView.findViewById(R.id.tv_topic_desc);
            cover = itemView.findViewById(R.id.cover);
        }

    }

}
