/*
 * Shows address areas as single text rows and reports the tapped entry through an optional
 * listener. setData swaps in a whole new list through the base class, so each level of the picker
 * replaces the one before it.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.content.Context;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.ItemListAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.wallet.AddressAreaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces, cities or areas to pick from by name; a tap hands the place to the listener.
 */
public class AddressAdapter extends ItemListAdapter<AddressAreaEntity.AddressAreaData> {

    /**
     * This may stay null, in which case a tap does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public AddressAdapter(Context context) {
        super(context, new ArrayList<AddressAreaEntity.AddressAreaData>());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<AddressAreaEntity.AddressAreaData> list) {
        replaceItems(list);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_text_row;
    }

    @Override
    protected void bindItem(View row, final AddressAreaEntity.AddressAreaData place, int position) {
        RowBinder.setText(row, R.id.tv_title, place.getName());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set is ignored rather than throwing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(place);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(AddressAreaEntity.AddressAreaData data);
    }
}
