/*
 * Shows a list of chat image paths or URLs in a swipeable pager and keeps an "n/total" counter in
 * step with the page. It can also save the current image or load it at full size. initViews reads
 * the extras, then setupViews wires the counter, save button and progress dialog, and
 * setupViewPager fills the pager. Both of those steps index into photoList, so initViews finishes
 * early when the list is null or empty. Saving first looks the current page up in Fresco's disk
 * cache and falls back to a local file, then copies it under a name with the detected format's
 * extension. The optional look button loads the full image in the background and swaps the pager
 * for one zoomable ImageView that closes the screen on tap.
 */
package com.fentavex.net.forum.activity.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.photo.adapter.ChatPhotoPagerAdapter;
import com.fentavex.net.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.easemob.task.ImageLoadTask;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoSeeAndSaveChatActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;

    @BindView(R.id.tv_num)
    TextView tv_num;

    @BindView(R.id.btn_save)
    Button btn_save;

    @BindView(R.id.img)
    ImageView imageView;

    @BindView(R.id.btn_look)
    Button btn_look;

    /**
     * Built in setupViewPager over photoList, with an ActivityHandler so pages can close the
     * activity.
     */
    private ChatPhotoPagerAdapter pagerAdapter;

    /**
     * Starts empty and is replaced by the PHOTO_LIST extra; a missing extra makes it null, which
     * initViews treats like an empty list.
     */
    private List<String> photoList = new ArrayList<>();
    /**
     * Only whether this is null matters: any String value, even an empty one, makes btn_look
     * visible.
     */
    private String needShowLookBtn;

    /**
     * Zero-based launch index from the POSITION extra. The page listener's parameter shadows this
     * field, so swipes never change it; setImageView loads the current page instead.
     */
    private int position = 0;

    /**
     * Intent extra keys under which callers pass the path list and the zero-based start page.
     */
    public static final String PHOTO_LIST = "photo_list";
    public static final String POSITION = "position";

    /**
     * Created by each setImageView call around imageView; its tap listener finishes the activity.
     */
    private PhotoViewAttacher photoViewAttacher;

    /**
     * Spinner shown while the full image loads; built in setupViews and checked by onBackPressed.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.initStatusBar(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photoseeandsave_chat);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // A wrongly typed extra throws here and leaves the empty default in place, while a missing
        // one yields null; the check below then closes the screen.
        try {
            photoList = (List<String>) getIntent().getExtras().get(PHOTO_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            needShowLookBtn = (String) getIntent().getExtras().get("isNeedShowLookBtn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to the first page when POSITION is absent.
        position = getIntent().getExtras().getInt(POSITION, 0);
        // Returning here skips setupViews and setupViewPager, which both read photoList.
        if (photoList == null || photoList.isEmpty()) {
            Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setupViews();
        setupViewPager();
    }

    private void setupViews() {
        // The "hide_num" boolean extra only hides the counter; its text is still set below.
        if (getIntent().getBooleanExtra("hide_num", false)) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
        }
        // Converts the zero-based index for display, e.g. position 2 in a list of 5 shows "3/5".
        tv_num.setText((position + 1) + "/" + photoList.size());

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.logVerbose("onClick", "点击保存图片");
                saveImage();
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Uses the listener's own page index, so the counter follows swipes.
                tv_num.setText((position + 1) + "/" + photoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        progressDialog = new ProgressDialog(this);
        // 设置ProgressDialog 的进度条风格
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加载原图");
        if (needShowLookBtn != null) btn_look.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_look)
    public void OnClick(View view) {
        if (view.getId() == R.id.btn_look) {
            setImageView();
        }
    }

    /**
     * Loads the full-size entry at the current page in the background, then hides the pager and
     * shows the result in the single ImageView.
     */
    public void setImageView() {
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //加载原图
        new ImageLoadTask(photoList.get(viewpager.getCurrentItem()), new ImageLoadTask.ImageLoadListener() {
            @Override
            public void onLoaded(Drawable drawable) {
                // Runs after the background load and hides the pager whether or not a drawable
                // arrived, so a failed load leaves the empty ImageView plus the failure toast.
                try {
                    viewpager.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                        // Tells the attacher the drawable changed so its zoom and scale fit the
                        // new image.
                        photoViewAttacher.update();
                    } else {
                        Toast.makeText(PhotoSeeAndSaveChatActivity.this, "加载失败，请选择网络较好的环境", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onProgress(int status) {

            }

            @Override
            public void onStart() {
                // Hides the look button and shows the spinner before loading begins.
                btn_look.setVisibility(View.GONE);
                progressDialog.show();
            }
        }).execute();
        // Tapping anywhere on the zoomable image finishes the activity instead of returning to the
        // pager.
        photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                finish();
            }
        });
    }

    private void setupViewPager() {
        viewpager.setVisibility(View.VISIBLE);
        // The handler lets the adapter close the activity by sending message code 1203.
        pagerAdapter = new ChatPhotoPagerAdapter(this, photoList, new ActivityHandler(this));
        viewpager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because before that the pager has no pages to select.
        viewpager.setCurrentItem(position);
    }

    /**
     * Receives messages from the pager adapter; only code 1203 is acted on, and every other code
     * just goes to the base Handler.
     */
    public class ActivityHandler extends Handler {
        private final WeakReference<PhotoSeeAndSaveChatActivity> activityRef;

        ActivityHandler(PhotoSeeAndSaveChatActivity activity) {
            // The activity is held weakly and checked for null before finish is called.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1203) {
                PhotoSeeAndSaveChatActivity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    private void saveImage() {
        File dir = new File(AppConstants.imagesDir);
        // Creates the target directory, including its parents, on the first save.
        if (!dir.exists()) dir.mkdirs();
        String curImgPath = photoList.get(viewpager.getCurrentItem());    //获取当前页的图片路径
        Uri curUri;    //当前图片Uri
        if (!curImgPath.startsWith("/storage/") && !curImgPath.startsWith("/data")) {
            curUri = Uri.parse(curImgPath);
        } else {
            curUri = Uri.parse("file://" + getPackageName() + "/" + curImgPath);
        }
        ImageRequest imageRequest = ImageRequest.fromUri(curUri);
        // The key is derived from the request the same way the pipeline keys its encoded disk
        // cache, so a hit means the bytes for this URI are already on disk.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            // The main file cache returns a FileBinaryResource, and its backing file is copied
            // directly.
            File file = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
            saveImageFile(file, dir);
        } else {
            // A remote image that is not yet cached, or a local path whose file is gone, saves
            // nothing and shows no toast.
            if (curImgPath.startsWith("/storage/") || curImgPath.startsWith("/data")) {
                File file = new File(curImgPath);
                if (file.exists()) {
                    saveImageFile(file, dir);
                }
            }
        }
    }

    /**
     * Copies cacheFile into a new timestamped file, registers it with the gallery and toasts
     * success or failure; dir is only the fallback value of file.
     */
    private void saveImageFile(File cacheFile, File dir) {
        String toastMsg = "";
        // 仅在复制时发生IOException才提示保存失败
        boolean saveFailed = false;
        FileInputStream is = null;
        // Second stream, because format detection has already read from is; the copy opens the
        // source again so it starts at the first byte.
        FileInputStream copyIs = null;
        FileOutputStream out = null;
        File file = dir;
        try {
            is = new FileInputStream(cacheFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Sniffs the format from the file's leading bytes, not from its name.
            String imageFormat = com.facebook.imageformat.ImageFormatChecker.getImageFormat(is).getFileExtension();//获取图片格式
            Log.d("ImageFormat", "" + imageFormat);
            if (imageFormat.equals("gif")) {
                LogUtil.logVerbose("cacheFile==>", "" + cacheFile.toString());
                // The name is the current time in milliseconds plus an extension, appended
                // straight to AppConstants.imagesDir, so that constant must end with a separator
                // for the file to land inside dir.
                file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".gif");
            } else if (imageFormat.equals("jpeg")) {
                file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".jpg");
            } else if (imageFormat.equals("png")) {
                file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
            } else {
                // Any other or unknown format is also saved with a .png extension.
                file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
            }
            out = new FileOutputStream(file);
            copyIs = new FileInputStream(cacheFile);
            copyStream(copyIs, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Only a message containing "Permission denied" adds the storage-permission hint to
            // the failure toast.
            if (e.getMessage().contains("Permission denied")) {
                toastMsg = "请检查存储权限";
            }
            saveFailed = true;
        } finally {
            // All streams are closed before the media store reads the new file.
            if (copyIs != null) {
                try {
                    copyIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Registered with the media store and scanner only when the copy succeeded.
            if (!saveFailed) {
                try {
                    // Adds a gallery entry for the copy; a failure here is only logged and still
                    // ends in the success toast.
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Asks the media scanner to index the new file so it shows up in other apps.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            }
            if (saveFailed) {
                if (StringUtils.isEmpty(toastMsg)) {
                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "保存失败," + toastMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void copyStream(FileInputStream inputStream, FileOutputStream outputStream) throws IOException {
        // Copies in 1 KB chunks and writes only the bytes read, e.g. a 2500-byte file goes out as
        // 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onBackPressed() {
        // While the full image is loading, the first back press only closes the spinner and the
        // next one finishes.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        } else {
            finish();
        }
    }
}
