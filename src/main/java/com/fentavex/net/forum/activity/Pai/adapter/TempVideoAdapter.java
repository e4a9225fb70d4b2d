/*
 * Shows TempVideoEntity rows from a list it shares with its caller, or one placeholder row when
 * that list is empty. Edit mode, flipped by toggleEditMode, changes what a tap does: instead of
 * opening PaiPublishActivity with the video path and the text from setContent, it deletes the
 * draft and drops the row. Without a setContent call first, the "content" extra is null.
 */
package com.fentavex.net.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.entity.pai.TempVideoEntity;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.util.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * The draft videos in a grid, or one full-width row (type 3) saying there are none. A tap
 * publishes the video with the screen's text; in edit mode it deletes the draft instead.
 */
public class TempVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_EMPTY = 3;
    private Context context;
    /**
     * The list is held by reference. Deletions here change the caller's list, and changes the
     * caller makes show only after a notify.
     */
    private List<TempVideoEntity> videos;
    /**
     * Sent as the "content" extra; it stays null until setContent is called.
     */
    private String content;
    private boolean editMode;

    public TempVideoAdapter(Context context, List<TempVideoEntity> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one item, the placeholder. A list that becomes empty after a
        // delete switches to it on the next notify.
        return videos.isEmpty() ? 1 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided only by whether the list is empty.
        return videos.isEmpty() ? TYPE_EMPTY : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The placeholder row comes from item_text_row, whose root view the bind step casts to
        // TextView.
        int layout = viewType == TYPE_EMPTY ? R.layout.item_text_row : R.layout.item_photo;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (videos.isEmpty()) {
            ((TextView) holder.itemView).setText("暂无草稿视频");
            return;
        }
        final TempVideoEntity video = videos.get(position);
        ImageLoader.load((SimpleDraweeView) holder.itemView.findViewById(R.id.simpleDraweeView), Uri.fromFile(new File(video.getPath())));
        // toggleEditMode calls notifyDataSetChanged, which rebinds every row, so this visibility
        // follows the mode.
        holder.itemView.findViewById(R.id.btn_delete).setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The click handler captures the video itself rather than the position, so a tap acts on
        // the right item even after earlier rows are removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // The draft is removed by its path, then the item leaves the shared list and
                    // the whole grid rebinds. Deleting the only video leaves the placeholder row.
                    DraftService.deleteVideoDraft(video.getPath());
                    videos.remove(video);
                    notifyDataSetChanged();
                } else {
                    // context must be an Activity, since it is finished right after the start, and
                    // the publish screen takes this one's place.
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("path", video.getPath());
                    intent.putExtra("content", content);
                    // This keeps PaiPublishActivity from opening the photo picker when a video is
                    // being posted.
                    intent.putExtra("need_start_photo_select_activity", false);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });
    }
}
