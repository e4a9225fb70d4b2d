/*
 * Binds a user's photo entities into grid rows. Each row hides its delete button, shows a grey
 * placeholder and loads the picture only when the rule below allows it. The click listener is
 * optional and is set after construction.
 */
package com.fentavex.net.forum.activity.photo.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.ItemListAdapter;
import com.fentavex.net.forum.entity.my.PhotoInfoEntity;

import java.util.List;

/**
 * A user's dating photos in a grid. The first is always shown; the others only when the photos
 * are not masked (mask status 3), else a grey cell. A tap hands the position to the listener.
 */
public class PhotoGridAdapter extends ItemListAdapter<PhotoInfoEntity> {

    private OnItemClickListener onItemClickListener;

    public PhotoGridAdapter(Context context, List<PhotoInfoEntity> photos) {
        super(context, photos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_photo;
    }

    @Override
    protected void bindItem(View row, PhotoInfoEntity photo, final int position) {
        // The row layout item_photo has a delete button; this grid only views photos, so it is
        // hidden.
        row.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        SimpleDraweeView image = (SimpleDraweeView) row.findViewById(R.id.simpleDraweeView);
        // 0xFFCCCCCC is an opaque light grey; it shows while a picture loads and in place of
        // hidden ones.
        image.getHierarchy().setPlaceholderImage(new ColorDrawable(0xFFCCCCCC));
        if (position == 0 || photo.getMaskStatus() == 3) {
            // Fully qualified because the simple name PhotoGridAdapter means this class here.
            com.fentavex.net.forum.activity.adapter.PhotoGridAdapter.showPhoto(image, photo);
        } else {
            // A null URI clears whatever a reused row showed before, so only the grey placeholder
            // remains.
            image.setImageURI((Uri) null);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before setOnItemClickListener is called, or after it is set to null, is
                // ignored.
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
