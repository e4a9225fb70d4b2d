package com.fentavex.net.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.ContactsListAdapter;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts whose nickname matches the search; a tap hands the contact to the listener.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ContactsDetailEntity> contacts = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<ContactsDetailEntity> list) {
        contacts.clear();
        contacts.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        contacts.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
        view.findViewById(R.id.checkbox).setVisibility(View.GONE);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContactsDetailEntity contact = contacts.get(position);
        ContactsListAdapter.bindContact(holder.itemView, contact.getAvatar(), contact.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(contact);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public interface ItemClickListener {
        void onItemClick(ContactsDetailEntity contact);
    }
}
