/*
 * Binds picture-slip tiles, each with an icon, a title over a colored cover, and an optional badge
 * for newest or hottest items. A loading flag, passed with each setData call, turns every tile
 * into a blank grey skeleton. A tap opens the tile's direct target. When the open succeeds for a
 * newest item, the item is marked read, its badge is cleared and the tile is rebound. Every tap
 * that gets past the fast-click guard is also recorded through ReadRecordManager.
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
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PlaceholderDrawables;
import com.fentavex.net.forum.util.ReadRecordManager;

import java.util.ArrayList;
import java.util.List;

public class PictureSlipAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<InfoFlowPictureSlipEntity.ItemsBean> items;
    /**
     * True while the list holds skeleton items. It applies to every row until the next setData
     * call.
     */
    private boolean loading = false;

    public PictureSlipAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureSlipHolder(inflater.inflate(R.layout.item_picture_slip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PictureSlipHolder itemHolder = (PictureSlipHolder) holder;
        final InfoFlowPictureSlipEntity.ItemsBean item = items.get(position);
        if (loading) {
            itemHolder.cover.setVisibility(View.GONE);
            itemHolder.title.setText("");
        } else {
            itemHolder.cover.setVisibility(View.VISIBLE);
            // The background cycles through backgroundResIds by position: with four entries,
            // position 5 would use entry 1.
            itemHolder.cover.setBackgroundResource(PlaceholderDrawables.backgroundResIds[position % PlaceholderDrawables.backgroundResIds.length]);
            itemHolder.title.setText(item.getTitle());
        }
        loadIcon(itemHolder.icon, item.getIcon(), position);
        // Badge rules: subscript 1 shows a badge only until its id is marked read, 2 always shows
        // one, and any other value hides the badge.
        if (item.getSubscript() == 1) {
            //最新
            if (AppUtil.isSubscriptRead(item.getId())) {
                itemHolder.subscript.setVisibility(View.GONE);
            } else {
                itemHolder.subscript.setVisibility(View.VISIBLE);
                itemHolder.subscript.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            //最热
            itemHolder.subscript.setVisibility(View.VISIBLE);
            itemHolder.subscript.setText("最热");
        } else {
            itemHolder.subscript.setVisibility(View.GONE);
        }
        itemHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isFastClick()) {
                    return;
                }
                // Only a result of 0 from openDirect, together with subscript 1, marks the item
                // read. Any other result leaves the badge in place.
                int result = AppUtil.openDirect(context, item.getDirect(), item.getNeed_login());
                if (result == 0 && item.getSubscript() == 1) {
                    //最新 -> 已读 必须是最新时 才更新
                    AppUtil.setSubscriptRead(item.getId());
                    // Clearing the subscript on the item itself and rebinding hides the badge at
                    // once. The stored read mark keeps it hidden on later binds where the
                    // subscript is still 1.
                    item.setSubscript(0);
                    // Uses the position captured when this listener was bound.
                    notifyItemChanged(position);
                }
                // Runs after every open attempt, whatever its result.
                ReadRecordManager.getInstance().record(item.getId());
            }
        });
    }

    public void setData(List<InfoFlowPictureSlipEntity.ItemsBean> list, boolean loading) {
        this.loading = loading;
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

    private void loadIcon(SimpleDraweeView icon, String url, int position) {
        //加载图标
        GenericDraweeHierarchy hierarchy = icon.getHierarchy();
        if (loading) {
            // Skeleton tiles use a flat grey color resource for both the placeholder and the
            // failure image.
            hierarchy.setPlaceholderImage(R.color.color_ddddddd);
            hierarchy.setFailureImage(R.color.color_ddddddd);
        } else {
            // The index is the position modulo the length of backgroundResIds, so a given position
            // gets the same drawable on every bind.
            Drawable drawable = PlaceholderDrawables.drawables[position % PlaceholderDrawables.backgroundResIds.length];
            hierarchy.setPlaceholderImage(drawable);
            hierarchy.setFailureImage(drawable);
        }
        // Requested at 400 by 400. A null url becomes the text "null" through the concatenation.
        ImageLoader.load(icon, "" + url, 400, 400);
    }

    @Override
    public int getItemViewType(int position) {
        return 1001;
    }

    class PictureSlipHolder extends RecyclerView.ViewHolder {

        ConstraintLayout root;
        SimpleDraweeView icon;
        TextView title;
        TextView subscript;
        View cover;

        public PictureSlipHolder(View itemView) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_topic_name);
            subscript = (TextView) itemView.findViewById(R.id.tv_subscript);
            cover = itemView.findViewById(R.id.cover);
        }

    }

}
