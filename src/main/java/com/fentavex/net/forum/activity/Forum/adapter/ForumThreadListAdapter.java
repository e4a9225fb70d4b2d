/*
 * Keeps a thread list in the inherited data list, with topped threads put in front by addTopData
 * and counted in topCount, so bindItem marks each row whose position falls below that count.
 * createItemHolder makes the row views, and ThreadHolder.bind fills them and makes the whole row
 * open the thread screen for that thread's tid. clearData resets the count along with the rows, so
 * after a refresh nothing is marked until addTopData is called again.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.PostActivity;
import com.fentavex.net.forum.base.adapter.FooterAdapter;
import com.fentavex.net.forum.entity.forum.ForumListActivityEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Threads of a forum: the topped ones first, marked, then the others, and the load-more footer. A
 * tap opens the thread; a tap on the failed footer sends 1 to the screen's handler.
 */
public class ForumThreadListAdapter<T extends ForumListActivityEntity.DataEntity.ThreadEntity> extends FooterAdapter<T> {

    /**
     * How many of the first rows are topped threads.
     */
    private int topCount = 0;

    /**
     * @param type the kind of list (2: the hot threads of a forum); all kinds show the same rows
     */
    public ForumThreadListAdapter(Context context, List<T> threads, Handler handler, int type) {
        // The type argument is not passed on; the superclass always gets 1, the message its failed
        // footer sends to the handler.
        super(context, threads, handler, 1);
    }

    /**
     * A limit above 0 shows only that many topped threads.
     */
    public void addTopData(List<T> topped, int topLimit) {
        // A null list counts as no topped threads, so topCount becomes 0 and no row is marked.
        List<T> shown = topped == null ? new ArrayList<T>() : topped;
        if (topLimit > 0 && shown.size() > topLimit) {
            // subList keeps the first topLimit entries: with 5 topped threads and a limit of 3,
            // rows 0 to 2 are inserted and marked, while a limit of 0 or less keeps all 5.
            shown = shown.subList(0, topLimit);
        }
        // Inserting at index 0 puts the topped threads ahead of any threads already loaded, which
        // is what the position < topCount test in bindItem expects.
        data.addAll(0, shown);
        topCount = shown.size();
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // Zeroed together with the rows so that threads loaded after a clear are not shown as
        // topped.
        topCount = 0;
        super.clearData();
    }



    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new ThreadHolder(inflater.inflate(R.layout.item_forum_thread, parent, false));
    }

    /**
     * position indexes data directly, and a row counts as topped exactly when it is among the
     * first topCount entries.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        ((ThreadHolder) holder).bind(context, data.get(position), position < topCount);
    }

    public static class ThreadHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView author;
        TextView time;
        TextView top;
        TextView subject;
        TextView replies;

        public ThreadHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            author = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            top = (TextView) itemView.findViewById(R.id.tv_top);
            subject = (TextView) itemView.findViewById(R.id.tv_title);
            replies = (TextView) itemView.findViewById(R.id.tv_reply_num);
        }

        public void bind(final Context context, final ForumListActivityEntity.DataEntity.ThreadEntity thread, boolean topped) {
            ImageLoader.loadAvatar(context, avatar, thread.getAvatar());
            author.setText(thread.getAuthor());
            time.setText(thread.getDateline());
            // Visibility is set in both cases because a recycled holder may still show the mark
            // from an earlier topped thread.
            top.setVisibility(topped ? View.VISIBLE : View.GONE);
            subject.setText(thread.getSubject());
            // thread_counts is formatted with the reply count first and the view count second.
            replies.setText(context.getString(R.string.thread_counts, thread.getReplies(), thread.getViews()));
            // A new listener is set on every bind and replaces the one from the row's previous
            // thread, so a recycled row opens the thread it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostActivity.class);
                    // The tid goes into the intent as a string extra under "tid", made by string
                    // concatenation.
                    intent.putExtra("tid", "" + thread.getTid());
                    context.startActivity(intent);
                }
            });
        }
    }
}
