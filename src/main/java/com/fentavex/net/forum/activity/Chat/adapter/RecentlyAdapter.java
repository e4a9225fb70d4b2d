/*
 * A forwarding list: row 0 opens ChatContactsActivity, and rows 1 onward are recent chats. Picks
 * are kept as uids in chosenUids, seeded from the constructor and changed through addChoose,
 * removeChoose and addChooseList. They are shown as checkboxes only in multi mode and sent along
 * to the contacts screen. Tapping a chat posts it to the handler, which decides what the tap
 * means.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatContactsActivity;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.ChatRecentlyEntity;
import com.fentavex.net.forum.entity.webview.ShareEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The recent chats to forward to, led by a row that picks among the contacts on
 * ChatContactsActivity (its choice comes back as request 100). A tap sends the chat to the
 * handler as message 3; in multi mode the picked chats are ticked.
 */
public class RecentlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FIRST = 0;
    private static final int TYPE_CHAT = 1;
    private Context context;
    private Handler handler;
    private ShareEntity shareEntity;
    private boolean multiChoose;
    private List<ChatRecentlyEntity> chats = new ArrayList<>();
    /**
     * Picks are held by uid in a set, so adding a chat twice keeps one entry. They survive
     * setData, so ticks reappear when a listed chat matches.
     */
    private Set<String> chosenUids = new HashSet<>();

    public RecentlyAdapter(Context context, Handler handler, List<ChatRecentlyEntity> chosen, ShareEntity shareEntity) {
        this.context = context;
        this.handler = handler;
        this.shareEntity = shareEntity;
        // The loop in addChooseList needs a non-null list here.
        addChooseList(chosen);
    }

    public void setData(List<ChatRecentlyEntity> list) {
        chats.clear();
        // Copies the entries into the adapter's own list, so a later change to the caller's list
        // doesn't alter the rows.
        chats.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isMultiChoose() {
        return multiChoose;
    }

    /**
     * Switches between single and multi mode; leaving multi mode drops the picks.
     */
    public void changeMultiChoose() {
        multiChoose = !multiChoose;
        if (!multiChoose) {
            // Leaving multi mode empties the picks, so re-entering starts with no ticks.
            chosenUids.clear();
        }
        notifyDataSetChanged();
    }

    public void addChoose(String uid) {
        chosenUids.add(uid);
        notifyDataSetChanged();
    }

    public void removeChoose(String uid) {
        chosenUids.remove(uid);
        notifyDataSetChanged();
    }

    public void addChooseList(List<ChatRecentlyEntity> list) {
        for (ChatRecentlyEntity entity : list) {
            chosenUids.add(entity.getUid());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the contacts row, so each chat sits one position after its index.
        return position == 0 ? TYPE_FIRST : TYPE_CHAT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FIRST ? R.layout.item_text_row : R.layout.item_contact;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((TextView) holder.itemView).setText("从通讯录选择");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatContactsActivity.class);
                    // Sends the mode, the picked uids as an ArrayList of strings, and shareEntity,
                    // so the contacts screen can start from the same picks.
                    intent.putExtra("isMultiChoose", multiChoose);
                    intent.putExtra("entity", new ArrayList<>(chosenUids));
                    intent.putExtra("shareEntity", shareEntity);
                    ((Activity) context).startActivityForResult(intent, 100);
                }
            });
            return;
        }
        // Minus one skips the contacts row.
        final ChatRecentlyEntity chat = chats.get(position - 1);
        RowBinder.bindPerson(holder.itemView, chat.getUserAvatar(), chat.getUserName());
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkbox);
        // The checkbox is hidden in single mode, but its checked state is still set from
        // chosenUids.
        checkBox.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        checkBox.setChecked(chosenUids.contains(chat.getUid()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts message 3 with the chat on every tap, in either mode.
                handler.obtainMessage(3, chat).sendToTarget();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Plus one for the contacts row, so an empty list still has one row.
        return chats.size() + 1;
    }
}
