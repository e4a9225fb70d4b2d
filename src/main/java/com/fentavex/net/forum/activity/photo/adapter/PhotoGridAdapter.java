package com.fentavex.net.forum.activity.photo.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.my.PhotoInfoEntity;

import java.util.List;

/**
 * A user's dating photos in a grid. The first is always shown; the others only when the photos
 * are not masked (mask status 3). A tap hands the position to the listener.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PhotoInfoEntity> photos;
    private OnItemClickListener onItemClickListener;

    public PhotoGridAdapter(Context context, List<PhotoInfoEntity> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        view.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        // Shown while a picture loads, and in place of a masked one.
        ((SimpleDraweeView) view.findViewById(R.id.simpleDraweeView)).getHierarchy().setPlaceholderImage(new ColorDrawable(0xFFCCCCCC));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhotoInfoEntity photo = photos.get(position);
        SimpleDraweeView image = (SimpleDraweeView) holder.itemView.findViewById(R.id.simpleDraweeView);
        if (position == 0 || photo.getMaskStatus() == 3) {
            com.fentavex.net.forum.activity.adapter.PhotoGridAdapter.showPhoto(image, photo);
        } else {
            image.setImageURI((Uri) null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
