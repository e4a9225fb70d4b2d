package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The members or contacts found by a search; a tap opens the person's home page.
 */
public class SearchMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ContactsDetailEntity> members = new ArrayList<>();

    public SearchMembersAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ContactsDetailEntity> list) {
        members.clear();
        members.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        members.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactsDetailEntity member = members.get(position);
        ContactsListAdapter.bindContact(holder.itemView, member.getAvatar(), member.getNickname());
        holder.itemView.findViewById(R.id.checkbox).setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new PersonHomeClickListener(context, member.getUid()));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
