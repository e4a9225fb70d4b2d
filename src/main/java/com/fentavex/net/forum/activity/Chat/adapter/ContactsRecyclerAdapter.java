/*
 * Base adapter for contact lists on an IndexableRecyclerView. Positions fall into three runs:
 * position 0 is a text row whose label and tap come from the subclass, then one row per fixed
 * contact, then the sorted rows. In the sorted run, an entry with a letter is a header and an
 * entry without one is a contact. getEntry maps a position onto these runs, and the view type,
 * binding and getItemCount all depend on that mapping staying in step. Subclasses decide the first
 * row and contact taps and may show checkboxes.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.AllContactsEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of an IndexableRecyclerView: the screen's own first row, the fixed contacts, then
 * the contacts under their letters as the view sorted them.
 */
abstract class ContactsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_TEXT covers both the first row and the letter headers, which share item_text_row.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_CONTACT = 1;
    protected Context context;
    /**
     * These are the adapter's own lists, filled by copying in setData, so later changes to the
     * caller's lists do not reach them.
     */
    private List<ContactsDetailEntity> fixed = new ArrayList<>();
    private List<AllContactsEntity> sorted = new ArrayList<>();

    ContactsRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces both runs at once, and a null for either argument leaves that run empty.
     */
    public void setData(List<ContactsDetailEntity> fixed, List<AllContactsEntity> sorted) {
        this.fixed.clear();
        this.sorted.clear();
        if (fixed != null) {
            this.fixed.addAll(fixed);
        }
        if (sorted != null) {
            this.sorted.addAll(sorted);
        }
        notifyDataSetChanged();
    }

    /**
     * Every contact, the fixed ones first, without the letter rows.
     */
    protected List<AllContactsEntity> getContacts() {
        // Fixed contacts are wrapped in new entries, while sorted entries are reused as they are,
        // minus those with a letter. With fixed [X] and sorted [A, Amy, B, Bob], the result is X,
        // Amy, Bob.
        List<AllContactsEntity> contacts = new ArrayList<>();
        for (ContactsDetailEntity contact : fixed) {
            AllContactsEntity entry = new AllContactsEntity();
            entry.setContactsDetailEntity(contact);
            contacts.add(entry);
        }
        for (AllContactsEntity entry : sorted) {
            if (StringUtils.isBlank(entry.getLetter())) {
                contacts.add(entry);
            }
        }
        return contacts;
    }

    protected void clearContacts() {
        // Empties both runs, leaving only the first row.
        setData(null, null);
    }

    protected abstract String getFirstRowText();

    protected abstract void onFirstRowClick();

    protected abstract void onContactClick(ContactsDetailEntity contact);

    /**
     * Shows the selection state of contact; the box is gone where nothing is selected.
     */
    protected void bindCheckBox(CheckBox checkBox, ContactsDetailEntity contact) {
        checkBox.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The 1 is the first row, so the count is never 0. With 2 fixed and 5 sorted rows, the
        // count is 8.
        return 1 + fixed.size() + sorted.size();
    }

    /**
     * Null for the first row, else the letter or contact entry of position.
     */
    private AllContactsEntity getEntry(int position) {
        if (position == 0) {
            return null;
        }
        // Positions 1 through fixed.size() are fixed contacts, each wrapped in a fresh entry on
        // every call.
        if (position - 1 < fixed.size()) {
            AllContactsEntity entry = new AllContactsEntity();
            entry.setContactsDetailEntity(fixed.get(position - 1));
            return entry;
        }
        // Later positions index sorted past both offsets. With 2 fixed contacts, position 3 reads
        // sorted.get(0).
        return sorted.get(position - 1 - fixed.size());
    }

    @Override
    public int getItemViewType(int position) {
        AllContactsEntity entry = getEntry(position);
        // The first row (a null entry) and any entry with a non-blank letter are TYPE_TEXT, and
        // everything else is a contact.
        return entry == null || !StringUtils.isBlank(entry.getLetter()) ? TYPE_TEXT : TYPE_CONTACT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TEXT ? R.layout.item_text_row : R.layout.item_contact;
        // This is an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AllContactsEntity entry = getEntry(position);
        if (entry == null) {
            ((TextView) holder.itemView).setText(getFirstRowText());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFirstRowClick();
                }
            });
        } else if (!StringUtils.isBlank(entry.getLetter())) {
            ((TextView) holder.itemView).setText(entry.getLetter());
            // Removes any listener left from an earlier first-row or contact binding when the view
            // is recycled as a header.
            holder.itemView.setOnClickListener(null);
        } else {
            final ContactsDetailEntity contact = entry.getContactsDetailEntity();
            RowBinder.bindPerson(holder.itemView, contact.getAvatar(), contact.getNickname());
            bindCheckBox((CheckBox) holder.itemView.findViewById(R.id.checkbox), contact);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onContactClick(contact);
                }
            });
        }
    }
}
