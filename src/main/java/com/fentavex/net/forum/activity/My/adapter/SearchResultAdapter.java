/*
 * Shows the contacts found by a search as avatar rows with nicknames and passes a tapped contact
 * to an optional listener. setData replaces the whole list and clearData empties it, both through
 * the base class's replaceItems.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.content.Context;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.ItemListAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts whose nickname matches the search; a tap hands the contact to the listener.
 */
public class SearchResultAdapter extends ItemListAdapter<ContactsDetailEntity> {

    private ItemClickListener itemClickListener;

    public SearchResultAdapter(Context context) {
        super(context, new ArrayList<ContactsDetailEntity>());
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<ContactsDetailEntity> list) {
        replaceItems(list);
    }

    public void clearData() {
        // This empties the results through the same replaceItems path that setData uses, passing
        // null instead of a list.
        replaceItems(null);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_contact;
    }

    @Override
    protected void bindItem(View row, final ContactsDetailEntity contact, int position) {
        RowBinder.bindPerson(row, contact.getAvatar(), contact.getNickname());
        // The item_contact layout includes a checkbox, which is hidden here because a result is
        // chosen by tapping, not by checking.
        row.findViewById(R.id.checkbox).setVisibility(View.GONE);
        // A new listener is set on each bind, so a recycled row reports the contact it currently
        // shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set is ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(contact);
                }
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(ContactsDetailEntity contact);
    }
}
