/*
 * Shows a swipeable full-screen pager of attachments passed in through the launching Intent, in
 * one of three modes: album (caption and endless paging), avatar (no extra controls) or plain
 * (page counter and save button). initViews fills photoList either from album pages or from the
 * plain photo list extra, picks the mode, then binds listeners before building the adapter. On
 * each page change the listener stops any video the adapter reported through videoHandler,
 * refreshes the counter, save button and caption, and near the end of an album calls
 * loadAlbumPage, which appends the next page to both photoList and the adapter. Saving copies the
 * current image out of Fresco's disk cache into the images folder and asks the media scanner to
 * index it.
 */
package com.fentavex.net.forum.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.activity.photo.adapter.PhotoPagerAdapter;
import com.fentavex.net.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.entity.AlbumContentEntity;
import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.entity.pai.UserAlbumEntity;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.AtParser;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.listVideo.widget.TextureVideoView;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoSeeAndSaveActivity extends BaseActivity {

    /**
     * Intent extra keys: ALBUM_LIST holds album pages, PHOTO_LIST a plain list of attachments,
     * POSITION the starting index and UID the album owner used when paging.
     */
    public static final String ALBUM_LIST = "album_list";
    public static final String PHOTO_LIST = "photo_list";
    public static final String POSITION = "position";
    public static final String UID = "uid";


    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.btn_save)
    Button btn_save;

    @BindView(R.id.tv_content)
    TextView tvContent;

    private PhotoPagerAdapter photoAdapter;
    /**
     * Items shown by the pager; the adapter receives the same items, and each later page is
     * appended both here and to the adapter.
     */
    private List<AttachesEntity> photoList = new ArrayList<>();

    /**
     * In album mode, one caption and post id per attachment, read by the same index as photoList;
     * it stays empty in the other modes.
     */
    private List<AlbumContentEntity> albumContents = new ArrayList<>();

    private UserApi<UserAlbumEntity> albumLoader;
    /**
     * Owner id from the UID extra, set only in album mode and sent with every page request.
     */
    private int albumUid;
    private boolean fromAlbum = false;
    private int currentPosition = 0;

    /**
     * Player of the current page, handed over by the adapter through videoHandler and stopped when
     * the page changes.
     */
    private TextureVideoView videoView;
    /**
     * Keeps a second page request from starting while one is in flight.
     */
    private boolean loadingMore = false;

    public static final String VIEW_AVATOR = "view_avator";
    private boolean viewAvatar = false;

    @Override
    protected void initLayout() {
        setBarStatus(false);//沉浸状态栏
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_photoseeandsave);
        ButterKnife.bind(this);
        setSlidrCanBack();
        albumLoader = new UserApi<>();
        // Every mode reads the launching Intent's extras, so they must be present.
        List<UserAlbumEntity.DataEntity> albumList = (List<UserAlbumEntity.DataEntity>) getIntent().getExtras().get(ALBUM_LIST);
        viewAvatar = getIntent().getBooleanExtra(VIEW_AVATOR, false);

        // Album mode: each page's attachments are flattened in order, and every attachment also
        // gets a caption entry, so albumContents.get(i) describes photoList.get(i).
        if(albumList != null && albumList.size()>0){
            for (UserAlbumEntity.DataEntity dataEntity : albumList) {
                for (AttachesEntity a : dataEntity.getAttaches()) {
                    albumContents.add(new AlbumContentEntity(a.getContent(),a.getSide_id()));
                }
                photoList.addAll(dataEntity.getAttaches());
            }

            // UID is read only in album mode and must hold an Integer for this cast.
            albumUid = (int) getIntent().getExtras().get(UID);
            fromAlbum = true;
        }


        // Initial visibility per mode: album shows only the caption, avatar shows none of the
        // three views, plain shows the save button and counter.
        if(fromAlbum){
            btn_save.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }else if(viewAvatar){
            btn_save.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
        }else {
            btn_save.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        }


        // Non-album launches arrive here with photoList still empty and take their items from
        // PHOTO_LIST. An extra that is not a List raises ClassCastException, which ends the screen
        // with a toast; a missing extra leaves photoList null, which the next check handles.
        if(photoList !=null && photoList.size()==0) {
            //除了相册新版看大图之外的操作，还是走以前的数据获取
            try {
                photoList = (List<AttachesEntity>) getIntent().getExtras().get(PHOTO_LIST);
            }catch (Exception e) {
                Toast.makeText(context, "图片不能为空哦……", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // POSITION defaults to 0 and must be a valid index into photoList, since the branch below
        // reads that item directly.
        currentPosition = getIntent().getExtras().getInt(POSITION, 0);

        if (photoList == null || photoList.isEmpty()) {
            Toast.makeText(context, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The save button stays hidden when the starting item has a video, and always in album
            // and avatar modes.
            String videoUrl = photoList.get(currentPosition).getVideo_url();
            if (!StringUtils.isEmpty(videoUrl)) {
                btn_save.setVisibility(View.GONE);
            } else {
                if(fromAlbum || viewAvatar) {
                    btn_save.setVisibility(View.GONE);
                }else {
                    btn_save.setVisibility(View.VISIBLE);
                }
            }
            // Listeners are bound first, so the pager's change listener is already registered when
            // setupAdapter moves to the starting item.
            bindListeners();
            setupAdapter(videoUrl);
        }

        // The starting page's caption has to be shown here, because the page listener only updates
        // it on later selections.
        if (fromAlbum) {
            showContent(currentPosition);
        }

    }

    /**
     * Shows the album caption for position through AtParser. Tapping it opens PaiDetailActivity
     * for that item's post. Each call replaces the click listener, so a tap targets the page shown
     * last.
     */
    private void showContent(final int position) {
        tvContent.setText(AtParser.parse(context, tvContent, "" + albumContents.get(position).getContent(), false, false));
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumContentEntity entity = albumContents.get(position);
                Intent intent = new Intent(PhotoSeeAndSaveActivity.this, PaiDetailActivity.class);
                // The post id is passed as a String extra named id.
                intent.putExtra("id", "" + entity.getSide_id());
                startActivity(intent);
            }
        });
    }

    private void bindListeners() {

        // The counter is 1-based: starting index 2 in a list of 5 shows 3/5.
        tv_num.setText((currentPosition + 1) + "/" + photoList.size());

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the pager's current item at tap time; currentPosition only records the
                // starting index.
                AttachesEntity entity = photoList.get(viewpager.getCurrentItem());
                String videoUrl = entity.getVideo_url();
                // Only items without a video URL are saved; tapping on a video item only logs.
                if (StringUtils.isEmpty(videoUrl)) {
                    LogUtil.logVerbose("onClick", "点击保存图片");
                    saveImage();
                } else {
                    LogUtil.logVerbose("onClick", "点击保存视频");
                }


            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                Log.e("KXRT", "onPageScrolled position>>> " + position + "positionOffset :" + positionOffset);

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("KXRT", "onPageSelected position>>> " + position);
                // Stops the previous page's video and drops the reference, so the next handler
                // message can register the new page's player.
                if (videoView != null) {
                    videoView.stopPlayback();

                    videoView.setVideoPath(null);//视频停止播放后必须要

                    videoView = null;//切换的时候要记得置空
                }

                // First pass by mode and video URL; updateSaveButton then refines this for plain
                // mode.
                if (StringUtils.isEmpty(photoList.get(position).getVideo_url())) {
                    if (fromAlbum || viewAvatar) {
                        btn_save.setVisibility(View.GONE);
                    } else {
                        btn_save.setVisibility(View.VISIBLE);
                    }
                } else {
                    btn_save.setVisibility(View.GONE);
                }


                tv_num.setText((position + 1) + "/" + photoList.size());

                updateSaveButton(position);

                if (fromAlbum) {
                    showContent(position);
                }

                //看相册大图可以左右滑动不用重加载,只需追加数据
                if (position == albumContents.size() - 2 && !loadingMore) {
                    //快滑到底了，请求下一页
                    loadingMore = true;
                    // The last loaded item's post id is the paging cursor. With 10 album items,
                    // selecting index 8 requests the next page. Outside album mode albumContents
                    // is empty, so size - 2 is -2 and never matches.
                    loadAlbumPage(albumUid, albumContents.get(albumContents.size() - 1).getSide_id());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("KXRT", "onPageScrollStateChanged state>>> " + state);
            }
        });
    }

    /**
     * Takes the TextureVideoView the adapter sends with what == 1 and keeps it in videoView for
     * onPageSelected to stop; other message codes are ignored. The base dispatch runs before the
     * check.
     */
    private Handler videoHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            if (msg.what == 1) {
                videoView = (TextureVideoView) msg.obj;
            }
        }
    };

    /**
     * The adapter gets this activity, videoHandler and the starting item's video URL. Items are
     * added before the adapter is attached; then the pager jumps to the start index and the save
     * button is refined for it.
     */
    private void setupAdapter(String videoUrl) {
        photoAdapter = new PhotoPagerAdapter(this, this, videoHandler, videoUrl);
        photoAdapter.addData(photoList);

        viewpager.setAdapter(photoAdapter);

        viewpager.setCurrentItem(currentPosition); //设置要显示的item

        updateSaveButton(currentPosition);

    }

    private void updateSaveButton(int position) {
        // Album and avatar modes keep the button hidden, so nothing is changed for them.
        if (fromAlbum || viewAvatar) {//从相册列表过来看大图的不需要加载保存按钮

        } else if (photoList != null && !photoList.isEmpty()) {
            if (position + 1 < photoList.size()) {
                // Appending "" turns a null URL into the text "null", which matches neither prefix
                // and leaves the button as it was.
                String contentUrl = photoList.get(position).getBig_url() + "";
                String videoUrl = photoList.get(position).getVideo_url();//有视频地址的时候不需要保存功能

                if (contentUrl.startsWith("http") && StringUtils.isEmpty(videoUrl)) {
                    btn_save.setVisibility(View.VISIBLE);
                } else if (contentUrl.startsWith("/storage/")) {
                    btn_save.setVisibility(View.GONE);
                }

                // A video URL hides the button last, so it overrides the http branch.
                if (!StringUtils.isEmpty(videoUrl)) {
                    btn_save.setVisibility(View.GONE);
                }

            }
        }
    }

    private void loadAlbumPage(int uid, int lastId) {
        // Only ret 0 with a non-empty page appends items. loadingMore is reset after every reply,
        // success or error, so a later selection can request again.
        albumLoader.getGallery(uid, lastId, new ApiResultCallback<UserAlbumEntity>() {

            @Override
            public void onSuccess(UserAlbumEntity response) {
                super.onSuccess(response);

                // A reply with an error code or an empty page changes nothing here apart from
                // clearing the flag.
                if (response.getRet() == 0 && response.getData().size() > 0) {

                    List<UserAlbumEntity.DataEntity> datas = response.getData();
                    List<AttachesEntity> newPhotoList = new ArrayList<>();

                    for (UserAlbumEntity.DataEntity dataEntity : datas) {
                        newPhotoList.addAll(dataEntity.getAttaches());
                        for(AttachesEntity entity: dataEntity.getAttaches()){
                            if(entity != null){
                                albumContents.add(new AlbumContentEntity(entity.getContent(),entity.getSide_id()));
                            }
                        }
                    }
                    photoList.addAll(newPhotoList);

                    // The adapter gets only the new items, since it already holds the earlier
                    // ones.
                    photoAdapter.addData(newPhotoList);
                }

                loadingMore = false;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingMore = false;
            }


        });
    }

    /**
     * Saves the current item's big image only when Fresco already holds it in the main disk cache;
     * if the key is absent, nothing is written and no message is shown. The saved name is the
     * current time in milliseconds plus an extension picked from the detected format.
     */
    private void saveImage() {
        String fileName = "";
        //先设置路径
        File ftarget = new File(AppConstants.imagesDir);
        if (!ftarget.exists()) {
            ftarget.mkdirs();
        }

        // The cache key is built from the big URL through Fresco's default key factory, the same
        // factory used to key image requests.
        ImageRequest imageRequest = ImageRequest.fromUri(photoList.get(viewpager.getCurrentItem()).getBig_url());
        DefaultCacheKeyFactory imagePipeline = DefaultCacheKeyFactory.getInstance();
        com.facebook.cache.common.CacheKey cacheKey = imagePipeline.getEncodedCacheKey(imageRequest, null);
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            File cacheFile = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();

            FileInputStream instream = null;
            try {
                // This stream is used only to detect the format; if opening fails it stays null.
                instream = new FileInputStream(cacheFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            FileOutputStream fos = null;
            FileInputStream copyIn = null;
            // 复制失败时仍指向图片目录
            File file = ftarget;
            boolean failed = false;
            try {
                // getImageFormat consumes header bytes from instream, so each branch opens a fresh
                // stream on the cache file to copy from the first byte. gif maps to .gif, jpeg to
                // .jpg, and png or any other format to .png.
                String extension = com.facebook.imageformat.ImageFormatChecker.getImageFormat(instream).getFileExtension().toLowerCase();
                if (extension.equals("gif")) {
                    file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".gif");
                    fos = new FileOutputStream(file);
                    //复制数据
                    copyIn = new FileInputStream(cacheFile);
                    copyStream(copyIn, fos);
                } else if (extension.equals("jpeg")) {
                    file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".jpg");
                    fos = new FileOutputStream(file);
                    //复制数据
                    copyIn = new FileInputStream(cacheFile);
                    copyStream(copyIn, fos);
                } else if (extension.equals("png")) {
                    file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
                    fos = new FileOutputStream(file);
                    //复制数据
                    copyIn = new FileInputStream(cacheFile);
                    copyStream(copyIn, fos);
                } else {
                    file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
                    fos = new FileOutputStream(file);
                    //复制数据
                    copyIn = new FileInputStream(cacheFile);
                    copyStream(copyIn, fos);
                }
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;

                // Only a permission failure adds a hint to the failure toast; other errors show
                // the plain message.
                if (e.getMessage().contains("Permission denied")) {
                    fileName = "请检查存储权限";
                }

            } finally {
                // Each stream is closed in its own try, so a failed close does not skip the
                // others.
                if (copyIn != null) {
                    try {
                        copyIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (instream != null) {
                    try {
                        instream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // 其次把文件插入到系统图库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast is sent whether or not the copy succeeded.
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);

                // Success shows a long toast; failures show a short one, with the permission hint
                // when fileName was set.
                if (!failed) {
                    Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                } else if (StringUtils.isEmpty(fileName)) {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "保存失败," + fileName, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Copies in 1024-byte chunks and writes only the bytes each read returned: a 2500-byte file
     * goes as 1024, 1024 and 452, then read returns -1. Neither stream is closed here; saveImage
     * closes both.
     */
    private void copyStream(FileInputStream in, FileOutputStream out) throws IOException {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Finishes the screen directly, without calling the base implementation.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
