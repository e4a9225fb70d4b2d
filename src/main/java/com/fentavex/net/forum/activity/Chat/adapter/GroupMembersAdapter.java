/*
 * Lays a group's members out in one grid, page by page. Search row, member cells, operation cells
 * and footer follow each other by position arithmetic. addData appends each page and records
 * through isEnd whether it was the last one. getOperations asks GroupMemberAdapter for the
 * operation cells only once isEnd is 1, using whether groupNum is under groupMaxNum and whether
 * isAdmin is 1. The screen drives the footer through setFooterState, and the search row is
 * reported through OnMembersClickListener.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * All members of a group in a grid: a search row (type 3, full width), the member cells, then,
 * once the last page is in, an add cell while the group has room and a remove cell for its admin,
 * and the load-more footer (1203, full width).
 */
public class GroupMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These three types must stay distinct from LoadMoreFooterHolder.TYPE_FOOTER so
     * getItemViewType can tell all four row kinds apart.
     */
    private static final int TYPE_MEMBER = 1;
    private static final int TYPE_OPERATION = 2;
    private static final int TYPE_SEARCH = 3;
    private Context context;
    private int groupId;
    /**
     * Gets 1103 when the failed footer is tapped, which loads the page again.
     */
    private Handler handler;
    /**
     * Only the value 1 counts; it reaches getOperations as isAdmin == 1.
     */
    private int isAdmin;
    /**
     * The group has room while groupNum is below groupMaxNum: 49 of 50 does, 50 of 50 does not.
     */
    private int groupNum;
    private int groupMaxNum;
    /**
     * Starts at 0, so no operation cells show until addData is given 1.
     */
    private int isEnd;
    private int footerState = LoadMoreFooterHolder.LOADING;
    private List<ContactsDetailEntity> members = new ArrayList<>();
    private OnMembersClickListener onMembersClickListener;

    public GroupMembersAdapter(Context context, int groupId, Handler handler, int isAdmin, int groupNum, int groupMaxNum) {
        this.context = context;
        this.groupId = groupId;
        this.handler = handler;
        this.isAdmin = isAdmin;
        this.groupNum = groupNum;
        this.groupMaxNum = groupMaxNum;
    }

    public void setOnMembersClickListener(OnMembersClickListener onMembersClickListener) {
        this.onMembersClickListener = onMembersClickListener;
    }

    /**
     * isEnd is 1 when users is the last page.
     */
    public void addData(List<ContactsDetailEntity> users, int isEnd) {
        if (users != null) {
            // A null page appends nothing, but isEnd is still recorded and the grid redrawn.
            members.addAll(users);
        }
        this.isEnd = isEnd;
        notifyDataSetChanged();
    }

    public List<ContactsDetailEntity> getData() {
        // The adapter's own list, not a copy. Changes made through it show only after a notify
        // call.
        return members;
    }

    public void clear() {
        members.clear();
        notifyDataSetChanged();
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
        // The row count can change here, because room for the add cell depends on groupNum. That
        // is why the whole grid is redrawn.
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last position, and the count is at least 2, so only that row is
        // rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The operation cells, none before the last page is in.
     */
    private List<Class<?>> getOperations() {
        // Recomputed on every call. getItemCount, getItemViewType and onBindViewHolder see the
        // same list as long as isEnd, groupNum and isAdmin stay put between them.
        return isEnd == 1 ? GroupMemberAdapter.getOperations(groupNum < groupMaxNum, isAdmin == 1) : new ArrayList<Class<?>>();
    }

    @Override
    public int getItemCount() {
        // Search row, members, operations, footer. With 5 members and 2 operations that is 1 + 5 +
        // 2 + 1 = 9 positions, 0 to 8.
        return 1 + members.size() + getOperations().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SEARCH;
        } else if (position + 1 == getItemCount()) {
            return LoadMoreFooterHolder.TYPE_FOOTER;
        }
        // Positions 1 to members.size() are members. With 5 members, positions 6 and 7 are
        // operations.
        return position <= members.size() ? TYPE_MEMBER : TYPE_OPERATION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LoadMoreFooterHolder.TYPE_FOOTER) {
            return new LoadMoreFooterHolder(parent);
        }
        // Search and operation cells share item_text_row, and binding the search row casts its
        // root to TextView.
        int layout = viewType == TYPE_MEMBER ? R.layout.item_grid_member : R.layout.item_text_row;
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case LoadMoreFooterHolder.TYPE_FOOTER:
                ((LoadMoreFooterHolder) holder).bind(footerState, handler, 1103);
                break;
            case TYPE_SEARCH:
                ((TextView) holder.itemView).setText("搜索");
                // Set on every bind because holders are reused. The listener is looked up at tap
                // time, so one set later still applies.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMembersClickListener != null) {
                            onMembersClickListener.OnClick();
                        }
                    }
                });
                break;
            case TYPE_MEMBER:
                // Minus one skips the search row, so position 1 is members[0].
                ContactsDetailEntity member = members.get(position - 1);
                RowBinder.bindPerson(holder.itemView, member.getAvatar(), member.getNickname());
                holder.itemView.setOnClickListener(new PersonHomeClickListener(context, member.getUid()));
                break;
            default:
                // Index past the members: with 5 members, position 6 gives 6 - 1 - 5 = 0, the
                // first operation.
                GroupMemberAdapter.bindOperation(holder.itemView, getOperations().get(position - 1 - members.size()), groupId);
                break;
        }
    }

    public interface OnMembersClickListener {
        void OnClick();
    }
}
