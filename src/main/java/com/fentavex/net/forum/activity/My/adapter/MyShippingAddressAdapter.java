/*
 * Shows the user's shipping addresses in a RecyclerView and hands the tapped one back to the
 * hosting activity. Each row inflates item_my_shipping_address and is filled by onBindViewHolder
 * with name, phone and the joined province, city, area and detail text. Default addresses get a
 * bracketed prefix coloured orange. A tap either posts a ChooseAddressEvent on the application bus
 * or returns the address as the activity result, depending on the mode last given to
 * setRequestParams. Both paths then finish the activity.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.wallet.MyShippingAddressEntity;
import com.fentavex.net.forum.model.ChooseAddressEvent;

import java.util.ArrayList;
import java.util.List;

public class MyShippingAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "g";
    private LayoutInflater inflater;
    List<MyShippingAddressEntity.MyShippingAddressData> addresses;
    Activity activity;
    /**
     * A single span instance, applied to every default row's text.
     */
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#ff8e33"));
    /**
     * These three fields are read when a row is tapped, not when it is bound, so a later
     * setRequestParams call changes the behaviour of rows already on screen.
     */
    private boolean selectMode = false;
    private String userId;
    private String token;

    public MyShippingAddressAdapter(Activity activity) {
        this.activity = activity;
        this.addresses = new ArrayList<>();
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public int getItemCount() {
        return addresses.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Creation is split into two public hooks so a subclass can change the layout or the
        // holder separately. The view type is passed through but never used.
        return onCompatCreateViewHolder(onCreateContentView(viewGroup, i), i);
    }

    public View onCreateContentView(ViewGroup viewGroup, int i) {
        return inflater.inflate(R.layout.item_my_shipping_address, viewGroup, false);
    }

    public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int i) {
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {
            // The listener below captures this element. Because it is set again on every bind, a
            // recycled view always reports the address it currently shows.
            final MyShippingAddressEntity.MyShippingAddressData address = addresses.get(position);
            AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
            addressViewHolder.nameView.setText(address.getName());
            addressViewHolder.phoneView.setText(address.getMobile());
            SpannableString spannableString;
            if (address.getIs_default() == 1) {
                // String.concat throws on a null argument, so province, city, area and detail must
                // all be non-null.
                spannableString = new SpannableString("[默认地址]".concat(address.getProvince()).concat(address.getCity())
                        .concat(address.getArea()).concat(address.getDetail()));
                // The span runs from index 0 to 6, which covers exactly the six characters of the
                // bracketed prefix and leaves the address itself in the default colour.
                spannableString.setSpan(highlightSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString = new SpannableString(address.getProvince().concat(address.getCity())
                        .concat(address.getArea()).concat(address.getDetail()));
            }
            addressViewHolder.detailView.setText(spannableString);
            addressViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In select mode the chosen address is posted on the bus; otherwise it is returned as the activity result
                    if (selectMode) {
                        ChooseAddressEvent pair = new ChooseAddressEvent(userId, token);
                        pair.setAddressId(address.getAid());
                        MyApplication.getBus().post(pair);
                        activity.finish();
                    } else {
                        Intent intent = activity.getIntent();
                        intent.putExtra("address_detail", address);
                        // The caller sees result code 107 and reads the address from the
                        // "address_detail" extra.
                        activity.setResult(107, intent);
                        activity.finish();
                    }

                }
            });
        }
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to newData do not
     * affect what is shown. A null argument throws in addAll.
     */
    public void setData(List<MyShippingAddressEntity.MyShippingAddressData> newData) {
        addresses.clear();
        addresses.addAll(newData);
        notifyDataSetChanged();
    }

    public void clear() {
        addresses.clear();
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position throws. The whole list is redrawn rather than animating a single
     * removal.
     */
    public void removeItem(int position) {
        addresses.remove(position);
        notifyDataSetChanged();
    }

    public MyShippingAddressEntity.MyShippingAddressData getItem(int position) {
        return addresses.get(position);
    }

    public void setRequestParams(boolean pMode, String pUser, String pTok) {
        this.selectMode = pMode;
        this.userId = pUser;
        this.token = pTok;

    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameView;
        TextView phoneView;
        TextView detailView;

        AddressViewHolder(View itemView) {
            super(itemView);
            // The holder keeps its own reference to the row, which is the same view the superclass
            // stores.
            this.itemView = itemView;
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            this.detailView = (TextView) itemView.findViewById(R.id.tv_address_detail);
        }
    }


}
