/*
 * Lists wallet records in a FooterAdapter. Each row shows a record's kind, date and amount, and a
 * tap opens MyAssetBalanceDetailActivity with the record's id. The adapter starts with an empty
 * list of its own and gets the screen's handler and 1103 for the footer retry. Footer states pass
 * through toFooterHolderState unchanged.
 */
package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.wallet.MyAssetBalanceDetailActivity;
import com.fentavex.net.forum.base.adapter.FooterAdapter;
import com.fentavex.net.forum.entity.my.MyAssetBalanceEntity;

import java.util.ArrayList;

/**
 * The records of the wallet (balance and recharge lists): kind, date and amount; a tap opens the
 * record's details. The footer states are LoadMoreFooterHolder's (1103 to 1106); a tap on the
 * failed footer sends 1103 to the screen's handler, which loads again.
 */
public class RecordAdapter extends FooterAdapter<MyAssetBalanceEntity.MyAssetBalanceData> {

    public RecordAdapter(Context context, Handler handler) {
        super(context, new ArrayList<MyAssetBalanceEntity.MyAssetBalanceData>(), handler, 1103);
    }


    /**
     * This is an identity mapping, so the footer gets exactly the state the screen sets; for
     * example, 1106 stays 1106.
     */
    @Override
    protected int toFooterHolderState(int state) {
        return state;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new RecordViewHolder(inflater.inflate(R.layout.item_asset_record, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordHolder = (RecordViewHolder) holder;
        final MyAssetBalanceEntity.MyAssetBalanceData record = data.get(position);
        recordHolder.type.setText(record.getType());
        recordHolder.date.setText(record.getDate());
        recordHolder.amount.setText(record.getAmount());
        // The listener is set on every bind because holders are reused across positions. It
        // captures this position's record, so a recycled row never opens the details of a record
        // it showed earlier.
        recordHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyAssetBalanceDetailActivity.class);
                intent.putExtra("asset_detail_id", record.getId());
                context.startActivity(intent);
            }
        });
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView date;
        TextView amount;

        /**
         * The three views are looked up once per holder, so binding only has to set text.
         */
        RecordViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.tv_type);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }
}
