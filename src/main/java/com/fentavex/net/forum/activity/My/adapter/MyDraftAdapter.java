/*
 * Lists the user's saved drafts, each showing its title, content and type label. Tapping a draft
 * opens the matching publish screen with the draft's database id. A type 0 draft goes to
 * SelectTypeActivity flagged for editing. Any other type goes to PaiPublishActivity, which
 * receives the text, the photo list and, if the linked Pai_PublishEntity row has one, the video's
 * path, size and key.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.SelectTypeActivity;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.activity.adapter.ItemListAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.my.MyDraftEntity;
import com.fentavex.net.forum.entity.pai.Pai_PublishEntity;
import com.fentavex.net.forum.entity.pai.PublishVideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's drafts. A tap edits a forum draft (type 0) again from its forum's publish screen;
 * a pai draft opens the pai publish screen with its text and photos or video, and goes when that is sent.
 */
public class MyDraftAdapter extends ItemListAdapter<MyDraftEntity> {

    public MyDraftAdapter(Context context) {
        super(context, new ArrayList<MyDraftEntity>());
    }

    public void addData(List<MyDraftEntity> list) {
        appendItems(list);
    }

    public void clearData() {
        replaceItems(null);
    }

    public MyDraftEntity getItem(int position) {
        return items.get(position);
    }

    public void removeItem(int position) {
        // Only the list row is removed and that single position is notified; the stored draft
        // itself is not deleted here.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_my_draft;
    }

    @Override
    protected void bindItem(View row, final MyDraftEntity draft, int position) {
        RowBinder.setText(row, R.id.tv_title, draft.getTitle());
        RowBinder.setText(row, R.id.tv_content, draft.getContent());
        RowBinder.setText(row, R.id.tv_forum_name, draft.getTypeString());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Type 0 marks a forum draft, and every other value is treated as a pai draft.
                if (draft.getType() == 0) {
                    intent = new Intent(context, SelectTypeActivity.class);
                    intent.putExtra("edit_draft_forum", true);
                    intent.putExtra("edit_draft_database_id", draft.getId());
                } else {
                    intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("edit_draft_database_id", draft.getId());
                    intent.putExtra("content", draft.getContent());
                    // Photos are stored as a JSON array of strings, and the extra is added only
                    // when parsing produces a list.
                    List<String> photos = JSON.parseArray(draft.getImg(), String.class);
                    if (photos != null) {
                        intent.putCharSequenceArrayListExtra("share_img_list", new ArrayList<CharSequence>(photos));
                    }
                    // The video is stored on the pai publish record rather than on the draft, so
                    // that record is looked up by Id equal to the draft's pid.
                    Pai_PublishEntity pai = new Select().from(Pai_PublishEntity.class).where("Id = ?", draft.getPid())
                            .executeSingle();
                    PublishVideoEntity video = pai.getVideo();
                    // Only a draft with a video gets the path, width, height and share key extras.
                    if (video != null) {
                        intent.putExtra("path", video.getUrl());
                        intent.putExtra("width", video.getW());
                        intent.putExtra("height", video.getH());
                        intent.putExtra("share_video_key", video.getQiNiukey());
                    }
                }
                context.startActivity(intent);
            }
        });
    }
}
