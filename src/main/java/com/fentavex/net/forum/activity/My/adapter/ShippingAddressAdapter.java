package com.fentavex.net.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.wallet.AddShippingAddressActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.wallet.MyShippingAddressEntity;
import com.fentavex.net.forum.request.ForumApi3;

import java.util.ArrayList;
import java.util.List;

/**
 * The shipping addresses to manage: each can be made the default, edited on
 * AddShippingAddressActivity (request 100) or deleted. The listener hears of every change.
 */
public class ShippingAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyShippingAddressEntity.MyShippingAddressData> addresses = new ArrayList<>();
    private OnDataChangedListener onDataChangedListener;
    private ForumApi3<BaseResultEntity> addressRequest = new ForumApi3<>();

    public ShippingAddressAdapter(Context context) {
        this.context = context;
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    public List<MyShippingAddressEntity.MyShippingAddressData> getData() {
        return addresses;
    }

    public void setData(List<MyShippingAddressEntity.MyShippingAddressData> list) {
        updateData(list);
        notifyDataSetChanged();
    }

    /**
     * Takes the list without redrawing; the caller has dispatched the changes.
     */
    public void updateData(List<MyShippingAddressEntity.MyShippingAddressData> list) {
        addresses = new ArrayList<>(list);
    }

    public void clearData() {
        addresses.clear();
        notifyDataSetChanged();
        if (onDataChangedListener != null) {
            onDataChangedListener.onItemsCleared();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shipping_address, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder addressHolder = (AddressViewHolder) holder;
        final MyShippingAddressEntity.MyShippingAddressData address = addresses.get(position);
        addressHolder.nameText.setText(address.getName());
        addressHolder.phoneText.setText(address.getMobile());
        addressHolder.detailText.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetail());
        addressHolder.defaultBox.setChecked(address.getIs_default() == 1);
        addressHolder.defaultBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefault(address);
            }
        });
        addressHolder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddShippingAddressActivity.class);
                intent.putExtra("type_address_edit", true);
                intent.putExtra("data_address_edit", address);
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });
        addressHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(address);
            }
        });
    }

    private void setDefault(final MyShippingAddressEntity.MyShippingAddressData address) {
        // ForumApi3.deleteAddress posts to the set-default address.
        addressRequest.deleteAddress(address.getAid(), new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    for (MyShippingAddressEntity.MyShippingAddressData other : addresses) {
                        other.setIs_default(other == address ? 1 : 0);
                    }
                }
                notifyChanged();
            }
        });
    }

    private void delete(final MyShippingAddressEntity.MyShippingAddressData address) {
        // ForumApi3.getItemByAid posts to the delete address.
        addressRequest.getItemByAid(address.getAid(), new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    addresses.remove(address);
                }
                notifyChanged();
            }
        });
    }

    private void notifyChanged() {
        notifyDataSetChanged();
        if (onDataChangedListener != null) {
            onDataChangedListener.onItemsChanged();
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, phoneText, detailText, editText, deleteText;
        CheckBox defaultBox;

        AddressViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            detailText = (TextView) itemView.findViewById(R.id.tv_address_detail);
            defaultBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            editText = (TextView) itemView.findViewById(R.id.tv_edit);
            deleteText = (TextView) itemView.findViewById(R.id.btn_delete);
        }
    }

    public interface OnDataChangedListener {
        void onItemsChanged();

        void onItemsCleared();
    }
}
