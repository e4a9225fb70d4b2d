package com.fentavex.net.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.wallet.AddressAreaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces, cities or areas to pick from by name; a tap hands the place to the listener.
 */
public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AddressAreaEntity.AddressAreaData> places = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<AddressAreaEntity.AddressAreaData> list) {
        places.clear();
        places.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AddressAreaEntity.AddressAreaData place = places.get(position);
        ((TextView) holder.itemView).setText(place.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(place);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public interface OnItemClickListener {
        void onItemClick(AddressAreaEntity.AddressAreaData data);
    }
}
