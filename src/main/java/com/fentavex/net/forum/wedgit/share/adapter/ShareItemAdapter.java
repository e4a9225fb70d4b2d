package com.fentavex.net.forum.wedgit.share.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of actions of a share sheet, each a picture and a word; a tap runs the action. The sheet
 * hears of what happened through its handler.
 */
public abstract class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ItemHolder> {

    /**
     * An action with its picture: a mipmap, or, without one, a plain disc in color.
     */
    protected static class Item {
        final int icon;
        final int color;
        final int label;
        final int action;

        Item(int icon, int color, int label, int action) {
            this.icon = icon;
            this.color = color;
            this.label = label;
            this.action = action;
        }
    }

    /**
     * The action of the extra item, copying the link.
     */
    protected static final int COPY_LINK = 99;

    protected Context context;
    private Handler handler;
    private List<Item> items = new ArrayList<>();
    /**
     * Whether the extra item (copy the link) is shown after the others.
     */
    protected boolean showExtra = false;

    public ShareItemAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Adds the actions to show now, in order (the extra item follows them).
     */
    protected abstract void buildItems(List<Item> items);

    protected abstract void onAction(int action);

    public void addExtraItems() {
        showExtra = true;
        updateItems();
    }

    public void removeExtraItems() {
        showExtra = false;
        updateItems();
    }

    /**
     * Builds the actions again from the current state.
     */
    public void updateItems() {
        items.clear();
        buildItems(items);
        if (showExtra) {
            items.add(new Item(R.mipmap.icon_copy_url, 0, R.string.share_copy_link, COPY_LINK));
        }
        notifyDataSetChanged();
    }

    protected void sendToSheet(int what, int arg1) {
        Message.obtain(handler, what, arg1, 0).sendToTarget();
    }

    protected void copyLink(String link) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("label", link));
        Toast.makeText(context, R.string.share_link_copied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final Item item = items.get(position);
        if (item.icon != 0) {
            holder.icon.setImageResource(item.icon);
            holder.icon.clearColorFilter();
        } else {
            holder.icon.setImageResource(R.drawable.share_item_bg);
            holder.icon.setColorFilter(item.color);
        }
        holder.label.setText(item.label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(item.action);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        ItemHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.imv_icon);
            label = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
