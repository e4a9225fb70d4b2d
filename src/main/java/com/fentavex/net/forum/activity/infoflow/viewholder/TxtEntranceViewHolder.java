/*
 * Rebuilds the row on each bind: it clears ll_content and adds one centred single-line TextView
 * per entry. The new-entry colour is worked out at bind time. A tap opens the entry's link, and
 * when that returns 0 for a subscript entry, the entry is stored as read. The TxtEntranceItem is
 * then told its data changed, so the row is bound again in the plain colour.
 */
package com.fentavex.net.forum.activity.infoflow.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.TxtEntranceItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.fentavex.net.forum.util.AppUtil;

/**
 * A row of text links side by side, one per entry. An entry marked new (subscript 1) is shown in
 * the app's second colour until it is opened once.
 */
public class TxtEntranceViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout content;

    public TxtEntranceViewHolder(View itemView) {
        super(itemView);
        content = (LinearLayout) itemView.findViewById(R.id.ll_content);
    }

    public void bindData(final Context context, InfoFlowTxtEntranceEntity entity, final TxtEntranceItem item) {
        // The holder is reused, so old entries must be removed; without this each bind would add
        // its links after the previous ones.
        content.removeAllViews();
        for (final InfoFlowTxtEntranceEntity.ItemsBean entry : entity.getItems()) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            text.setText(entry.getTitle());
            boolean isNew = entry.getSubscript() == 1 && !AppUtil.isSubscriptRead(entry.getId());
            text.setTextColor(ContextCompat.getColor(context, isNew ? R.color.color_vice : R.color.color_666666));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int result = AppUtil.openDirect(context, entry.getDirect(), entry.getNeed_login() == 1);
                    // Only a result of 0 marks the entry read; any other result leaves it shown as
                    // new.
                    if (result == 0 && entry.getSubscript() == 1) {
                        AppUtil.setSubscriptRead(entry.getId());
                        item.notifyDataSetChanged();
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally: three entries each get a third of the
            // width.
            content.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
