/*
 * Shows search results through ItemListAdapter, which holds the list. setData and clear both go
 * through replaceItems. Each row binds avatar and nickname, hides the checkbox, and opens the
 * person's page on tap.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.ItemListAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The members or contacts found by a search; a tap opens the person's home page.
 */
public class SearchMembersAdapter extends ItemListAdapter<ContactsDetailEntity> {

    public SearchMembersAdapter(Context context) {
        super(context, new ArrayList<ContactsDetailEntity>());
    }

    public void setData(List<ContactsDetailEntity> list) {
        replaceItems(list);
    }

    public void clear() {
        // Passes null to replaceItems rather than an empty list.
        replaceItems(null);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_contact;
    }

    @Override
    protected void bindItem(View row, ContactsDetailEntity member, int position) {
        RowBinder.bindPerson(row, member.getAvatar(), member.getNickname());
        // item_contact carries a checkbox for picking screens; it is hidden here because search
        // results are not picked.
        row.findViewById(R.id.checkbox).setVisibility(View.GONE);
        row.setOnClickListener(new PersonHomeClickListener(context, member.getUid()));
    }
}
