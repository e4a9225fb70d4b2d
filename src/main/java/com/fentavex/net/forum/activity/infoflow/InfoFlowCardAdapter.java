/*
 * Shows a list of cards in a RecyclerView, each with a title, a description, an icon and an
 * optional corner badge. replaceItems swaps in a whole new list and redraws it. onBindViewHolder
 * fills each row and sets a click handler that opens the card's target through
 * AppUtil.jumpByDirect and records the read in ReadRecordManager. For a "newest" card, a
 * successful jump also marks the card as clicked, so its badge stays hidden after that. While an
 * icon loads, it shows a placeholder picked at random.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.PlaceholderDrawables;
import com.fentavex.net.forum.util.ReadRecordManager;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InfoFlowCardAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Owned by the adapter and never replaced, only cleared and refilled by replaceItems. Because
     * addAll copies the elements, later changes to the caller's list do not reach the adapter.
     */
    private List<InfoFlowCardEntity.ItemsBean> items;
    private LayoutInflater inflater;
    /**
     * One generator shared by all binds; it only picks the placeholder drawable in bindIcon.
     */
    private Random random;

    public InfoFlowCardAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<InfoFlowCardEntity.ItemsBean>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(inflater.inflate(R.layout.item_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CardViewHolder cardHolder = (CardViewHolder) holder;
        final InfoFlowCardEntity.ItemsBean item = items.get(position);
        // Every branch sets visibility because holders are recycled; without that, a reused view
        // could keep the badge of the row it showed before.
        switch (item.getSubscript()) {
            case 1:
                // 最新，已点击过则不再显示角标
                if (AppUtil.isCardClicked(item.getId())) {
                    cardHolder.subscript.setVisibility(View.GONE);
                } else {
                    cardHolder.subscript.setVisibility(View.VISIBLE);
                    cardHolder.subscript.setText("最新");
                }
                break;
            case 2:
                // 最热
                cardHolder.subscript.setVisibility(View.VISIBLE);
                cardHolder.subscript.setText("最热");
                break;
            default:
                cardHolder.subscript.setVisibility(View.GONE);
                break;
        }
        cardHolder.title.setText(item.getTitle());
        cardHolder.desc.setText(item.getDesc());
        bindIcon(cardHolder.icon, item.getIcon());
        cardHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before both the jump and the read record, so a repeated quick tap does
                // nothing.
                if (AppUtil.isFastClick()) {
                    return;
                }
                // The badge is cleared only when jumpByDirect returns 0 and the card carries
                // subscript 1. markCardClicked keeps the state for later binds, and
                // setSubscript(0) changes the in-memory item so the rebind takes the default
                // branch and hides the badge. The read record below is added whatever the jump
                // returns.
                if (AppUtil.jumpByDirect(context, item.getDirect(), item.getNeed_login()) == 0
                        && item.getSubscript() == 1) {
                    AppUtil.markCardClicked(item.getId());
                    item.setSubscript(0);
                    InfoFlowCardAdapter.this.notifyItemChanged(position);
                }
                ReadRecordManager.getInstance().addRecord(item.getId());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all rows share one holder layout.
        return 1002;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    private void bindIcon(SimpleDraweeView icon, String url) {
        GenericDraweeHierarchy hierarchy = icon.getHierarchy();
        // Picks one of the first seven entries of DRAWABLES on each bind. The same drawable serves
        // as both placeholder and failure image, so a failed load keeps the image shown while
        // loading.
        Drawable drawable = PlaceholderDrawables.DRAWABLES[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // Concatenating with "" turns a null url into the string "null" instead of passing null.
        // The load asks for a 400 by 400 resize.
        ImageLoader.loadResized(icon, url + "", 400, 400);
    }

    /**
     * Clears first and then adds the new items, followed by a full refresh rather than per-item
     * change events.
     */
    public void replaceItems(List<InfoFlowCardEntity.ItemsBean> itemList) {
        items.clear();
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView desc;
        TextView subscript;
        SimpleDraweeView icon;
        View root;

        public CardViewHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subscript = (TextView) itemView.findViewById(R.id.tv_subscript);
            root = itemView;
        }

    }

}
