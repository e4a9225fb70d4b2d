/*
 * Binds section recommendation items, each with an image and a name, from a list that setData
 * replaces wholesale. Each bind loads the image behind a randomly picked placeholder stretched to
 * fill the view. It also sets a click on the whole item that opens its direct target, ignoring
 * taps that come too quickly after a previous one.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PlaceholderDrawables;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SectionRecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<InfoFlowSectionRecommendEntity.ItemsBean> items;
    /**
     * Chooses the placeholder anew on every bind, so a rebound item may change its placeholder.
     */
    private Random random;


    public SectionRecommendAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionRecommendHolder(inflater.inflate(R.layout.item_section_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionRecommendHolder itemHolder = (SectionRecommendHolder) holder;
        final InfoFlowSectionRecommendEntity.ItemsBean item = items.get(position);
        loadImage(itemHolder.image, item.getImage());
        itemHolder.title.setText(item.getName());
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that AppUtil judges too close to a previous one are dropped.
                if (AppUtil.isFastClick()) {
                    return;
                }
                AppUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    /**
     * Copies the given items into the adapter's own list; the list must be non-null, or addAll
     * throws.
     */
    public void setData(List<InfoFlowSectionRecommendEntity.ItemsBean> list) {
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
        // random.nextInt(7) gives an index from 0 to 6, so only the first seven entries of
        // PlaceholderDrawables.drawables are used, and the array must hold at least seven.
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        // FIT_XY stretches the placeholder and failure drawables to the view's bounds, ignoring
        // their aspect ratio.
        hierarchy.setPlaceholderImage(drawable, ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(drawable, ScalingUtils.ScaleType.FIT_XY);
        // Requested at 100 by 100. A null url becomes the text "null" rather than null.
        ImageLoader.load(image, "" + url, 100, 100);
    }

    @Override
    public int getItemViewType(int position) {
        return 1005;
    }

    class SectionRecommendHolder extends RecyclerView.ViewHolder {

        /**
         * The whole item view is the click target, not a child view.
         */
        View container;
        SimpleDraweeView image;
        TextView title;

        public SectionRecommendHolder(View itemView) {
            super(itemView);
            container = itemView;
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }

    }

}
