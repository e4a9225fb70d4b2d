/*
 * Shows the paths given to setImages as thumbnails and always ends with one add cell, so the count
 * is the number of paths plus one. The add cell starts the picker for a single picture, with its
 * result going to the activity under REQUEST_CODE_CLASSIFY_PHOTO. Pictures here have no delete
 * control; the only way to change them is a new setImages call.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumPublishActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture of a picture field of a thread's classification, and after it a "+" cell. A tap on
 * the "+" opens the picker for one picture; the picker hands the field's kind id back as
 * BACK_OPTIONID, so that the publish screen finds this list again and calls setImages.
 */
public class ClassifyImageAdapter extends RecyclerView.Adapter<ClassifyImageAdapter.ImageViewHolder> {

    private Activity activity;
    /**
     * Sent with the picker request so the result can be matched to this field.
     */
    private int kindId;
    /**
     * setImages replaces the contents of this list rather than keeping the caller's list.
     */
    private List<String> images = new ArrayList<>();

    public ClassifyImageAdapter(Activity activity, int kindId) {
        this.activity = activity;
        this.kindId = kindId;
    }

    /**
     * An empty list leaves only the add cell.
     */
    public void setImages(List<String> paths) {
        images.clear();
        images.addAll(paths);
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_classify_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // The add cell sits at index images.size(), one past the last picture; e.g. two paths give
        // cells 0 and 1 as pictures and cell 2 as the add cell.
        boolean addCell = position == images.size();
        holder.add.setVisibility(addCell ? View.VISIBLE : View.GONE);
        holder.image.setVisibility(addCell ? View.GONE : View.VISIBLE);
        if (addCell) {
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PhotoActivity.class);
                    intent.putExtra("PHOTO_NUM", 1);
                    intent.putExtra("show_take_photo", false);
                    intent.putExtra(ForumPublishActivity.BACK_OPTIONID, kindId);
                    activity.startActivityForResult(intent, ForumPublishActivity.REQUEST_CODE_CLASSIFY_PHOTO);
                }
            });
        } else {
            String path = images.get(position);
            // A path with a scheme loads as a uri, any other as a local file.
            ImageLoader.load(holder.image, path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
        }
    }

    @Override
    public int getItemCount() {
        // Always at least 1, for the add cell.
        return images.size() + 1;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView add;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            add = (TextView) itemView.findViewById(R.id.tv_add);
        }
    }
}
