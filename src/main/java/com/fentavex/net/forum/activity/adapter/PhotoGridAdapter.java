/*
 * Lays out the user's photos as square cells a quarter of the screen wide, with an add cell kept
 * at the end. Each cell shows the photo from the device while its local path is set, and from its
 * url otherwise. The add cell shows a placeholder and no delete button. Deleting a photo removes
 * its entity from the adapter's list, appends a new add cell when the list no longer ends in one,
 * and sends what 4 to the handler.
 */
package com.fentavex.net.forum.activity.adapter;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.EditPersonInfoActivity;
import com.fentavex.net.forum.base.adapter.BaseRecyclerAdapter;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.entity.my.PhotoInfoEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * The user's photos in a four-column grid, ending in the add cell (url EditPersonInfoActivity.CONST_ADD).
 * A photo's delete button removes it, brings the add cell back and sends the screen's handler 4,
 * which redraws the grid.
 */
public class PhotoGridAdapter extends BaseRecyclerAdapter<PhotoInfoEntity> {

    private int cellSize;
    private Handler handler;

    public PhotoGridAdapter(int layoutResId, int screenWidth, List<PhotoInfoEntity> photos, Handler handler) {
        super(layoutResId, photos);
        // Integer division, so a width of 1080 gives 270, and so does 1081.
        this.cellSize = screenWidth / 4;
        this.handler = handler;
    }

    /**
     * Shows photo's picture: the file on the device while there is one, else its address.
     */
    public static void showPhoto(SimpleDraweeView view, PhotoInfoEntity photo) {
        // A non-empty local path wins, so the device file is shown whenever its path is set,
        // whatever the url.
        if (!TextUtils.isEmpty(photo.getLoaclUrl())) {
            ImageLoader.load(view, Uri.fromFile(new File(photo.getLoaclUrl())));
        } else {
            ImageLoader.loadImage(view.getContext(), view, photo.getUrl());
        }
    }

    @Override
    protected void convertItem(BaseViewHolder helper, final PhotoInfoEntity item) {
        SimpleDraweeView image = (SimpleDraweeView) helper.itemView.findViewById(R.id.simpleDraweeView);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = cellSize;
        params.height = cellSize;
        // The size is set on every bind, which keeps cells square in recycled views too.
        image.setLayoutParams(params);
        View deleteButton = helper.itemView.findViewById(R.id.btn_delete);
        if (EditPersonInfoActivity.CONST_ADD.equals(item.getUrl())) {
            image.getHierarchy().setPlaceholderImage(R.drawable.photo_add);
            // Clearing the image stops a recycled photo cell from showing its old picture behind
            // the add placeholder.
            image.setImageURI((Uri) null);
            deleteButton.setVisibility(View.GONE);
            // Returning early leaves the add cell with its delete button hidden.
            return;
        }
        // The placeholder is removed so that a recycled add cell does not show it under a photo.
        image.getHierarchy().setPlaceholderImage(null);
        showPhoto(image, item);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PhotoInfoEntity> photos = getData();
                // Removes by equals, taking the first match only.
                photos.remove(item);
                // An empty list, or one whose last cell is not the add cell, gets an add cell
                // appended, so the grid ends in one after any delete.
                if (photos.isEmpty() || !EditPersonInfoActivity.CONST_ADD.equals(photos.get(photos.size() - 1).getUrl())) {
                    PhotoInfoEntity addItem = new PhotoInfoEntity();
                    addItem.setUrl(EditPersonInfoActivity.CONST_ADD);
                    photos.add(addItem);
                }
                // The adapter sends no change notice of its own here, so the redraw depends on the
                // screen handling 4.
                handler.sendEmptyMessage(4);
            }
        });
    }
}
