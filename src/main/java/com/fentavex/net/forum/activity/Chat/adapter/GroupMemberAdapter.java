/*
 * Grid of a group's members followed by operation cells. Positions below members.size() are
 * members, and the rest index operations. Every change to members ends in addMembers, which
 * rebuilds operations from isFull and isAdmin and refreshes the grid, so setData has to run first
 * to set isAdmin and groupId. Operation cells start GroupMemberAddActivity or
 * GroupMemberDeleteActivity with the group id.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.GroupMemberAddActivity;
import com.fentavex.net.forum.activity.Chat.GroupMemberDeleteActivity;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The members shown on a group's settings, then an add cell while the group is not full and a
 * remove cell for its admin.
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MEMBER = 1;
    private static final int TYPE_OPERATION = 2;
    private Context context;
    private List<ContactsDetailEntity> members = new ArrayList<>();
    /**
     * Screens behind the trailing cells, rebuilt on every call to addMembers.
     */
    private List<Class<?>> operations = new ArrayList<>();
    private boolean isFull;
    /**
     * Only the value 1 counts as admin.
     */
    private int isAdmin;
    private int groupId;

    public GroupMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * isAdmin and groupId are stored before addMembers runs, so the rebuilt operations reflect
     * them.
     */
    public void setData(List<ContactsDetailEntity> users, boolean isFull, int isAdmin, int groupId) {
        members.clear();
        this.isAdmin = isAdmin;
        this.groupId = groupId;
        addMembers(users, isFull);
    }

    /**
     * Appends users, which may be null, and takes isFull as the new state that the operations
     * follow.
     */
    public void addMembers(List<ContactsDetailEntity> users, boolean isFull) {
        if (users != null) {
            members.addAll(users);
        }
        this.isFull = isFull;
        operations = getOperations(!isFull, isAdmin == 1);
        notifyDataSetChanged();
    }

    /**
     * Drops the members whose uids are among users'.
     */
    public void removeMembers(List<ContactsDetailEntity> users) {
        for (ContactsDetailEntity user : users) {
            // Walking down from the end lets remove(i) run without skipping the member that shifts
            // into slot i, and every match is removed, not only the first.
            for (int i = members.size() - 1; i >= 0; i--) {
                if (members.get(i).getUid() == user.getUid()) {
                    members.remove(i);
                }
            }
        }
        // Calls addMembers with no users to rebuild the operations and refresh, keeping isFull as
        // it was.
        addMembers(null, isFull);
    }

    /**
     * The screens of the operation cells: adding while there is room, removing for an admin.
     */
    static List<Class<?>> getOperations(boolean canAdd, boolean admin) {
        // A full group seen by an admin gets only the remove screen, while a group with room seen
        // by a non-admin gets only the add screen.
        List<Class<?>> screens = new ArrayList<>();
        if (canAdd) {
            screens.add(GroupMemberAddActivity.class);
        }
        if (admin) {
            screens.add(GroupMemberDeleteActivity.class);
        }
        return screens;
    }

    /**
     * An item_text_row cell, "+" or "-", that opens screen for the group.
     */
    static void bindOperation(View cell, final Class<?> screen, final int groupId) {
        ((TextView) cell).setText(screen == GroupMemberAddActivity.class ? "+" : "-");
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group id goes out as the extra "groupId", and the cell's own context starts
                // the screen.
                v.getContext().startActivity(new Intent(v.getContext(), screen).putExtra("groupId", groupId));
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 4 members in a group with room, seen by an admin, the grid has 6 cells.
        return members.size() + operations.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < members.size() ? TYPE_MEMBER : TYPE_OPERATION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MEMBER ? R.layout.item_grid_member : R.layout.item_text_row;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < members.size()) {
            ContactsDetailEntity member = members.get(position);
            RowBinder.bindPerson(holder.itemView, member.getAvatar(), member.getNickname());
            holder.itemView.setOnClickListener(new PersonHomeClickListener(context, member.getUid()));
        } else {
            // The operation index is the position past the members, so with 4 members, position 5
            // reads operations.get(1).
            bindOperation(holder.itemView, operations.get(position - members.size()), groupId);
        }
    }
}
