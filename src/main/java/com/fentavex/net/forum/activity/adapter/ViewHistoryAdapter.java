/*
 * Shows view history rows through ItemListAdapter, each with its content and its counts.
 * removeItem takes the row out of the list and deletes its stored record. clear deletes every
 * record under the current user's uid and then empties the list. A tap starts PostActivity for
 * type 1, passing the id as "tid", and PaiDetailActivity otherwise, passing it as "id".
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.activeandroid.query.Delete;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.PostActivity;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.entity.ViewHistoryItemEntity;
import com.fentavex.net.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user viewed: threads (type 1) and pais, with their reply and like counts (a like count
 * of -1 is not shown). A tap opens it again; removing a row deletes it from the history.
 */
public class ViewHistoryAdapter extends ItemListAdapter<ViewHistoryItemEntity> {

    public ViewHistoryAdapter(Context context) {
        super(context, new ArrayList<ViewHistoryItemEntity>());
    }

    public void setData(List<ViewHistoryItemEntity> list) {
        replaceItems(list);
    }

    public void removeItem(int position) {
        // position must be a valid index into items; delete() on the removed entity also removes
        // it from the database.
        items.remove(position).delete();
        notifyItemRemoved(position);
    }

    /**
     * Empties the user's whole history.
     */
    public void clear() {
        // Deletes only the records whose uid matches the current user.
        new Delete().from(ViewHistoryItemEntity.class).where("uid = ?", UserManager.getInstance().getUid()).execute();
        replaceItems(null);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_view_history;
    }

    @Override
    protected void bindItem(View row, final ViewHistoryItemEntity item, int position) {
        RowBinder.setText(row, R.id.tv_content, item.getContent());
        // Example: 5 replies and 3 likes give "回复 5  赞 3"; with a like count of -1 the text is
        // just "回复 5".
        String counts = "回复 " + item.getNum_replay();
        if (item.getNum_like() != -1) {
            counts += "  赞 " + item.getNum_like();
        }
        RowBinder.setText(row, R.id.tv_num, counts);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (item.getType() == 1) {
                    // Both screens receive the id as a String extra.
                    intent = new Intent(context, PostActivity.class).putExtra("tid", "" + item.getSide_id());
                } else {
                    intent = new Intent(context, PaiDetailActivity.class).putExtra("id", "" + item.getSide_id());
                }
                context.startActivity(intent);
            }
        });
    }
}
