/*
 * Lists a user's topics in two groups: the topics they created go under sticky header 1 and the
 * topics they follow go under header 2, with a load-more footer after the last row. The screen
 * appends pages through addData and passes the footer state in its own 1–3 numbering, which
 * toFooterHolderState turns into LoadMoreFooterHolder states. The screen's handler gets TRYAGAIN
 * when the failed footer is tapped. A tapped row opens PaiTagActivity with the topic's id, follow
 * flag and row position, and the screen reports an unfollow back through updateItem at that
 * position.
 */
package com.fentavex.net.forum.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiMyTopicActivity;
import com.fentavex.net.forum.activity.Pai.PaiTagActivity;
import com.fentavex.net.forum.activity.adapter.LoadMoreAdapter;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.pai.PaiMyTopicActivityEntity;
import com.fentavex.net.forum.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * The topics the user created (header id 1), then those the user follows (header id 2), under
 * sticky headers, and a footer in states 1 (loading), 2 (no more) or 3 (failed). A tap opens the
 * topic; unfollowing it there comes back through updateItem.
 */
public class TopicAdapter extends LoadMoreAdapter<PaiMyTopicActivity_AdapterEntity>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by the screen's state minus one, so 1 is loading, 2 is no more and 3 is failed.
     */
    private static final int[] FOOTER_STATES = {LoadMoreFooterHolder.LOADING, LoadMoreFooterHolder.NO_MORE, LoadMoreFooterHolder.FAILED};

    /**
     * The handler gets PaiMyTopicActivity.TRYAGAIN when the failed footer is tapped.
     */
    public TopicAdapter(Context context, List<PaiMyTopicActivity_AdapterEntity> topics, Handler handler) {
        super(context, topics, handler, PaiMyTopicActivity.TRYAGAIN);
        // The super constructor leaves LoadMoreFooterHolder.LOADING (1103), which this adapter's
        // 1–3 numbering cannot index in FOOTER_STATES, so the state is set again as 1, meaning
        // loading.
        setFooterState(1);
    }

    /**
     * Appends both groups; shownCount is the rows shown before, the footer included.
     */
    public void addData(List<PaiMyTopicActivityEntity.DataEntity.TopicsEntity> created,
                        List<PaiMyTopicActivityEntity.DataEntity.TopicsEntity> followed, int shownCount) {
        // The number of rows added is measured as the growth of data, so null or empty groups
        // notify an insertion of zero rows.
        int before = data.size();
        addGroup(created, 1);
        addGroup(followed, 2);
        // The inserted rows start where the footer was. With 10 topics plus the footer shown,
        // shownCount is 11, so 5 new rows go in at positions 10 to 14 and the footer moves to 15.
        notifyItemRangeInserted(shownCount - 1, data.size() - before);
    }

    /**
     * Tags each topic with its header id, and a null list adds nothing.
     */
    private void addGroup(List<PaiMyTopicActivityEntity.DataEntity.TopicsEntity> list, int group) {
        if (list != null) {
            for (PaiMyTopicActivityEntity.DataEntity.TopicsEntity topic : list) {
                data.add(new PaiMyTopicActivity_AdapterEntity(topic, group));
            }
        }
    }

    /**
     * The topic at position is no longer followed.
     */
    public void updateItem(int position) {
        // Positions outside data, the footer's included, are ignored.
        if (position >= 0 && position < data.size()) {
            // Clearing the flag makes bindItem show an empty label instead of "已关注" when the row
            // is redrawn.
            data.get(position).getTopic().setIs_follow(0);
            notifyItemChanged(position);
        }
    }

    @Override
    protected int toFooterHolderState(int state) {
        // The state must be 1 to 3. For example, 2 reads FOOTER_STATES[1], which is NO_MORE
        // (1105), and any other value throws ArrayIndexOutOfBoundsException.
        return FOOTER_STATES[state - 1];
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_avatar_row;
    }

    @Override
    protected void bindItem(View row, PaiMyTopicActivity_AdapterEntity entry, final int position) {
        final PaiMyTopicActivityEntity.DataEntity.TopicsEntity topic = entry.getTopic();
        RowBinder.bindPerson(row, topic.getIcon(), topic.getName());
        RowBinder.setText(row, R.id.tv_content, topic.getNum_str());
        RowBinder.setText(row, R.id.tv_time, topic.getIs_follow() == 1 ? "已关注" : "");
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTagActivity.class);
                // The id is sent as a string, and the position extra names this row so that an
                // unfollow can come back to updateItem with it.
                intent.putExtra(PaiTagActivity.TAG_ID, topic.getId() + "");
                intent.putExtra("pai_follow_topic", topic.getIs_follow());
                intent.putExtra("pai_follo_topic_item_position", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids follow data, so neighbouring rows of the same group share one sticky header,
        // and the footer, which lies past the end of data, gets -1.
        return position < data.size() ? data.get(position).getGroup() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // onBindHeaderViewHolder casts the inflated root to TextView, so the root of item_text_row
        // must be one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false)) {
        };
    }

    /**
     * Header id 1 gets the created-topics title, and every other id, -1 included, gets the
     * followed-topics title.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getHeaderId(position) == 1 ? "我创建的话题" : "我关注的话题");
    }
}
