/*
 * Shows the videos a screen is publishing and tracks each one by its id through compression and
 * upload. The screen hands over its list with setData, then reports each step with the start,
 * progress and finish calls. Each call finds the row by id, changes that entity in place and
 * redraws only that row. finishUpload drops the row, and unknown ids are ignored throughout.
 */
package com.fentavex.net.forum.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.ItemListAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.video.VideoUploadStateEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The videos being published, each with its length, size and how far its compression or upload
 * has come (progress from 0 to 1). A video leaves the list once uploaded.
 */
public class UploadVideoAdapter extends ItemListAdapter<VideoUploadStateEntity> {

    /**
     * Only these two states show a percentage, and any other state reads "等待上传" with an empty bar.
     */
    private static final int STATE_COMPRESS = 3;
    private static final int STATE_UPLOAD = 4;
    public UploadVideoAdapter(Context context) {
        super(context, new ArrayList<VideoUploadStateEntity>());
    }

    /**
     * Shows the screen's own list, which the adapter then changes.
     */
    public void setData(List<VideoUploadStateEntity> list) {
        // The list is kept rather than copied, so removals and entity changes also show in the
        // caller's list, and getData returns that same list.
        items = list;
        notifyDataSetChanged();
    }

    public List<VideoUploadStateEntity> getData() {
        return items;
    }

    public void startCompress(long id) {
        // Resets the compression progress to 0 while keeping the size, since -1 leaves the size as
        // it was.
        update(id, STATE_COMPRESS, 0, -1);
    }

    public void updateCompressProgress(long id, double progress) {
        update(id, STATE_COMPRESS, progress, -1);
    }

    /**
     * fileSize is the compressed video's size in KB.
     */
    public void startUpload(long id, double fileSize) {
        // Only this call changes the size shown, because the progress calls pass -1.
        update(id, STATE_UPLOAD, 0, fileSize);
    }

    public void updateUploadProgress(long id, double progress) {
        update(id, STATE_UPLOAD, progress, -1);
    }

    public void finishUpload(long id) {
        int index = indexOf(id);
        if (index >= 0) {
            items.remove(index);
            // Removing and notifying just that index lets the rows below slide up without
            // rebinding the whole list.
            notifyItemRemoved(index);
        }
    }

    /**
     * Sets the state and progress of the video of id, and its size unless fileSize is negative.
     */
    private void update(long id, int state, double progress, double fileSize) {
        int index = indexOf(id);
        if (index >= 0) {
            VideoUploadStateEntity video = items.get(index);
            video.setState(state);
            // Each state has its own progress field, so starting the upload at 0 leaves the
            // compression progress as it was.
            if (state == STATE_COMPRESS) {
                video.setCompressProgress(progress);
            } else {
                video.setUploadProgress(progress);
            }
            // Any negative size means the size is kept, which is why the progress calls pass -1.
            if (fileSize >= 0) {
                video.setFileSize(fileSize);
            }
            notifyItemChanged(index);
        }
    }

    private int indexOf(long id) {
        // A linear search returns the first row with the id, or -1 when there is none.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_upload_video;
    }

    @Override
    protected void bindItem(View row, VideoUploadStateEntity video, int position) {
        ImageLoader.load((SimpleDraweeView) row.findViewById(R.id.sdv_image), Uri.fromFile(new File(video.getPath())));
        int percent = 0;
        String state = "等待上传";
        if (video.getState() == STATE_COMPRESS || video.getState() == STATE_UPLOAD) {
            boolean compressing = video.getState() == STATE_COMPRESS;
            // Progress from 0 to 1 becomes a rounded percent: 0.374 gives Math.round(37.4) = 37
            // and the label "压缩中 37%".
            percent = (int) Math.round((compressing ? video.getCompressProgress() : video.getUploadProgress()) * 100);
            state = (compressing ? "压缩中 " : "上传中 ") + percent + "%";
        }
        RowBinder.setText(row, R.id.tv_name, state);
        // The size is formatted in the device locale, so 1536.5 shows as "1536.50KB", or with a
        // comma where that is the decimal sign.
        RowBinder.setText(row, R.id.tv_content, video.getDuration() + "  " + String.format(Locale.getDefault(), "%.2fKB", video.getFileSize()));
        ((ProgressBar) row.findViewById(R.id.progressbar)).setProgress(percent);
    }
}
