/*
 * Keeps a pick list of contacts on top of the letter-sorted list that ContactsListAdapter draws.
 * onContactClick toggles the tapped contact in or out of selectedContacts. bindCheckBox reads that
 * same list, so the ticks follow it. Each accepted change reports the whole uid list to the
 * listener. setData swaps in new rows and empties the picks, and removeUids lets the screen drop
 * picks from outside.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts to pick for a group, at most ten at once; each tap tells the listener the picked uids.
 */
public class GroupMemberAddAdapter extends ContactsListAdapter {

    /**
     * Cap on selectedContacts. A tap that would add an eleventh contact is refused with a toast,
     * and nothing changes.
     */
    private static final int MAX_SELECTED = 10;
    /**
     * Kept in tap order. contains and remove match entries through ContactsDetailEntity equality.
     */
    private List<ContactsDetailEntity> selectedContacts = new ArrayList<>();
    private OnUserAddListener onUserAddListener;

    public GroupMemberAddAdapter(Context context) {
        super(context);
    }

    public void setData(List<ContactsDetailEntity> contacts) {
        // Clearing first keeps picks from an earlier list out of the new one, even when the same
        // contacts come back.
        selectedContacts.clear();
        setRows(sortByLetter(contacts));
    }

    public void setOnUserAddListener(OnUserAddListener onUserAddListener) {
        this.onUserAddListener = onUserAddListener;
    }

    public List<Integer> getSelectedUids() {
        // Built fresh on each call, in pick order: picking uid 7 and then uid 3 gives [7, 3].
        List<Integer> uids = new ArrayList<>();
        for (ContactsDetailEntity contact : selectedContacts) {
            uids.add(contact.getUid());
        }
        return uids;
    }

    public List<ContactsDetailEntity> getSelectedContacts() {
        // A copy, so changes the caller makes to it leave the selection alone.
        return new ArrayList<>(selectedContacts);
    }

    /**
     * Drops the contacts of these uids from the selection.
     */
    public void removeUids(List<Integer> uids) {
        if (uids != null) {
            // Walks backwards so that removing index i doesn't shift entries still to be checked;
            // a forward walk would skip the entry after each removal.
            for (int i = selectedContacts.size() - 1; i >= 0; i--) {
                if (uids.contains(selectedContacts.get(i).getUid())) {
                    selectedContacts.remove(i);
                }
            }
            // Redraws so the removed contacts lose their ticks. With null uids the selection is
            // untouched and there is no redraw.
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onContactClick(ContactsDetailEntity contact) {
        // A second tap on a picked contact unpicks it, and this works even when the cap is
        // reached.
        if (selectedContacts.contains(contact)) {
            selectedContacts.remove(contact);
        } else if (selectedContacts.size() < MAX_SELECTED) {
            selectedContacts.add(contact);
        } else {
            Toast.makeText(context, "最多选择" + MAX_SELECTED + "人", Toast.LENGTH_SHORT).show();
            // Returning here skips both the redraw and the listener, so a refused pick reports
            // nothing.
            return;
        }
        notifyDataSetChanged();
        if (onUserAddListener != null) {
            // Sends the full current selection, not only the tapped contact, after every add or
            // removal.
            onUserAddListener.onUserAdd(getSelectedUids());
        }
    }

    @Override
    protected void bindCheckBox(CheckBox checkBox, ContactsDetailEntity contact) {
        checkBox.setVisibility(View.VISIBLE);
        // The tick comes only from selectedContacts, so a recycled row can't keep a tick from the
        // contact it showed before.
        checkBox.setChecked(selectedContacts.contains(contact));
    }

    public interface OnUserAddListener {
        void onUserAdd(List<Integer> list);
    }
}
