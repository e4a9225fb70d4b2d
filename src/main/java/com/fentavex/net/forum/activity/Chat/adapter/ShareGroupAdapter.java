package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.chat.ChatRecentlyEntity;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups to share with. In single mode a tap sends the group to the handler as message 100.
 * In multi mode a tap ticks the group in the screen's selected list and sends message 1; groups
 * whose eid is in chosenEntries were picked before and stay ticked. At most MAX_CHOOSE chats are
 * picked, chooseNum of them on the screens before.
 */
public class ShareGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MAX_CHOOSE = 9;
    private Context context;
    private boolean multiChoose;
    private Handler handler;
    private List<ChatRecentlyEntity> selected;
    private List<String> chosenEntries;
    private int chooseNum;
    private List<MyGroupEntity.MyGroupList.MyGroupData> groups = new ArrayList<>();

    public ShareGroupAdapter(Context context, boolean multiChoose, Handler handler, List<ChatRecentlyEntity> selected,
                             ArrayList<String> chosenEntries, int chooseNum) {
        this.context = context;
        this.multiChoose = multiChoose;
        this.handler = handler;
        this.selected = selected;
        this.chosenEntries = chosenEntries != null ? chosenEntries : new ArrayList<String>();
        this.chooseNum = chooseNum;
    }

    public void setGroupData(List<MyGroupEntity.MyGroupList.MyGroupData> list) {
        groups.clear();
        groups.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyGroupEntity.MyGroupList.MyGroupData group = groups.get(position);
        final ChatRecentlyEntity entity = new ChatRecentlyEntity(group.getEid(), group.getName(), group.getCover(), 1);
        ContactsListAdapter.bindContact(holder.itemView, group.getCover(), group.getName());
        final boolean chosenBefore = chosenEntries.contains(entity.getUid());
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.checkbox);
        checkBox.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        checkBox.setChecked(chosenBefore || indexOfSelected(entity.getUid()) >= 0);
        checkBox.setEnabled(!chosenBefore);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!multiChoose) {
                    handler.obtainMessage(100, entity).sendToTarget();
                } else if (!chosenBefore) {
                    toggle(entity);
                }
            }
        });
    }

    private void toggle(ChatRecentlyEntity entity) {
        int index = indexOfSelected(entity.getUid());
        if (index >= 0) {
            selected.remove(index);
        } else if (chooseNum + selected.size() < MAX_CHOOSE) {
            selected.add(entity);
        } else {
            Toast.makeText(context, "最多选择" + MAX_CHOOSE + "个聊天", Toast.LENGTH_SHORT).show();
            return;
        }
        notifyDataSetChanged();
        handler.sendEmptyMessage(1);
    }

    private int indexOfSelected(String uid) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getUid().equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
