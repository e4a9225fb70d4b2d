package com.fentavex.net.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The places found near the user, with a load-more footer. A tap returns the place's name,
 * latitude and longitude (as text) to the caller.
 */
public class PickAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Gets 1103 when the failed footer is tapped, which searches the page again.
     */
    private Handler handler;
    private List<PoiInfo> places = new ArrayList<>();
    private int footerState = LoadMoreFooterHolder.LOADING;

    public PickAddressAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void addData(List<PoiInfo> list) {
        if (list != null) {
            places.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        places.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return LoadMoreFooterHolder.viewType(position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LoadMoreFooterHolder.TYPE_FOOTER) {
            return new LoadMoreFooterHolder(parent);
        }
        return new PlaceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            ((LoadMoreFooterHolder) holder).bind(footerState, handler, 1103);
            return;
        }
        PlaceViewHolder placeHolder = (PlaceViewHolder) holder;
        final PoiInfo place = places.get(position);
        placeHolder.nameText.setText(place.name);
        placeHolder.addressText.setText(place.address);
        placeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", place.name);
                if (place.location != null) {
                    intent.putExtra("latitude", "" + place.location.latitude);
                    intent.putExtra("longitude", "" + place.location.longitude);
                }
                Activity activity = (Activity) context;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return places.size() + 1;
    }

    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, addressText;

        PlaceViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.sdv_avatar).setVisibility(View.GONE);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            addressText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
