/*
 * Lists the user's groups as contact rows for a share picker. The screen hands in the groups
 * through setGroupData, and each bound row builds a ChatRecentlyEntity from the group's eid, name
 * and cover. The selected list is stored as the given reference, so rows the adapter adds or
 * removes show up in the caller's own list. The handler is how the adapter reports a pick to the
 * screen. A row's tick reflects both earlier picks (chosenEntries, locked) and this screen's picks
 * (selected), and it is worked out again on every bind.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.ItemListAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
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
public class ShareGroupAdapter extends ItemListAdapter<MyGroupEntity.MyGroupList.MyGroupData> {

    /**
     * Cap on chats across all picking screens; toggle compares chooseNum plus this screen's picks
     * against it.
     */
    private static final int MAX_CHOOSE = 9;
    private boolean multiChoose;
    private Handler handler;
    private List<ChatRecentlyEntity> selected;
    private List<String> chosenEntries;
    private int chooseNum;

    public ShareGroupAdapter(Context context, boolean multiChoose, Handler handler, List<ChatRecentlyEntity> selected,
                             ArrayList<String> chosenEntries, int chooseNum) {
        super(context, new ArrayList<MyGroupEntity.MyGroupList.MyGroupData>());
        this.multiChoose = multiChoose;
        this.handler = handler;
        this.selected = selected;
        // A null list becomes empty, so the contains() call in bindItem needs no null check.
        this.chosenEntries = chosenEntries != null ? chosenEntries : new ArrayList<String>();
        this.chooseNum = chooseNum;
    }

    public void setGroupData(List<MyGroupEntity.MyGroupList.MyGroupData> list) {
        replaceItems(list);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_contact;
    }

    @Override
    protected void bindItem(View row, MyGroupEntity.MyGroupList.MyGroupData group, int position) {
        final ChatRecentlyEntity entity = new ChatRecentlyEntity(group.getEid(), group.getName(), group.getCover(), 1);
        RowBinder.bindPerson(row, group.getCover(), group.getName());
        final boolean chosenBefore = chosenEntries.contains(entity.getUid());
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkbox);
        checkBox.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the tick is set from state on every bind rather than left over
        // from a previous group.
        checkBox.setChecked(chosenBefore || indexOfSelected(entity.getUid()) >= 0);
        // An earlier pick can't be unticked here, and the click listener ignores it too.
        checkBox.setEnabled(!chosenBefore);
        row.setOnClickListener(new View.OnClickListener() {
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
        // Example: with chooseNum 3 and 6 already selected, 3 + 6 = 9 is not below 9, so the toast
        // shows and nothing is added.
        if (index >= 0) {
            selected.remove(index);
        } else if (chooseNum + selected.size() < MAX_CHOOSE) {
            selected.add(entity);
        } else {
            Toast.makeText(context, "最多选择" + MAX_CHOOSE + "个聊天", Toast.LENGTH_SHORT).show();
            // Returning here skips the redraw and message 1, since nothing changed.
            return;
        }
        notifyDataSetChanged();
        handler.sendEmptyMessage(1);
    }

    /**
     * Linear search by uid; returns -1 when the entity is absent.
     */
    private int indexOfSelected(String uid) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getUid().equals(uid)) {
                return i;
            }
        }
        return -1;
    }
}
