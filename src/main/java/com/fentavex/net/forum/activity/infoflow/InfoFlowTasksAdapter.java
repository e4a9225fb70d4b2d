/*
 * Shows one tasks section as a single row with an optional header bar and up to three tiles, each
 * with a title, an image and its own tap target. The constructor prepares the layout helper, the
 * inflater and a count of one row. createHolder inflates item_picture_tasks into a
 * TasksViewHolder, which holds the three tile slots in parallel arrays. bindHolder fills the
 * header, then fills the slots from the entity's items. loadImage sets a placeholder and a failure
 * image before the image is requested.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PlaceholderDrawables;

import java.util.List;
import java.util.Random;

public class InfoFlowTasksAdapter extends InfoFlowItem {
    private Context context;
    /**
     * Starts at 0; the constructor sets it to 1, which getItemCount returns.
     */
    private int itemCount = 0;
    private InfoFlowTasksEntity entity;


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInSection) {
        bindHolder((TasksViewHolder) holder, position, positionInSection);
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share the fixed type 216.
        return 216;
    }

    private LayoutHelper layoutHelper;
    private Random random;
    private LayoutInflater inflater;

    public InfoFlowTasksAdapter(Context context, InfoFlowTasksEntity entity) {
        this.context = context;
        layoutHelper = new LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        random = new Random();
        inflater = LayoutInflater.from(context);
    }

    public TasksViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_picture_tasks, parent, false);
        return new TasksViewHolder(v);
    }

    static class TasksViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        TextView titleView;
        /**
         * Index i of titles and images is the same tile, filled from the views with ids ending 1,
         * 2 and 3; the length of 3 caps how many items can be shown.
         */
        TextView[] titles = new TextView[3];
        SimpleDraweeView[] images = new SimpleDraweeView[3];
        ImageView rightImage;

        public TasksViewHolder(final View itemView) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            rightImage = (ImageView) itemView.findViewById(R.id.iv_right);
            titles[0] = (TextView) itemView.findViewById(R.id.tv_title1);
            images[0] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image1);
            titles[1] = (TextView) itemView.findViewById(R.id.tv_title2);
            images[1] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image2);
            titles[2] = (TextView) itemView.findViewById(R.id.tv_title3);
            images[2] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image3);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

    }

    @Override
    public InfoFlowTasksEntity getEntity() {
        return entity;
    }


    public void bindHolder(TasksViewHolder holder, int position, int positionInSection) {
        // A null entity binds nothing, so the holder keeps whatever an earlier bind left in it.
        if (entity != null) {
            // The header follows the same rule as the recommend row: only a show_title of 1 shows
            // it. An empty direct hides the arrow and clears the listener. A set direct opens with
            // need_login.
            if (entity.getShow_title() == 1) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText(entity.getTitle());
                if (!TextUtils.isEmpty(entity.getDirect())) {
                    holder.rightImage.setVisibility(View.VISIBLE);
                    holder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                        }
                    });
                } else {
                    holder.rightImage.setVisibility(View.GONE);
                    holder.topLayout.setOnClickListener(null);
                }
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }

            final List<InfoFlowTasksEntity.ItemsBean> items = entity.getItems();
            // Null items skip the tiles. With fewer than three items, the unused slots are not
            // touched in this bind.
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // Stops after index 2, so items beyond the third are ignored and the arrays
                    // are never indexed past their length.
                    if (i > 2) {
                        break;
                    }
                    final InfoFlowTasksEntity.ItemsBean item = items.get(i);
                    holder.titles[i].setText(item.getTitle());
                    // Concatenating with an empty string turns the image value into a String; a
                    // null value becomes the text "null" by Java's string rules.
                    loadImage(holder.images[i], item.getImage() + "", i);
                    // Each tile's listener captures its own item, so a tap opens that item's
                    // direct target with its need_login flag.
                    holder.images[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.openDirect(context, item.getDirect(), item.getNeed_login());
                        }
                    });
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    private void loadImage(SimpleDraweeView imageView, String url, int position) {
        // The tile index is masked with 7 to choose a placeholder. The values 0, 1 and 2 map to
        // indexes 0, 1 and 2, so each of the three tiles gets a different drawable.
        Drawable placeHolder = PlaceholderDrawables.drawables[position & 7];
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(placeHolder, ScalingUtils.ScaleType.FIT_XY);
        // The same drawable serves as both placeholder and failure image, stretched with FIT_XY,
        // so a failed load looks like one that has not finished.
        hierarchy.setFailureImage(placeHolder, ScalingUtils.ScaleType.FIT_XY);
        // Passes the fixed sizes 300 and 500 to ImageLoader.loadWithResize.
        ImageLoader.loadWithResize(imageView, url, 300, 500);
    }
}
