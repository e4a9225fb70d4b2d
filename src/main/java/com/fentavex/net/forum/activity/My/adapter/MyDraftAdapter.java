package com.fentavex.net.forum.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.SelectTypeActivity;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.entity.my.MyDraftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's drafts. A tap edits a forum draft (type 0) again from its forum's publish screen;
 * a pai draft opens the pai publish screen with its text.
 */
public class MyDraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyDraftEntity> drafts = new ArrayList<>();

    public MyDraftAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<MyDraftEntity> list) {
        drafts.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        drafts.clear();
        notifyDataSetChanged();
    }

    public MyDraftEntity getItem(int position) {
        return drafts.get(position);
    }

    public void removeItem(int position) {
        drafts.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_draft, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DraftViewHolder draftHolder = (DraftViewHolder) holder;
        final MyDraftEntity draft = drafts.get(position);
        draftHolder.titleText.setText(draft.getTitle());
        draftHolder.contentText.setText(draft.getContent());
        draftHolder.forumText.setText(draft.getTypeString());
        draftHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (draft.getType() == 0) {
                    intent = new Intent(context, SelectTypeActivity.class);
                    intent.putExtra("edit_draft_forum", true);
                    intent.putExtra("edit_draft_database_id", draft.getId());
                } else {
                    intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("content", draft.getContent());
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    static class DraftViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, contentText, forumText;

        DraftViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            forumText = (TextView) itemView.findViewById(R.id.tv_forum_name);
        }
    }
}
