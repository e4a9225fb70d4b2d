/*
 * Holds its own list of picture paths, which setData replaces and clearData empties, each followed
 * by a full refresh. Every row loads its picture through ImageLoader from a Uri built from its
 * path.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a reply on the thread screen, by their local paths.
 */
public class PostAlbumAdapter extends RecyclerView.Adapter<PostAlbumAdapter.AlbumViewHolder> {

    private Context context;
    private List<String> imagePaths = new ArrayList<>();

    public PostAlbumAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> paths) {
        imagePaths.clear();
        // The paths are copied into the adapter's own list, so later changes to the caller's list
        // only show after another setData.
        imagePaths.addAll(paths);
        notifyDataSetChanged();
    }

    public void clearData() {
        imagePaths.clear();
        notifyDataSetChanged();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_post_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        String path = imagePaths.get(position);
        ImageLoader.load(holder.image, path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        AlbumViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
        }
    }
}
