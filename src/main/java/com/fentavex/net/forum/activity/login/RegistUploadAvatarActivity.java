/*
 * Runs the avatar step that follows registration. On start it shows a candidate avatar: a
 * downloaded third-party avatar, a server default, or a bundled image chosen by gender. The user
 * can replace it by picking from the album or taking a photo, then cropping it. Finish or skip
 * sends the chosen path to startRegist, which routes it by its prefix. An "http" path goes
 * straight to the avatar API. A "res" path is first written to the face image file on a worker
 * thread. A local file goes through messageHandler to UpLoadService, whose UploadAvatarEvent then
 * triggers the API call; a successful call stores the new face URL and opens the main tab.
 */
package com.fentavex.net.forum.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.activity.My.CropImageActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.video.RecordVideoActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.upload.AvatarUpdatedEvent;
import com.fentavex.net.forum.upload.UploadAvatarEvent;
import com.fentavex.net.forum.entity.ResultCallback;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.login.UserDefaultAvatarEntity;
import com.fentavex.net.forum.entity.my.ResultUploadAvatarEntity;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ActivityStack;
import com.fentavex.net.forum.util.FileUtils;
import com.fentavex.net.forum.util.OpenActivityTracker;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.wedgit.dialog.AvatarChoiceDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUploadAvatarActivity extends BaseActivity {

    @BindView(R.id.btn_finish_regist)
    Button btn_finish_regist;
    @BindView(R.id.rl_change_avatar)
    RelativeLayout rl_change_avatar;
    @BindView(R.id.rl_step_over)
    RelativeLayout rl_step_over;
    @BindView(R.id.icon_avatar)
    SimpleDraweeView icon_avatar;
    private String avatarUrl, avatarPath;
    private AvatarChoiceDialog avatarPickerDialog;
    private UserApi<UserDefaultAvatarEntity> defaultAvatarRequester;
    private UserApi<ResultUploadAvatarEntity> uploadRequester;
    private ProgressDialog progressDialog;
    /**
     * Only the value 1 selects the _male images and resource id; any other value selects the
     * _female ones.
     */
    private int gender;
    /**
     * When non-empty, this URL is downloaded in place of asking the server for a default avatar.
     */
    private String thirdAvatar;

    // Writes the gender's default avatar to the face image file, then hands it to the upload step
    private Runnable saveAvatarTask = new Runnable() {
        @Override
        public void run() {
            FileOutputStream out = null;
            try {
                // The folders are made one level at a time with mkdir, which creates no missing
                // parents, so picturesDir must exist before picturesAppDir, and that before
                // picturesTempDir.
                File myFolder = new File(AppConstants.picturesDir);
                if (!myFolder.exists())
                    myFolder.mkdir();
                File myImgDir = new File(AppConstants.picturesAppDir);
                if (!myImgDir.exists()) {
                    myImgDir.mkdir();
                }
                File myTempDir = new File(AppConstants.picturesTempDir);
                if (!myTempDir.exists()) {
                    myTempDir.mkdir();
                }

                AppUtil.prepareDirectory(AppConstants.picturesTempDir);

                File faceImgFile = new File(AppConstants.faceImagePath);
                if (faceImgFile.exists()) {
                    faceImgFile.delete();
                }
                out = new FileOutputStream(AppConstants.faceImagePath);
                Bitmap bmp = null;
                if (gender == 1) {
                    bmp = BitmapFactory.decodeResource(RegistUploadAvatarActivity.this.getResources(), R.mipmap.icon_default_avatar_male);
                } else {
                    bmp = BitmapFactory.decodeResource(RegistUploadAvatarActivity.this.getResources(), R.mipmap.icon_default_avatar_female);
                }

                // PNG is lossless, so Bitmap.compress ignores the quality value 80 here.
                bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
                out.flush();
                avatarPath = AppConstants.faceImagePath;
                // messageHandler is created with the activity on the main thread, so message 1002
                // is handled there and not on this worker thread.
                messageHandler.sendEmptyMessage(1002);
                bmp.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    LogUtil.logVerbose("saveBitmap", "File addGroupMembers Success===>" + (new File(AppConstants.faceImagePath).exists()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_upload_avatar);
        ButterKnife.bind(this);
        setSlidrCanBack();
        ActivityStack.getInstance().finishAll();
        // Receives UploadAvatarEvent through onEvent; unregistered in onDestroy.
        MyApplication.getBus().register(this);
        initData();
    }

    private void initData() {

        // A missing extra defaults to 2, which takes the _female branch everywhere gender is
        // tested.
        gender = getIntent().getIntExtra("regist_key_gender", 2);
        thirdAvatar = getIntent().getStringExtra("THIRD_AVATER");

        // startRegist shows this spinner. It is closed on the failure branches and after the
        // avatar API answers.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("\u6b63\u5728\u4e0a\u4f20\u5934\u50cf");
        progressDialog.setCanceledOnTouchOutside(false);

        avatarPickerDialog = new AvatarChoiceDialog(context);
        defaultAvatarRequester = new UserApi<UserDefaultAvatarEntity>();
        uploadRequester = new UserApi<ResultUploadAvatarEntity>();
        loadAvatar();
    }

    private void loadAvatar() {
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
        // Any failure in either branch falls back to loadDefaultAvatar, so a candidate is always
        // set unless showDefaultAvatar throws.
        if (!StringUtils.isEmpty(thirdAvatar)) {
            com.fentavex.net.forum.base.HttpManager.getDownloader().downloadFile(thirdAvatar, AppConstants.imagesDir, new ResultCallback() {

                @Override
                public void onError(Request request, Exception e, int id) {
                    if (loadingDialog != null) {
                        loadingDialog.hideLoading();
                    }
                    loadDefaultAvatar();
                }

                @Override
                public void onSuccess(Object result) {
                    if (loadingDialog != null) {
                        loadingDialog.hideLoading();
                    }
                    // The downloader's result is taken as the saved file path. As a local path,
                    // startRegist later hands it to messageHandler and UpLoadService.
                    String str = (String) result;
                    avatarUrl = str;
                    ImageLoader.setImageUri(icon_avatar, Uri.fromFile(new File(str)));
                }
            });
        } else {
            defaultAvatarRequester.getDefaultAvatar(new ApiResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    showDefaultAvatar((UserDefaultAvatarEntity) result);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onError(Request request, Exception e, int id) {
                    if (loadingDialog != null) {
                        loadingDialog.hideLoading();
                    }
                    loadDefaultAvatar();
                }

                // Needs ret 0, non-null data and a non-empty avatar_url to use the server default.
                // Any other answer shows the bundled image instead, and exceptions here are only
                // printed.
                public void showDefaultAvatar(UserDefaultAvatarEntity entity) {
                    super.onSuccess(entity);
                    try {
                        if (loadingDialog != null) {
                            loadingDialog.hideLoading();
                        }
                        if (entity.getRet() == 0 && entity.getData() != null) {
                            String defaultAvatarUrl = entity.getData().getAvatar_url();
                            if (StringUtils.isEmpty(defaultAvatarUrl)) {
                                loadDefaultAvatar();
                            } else {
                                // If the formatted URL starts with "http", finishing sends it
                                // directly to uploadAvatar with no file upload.
                                avatarUrl = ImageLoader.formatUrl(defaultAvatarUrl);
                                ImageLoader.loadImage(icon_avatar, avatarUrl, 300, 300);
                            }
                        } else {
                            loadDefaultAvatar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void loadDefaultAvatar() {
        String url = "";
        if (gender == 1) {
            url = "res://" + context.getPackageName() + "/2131493305";
        } else {
            url = "res://" + context.getPackageName() + "/2131493304";
        }
        avatarUrl = url;
        // Clearing the cached copy first makes Fresco decode the resource again rather than show
        // an older image under the same URI.
        evictImageCache(url);
        ImageLoader.loadImage(icon_avatar, url, 100, 100);
    }

    @OnClick({R.id.rl_finish, R.id.btn_finish_regist, R.id.rl_change_avatar, R.id.rl_step_over})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish_regist:
                // A cropped photo kept in avatarPath wins; otherwise the candidate on screen is
                // used.
                if (TextUtils.isEmpty(avatarPath)) {
                    avatarPath = avatarUrl;
                }
                startRegist();
                break;
            case R.id.rl_step_over:
                // Skipping always overwrites avatarPath, so a cropped photo is dropped and the
                // first candidate (avatarUrl) is uploaded instead.
                avatarPath = avatarUrl;
                startRegist();
                break;
            case R.id.rl_change_avatar:
                avatarPickerDialog.show();
                // The listeners are set again on each open; each call replaces the previous
                // listener, so a button never fires twice.
                avatarPickerDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarPickerDialog.dismiss();
                        openPhotoPicker();
                    }
                });
                avatarPickerDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        avatarPickerDialog.dismiss();
                        openCamera();
                    }
                });
                break;

            case R.id.rl_finish:
                // Leaves without uploading anything.
                finish();
                break;
        }
    }

    private void startRegist() {
        progressDialog.show();
        ActivityStack.getInstance().finishAll();
        if (!TextUtils.isEmpty(avatarPath)) {
            if (avatarPath.startsWith("http")) {
                uploadAvatar(avatarPath);
            } else if (avatarPath.startsWith("res")) {
                new Thread(saveAvatarTask).start();
            } else {
                messageHandler.sendEmptyMessage(1002);
            }
        } else {
            progressDialog.dismiss();
        }

    }

    private void goToMainTab() {
        // MainTabActivity is started only when the tracker reports it inactive; this screen is
        // finished either way.
        if (!OpenActivityTracker.getInstance().isMainTabActive()) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        finish();
    }

    private void openPhotoPicker() {
        // The shared selection list is cleared so that onActivityResult's get(0) reads this pick
        // and not an older one. PHOTO_NUM limits the pick to one image.
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        intent.putExtra("PHOTO_NUM", 1);
        startActivityForResult(intent, 2020);
    }

    private void openCamera() {
        try {
            // From API 23 the CAMERA permission is checked and requested at runtime. Below that,
            // mounted external storage is the only check before the recorder opens.
            if (Build.VERSION.SDK_INT >= 23) {
                int hasReadPermission = ActivityCompat.checkSelfPermission(RegistUploadAvatarActivity.this, Manifest.permission.CAMERA);
                if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2040);
                } else {
                    openVideoRecorder();
                }
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    openVideoRecorder();
                } else {
                    Toast.makeText(this, R.string.read_sdcard_failure, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission request codes are separate from activity request codes, so 2040 here refers
        // only to the camera permission asked for in openCamera.
        switch (requestCode) {
            case 233:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            case 2040:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openVideoRecorder();
                } else {
                    Toast.makeText(this, R.string.camera_open_failure, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void openVideoRecorder() {
        // The recorder is opened with is_record_video false. Its result is read from the shared
        // selection list, which is cleared first for the same reason as in openPhotoPicker.
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(context, RecordVideoActivity.class);
        intent.putExtra("from_type", "from_edit_info");
        intent.putExtra("is_record_video", false);
        startActivityForResult(intent, 2040);
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    /**
     * A null uri shows a toast and stops. A rotated photo is written upright to a cache file, as
     * JPEG at quality 100, decoded at about screen size, before the cropper opens.
     */
    private void cropImage(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "\u65e0\u6cd5\u88c1\u526a", Toast.LENGTH_SHORT).show();
            return;
        }
        // The URI is resolved to a file path so its rotation degree can be read and the image
        // decoded.
        String realPath = FileUtils.getPath(this, uri);
        int degree = ImageLoader.getRotateDegree(realPath);
        if (degree != 0) {// 旋转照片角度
            // One fixed cache file is reused, so each rotated photo overwrites the previous one.
            File file = new File(getCacheDir(), "temp_avatar.jpg");
            Bitmap bitmap = ImageLoader.rotateBitmap(ImageLoader.decodeSampledBitmap(realPath, AppUtil.getScreenWidth((Context) this), AppUtil.getScreenHeight((Context) this)), degree);
            try {
                FileUtils.saveBitmap(bitmap, file, 100);
                realPath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // onActivityResult for 2030 reads AppConstants.faceImagePath, not data from the returned
        // intent.
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("path", realPath);
        startActivityForResult(intent, 2030);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled pickers, recorders and croppers leave avatarPath and the shown avatar
        // unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 2030:
                String facePath = "file://" + context.getPackageName() + "/" + AppConstants.faceImagePath;
                LogUtil.logVerbose("serImageUrl", "afterScropImage===>facePath===>" + facePath);
                avatarPath = AppConstants.faceImagePath;
                evictImageCache(facePath);
                ImageLoader.loadImage(icon_avatar, "" + facePath, 100, 100);
                break;
            case 2020:
            case 2040:
                // Album and recorder both leave their result in the shared list cleared before
                // launch, so its first entry is the new image.
                String imgPath = MyApplication.getmSeletedImg().get(0);
                if (!StringUtils.isEmpty(imgPath)) {
                    cropImage(Uri.parse(imgPath));
                }
                break;
        }
    }

    /**
     * Only events whose fromType is "type_regist" are handled, matching the from_type the handler
     * passes to UpLoadService. On success, the uploaded key is sent as the image path.
     */
    public void onEvent(UploadAvatarEvent uploadOptions) {
        if ("type_regist".equals(uploadOptions.getFromType())) {
            if (uploadOptions.isSuccess()) {
                uploadAvatar(uploadOptions.getKey());
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, "\u4e0a\u4f20\u5934\u50cf\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * imgPath is either a remote URL from startRegist or the key returned by UpLoadService through
     * onEvent.
     */
    private void uploadAvatar(String imgPath) {
        uploadRequester.uploadAvatar(1, imgPath, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleUploadResult((ResultUploadAvatarEntity) result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(RegistUploadAvatarActivity.this, "\u4e0a\u4f20\u5934\u50cf\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }

            public void handleUploadResult(ResultUploadAvatarEntity entity) {
                super.onSuccess(entity);
                // ret 0 with data completes registration. ret 0 without data shows the server's
                // text and stays here. Any other ret closes the spinner silently.
                if (entity.getRet() == 0) {
                    if (entity.getData() != null) {
                        SettingManager.getInstance().requestBaseSetting();
                        final Uri uri = Uri.parse(entity.getData().getIcon());
                        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        // Cached copies of the returned icon URI are dropped so other screens
                        // fetch the new image, even if the URL is unchanged.
                        imagePipeline.evictFromMemoryCache(uri);
                        imagePipeline.evictFromDiskCache(uri);
                        imagePipeline.evictFromCache(uri);
                        // Updates the locally stored user row whose id is the current uid,
                        // alongside the in-memory user entity updated below.
                        new Update(UserDataEntity.class).
                                set(" faceurl = ? ", entity.getData().getIcon())
                                .where(" id = ? ", UserManager.getInstance().getUid())
                                .execute();
                        LogUtil.logVerbose("UploadUserAvatarEvent", "faceUrl===>" + entity.getData().getIcon());
                        MyApplication.getBus().post(new AvatarUpdatedEvent());
                        UserManager.getInstance().getUserDataEntity().setFaceurl(entity.getData().getIcon());
                        goToMainTab();
                    } else {
                        Toast.makeText(RegistUploadAvatarActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.applyTo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the bus registration in initViews, so events are not delivered to a destroyed
        // activity.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Removes the URI from Fresco's memory, disk and combined caches, so the next load of that
     * same URI fetches it fresh.
     */
    private void evictImageCache(String facePath) {
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final Uri uri = Uri.parse(facePath);
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    // Back is only passed on while the avatar picker dialog is showing
    @Override
    public void onBackPressed() {
        if (avatarPickerDialog.isShowing()) {
            super.onBackPressed();
        }
    }

    /**
     * Handles only message 1002. A non-empty, non-"res" avatarPath is stored on MyApplication and
     * UpLoadService is started. Its from_type "type_regist" is the value onEvent filters on.
     * Returning false does not change the result.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1002) {

                if (!TextUtils.isEmpty(avatarPath) && !avatarPath.startsWith("res")) {
                    MyApplication.setInit_avatar_path(avatarPath);
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("from_type", "type_regist");
                    intent.putExtra("INIT_AVATAR", 8);
                    startService(intent);
                } else {
                    // Reached with an empty path or a "res" path; the spinner is closed and an
                    // error toast is shown.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "\u4e0a\u4f20\u5934\u50cf\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u91cd\u65b0\u9009\u62e9\u7167\u7247", Toast.LENGTH_SHORT).show();

                }

            }
            return false;
        }

    });

}
