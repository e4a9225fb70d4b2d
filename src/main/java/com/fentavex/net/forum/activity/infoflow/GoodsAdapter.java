/*
 * Binds a list of goods items, each showing an image, a title, a price and an optional colored tag
 * with a matching arrow. setData replaces the whole list and redraws it. Each bind resolves the
 * tag color from the item's text, falling back to a resource color, and darkens it for the arrow.
 * It loads the image behind a randomly chosen placeholder and wires a click that opens the item's
 * direct target unless it follows too quickly on another click.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PlaceholderDrawables;
import com.fentavex.net.forum.wedgit.TriangleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<InfoFlowGoodsEntity.ItemsBean> items;
    /**
     * Picks the placeholder shown while each image loads. A new pick is made on every bind, so a
     * rebound row may show a different placeholder.
     */
    private Random random;


    public GoodsAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(inflater.inflate(R.layout.item_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsHolder itemHolder = (GoodsHolder) holder;
        final InfoFlowGoodsEntity.ItemsBean item = items.get(position);
        // Tag and arrow are shown or hidden together, keyed only on whether tag_text is empty.
        if (TextUtils.isEmpty(item.getTag_text())) {
            itemHolder.tag.setVisibility(View.GONE);
            itemHolder.arrow.setVisibility(View.GONE);
        } else {
            itemHolder.tag.setVisibility(View.VISIBLE);
            itemHolder.arrow.setVisibility(View.VISIBLE);
            itemHolder.tag.setText(item.getTag_text());
            int tagColor = resolveTagColor(item);
            itemHolder.tag.setBackgroundColor(tagColor);
            // The arrow takes the tag color with its brightness forced down, so it reads as a
            // darker shade of the tag.
            itemHolder.arrow.setColor(dimColor(tagColor));
        }
        itemHolder.title.setText(item.getTitle());
        itemHolder.price.setText(item.getPrice());
        loadImage(itemHolder.image, item.getImage());
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that AppUtil judges too soon after a previous one is ignored and opens
                // nothing.
                if (AppUtil.isFastClick()) {
                    return;
                }
                AppUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    /**
     * Accepts the color with or without a leading '#', so "ff5c36" becomes "#ff5c36" before
     * parsing. A null or unparsable value throws inside the try block and falls back to the
     * color_ff5c36 resource.
     */
    private int resolveTagColor(InfoFlowGoodsEntity.ItemsBean entity) {
        int color;
        try {
            String colorStr = entity.getTag_color();
            if (colorStr.contains("#")) {
                color = Color.parseColor(entity.getTag_color());
            } else {
                color = Color.parseColor("#" + entity.getTag_color());
            }
        } catch (Exception e) {
            color = context.getResources().getColor(R.color.color_ff5c36);
        }
        return color;
    }

    /**
     * Keeps hue and saturation but sets the HSV value to 0.6 whatever the input brightness.
     * Example: #FF0000 is (0, 1, 1) in HSV and becomes (0, 1, 0.6), which converts to #990000
     * because 0.6 × 255 = 153. Color.HSVToColor returns an opaque color, so any alpha in the input
     * is dropped.
     */
    private int dimColor(int color) {
        float dimAmount = 0.6f;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = dimAmount;
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not appear
     * here. The list must be non-null, or addAll throws.
     */
    public void setData(List<InfoFlowGoodsEntity.ItemsBean> list) {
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
        // random.nextInt(7) yields an index from 0 to 6, so drawables must hold at least seven
        // entries.
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // Requests the image with sizes 200 and 150…
        ImageLoader.load(image, "" + url, 200, 200);
    }

    @Override
    public int getItemViewType(int position) {
        return 1006;
    }

    class GoodsHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView title;
        TextView price;
        TextView tag;
        TriangleView arrow;
        View itemView;

        public GoodsHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.tv_desc);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            tag = (TextView) itemView.findViewById(R.id.tv_subscript);
            arrow = (TriangleView) itemView.findViewById(R.id.iv_arrow);
            this.itemView = itemView;
        }

    }

}
