/*
 * Lists the user's shipping addresses and acts on each row. The checkbox asks the server to make
 * that address the default, the edit button opens AddShippingAddressActivity with it, and the
 * delete button asks the server to remove it. Both calls share one WalletApi. When an answer has
 * ret 0, the adapter changes its own items in place and then redraws. updateData takes a new list
 * for callers that dispatch changes themselves.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.wallet.AddShippingAddressActivity;
import com.fentavex.net.forum.activity.adapter.ItemListAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.wallet.MyShippingAddressEntity;
import com.fentavex.net.forum.request.WalletApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The shipping addresses to manage: each can be made the default, edited on
 * AddShippingAddressActivity (request 100) or deleted. The listener hears of every change.
 */
public class ShippingAddressAdapter extends ItemListAdapter<MyShippingAddressEntity.MyShippingAddressData> {

    private OnDataChangedListener onDataChangedListener;
    private WalletApi<BaseResultEntity> addressRequest = new WalletApi<>();

    public ShippingAddressAdapter(Context context) {
        super(context, new ArrayList<MyShippingAddressEntity.MyShippingAddressData>());
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<MyShippingAddressEntity.MyShippingAddressData> getData() {
        return items;
    }

    /**
     * Changes nothing yet: the caller works out the changes from the list shown to this one on another thread,
     * dispatches them and then hands this list to updateData, so the list shown stays as it is until then.
     */
    public void setData(List<MyShippingAddressEntity.MyShippingAddressData> list) {
    }

    /**
     * Takes the list without redrawing; the caller has dispatched the changes.
     */
    public void updateData(List<MyShippingAddressEntity.MyShippingAddressData> list) {
        // Copies the list, so later changes the caller makes to its own list do not reach the
        // adapter.
        items = new ArrayList<>(list);
    }

    public void clearData() {
        // Hands null to the base class's replaceItems, then tells the listener through
        // onItemsCleared rather than onItemsChanged.
        replaceItems(null);
        if (onDataChangedListener != null) {
            onDataChangedListener.onItemsCleared();
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_shipping_address;
    }

    @Override
    protected void bindItem(View row, final MyShippingAddressEntity.MyShippingAddressData address, int position) {
        RowBinder.setText(row, R.id.tv_name, address.getName());
        RowBinder.setText(row, R.id.tv_phone, address.getMobile());
        // The four parts are joined with nothing between them, and a null part shows as the text
        // null.
        RowBinder.setText(row, R.id.tv_address_detail, address.getProvince() + address.getCity() + address.getArea() + address.getDetail());
        CheckBox defaultBox = (CheckBox) row.findViewById(R.id.checkbox);
        // The box follows is_default in the data. A tap does not change the data, and the redraw
        // after the server answers binds the box from the data again.
        defaultBox.setChecked(address.getIs_default() == 1);
        defaultBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefault(address);
            }
        });
        row.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must have been built with an Activity as its context, because the
                // edit screen is started for a result, with request code 100, through a cast to
                // Activity.
                Intent intent = new Intent(context, AddShippingAddressActivity.class);
                intent.putExtra("type_address_edit", true);
                intent.putExtra("data_address_edit", address);
                ((Activity) context).startActivityForResult(intent, 100);
            }
        });
        row.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(address);
            }
        });
    }

    /**
     * On ret 0 every item's flag is rewritten: 1 for the matching aid and 0 for the rest. With
     * aids 3, 7 and 9 and 7 chosen, the flags become 0, 1, 0. The redraw and the listener call
     * happen whatever ret is.
     */
    private void setDefault(final MyShippingAddressEntity.MyShippingAddressData address) {
        addressRequest.setDefaultAddress(address.getAid(), new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    for (MyShippingAddressEntity.MyShippingAddressData other : items) {
                        other.setIs_default(other.getAid() == address.getAid() ? 1 : 0);
                    }
                }
                notifyChanged();
            }
        });
    }

    private void delete(final MyShippingAddressEntity.MyShippingAddressData address) {
        addressRequest.deleteAddress(address.getAid(), new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                // Walks backward so that a removal does not shift an item not yet visited, and
                // runs only when ret is 0. Every item with the aid goes: aids 4, 7, 7 with 7
                // deleted leave only 4.
                for (int i = items.size() - 1; result.getRet() == 0 && i >= 0; i--) {
                    if (items.get(i).getAid() == address.getAid()) {
                        items.remove(i);
                    }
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

    /**
     * onItemsChanged follows each server answer to setDefault or delete; onItemsCleared follows
     * clearData.
     */
    public interface OnDataChangedListener {
        void onItemsChanged();

        void onItemsCleared();
    }
}
