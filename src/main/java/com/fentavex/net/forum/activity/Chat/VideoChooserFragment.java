/*
 * Shows a grid of the device's videos for the user to pick one, with a first tile that launches a
 * recorder instead. onCreate queries MediaStore into the videos list, and the inner adapter reads
 * that list with every grid position shifted down by one, so position 0 stays the record tile. A
 * tap on a stored video returns its path and duration as the hosting activity's result and
 * finishes it. The record tile first passes voice and camera permission checks; the recording
 * comes back through onActivityResult with the same "path" and "dur" extras. Thumbnail sizing
 * waits for the grid's first layout, which gives the adapter a square item height.
 */
package com.fentavex.net.forum.activity.Chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.TextFormater;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.easemob.domain.VideoEntity;
import com.fentavex.net.forum.easemob.image.ImageCache;
import com.fentavex.net.forum.easemob.image.ImageFetcher;
import com.fentavex.net.forum.easemob.image.ImageUtils;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoChooserFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreate and tied to this fragment's lifecycle: paused during flings and item
     * taps, resumed in onResume, and its cache closed and cleared in onDestroy.
     */
    private ImageFetcher imageFetcher;

    private VideoGridAdapter gridAdapter;

    /**
     * Target thumbnail edge and gap in pixels, read from dimension resources in onCreate and used
     * to work out how many columns fit the grid width.
     */
    private int thumbnailSize;

    private int thumbnailSpacing;

    /**
     * Device videos in MediaStore display-name order, filled once by loadVideos; grid position p
     * maps to index p - 1 because position 0 is the record tile.
     */
    List<VideoEntity> videos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thumbnailSize = getResources().getDimensionPixelSize(
                R.dimen.image_thumbnail_size);
        thumbnailSpacing = getResources().getDimensionPixelSize(
                R.dimen.image_thumbnail_spacing);
        // The list must exist before loadVideos appends to it and before the adapter is built,
        // since the adapter's getCount reads its size.
        videos = new ArrayList<>();
        loadVideos();
        gridAdapter = new VideoGridAdapter(getActivity());

        ImageCache.CacheParams cacheParams = new ImageCache.CacheParams();
        cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory

        // The ImageFetcher loads the thumbnails into the grid
        imageFetcher = new ImageFetcher(getActivity(), thumbnailSize);
        imageFetcher.setLoadingImage(R.mipmap.preview_default);
        imageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_grid_fragment, container,
                false);
        final GridView gridView = (GridView) v.findViewById(R.id.gridView);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a fling pauses loading, and only before Honeycomb; any other state,
                // including idle and touch scrolling, lets queued loads run again.
                if (scrollState == SCROLL_STATE_FLING) {
                    if (!ImageUtils.hasHoneycomb())
                        imageFetcher.setPauseWork(true);
                } else {
                    imageFetcher.setPauseWork(false);
                }
            }
        });

        // This listener is used to get the final width of the GridView and then calculate the
        // number of columns and the width of each column. The column width is used to set the
        // height of each view so we get square thumbnails.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onGlobalLayout() {
                        // Integer division already truncates, so floor changes nothing; for
                        // example a 1080 px grid with 200 px thumbnails and 10 px spacing gives
                        // 1080 / 210 = 5 columns.
                        final int numColumns = (int) Math.floor(gridView.getWidth()
                                / (thumbnailSize + thumbnailSpacing));
                        // Before the first real layout the width can be 0, which gives 0 columns;
                        // the listener then stays registered and tries again on the next layout
                        // pass.
                        if (numColumns > 0) {
                            // Continuing the example, 1080 / 5 - 10 = 206 px, which becomes the
                            // square item height.
                            final int columnWidth = (gridView.getWidth() / numColumns)
                                    - thumbnailSpacing;
                            gridAdapter.setItemHeight(columnWidth);
                            // The listener removes itself once a positive column count is found,
                            // so the height is computed only once; the older removal method is
                            // used below Jelly Bean.
                            if (ImageUtils.hasJellyBean()) {
                                gridView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                gridView.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the fetcher run its tasks again, and notifyDataSetChanged rebinds the visible
        // cells, which reloads their thumbnails.
        imageFetcher.setExitTasksEarly(false);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageFetcher.closeCache();
        imageFetcher.clearCache();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, // click the image
                            View v, int position, long id) {

        // Loading is paused on any tap, because the fragment either hands off to the recorder or
        // finishes the activity; onResume turns it back on if the user returns.
        imageFetcher.setPauseWork(true);
        // Position 0 is the record tile; if either permission check fails nothing starts here, and
        // onRequestPermissionsResult starts the recorder under request codes 125 and 126 once a
        // permission is granted.
        if (position == 0) {
            if (PermissionHelper.checkVoicePermissionForFragment(getContext(), this)){
                if (PermissionHelper.checkCameraPermissionForFragment(getContext(), this)){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RecorderVideoActivity.class);
                    // Request code 100 is the one onActivityResult watches for the recorder's
                    // result.
                    startActivityForResult(intent, 100);
                }
            }
        } else {
            // Grid positions are offset by the record tile, so position 3 reads videos[2].
            VideoEntity localVideo = videos.get(position - 1);
            // Files over 10 MiB (1024 * 1024 * 10 = 10,485,760 bytes) are refused with a toast; a
            // 12,000,000-byte video stays visible in the grid but returns nothing.
            if (localVideo.size > 1024 * 1024 * 10) {
                String st = getResources().getString(R.string.temporary_does_not);
                Toast.makeText(getActivity(), st, 0).show();
            } else {
                // The path and duration are written onto the activity's own launching intent,
                // which is handed back as the result before the activity closes.
                Intent intent = getActivity().getIntent().putExtra("path", localVideo.filePath)
                        .putExtra("dur", localVideo.duration);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Feeds the grid with one extra leading cell for recording. Cells are recycled through a
     * ViewHolder stored as the view's tag, and every thumbnail uses the shared layoutParams, whose
     * height setItemHeight changes.
     */
    private class VideoGridAdapter extends BaseAdapter {

        private final Context mContext;
        /**
         * Starts as MATCH_PARENT in both directions and is replaced with a fixed height once
         * setItemHeight receives the measured column width.
         */
        private RelativeLayout.LayoutParams layoutParams;
        /**
         * Stays 0 until the grid's first layout gives a column width; getView compares each
         * thumbnail's height against it to decide whether to reapply the params.
         */
        private int itemHeight = 0;

        public VideoGridAdapter(Context context) {
            mContext = context;
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }


        @Override
        public int getCount() {
            // One more than the video count, so a device with no videos still shows the record
            // tile.
            return videos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The record tile has no entity, so position 0 yields null.
            return position == 0 ? null : videos.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ViewHolder holder;
            // A new cell inflates the layout, caches its child views in a holder and gets the
            // current params; a recycled cell reuses the holder from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_griditem, container, false);
                holder.thumbnail = (SimpleDraweeView) convertView.findViewById(R.id.imageView);
                holder.iconView = (ImageView) convertView.findViewById(R.id.video_icon);
                holder.lengthView = (TextView) convertView.findViewById(R.id.chatting_length_iv);
                holder.sizeView = (TextView) convertView.findViewById(R.id.chatting_size_iv);

                holder.thumbnail.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled cell may still carry the height from before setItemHeight ran, so its
            // params are swapped for the current ones when the heights differ.
            if (holder.thumbnail.getLayoutParams().height != itemHeight) {
                holder.thumbnail.setLayoutParams(layoutParams);
            }

            String f = VideoChooserFragment.this.getResources().getString(R.string.Video_footage);
            // The record tile hides the duration and play icon and shows a footage label with a
            // bundled image; video cells show formatted duration and size and load the thumbnail
            // from the file path.
            if (position == 0) {
                holder.iconView.setVisibility(View.GONE);
                holder.lengthView.setVisibility(View.GONE);
                holder.sizeView.setText(f);
                ImageLoader.loadImage(holder.thumbnail, "res://" + mContext.getPackageName() + "/2131492864", 100, 100);
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                VideoEntity video = videos.get(position - 1);
                holder.lengthView.setVisibility(View.VISIBLE);
                holder.lengthView.setText(DateUtil.formatDuration(video.duration));
                holder.sizeView.setText(TextFormater.getDataSize(video.size));
                ImageLoader.loadImage(holder.thumbnail, "file://" + video.filePath, 100, 100);
            }
            return convertView;
        }

        public void setItemHeight(int height) {
            // Repeated layout callbacks with the same width return early, which avoids rebuilding
            // the params and redrawing the whole grid.
            if (height == itemHeight) {
                return;
            }
            itemHeight = height;
            // A fresh params object is built rather than edited, so cells still holding the old
            // object differ in height and get the new one in getView.
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
            imageFetcher.setImageSize(height);
            notifyDataSetChanged();
        }

        class ViewHolder {
            SimpleDraweeView thumbnail;
            ImageView iconView;
            TextView lengthView;
            TextView sizeView;
        }

    }

    /**
     * Handles the two permission request codes the record tile can trigger. After a grant under
     * 126 the camera check must also pass, and after a grant under 125 the voice check must pass;
     * only then does the recorder start with request code 100. A denial, an empty result array or
     * a failing second check shows a short toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 126) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && PermissionHelper.checkCameraPermissionForFragment(getContext(), this)) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), RecorderVideoActivity.class);
                startActivityForResult(intent, 100);
            } else {
                Toast.makeText(getContext(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && PermissionHelper.checkVoicePermissionForFragment(getContext(), this)) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), RecorderVideoActivity.class);
                startActivityForResult(intent, 100);
            } else {
                Toast.makeText(getContext(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Reads every row of the external video store sorted by display name and appends one
     * VideoEntity per row to videos. It runs from onCreate, so the list is complete before the
     * adapter is created. A null or empty cursor leaves the list empty and only logs.
     */
    private void loadVideos() {
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                null, null, MediaStore.Video.Media.DISPLAY_NAME);
        if (cursor != null && cursor.moveToFirst()) {

            do {
                int _id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                LogUtil.d("title", "title==>" + title);
                String url = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                LogUtil.d("url", "url==>" + url);
                int duration = cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                LogUtil.d("duration", "duration==>" + duration);
                int size = (int) cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                LogUtil.d("size", "size==>" + size);
                VideoEntity localVideo = new VideoEntity();
                localVideo.id = _id;
                localVideo.title = title;
                localVideo.filePath = url;
                localVideo.duration = duration;
                localVideo.size = size;
                videos.add(localVideo);
            } while (cursor.moveToNext());
        } else {
            LogUtil.d("cursor", "cursor==null");
            if (cursor != null) {
                LogUtil.d("cursor", "cursor.moveToFirst()" + cursor.moveToFirst());
            }
        }
        // The cursor is closed on both the filled and the empty path.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Handles the recorder's result under request code 100 with RESULT_OK. It reads the "uri"
     * extra, looks up the file path and duration for that content URI, and returns them under the
     * same "path" and "dur" keys a grid pick uses. If the lookup finds no row, the activity still
     * finishes, with a null path and a duration of 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Uri uri = data.getParcelableExtra("uri");
            String filePath = null;
            int len = 0;
            // 获取摄像头录制的视频文件路径
            String[] filePathColumn = {MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION};
            Cursor cursor = getActivity().getContentResolver()
                    .query(uri, filePathColumn, null,
                            null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // 获取视频文件的绝对路径
                filePath = cursor.getString(cursor
                        .getColumnIndexOrThrow(filePathColumn[0]));
                // 获取视频时长
                len = cursor.getInt(cursor
                        .getColumnIndexOrThrow(filePathColumn[1]));
                EMLog.d("ImageGridFragment", "duration:" + len);
            }

            if (cursor != null) {
                cursor.close();
            }
            Intent intent = getActivity().getIntent().putExtra("path", filePath)
                    .putExtra("dur", len);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    }

}
