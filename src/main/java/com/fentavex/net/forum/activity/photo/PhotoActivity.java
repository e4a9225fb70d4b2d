/*
 * Shows the device's gallery images in a three-column grid and lets the user tick photos up to a
 * limit. The ticks live in the shared list MyApplication.getmSeletedImg(): the grid, the preview
 * screen and the commit button all read and change that one list. A copy taken when the screen
 * opens lets back or the finish area put the list back, while committing leaves it as picked. The
 * preview screen is opened for a result, and its OK commits here too.
 */
package com.fentavex.net.forum.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "PHOTO_NUM" (default 9) photos of the device's gallery, newest first. The picked
 * paths are MyApplication.getmSeletedImg(), which the callers clear before and read on RESULT_OK;
 * leaving without committing puts the list back as it was.
 */
public class PhotoActivity extends BaseActivity {

    /**
     * Request code of the preview screen; onActivityResult acts on results carrying this code and
     * ignores all others.
     */
    private static final int REQUEST_PREVIEW = 1;

    Toolbar toolbar;
    Button btn_commit;
    RelativeLayout rl_finish;
    TextView tv_yulan;
    TextView tv_title;

    private final List<String> photos = new ArrayList<>();
    private List<String> selectionAtStart;
    private PhotoAdapter adapter;
    private int maxCount;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText("相册");
        // With no "PHOTO_NUM" extra the limit is 9, so the button starts at "完成(0/9)" when nothing
        // is picked.
        maxCount = getIntent().getIntExtra("PHOTO_NUM", 9);
        // A copy, not the shared list itself, because the grid changes the shared list in place;
        // onBackPressed needs the selection as it was on entry.
        selectionAtStart = new ArrayList<>(MyApplication.getmSeletedImg());
        // Paths are loaded before the adapter is made, so its first count already covers the whole
        // gallery.
        loadPhotos();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_photo);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        tv_yulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview needs at least one picked photo; with none the tap does nothing.
                if (MyApplication.getmSeletedImg().isEmpty()) {
                    return;
                }
                Intent intent = new Intent(PhotoActivity.this, FilePhotoSeeSelectedActivity.class);
                // The preview gets its own copy of the paths, so its list can change without
                // touching the shared one.
                intent.putStringArrayListExtra("photos", new ArrayList<>(MyApplication.getmSeletedImg()));
                intent.putExtra("PHOTO_NUM", maxCount);
                startActivityForResult(intent, REQUEST_PREVIEW);
            }
        });
        updateCommitButton();
    }

    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the path list empty, so the grid shows no cells.
        if (cursor == null) {
            return;
        }
        // Column 0 is DATA, the only column asked for, so each row gives one file path; DATE_ADDED
        // descending puts the newest first.
        while (cursor.moveToNext()) {
            photos.add(cursor.getString(0));
        }
        cursor.close();
    }

    /**
     * Adds path to the picked photos, or takes it off; false when the limit of max stops it.
     */
    static boolean toggleSelection(Context context, String path, int max) {
        List<String> selected = MyApplication.getmSeletedImg();
        // Removing needs no room, so a picked photo can always be unticked. With max 9 and 9
        // picked, tapping a picked one leaves 8; tapping an unpicked one shows the toast, returns
        // false and changes nothing.
        if (selected.remove(path)) {
            return true;
        }
        if (selected.size() >= max) {
            Toast.makeText(context, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return false;
        }
        selected.add(path);
        return true;
    }

    private void updateCommitButton() {
        btn_commit.setText(commitText(maxCount));
    }

    /**
     * The commit button's text: how many photos are picked of max.
     */
    static String commitText(int max) {
        return "完成(" + MyApplication.getmSeletedImg().size() + "/" + max + ")";
    }

    /**
     * The result hands back the extras the picker was started with, such as the block (BACK_POSITION) and the
     * cursor (CURSOR_INDEX) that the publishing screens put the picked photos at.
     */
    private void commit() {
        // The result carries the extras the screen was started with, so callers get them back
        // unchanged.
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PREVIEW) {
            return;
        }
        if (resultCode == RESULT_OK) {
            commit();
        } else {
            // The preview may have changed the shared list, so every check and the count are
            // redrawn from it.
            adapter.notifyDataSetChanged();
            updateCommitButton();
        }
    }

    @Override
    public void onBackPressed() {
        // Clear then addAll restores the list in place: opened with [a], tick b, press back, and
        // the list is [a] again.
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().addAll(selectionAtStart);
        finish();
    }

    @Override
    protected void initLayout() {

    }

    /**
     * Binds one grid cell per gallery path; its checks come from the shared list, not from any
     * state kept in the adapter.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(final PhotoHolder holder, int position) {
            final String path = photos.get(position);
            ImageLoader.load(holder.photo, Uri.fromFile(new File(path)));
            // Holders are reused for other positions, so each bind sets the check again from the
            // shared list.
            holder.check.setChecked(MyApplication.getmSeletedImg().contains(path));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toggleSelection(PhotoActivity.this, path, maxCount)) {
                        // The box is set from the list after the toggle, not flipped, so it cannot
                        // drift from what is picked.
                        holder.check.setChecked(MyApplication.getmSeletedImg().contains(path));
                        updateCommitButton();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        class PhotoHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView photo;
            CheckBox check;

            PhotoHolder(View itemView) {
                super(itemView);
                photo = (SimpleDraweeView) itemView.findViewById(R.id.sdv_photo);
                check = (CheckBox) itemView.findViewById(R.id.cb_select);
            }
        }
    }
}
