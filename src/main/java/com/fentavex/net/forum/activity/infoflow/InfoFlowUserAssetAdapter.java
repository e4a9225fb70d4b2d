/*
 * Shows one vlayout row for the user's asset panel. It has a sign-in button whose look follows
 * assign_status, up to four value and label tiles from the entity's items, and an info area that
 * opens PersonDetailActivity. bindHolder reads the current entity on each bind, and setEntity
 * swaps that entity and redraws. Tile and sign-in clicks go through AppUtil.jumpByDirect. The
 * signed and unsigned icons are loaded and sized once in the constructor and reused on every bind.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.PersonDetailActivity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowUserAssetEntity;
import com.fentavex.net.forum.util.AppUtil;

public class InfoFlowUserAssetAdapter extends DelegateAdapter.Adapter {

    private Context context6;

    private LayoutHelper layoutHelper;

    /**
     * Fixed at 1: the panel is a single row.
     */
    private int itemCount;

    private InfoFlowUserAssetEntity entity;

    private LayoutInflater inflater;

    private Drawable signedDrawable;

    private Drawable unsignedDrawable;

    public InfoFlowUserAssetAdapter(Context context, InfoFlowUserAssetEntity entity) {
        this.context6 = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.itemCount = 1;
        this.entity = entity;
        this.inflater = LayoutInflater.from(context6);
        this.signedDrawable = context6.getResources().getDrawable(R.mipmap.icon_my_sign);
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set here
        // to the minimum size; without them the icon would have empty bounds.
        signedDrawable.setBounds(0, 0, signedDrawable.getMinimumWidth(), signedDrawable.getMinimumHeight());
        this.unsignedDrawable = context6.getResources().getDrawable(R.mipmap.icon_my_unsign);
        unsignedDrawable.setBounds(0, 0, unsignedDrawable.getMinimumWidth(), unsignedDrawable.getMinimumHeight());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public UserAssetViewHolder createHolder(ViewGroup parent, int viewType) {
        return new UserAssetViewHolder(inflater.inflate(R.layout.item_user_info_asset, parent, false));
    }

    public void bindHolder(UserAssetViewHolder holder, final int position) {
        // Status 0 shows the "daily sign-in" text in color_ff5964 with the unsigned icon. Any
        // other value shows "signed in" in color_666666 with the signed icon.
        if (entity.getAssign_status() == 0) {
            holder.signedText.setTextColor(context6.getResources().getColor(R.color.color_ff5964));
            holder.signedText.setCompoundDrawables(unsignedDrawable, null, null, null);
            holder.signedText.setText("每日签到");
        } else {
            holder.signedText.setTextColor(context6.getResources().getColor(R.color.color_666666));
            holder.signedText.setCompoundDrawables(signedDrawable, null, null, null);
            holder.signedText.setText("已签到");
        }
        // When items is null, the tiles keep whatever visibility, text and listeners the recycled
        // holder already had.
        if (entity.getItems() != null) {
            // Hides all four tiles first, so a recycled holder that once showed more tiles does
            // not keep the extra ones visible.
            for (int i = 0; i < holder.itemLayouts.length; i++) {
                holder.itemLayouts[i].setVisibility(View.GONE);
            }
            // Caps the tiles at four. For example, 6 items show tiles 0 to 3, while 2 items show
            // tiles 0 and 1 and leave 2 and 3 hidden.
            for (int i = 0; i<Math.min(entity.getItems().size(), holder.itemLayouts.length); i++) {
                holder.itemLayouts[i].setVisibility(View.VISIBLE);
                holder.valueViews[i].setText(entity.getItems().get(i).getValue());
                holder.textViews[i].setText(entity.getItems().get(i).getText());
                // A final copy lets the listener capture the index. The listener reads
                // entity.getItems() at click time, so it uses whatever entity the field holds
                // then.
                final int itemIndex = i;
                holder.itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.jumpByDirect(context6, entity.getItems().get(itemIndex).getDirect(), 0);
                    }
                });
            }
        }
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context6, PersonDetailActivity.class);
                context6.startActivity(intent);
            }
        });
        holder.signedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads assign_url from the field at click time, not from the value seen at bind
                // time.
                AppUtil.jumpByDirect(context6, entity.getAssign_url(), 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 133;
    }

    static class UserAssetViewHolder extends RecyclerView.ViewHolder {

        FrameLayout infoLayout;
        FrameLayout signedLayout;
        TextView signedText;
        /**
         * Parallel arrays: index i in each of the three arrays belongs to the same tile.
         */
        LinearLayout[] itemLayouts = new LinearLayout[4];
        TextView[] valueViews = new TextView[4];
        TextView[] textViews = new TextView[4];

        public UserAssetViewHolder(View itemView) {
            super(itemView);
            infoLayout = (FrameLayout) itemView.findViewById(R.id.fl_info);
            signedLayout = (FrameLayout) itemView.findViewById(R.id.fl_signed);
            signedText = (TextView) itemView.findViewById(R.id.tv_signed);
            itemLayouts[0] = (LinearLayout) itemView.findViewById(R.id.ll_item1);
            itemLayouts[1] = (LinearLayout) itemView.findViewById(R.id.ll_item2);
            itemLayouts[2] = (LinearLayout) itemView.findViewById(R.id.ll_item3);
            itemLayouts[3] = (LinearLayout) itemView.findViewById(R.id.ll_item4);
            valueViews[0] = (TextView) itemView.findViewById(R.id.tv_value1);
            valueViews[1] = (TextView) itemView.findViewById(R.id.tv_value2);
            valueViews[2] = (TextView) itemView.findViewById(R.id.tv_value3);
            valueViews[3] = (TextView) itemView.findViewById(R.id.tv_value4);
            textViews[0] = (TextView) itemView.findViewById(R.id.tv_text1);
            textViews[1] = (TextView) itemView.findViewById(R.id.tv_text2);
            textViews[2] = (TextView) itemView.findViewById(R.id.tv_text3);
            textViews[3] = (TextView) itemView.findViewById(R.id.tv_text4);
        }
    }

    /**
     * Replaces the data and redraws the single row; later clicks also read this new entity.
     */
    public void setEntity(InfoFlowUserAssetEntity entity) {
        this.entity = entity;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UserAssetViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
