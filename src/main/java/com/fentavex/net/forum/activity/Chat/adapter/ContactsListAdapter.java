package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.chat.AllContactsEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.IndexableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The contacts of an IndexableListView: each initial letter's row followed by its contacts, the
 * letters being the sections of the index strip. A screen's own first row may lead the list.
 */
public abstract class ContactsListAdapter extends BaseAdapter implements SectionIndexer {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_CONTACT = 1;
    protected Context context;
    /**
     * Letter rows (only a letter) and contact rows (only a contact).
     */
    protected List<AllContactsEntity> rows = new ArrayList<>();
    private List<String> letters = new ArrayList<>();
    private List<Integer> letterPositions = new ArrayList<>();

    public ContactsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The contacts under their initials, A to Z then #, each letter led by a row of its own.
     */
    protected static List<AllContactsEntity> sortByLetter(List<ContactsDetailEntity> contacts) {
        List<ContactsDetailEntity> sorted = new ArrayList<>(contacts);
        Collections.sort(sorted, new Comparator<ContactsDetailEntity>() {
            @Override
            public int compare(ContactsDetailEntity a, ContactsDetailEntity b) {
                int byLetter = letterKey(a).compareTo(letterKey(b));
                return byLetter != 0 ? byLetter : String.valueOf(a.getNickname()).compareTo(String.valueOf(b.getNickname()));
            }
        });
        List<AllContactsEntity> rows = new ArrayList<>();
        String lastLetter = null;
        for (ContactsDetailEntity contact : sorted) {
            String letter = IndexableRecyclerView.letterOf(contact.getNickname());
            if (!letter.equals(lastLetter)) {
                AllContactsEntity letterRow = new AllContactsEntity();
                letterRow.setLetter(letter);
                rows.add(letterRow);
                lastLetter = letter;
            }
            AllContactsEntity contactRow = new AllContactsEntity();
            contactRow.setContactsDetailEntity(contact);
            rows.add(contactRow);
        }
        return rows;
    }

    private static String letterKey(ContactsDetailEntity contact) {
        return IndexableRecyclerView.sortKey(IndexableRecyclerView.letterOf(contact.getNickname()));
    }

    protected void setRows(List<AllContactsEntity> rows) {
        this.rows.clear();
        this.rows.addAll(rows);
        letters.clear();
        letterPositions.clear();
        for (int i = 0; i < rows.size(); i++) {
            if (!StringUtils.isBlank(rows.get(i).getLetter())) {
                letters.add(rows.get(i).getLetter());
                letterPositions.add(i + getFirstRowCount());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The text of the screen's own first row, or null for none.
     */
    protected String getFirstRowText() {
        return null;
    }

    protected void onFirstRowClick() {
    }

    protected abstract void onContactClick(ContactsDetailEntity contact);

    /**
     * Shows the selection state of contact; the box is gone where nothing is selected.
     */
    protected void bindCheckBox(CheckBox checkBox, ContactsDetailEntity contact) {
        checkBox.setVisibility(View.GONE);
    }

    private int getFirstRowCount() {
        return getFirstRowText() == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        return rows.size() + getFirstRowCount();
    }

    @Override
    public AllContactsEntity getItem(int position) {
        return position < getFirstRowCount() ? null : rows.get(position - getFirstRowCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        AllContactsEntity row = getItem(position);
        return row == null || !StringUtils.isBlank(row.getLetter()) ? TYPE_TEXT : TYPE_CONTACT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AllContactsEntity row = getItem(position);
        if (getItemViewType(position) == TYPE_TEXT) {
            TextView textView = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false));
            textView.setText(row == null ? getFirstRowText() : row.getLetter());
            textView.setOnClickListener(row == null ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFirstRowClick();
                }
            } : null);
            textView.setClickable(row == null);
            return textView;
        }
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        final ContactsDetailEntity contact = row.getContactsDetailEntity();
        bindContact(view, contact.getAvatar(), contact.getNickname());
        bindCheckBox((CheckBox) view.findViewById(R.id.checkbox), contact);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactClick(contact);
            }
        });
        return view;
    }

    /**
     * Shows an avatar and a name in an item_contact row.
     */
    static void bindContact(View row, String avatar, String name) {
        ImageLoader.loadImage(row.getContext(), (SimpleDraweeView) row.findViewById(R.id.sdv_avatar), avatar);
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
    }

    @Override
    public Object[] getSections() {
        return letters.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return letterPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        while (section + 1 < letterPositions.size() && letterPositions.get(section + 1) <= position) {
            section++;
        }
        return section;
    }
}
