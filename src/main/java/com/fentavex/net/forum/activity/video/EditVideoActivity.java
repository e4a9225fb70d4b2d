/*
 * Lets the user pick a segment of a local video and cuts it with ffmpeg. On start, a worker reads
 * one thumbnail to learn the video size, and the UI thread then sizes the player, sets up the
 * two-sided seek bar and builds a horizontal strip of frame thumbnails. The thumbnails are
 * extracted lazily on a thread pool and cached as JPEG files. The start time comes from which
 * thumbnail lies under the left handle, and the length comes from the seek bar. On commit the clip
 * is either cut and handed to the publish screen, or cut, compressed and posted on the application
 * bus before the screen closes.
 */
package com.fentavex.net.forum.activity.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.entity.photo.FileEntity;
import com.fentavex.net.forum.entity.video.VideoImageEntity;
import com.fentavex.net.forum.model.state.CompressedVideoEvent;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.FileUtils;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.VideoUtil;
import com.fentavex.net.forum.video.edit.TwoSideSeekBar;
import com.fentavex.net.forum.wedgit.listVideo.widget.TextureVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * 裁剪视频
 *
 */

public class EditVideoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_finish)  RelativeLayout rlFinish;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.btn_commit) Button btnCommit;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.videoView) TextureVideoView videoView;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    TwoSideSeekBar seekBar;
    /**
     * Both values are passed on to calcStartTime, which hands the left one to findChildViewUnder
     * as x.
     */
    private float leftPosition, rightPosition = 0;
    /**
     * True while the strip is moving. Frame extraction is neither queued nor run while it is set,
     * and onDestroy sets it so that tasks still queued skip their work.
     */
    private boolean isScrolling = false;
    private ProgressDialog progressDialog;

    /**
     * Taken from the dimensions of a thumbnail bitmap, not from stream metadata; they size the
     * player and are passed on with the cropped result.
     */
    private int videoWidth, videoHeight;
    private int thumbWidth, thumbHeight;

    private ThumbAdapter thumbAdapter;
    private List<VideoImageEntity> thumbEntities;

    private FileEntity videoFile;

    /**
     * Shared by the first size probe and the per-thumbnail frame extraction. Once commit or
     * onDestroy shuts it down, onBindViewHolder stops queueing work.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(12);

    private LinearLayoutManager layoutManager;

    /**
     * Source file name without its .mp4 suffix. It prefixes every cached thumbnail name, so
     * initVideoSize must set it before initThumbnails builds the paths.
     */
    private String videoName;

    /**
     * Empty or absent selects a plain cut followed by the publish screen. Any other value selects
     * the compress branch, where "from_edit_info" picks its own output directory.
     */
    private String fromSource;

    private int addPosition;

    /**
     * Set in crop and read again in the completion callback to recreate the output directory.
     */
    private String compressDir;

    /**
     * Created together with the activity, so it is bound to that thread's looper. The compress
     * callback sends its result here, so posting to the bus and finish run on that thread and not
     * on whatever thread delivers processComplete.
     */
    private Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // what == 1 always carries a CompressedVideoEvent built at the end of the compressed-crop
            // branch of crop().
            if(msg.what==1){
                CompressedVideoEvent state=(CompressedVideoEvent)msg.obj;
                MyApplication.getBus().post(state);
                finish();
            }
        }
    };
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0,0);
        videoFile = getIntent().getParcelableExtra("video");
        fromSource=getIntent().getStringExtra("FROM_FORUM");
        // Defaults to -1 when the extra is absent. The value is only forwarded in
        // CompressedVideoEvent.pageSize.
        addPosition=getIntent().getIntExtra("ADD_POSITION",-1);
        // Without the video extra there is nothing to edit, so the activity closes before any view
        // setup.
        if (null == videoFile) {
            finish();
            return;
        }
        LogUtil.debug("file path====>" + videoFile.getPath());
        if (null == progressDialog)
            progressDialog = new ProgressDialog(mContext);
        initView();
    }

    private void initView() {
        // The dialog stays up until the size probe and all UI setup finish. The click listeners
        // are attached last, so commit cannot run before the sizes, seek bar and strip exist.
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //优先获取宽高
                Bitmap initBitmap = VideoUtil.getVideoThumbnail(EditVideoActivity.this.getContentResolver(), videoFile.getVideoId());
                videoWidth = initBitmap.getWidth();
                videoHeight = initBitmap.getHeight();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Must run before initThumbnails, because it sets videoName, which the
                        // thumbnail paths use.
                        initVideoSize();
                        initSeekBar();
                        initThumbnails();
                        btnCommit.setOnClickListener(EditVideoActivity.this);
                        rlFinish.setOnClickListener(EditVideoActivity.this);
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.initStatusBar(this);
    }

    private void initVideoSize() {
        videoName = new File(videoFile.getPath()).getName().replace(".mp4", "");
        LogUtil.info("initVideoSize", "video_name==>" + videoName);
        LogUtil.debug("width====>" +videoView.getWidth() + "height====>" + videoView.getHeight());
        // Height left for the player: the screen height minus the status bar and two fixed bands
        // of 50 dp and 95 dp.
        int maxHeight = AppUtil.getScreenHeight(this) - AppUtil.getStatusBarHeight(this) - AppUtil.dp2px(mContext, 50) - AppUtil.dp2px(mContext, 95);
        LogUtil.debug("maxHeight=====>" + maxHeight);
        // The height follows the video's aspect ratio from a 100 dp width, and the two are swapped
        // if that makes the box taller than wide. For example, with 100 dp as 300 px, 1280x720
        // gives 300x168, while 720x1280 gives 533 high, which is swapped to 533x300.
        thumbWidth = AppUtil.dp2px(this, 100);
        thumbHeight = (int) (thumbWidth * ((float) videoHeight / videoWidth));
        if (thumbHeight > thumbWidth) {
            int temp = thumbHeight;
            thumbHeight = thumbWidth;
            thumbWidth = temp;
        }
        LogUtil.debug("thumbWidth===>" + thumbWidth + "thumbHeight===>" + thumbHeight);
        int screenWidth = AppUtil.getScreenWidth(this);
        Log.d("video", "width====>" + videoWidth + "height======>" + videoHeight);
        //1.获取视频控件布局参数
        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        //2.判断宽高
        int targetWidth, targetHeight;
        // Aspect fit into maxHeight by screen width. Example: a 1080 px screen with maxHeight 1500
        // has a proportion of about 1.39. A 720x1280 video (1.78) is taller, so its height becomes
        // 1500 and its width 1500*720/1280 = 843.
        float videoProportion = (float) videoHeight / (float) videoWidth;
        float screenProportion = (float) (maxHeight) / (float) (screenWidth);
        if (videoProportion > screenProportion) {
            targetHeight = maxHeight;
            targetWidth = (int) ((float) targetHeight * ((float) videoWidth / (float) videoHeight));
        } else {
            targetWidth = screenWidth;
            targetHeight = (int) (targetWidth * ((float) videoHeight / videoWidth));
        }
        Log.d("video", "targetWidth=====>" + targetWidth + "targetHeight======>" + targetHeight);
        videoLayoutParams.width = targetWidth;
        videoLayoutParams.height = targetHeight;
        videoView.setLayoutParams(videoLayoutParams);
        videoView.setVideoPath(videoFile.getPath());
        videoView.start();
    }

    private void initThumbnails() {
        thumbEntities = new ArrayList<>();
        File dirs = new File(AppConstants.videoImageCacheDir);
        if (!dirs.exists())
            dirs.mkdirs();
        AppUtil.prepareDirectory(AppConstants.videoImageCacheDir);
        // Long videos get one cell per grid duration plus two, and shorter ones get a fixed
        // twelve. The count must equal getItemCount, since onBindViewHolder indexes this list by
        // adapter position.
        if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000) {
            for (int i = 0; i < (int) ((videoFile.getDuration()) / (seekBar.getDurationPerGrid()) + 2); i++) {
                thumbEntities.add(new VideoImageEntity(AppConstants.videoImageCacheDir + videoName + "_" + i + ".jpeg"));
            }
        } else {
            for (int i = 0; i < 12; i++) {
                thumbEntities.add(new VideoImageEntity(AppConstants.videoImageCacheDir + videoName + "_" + i + ".jpeg"));
            }
        }
        thumbAdapter = new ThumbAdapter();
        recyclerView.setAdapter(thumbAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle. The strip has settled, so the start is recalculated from the
                // thumbnail now under the handle, and every cell is rebound so that cells skipped
                // while scrolling get their frames queued.
                if (newState == 0) {
                    isScrolling = false;
                    videoView.seekTo(calcStartTime(leftPosition, rightPosition));
                    seekBar.resetProgress();
                    thumbAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx != 0 || dy != 0)
                    isScrolling = true;
            }
        });
        thumbAdapter.notifyDataSetChanged();
    }


    private void initSeekBar() {
        // Starting x of the left handle, so calcStartTime has a position before the seek bar first
        // reports a range.
        leftPosition = AppUtil.dp2px(this, 30);
        // The seek bar takes whole seconds, while the file duration is in milliseconds (the same
        // unit as the per-grid duration).
        seekBar.setTotalDuration((int) (videoFile.getDuration() / 1000));
        seekBar.setOnVideoStateChangeListener(new TwoSideSeekBar.OnVideoStateChangeListener() {
            @Override
            public void onRangeChanged(float l, float r) {
                leftPosition = l;
                rightPosition = r;
                videoView.seekTo(calcStartTime(leftPosition, rightPosition));
            }

            @Override
            public void onDragStart() {
                // Playback pauses for the drag and is not resumed here; the drag end only seeks.
                if (videoView.isPlaying())
                    videoView.pause();

            }

            @Override
            public void onDragEnd() {
                videoView.seekTo(calcStartTime(leftPosition, rightPosition));
            }
        });
    }

    // 根据滑块位置下的缩略图序号计算起始时间
    private int calcStartTime(float leftPosition, float rightPosition) {
        // Finds the thumbnail under the left handle at the strip's vertical middle, subtracts one
        // from its adapter position and multiplies by the per-cell milliseconds. For example, a
        // cell at position 4 with 1000 ms per cell gives 3000. A cell at position 0 gives a
        // negative value, which crop clamps to 0.
        int currentTime = recyclerView.getChildAdapterPosition(recyclerView.findChildViewUnder(leftPosition, recyclerView.getHeight() / 2f)) - 1;
        Log.d("currentTime", "currentTime====>" + (currentTime * seekBar.getDurationPerGrid()));
        return currentTime * seekBar.getDurationPerGrid();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Stops new thumbnail work from being queued once cropping begins; tasks that are
                // already queued still run.
                executor.shutdown();
                LogUtil.debug("currentTime====>" + calcStartTime(leftPosition, rightPosition) + "current length===>" + seekBar.getCropTime());
                crop();
                break;
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }


    public void crop() {
        // Stops the preview and the seek-bar progress, shows a blocking dialog and runs ffmpeg on
        // a new thread. The start is read from the strip at this moment and the length from the
        // seek bar.
        seekBar.stopProgress();
        videoView.stopPlayback();
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    long startTime = calcStartTime(leftPosition, rightPosition);
                    // A handle over the first cell yields -1 cell, so the start is floored at
                    // zero.
                    if (startTime<0) {
                        startTime=0;
                    }
                    long cropTime = seekBar.getCropTime();

                    Log.d("crop", "startTime======>" + startTime + "cropTime=====>" + cropTime);
                    final File dataDir = new File(getApplicationInfo().dataDir);
                    org.ffmpeg.android.FfmpegController ffmpeg = new org.ffmpeg.android.FfmpegController(EditVideoActivity.this, dataDir);

                    File fileDirs = new File(AppConstants.localVideoDir);
                    if (!fileDirs.exists()) {
                        fileDirs.mkdirs();
                    }

                    // With no source extra, the clip is only cut into the local video directory
                    // and then handed to the publish screen.
                    if(StringUtils.isEmpty(fromSource)){
                        // The timestamp keeps successive crops from overwriting each other.
                        final String targetFilePath = AppConstants.localVideoDir + "crop_" + System.currentTimeMillis() + ".mp4";
                        ffmpeg.cutVideo(videoFile.getPath(), targetFilePath, startTime, cropTime, new org.ffmpeg.android.ShellUtils.ShellCallback() {
                            @Override
                            public void shellOut(String shellLine) {
                                Log.d("shellout", "shellLine====>" + shellLine);
                            }

                            @Override
                            public void processComplete(int processId) {
                                AppUtil.prepareDirectory(AppConstants.localVideoDir);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                                LogUtil.debug("bitmap width====>" + videoWidth + "height===>" + videoHeight);
                                // The publish screen receives the cut file path, the probed width
                                // and height, and the media id, and is told not to open the photo
                                // picker.
                                Intent intent = new Intent(mContext, PaiPublishActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("path", targetFilePath);
                                intent.putExtra("width", videoWidth);
                                intent.putExtra("height", videoHeight);
                                intent.putExtra("video_id", videoFile.getVideoId());
                                LogUtil.debug("targetFilePaht===>" + targetFilePath);
                                intent.putExtra("need_start_photo_select_activity", false);
                                mContext.startActivity(intent);
                                finish();
                            }
                        });


                    }else{
                        // The output directory depends on the caller: "from_edit_info" gets its
                        // own, and every other non-empty source uses the forum one.
                        if ("from_edit_info".equals(fromSource)) {
                            compressDir = AppConstants.editCompressDir;
                        } else {
                            compressDir = AppConstants.forumCompressDir;
                        }

                        File compressDirs = new File(compressDir);
                        if (!compressDirs.exists()) {
                            compressDirs.mkdirs();
                        }
                        final String targetFilePath = compressDir + "crop_" + System.currentTimeMillis() + "comp.mp4";

                        ffmpeg.cutAndCompressVideo(videoFile.getPath(), targetFilePath, startTime, cropTime, videoWidth, videoHeight, new org.ffmpeg.android.ShellUtils.ShellCallback() {
                            @Override
                            public void shellOut(String shellLine) {
                                Log.d("shellout", "shellLine====>" + shellLine);
                            }

                            @Override
                            public void processComplete(int processId) {
                                File dir=new File(compressDir);
                                if(!dir.exists()){
                                    try{
                                        dir.mkdirs();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });



                                String tFilePath=targetFilePath;
                                if(!tFilePath.startsWith("file://")){
                                    tFilePath="file://"+tFilePath;
                                }

                                LogUtil.info("压缩结束后视频地址====>"+targetFilePath);

                                MyApplication.getmSeletedImg().add(tFilePath);
                                // CompressedVideoEvent is reused as a carrier. pageToken holds the path,
                                // pageSize the add position, pageNumber and pageCount the width
                                // and height, and lastUpdated the video id. Receivers must read
                                // these same fields.
                                CompressedVideoEvent state=new CompressedVideoEvent();
                                state.setPath(targetFilePath);
                                state.setAddPosition(addPosition);
                                state.setWidth(videoWidth);
                                state.setHeight(videoHeight);
                                state.setVideoId(videoFile.getVideoId());
                                // Delivered through the handler, which posts the event and closes
                                // the screen on the handler's thread.
                                Message msg=new Message();
                                msg.what=1;
                                msg.obj=state;
                                handler.sendMessage(msg);
                            }
                        });

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // Either failure dismisses the dialog so the screen does not stay blocked. No
                    // event is posted and the activity stays open.
                    dismissProgressOnUiThread();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressOnUiThread();
                }
            }
        }).start();
    }

    private void dismissProgressOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes any extraction task still in the pool skip its work.
        isScrolling = true;
        if (null != videoView)
            videoView.stopPlayback();
        // The thumbnail cache goes with the screen. Otherwise a later session for a file with the
        // same name would find these JPEGs and treat those cells as done.
        FileUtil.deleteDirectory(new File(AppConstants.videoImageCacheDir));

        if(null != seekBar)
            seekBar.release();
        if (null != executor)
            executor.shutdown();
    }

    /**
     * Adapter for the thumbnail strip. Cells show cached JPEGs, and missing ones are filled in on
     * the executor.
     */
    class ThumbAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_video, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ThumbHolder thumbHolder = (ThumbHolder) holder;
            thumbHolder.image.setLayoutParams(new LinearLayout.LayoutParams(seekBar.getSingleWidth(), seekBar.getSingleHeight()));
            final VideoImageEntity entity = thumbEntities.get(position);

            // The image is loaded even when the file is missing. Once a task saves it,
            // notifyItemChanged rebinds the cell and this load finds the file.
            ImageLoader.loadImage(thumbHolder.image, "file://" + entity.getImagePath(), seekBar.getSingleWidth(), seekBar.getSingleHeight());
            if (!TextUtils.isEmpty(entity.getImagePath()) && new File(entity.getImagePath()).exists()) {
                Log.e("onBindViewHolder", "position=>" + position + "图片存在");
                // An existing file counts as done, so no extraction is queued for it.
                entity.setAsync(true);
            } else {
                Log.e("onBindViewHolder", "position=>" + position + "图片不存在");
                // A task is queued only if none has started for this entry, the pool is still open
                // and the strip is still.
                if (!entity.isAsync() && !executor.isShutdown() && !isScrolling) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the strip may have started moving while the
                            // task waited in the queue.
                            if (!isScrolling) {
                                // Set before decoding so later binds do not queue the same cell. A
                                // task skipped for scrolling leaves it false, so the cell can be
                                // retried after the strip settles.
                                entity.setAsync(true);
                                MediaMetadataRetriever retriever = null;
                                try {
                                    Log.e("doInBackground", position + "--start==>" + System.currentTimeMillis());
                                    retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(videoFile.getPath());
                                    Bitmap temp;
                                    if (Build.VERSION.SDK_INT >= 27) {
                                        // Frame time is the position times the per-cell
                                        // milliseconds, times 1000 for microseconds, taken at the
                                        // nearest sync frame. On API 27 and up the platform scales
                                        // it to fit 100 by 100.
                                        temp = retriever.getScaledFrameAtTime((long) position * seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 100, 100);
                                    } else {
                                        temp = retriever.getFrameAtTime((long) position * seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                    }
                                    if (null != temp) {
                                        // The scale factor is twice the cell width over the frame
                                        // width. For example, a 150 px cell and a 1280 px frame
                                        // give 300/1280 ≈ 0.23.
                                        Bitmap bitmap = FileUtils.scaleBitmap(temp, seekBar.getSingleWidth() * 2 / (float) temp.getWidth(), temp.getWidth(), temp.getHeight());
                                        // Saved under the same name_position.jpeg path that
                                        // initThumbnails gave this entry, which is what the loader
                                        // and the exists check look for.
                                        boolean result = FileUtils.saveBitmap(bitmap, AppConstants.videoImageCacheDir, videoName + "_" + position + ".jpeg");
                                        if (null != bitmap && !bitmap.isRecycled())
                                            bitmap.recycle();
                                        if (result) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    thumbAdapter.notifyItemChanged(position);
                                                }
                                            });
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The retriever is released on every path, including a failed
                                    // decode.
                                    if (null != retriever)
                                        try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Uses the same formula as initThumbnails. For example, at 1000 ms per cell, a 65000
            // ms video above the default total gives 65 + 2 = 67 cells.
            if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000)
                return (int) (videoFile.getDuration() / seekBar.getDurationPerGrid() + 2);
            return 12;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        class ThumbHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView image;

            public ThumbHolder(View itemView) {
                super(itemView);
                image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_crop);
            }
        }
    }
}
