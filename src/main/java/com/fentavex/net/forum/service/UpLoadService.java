/*
 * Runs upload and publish jobs on the IntentService worker thread, one intent at a time, choosing
 * the job from the "type" extra: forum posts and replies, image or video posts, avatars, profile
 * photos, audio, classify and publish images, and group covers. Most jobs fetch an upload token
 * through qiniuBucketApi and then put files with the shared UploadManager. Forum post and reply
 * images instead go one at a time through HttpManager.uploadFile with formParams. Results go out
 * as bus events and as uiHandler codes that show toasts and change or delete draft rows. Callbacks
 * read per-intent fields such as publishIndex and postId when they run, not when they were
 * started.
 */
package com.fentavex.net.forum.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.ResultCallback;
import com.fentavex.net.forum.entity.forum.AddImgTextEntity;
import com.fentavex.net.forum.entity.forum.ForumPublishEntity;
import com.fentavex.net.forum.entity.forum.ForumQiNiuKeyEntity;
import com.fentavex.net.forum.entity.forum.ForumReplyEntity;
import com.fentavex.net.forum.entity.forum.Forum_PublishEntity;
import com.fentavex.net.forum.entity.forum.ResultPublishForumEntity;
import com.fentavex.net.forum.entity.forum.ResultUploadImageEntity;
import com.fentavex.net.forum.entity.my.AudioInfoEntity;
import com.fentavex.net.forum.entity.my.PhotoInfoEntity;
import com.fentavex.net.forum.entity.pai.Pai_PublishEntity;
import com.fentavex.net.forum.entity.pai.Pai_PublishSuccessEntity;
import com.fentavex.net.forum.entity.pai.Pai_Publish_ImagesEntity;
import com.fentavex.net.forum.entity.pai.PublishVideoEntity;
import com.fentavex.net.forum.entity.pai.QiNiuBucketEntity;
import com.fentavex.net.forum.entity.service.ForumPublishUploadFileEntity;
import com.fentavex.net.forum.entity.service.ForumReplyUploadFileEntity;
import com.fentavex.net.forum.model.state.ForumFilterState;
import com.fentavex.net.forum.event.GroupSubmitResult;
import com.fentavex.net.forum.event.group.GroupUpdateResult;
import com.fentavex.net.forum.model.UserProfileData;
import com.fentavex.net.forum.upload.UploadForumSuccessEvent;
import com.fentavex.net.forum.upload.UploadPaiFailedEvent;
import com.fentavex.net.forum.upload.UploadForumFailedEvent;
import com.fentavex.net.forum.upload.UploadAvatarEvent;
import com.fentavex.net.forum.upload.UploadPaiSuccessEvent;
import com.fentavex.net.forum.upload.UploadAvatarFailedEvent;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.scanner.decode.QrCodeDecoder;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.AtParser;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.util.DeviceUtil;
import com.fentavex.net.forum.util.FileNameUtils;
import com.fentavex.net.forum.util.FileSizeUtil;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.FileUtils;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.TimeUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.VideoUtil;
import com.fentavex.net.forum.wedgit.dialog.GoldHintDialog;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.okhttp.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传任务执行的Service
 */
public class UpLoadService extends IntentService {

    /**
     * Tag for the lifecycle logs and for logging the token responses of avatar and group cover
     * uploads.
     */
    private final String logTag = UpLoadService.class.getSimpleName();

    /**
     * Set only by a bound client through UploadBinder and null otherwise, so every call site
     * checks it before calling. It receives compression progress from the ffmpeg callback and
     * upload progress from the video put in uploadPaiVideo.
     */
    private ProgressListener progressListener;
    /**
     * Database id of the Pai_PublishEntity or Forum_PublishEntity row the current intent works on.
     * It is -1 when the extra is missing or when reading the extras throws.
     */
    private long uploadEntityId = -1;
    /**
     * Built once in onCreate and shared by every qiniu put in this service, including the puts
     * started from callbacks of earlier intents. It stays null if the setup in onCreate throws.
     */
    private UploadManager uploadManager;

    private Configuration uploadConfiguration;

    /**
     * Account token sent as formParams[0] with HttpManager attachment uploads. It is reloaded in
     * onCreate, startForumPublish and startReplyPublish. The token response handlers declare a
     * local token for the upload token, which hides this field inside them.
     */
    private String token;
    /**
     * Endpoint for the forum post and reply attachment uploads made with HttpManager; the qiniu
     * uploads never use it.
     */
    private String uploadUrl = ApiUrls.uploadImgUrl;
    /**
     * Form field name under which the image file is sent in those attachment uploads.
     */
    private String attachmentFileName = "attachment_file";
    /**
     * Holds the value of PreferenceUtil getAudioPath, refreshed for each intent. Case 6 passes it
     * to uploadAudio, which opens it as the file to upload.
     */
    private String userId;
    /**
     * Avatar file chosen in case 4, either the path kept by MyApplication or
     * AppConstants.faceImagePath, depending on the INIT_AVATAR extra.
     */
    private String localAvatarPath;
    private String qiniuKey;
    /**
     * Refreshed from preferences right before publishForumContent sends it, so the value stored at
     * send time is what goes out, not the value at intent start.
     */
    private String classifyInfoJson;
    /**
     * Serialized list of AddImgTextEntity sections with their uploaded keys. It is written right
     * before each publishForumContent call, which sends it as the post body.
     */
    private String imageTextJson;
    /**
     * Three form params for attachment uploads. Token and action are set in onCreate and again
     * before each upload chain, while slot 2, the fid, is only set by startForumPublish and
     * startReplyPublish, so those calls must run before uploadForumImage or uploadReplyImage.
     */
    private HttpManager.Param[] formParams = new HttpManager.Param[3];
    /**
     * Client for both forum publish calls: publishThreadDetailed for the case 9 flow and
     * publishFlashThread for the case 2 flow.
     */
    private ThreadApi<ResultPublishForumEntity> forumPublishApi = new ThreadApi<>();
    private PaiApi<Pai_PublishSuccessEntity> paiPublishApi = new PaiApi<>();
    /**
     * Fetches the upload token that every qiniu put in this class needs; each qiniu upload path
     * first calls fetchUploadToken and only builds and puts files inside its response.
     */
    private PaiApi<QiNiuBucketEntity> qiniuBucketApi = new PaiApi<>();
    /**
     * Created lazily by the group submit methods and then reused by all three of them.
     */
    private ChatApi<BaseResultEntity> forumApiClient;
    /**
     * Keys of finished forum uploads for the case 9 flow. It is cleared when the token response
     * arrives, filled by ForumImageCallback, and its size is compared with the expected image
     * count to decide when to publish.
     */
    private List<ForumQiNiuKeyEntity> qiniuKeyList = new ArrayList<>();
    /**
     * Device position from the intent, 0 when absent. Forum and pai publish requests send both
     * with String.valueOf, so an absent value goes out as "0.0".
     */
    private Double latitude;
    private Double longitude;
    /**
     * Filled in uploadForumImages from the ids that AtParser finds in each section's at content,
     * then sent with the forum publish request.
     */
    private int[] atUserIds; //@的人的ID
    /**
     * Copied from the option_id extra into the position of the key that ClassifyImageCallback
     * posts for a classify image.
     */
    private int optionId;
    private List<String> compressedVideoPaths = new ArrayList<>();
    /**
     * Forum_PublishEntity row id used by the case 9 publish and error paths to load the post; -1
     * when the extra is absent.
     */
    private Long postId;
    /**
     * When true, case 3 compresses the video with ffmpeg before uploading it; when false the
     * chosen file is uploaded as it is.
     */
    private boolean uploadAfterCompression = false;
    /**
     * When true, case 9 rebuilds the forum section list from the saved draft of row postId before
     * uploading, instead of using the sections already held by MyApplication.
     */
    private boolean editPublishFailed;
    /**
     * Returned from onBind; the same instance serves every bound client, so the last listener set
     * wins.
     */
    private UploadBinder binder = new UploadBinder();
    private String fromType;
    /**
     * Local image path for case 10; when it is empty the token response uploads nothing and posts
     * no event.
     */
    private String classifyImagePath;
    /**
     * 当前正在处理的发帖对应的发布中列表中的位置
     */
    private int publishIndex = 0;

    /**
     * Handed to bound clients by onBind; its only use is to install the progress listener on the
     * service.
     */
    public class UploadBinder extends Binder {


        /**
         * Replaces any earlier listener. Passing null turns progress reporting off, since each
         * call site checks the field for null first.
         */
        public void setProgressListener(ProgressListener progressListener) {
            UpLoadService.this.progressListener = progressListener;
        }

    }

    /**
     * Progress callbacks for pai video work, each keyed by the Pai_PublishEntity id. The compress
     * calls come from compressAndUploadVideo and the upload calls from it and uploadPaiVideo.
     */
    public interface ProgressListener {

        void onCompressStart(long entityId);

        /**
         * progress is the ffmpeg time= value parsed by TimeUtil.parseTime divided by the video
         * duration in seconds.
         */
        void onCompressProgress(long entityId, double progress);

        void onCompressFinish(long entityId);

        /**
         * fileSize comes from FileSizeUtil.getFileSize on the compressed file, and this is called
         * right after uploadPaiVideo has started its token request, before any byte is sent.
         */
        void onUploadStart(long entityId, double fileSize);

        /**
         * Receives the percent that the qiniu progress handler reports for the video file; the
         * cover upload reports no progress.
         */
        void onUploadProgress(long entityId, double progress);

        /**
         * Called after publishPai has been started, both when a stored video key is reused and
         * when the video was just uploaded.
         */
        void onUploadFinish(long entityId);

    }

    /**
     * The name passed to IntentService names its worker thread.
     */
    public UpLoadService() {
        super("UpLoadIntentService");
    }

    /**
     * One UploadManager, with connect timeout 30 and response timeout 120, serves every qiniu
     * upload of this instance; where the upload_host setting names a host, it uploads there over
     * plain http. formParams slots 0 and 1 are filled here. Setup exceptions are caught, so
     * super.onCreate, which IntentService needs to start its worker thread, still runs.
     */
    @Override
    public void onCreate() {
        LogUtil.logVerbose(logTag, "onCreate");
        try {
            Configuration.Builder configurationBuilder = new Configuration.Builder()
                    .connectTimeout(30)
                    .responseTimeout(120);
            // The host is read once per service instance, so a changed setting only applies after
            // the service is created again.
            String uploadHost = PreferenceUtil.getInstance().getUploadHost();
            if (!StringUtils.isEmpty(uploadHost)) {
                // A non-empty host pins uploads to that single host over plain http; an empty one
                // leaves the SDK's default zone and scheme.
                configurationBuilder.zone(new FixedZone(new String[]{uploadHost})).useHttps(false);
            }
            uploadConfiguration = configurationBuilder.build();

            uploadManager = new UploadManager(uploadConfiguration);

            // An empty account token falls back to the backup token, and an empty backup to "", so
            // the form param gets a string value.
            token = UserManager.getInstance().getToken();
            if (StringUtils.isEmpty(token)) {
                token = UserManager.getInstance().getBackupToken();
                if (StringUtils.isEmpty(token)) {
                    token = "";
                }
            }
            formParams[0] = new HttpManager.Param("token", token);
            formParams[1] = new HttpManager.Param("action", "attupload");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate();
    }


    /**
     * Only logs; the super call queues the intent, and the worker thread later passes it to
     * onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logVerbose(logTag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the worker thread and mostly only starts work: most cases end after launching a
     * token request whose callbacks finish the job later. Extras are read in two guarded blocks; a
     * failure in the first leaves type at -1 and a failure in the second sets it to 0, and neither
     * value matches a case, so such an intent is dropped.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.logVerbose(logTag, "onHandleIntent");
        int initAvatar = -1;
        int type = -1;
        try {
            int typeExtra = intent.getIntExtra("type", -1);
            initAvatar = intent.getIntExtra("INIT_AVATAR", -1);
            userId = PreferenceUtil.getInstance().getAudioPath();
            qiniuKey = intent.getStringExtra("QIUNIU_KEY");
            type = typeExtra;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            uploadEntityId = intent.getLongExtra("upload_entity_id", -1);
            // Index of the item in the publishing list; it travels into message arg1 and into the
            // success and failure events so the matching list row can be updated.
            publishIndex = intent.getIntExtra("publish_item_sending_index", 0);
            optionId = intent.getIntExtra("option_id", 0);
            classifyImagePath = intent.getStringExtra("classify_image");
            fromType = intent.getStringExtra("from_type");
            editPublishFailed = intent.getBooleanExtra("editPublishFailedForum", false);
            uploadAfterCompression = intent.getBooleanExtra("upload_after_comp", false);
            latitude = intent.getDoubleExtra("latitude", 0);
            longitude = intent.getDoubleExtra("longitude", 0);
            postId = intent.getLongExtra("postid", -1);
        } catch (Exception e) {
            e.printStackTrace();
            uploadEntityId = -1;
            publishIndex = 0;
            type = 0;
        }
        // Values without a case, such as 8, 12, 13, 14, 0 or -1, match nothing and the intent does
        // nothing.
        switch (type) {
            case 1:
                // Replies: the ForumReplyEntity arrives serialized under reply_content and is
                // handed to startReplyPublish.
                startReplyPublish((ForumReplyEntity) intent.getExtras().getSerializable("reply_content"));
                break;
            case 2:
                try {
                    // publishIndex is read again here with a fallback of 1 if the read throws,
                    // while the first read above falls back to 0.
                    publishIndex = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    publishIndex = 1;
                }
                // Forum post with HttpManager attachments, driven by row uploadEntityId and using
                // the list index for messages and events.
                startForumPublish(uploadEntityId, publishIndex);
                break;

            case 3:
                String videoPath = "";
                try {
                    // A non-empty upload_video_path makes this a video post; without it the post's
                    // stored image paths decide between an image post and a text-only post.
                    publishIndex = intent.getIntExtra("publish_item_sending_index", 0);
                    videoPath = intent.getStringExtra("upload_video_path");
                } catch (Exception e) {
                    e.printStackTrace();
                    publishIndex = 0;
                }
                try {
                    // Loads the pai row once; the branches below pass this same object along, so
                    // later setState and save calls act on it.
                    Pai_PublishEntity publishEntity = new Select()
                            .from(Pai_PublishEntity.class).where(" id = ? ", uploadEntityId).executeSingle();
                    if (!TextUtils.isEmpty(videoPath)) {
                        LogUtil.logDefault("uploadItemDBId:" + uploadEntityId);
                        // Without compression the chosen file is uploaded directly; with it,
                        // ffmpeg writes a crop_comp file that is uploaded instead and later
                        // removed by deleteCompressedVideo.
                        if (!uploadAfterCompression) {
                            uploadPaiVideo(publishEntity, uploadEntityId, videoPath, publishIndex);
                        } else {
                            compressAndUploadVideo(publishEntity, uploadEntityId, videoPath, publishIndex);
                        }
                    } else {
                        // With images, uploadPaiImages uploads them and publishes when all are in;
                        // otherwise the row is set to state 3 and published with no images.
                        boolean hasImage = (publishEntity.imagePaths() != null) & (publishEntity.imagePaths().size() != 0);
                        if (hasImage) {
                            uploadPaiImages(publishEntity, uploadEntityId, publishIndex);
                        } else {
                            publishEntity.setState(3);
                            // An empty image array and a delay of 15 mean message 1101 deletes the
                            // published row 15 seconds after success, against 3 seconds on the
                            // image and video paths.
                            publishPai(publishEntity, "", uploadEntityId, publishIndex, new JSONArray(), 15);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // INIT_AVATAR 8 selects the path kept by MyApplication; any other value,
                    // including the default -1, uses AppConstants.faceImagePath.
                    if (initAvatar == 8) {
                        localAvatarPath = MyApplication.getInit_avatar_path();
                    } else {
                        localAvatarPath = AppConstants.faceImagePath;
                    }
                    LogUtil.logVerbose("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                    if (StringUtils.isEmpty(localAvatarPath)) {
                        // An empty path is reported as a failed avatar upload at once, without
                        // asking for a token.
                        MyApplication.getBus().post(new UploadAvatarFailedEvent("上传头像失败"));
                    } else {
                        uploadAvatar(localAvatarPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.getBus().post(new UploadAvatarFailedEvent("上传头像失败"));
                }
                break;
            case 5:
                try {
                    // Profile photo upload; a failure here, in the token response or in a
                    // PhotoCallback is reported as UserProfileData type 19.
                    uploadSelectedImages();
                } catch (Exception e) {
                    UserProfileData userProfileData = new UserProfileData();
                    userProfileData.setType(19);
                    MyApplication.getBus().post(userProfileData);
                }
                break;
            case 6:
                try {
                    // Uploads the recording found at the audio path preference; on completion
                    // UserProfileData type 15 carries the remote name and the recorded length.
                    uploadAudio(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    // Uploads the avatar path kept by MyApplication for sync, through the same
                    // uploadAvatar and AvatarCallback as case 4.
                    String filePath = MyApplication.getSync_avatar_path() + "";
                    if (!StringUtils.isEmpty(filePath)) {
                        uploadAvatar(filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    // Forum post whose sections and images come from MyApplication.getForumPTList;
                    // the files are put to qiniu in parallel and the last callback publishes.
                    uploadForumImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    // Single classify image; the result is a ForumFilterState tagged
                    // classify_qiniu_image_key or qiniu_image_fail.
                    uploadClassifyImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                try {
                    // Uploads the images of getForumPTList and posts each key as it finishes,
                    // without publishing anything.
                    uploadPublishImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                try {
                    // With a local cover and gid 0 the upload ends in submitSimpleRequest, which
                    // creates a group; any http or https cover, even with gid 0, goes straight to
                    // submitGroupAction.
                    int gid = intent.getIntExtra("gid", 0);
                    String name = intent.getStringExtra("name");
                    String cover = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");
                    // All three fields must be non-empty; otherwise the case only logs, and no
                    // GroupSubmitResult is posted, so a waiting screen gets no answer.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cover) && !TextUtils.isEmpty(desc)) {
                        if (cover.startsWith("http://") || cover.startsWith("https://")) {
                            submitGroupAction(gid, name, cover, desc);
                        } else {
                            uploadGroupHead(gid, name, cover, desc);
                        }
                    } else {
                        LogUtil.logVerbose("UploadService", "上传群头像失败，name=" + name + ",cover=" + cover + ",desc=" + desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same checks as case 15. A remote cover goes to submitGroupUpdate, a local one is
            // uploaded through uploadGroupHeadForSave, and results are posted as GroupUpdateResult
            // instead of GroupSubmitResult.
            case 16:
                try {
                    int gid = intent.getIntExtra("gid", 0);
                    String name = intent.getStringExtra("name");
                    String cover = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cover) && !TextUtils.isEmpty(desc)) {
                        if (cover.startsWith("http://") || cover.startsWith("https://")) {
                            submitGroupUpdate(gid, name, cover, desc);
                        } else {
                            uploadGroupHeadForSave(gid, name, cover, desc);
                        }
                    } else {
                        LogUtil.logVerbose("UploadService", "上传群头像失败，name=" + name + ",cover=" + cover + ",desc=" + desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    /**
     * 压缩并上传视频
     */
    private void compressAndUploadVideo(final Pai_PublishEntity publishEntity, final long entityId, String videoPath, final int index) {
        // compVideoPath is passed to ffmpeg.compressVideo, and the callback treats a file existing at that
        // path as success. A null thumbnail makes getWidth throw; the generic catch then sets
        // state 4 and sends message 3, as the other failures here do.
        final String workFolder;
        try {
            // FfmpegController gets the app's data directory as its work folder.
            workFolder = getApplicationInfo().dataDir;
            File workDir = new File(workFolder);
            final org.ffmpeg.android.FfmpegController ffmpeg = new org.ffmpeg.android.FfmpegController(this, workDir);
            // The output directory is created first, since ffmpeg writes the compressed file into
            // it.
            File compressDirFile = new File(AppConstants.localVideoDir);
            if (!compressDirFile.exists()) {
                compressDirFile.mkdirs();
            }
            // getDuration divided by 1000.0, e.g. 90000 gives 90.0, is the divisor for the
            // progress fraction in shellOut.
            final double duration = VideoUtil.getDuration(videoPath) / 1000.0;
            // A time-stamped name keeps each run's output apart. Because the name contains comp,
            // deleteCompressedVideo in publishPai removes the file after a successful post.
            final String compVideoPath = AppConstants.localVideoDir + "crop_comp" + System.currentTimeMillis() + ".mp4";
            // The thumbnail's width and height are passed to compressVideo as the size of the
            // compressed video.
            Bitmap videoBitmap = VideoUtil.getThumbnail(videoPath);

            if (progressListener != null) {
                progressListener.onCompressStart(publishEntity.getId());
            }
            ffmpeg.compressVideo(videoPath, compVideoPath, videoBitmap.getWidth(), videoBitmap.getHeight(), new org.ffmpeg.android.ShellUtils.ShellCallback() {
                @Override
                public void processComplete(int exitValue) {
                    if (FileUtil.exists(compVideoPath)) {
                        AppUtil.refreshDirectory(AppConstants.localVideoDir);
                        if (progressListener != null) {
                            progressListener.onCompressFinish(publishEntity.getId());
                        }
                        // The row is saved with the compressed path and state 2 before uploading,
                        // so a row still at 2 when the service is destroyed is turned into 4 by
                        // onDestroy.
                        publishEntity.getVideo().setUrl(compVideoPath);
                        publishEntity.setState(2);
                        publishEntity.save();
                        // onUploadStart runs after uploadPaiVideo returns, which is before its
                        // token request has answered and before any byte is sent.
                        uploadPaiVideo(publishEntity, entityId, compVideoPath, index);
                        if (progressListener != null) {
                            progressListener.onUploadStart(publishEntity.getId(), FileSizeUtil.getFileSize(compVideoPath, 2));
                        }
                    } else {
                        publishEntity.setState(4);
                        publishEntity.save();
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = index;
                        msg.obj = "压缩失败";
                        uiHandler.sendMessageDelayed(msg, 1000);
                    }
                }

                @Override
                public void shellOut(String s) {
                    Log.d("shellout", "shellLine====>" + s);
                    // Only output lines holding time= report progress. The eleven characters after
                    // it are taken as the time, e.g. time=00:00:45.00 bitrate gives 00:00:45.00.
                    if (s != null && s.contains("time=")) {

                        String time = s.substring(s.indexOf("time=") + 5, s.indexOf("time=") + 16);
                        // A time starting with - is skipped. Otherwise, if parseTime returns 45
                        // for a 90.0 second video, the listener gets 0.5.
                        if (!time.startsWith("-")) {
                            LogUtil.logDefault("time===>" + time);
                            LogUtil.logDefault("time format==>" + TimeUtil.parseTime(time));
                            if (progressListener != null) {
                                progressListener.onCompressProgress(publishEntity.getId(), TimeUtil.parseTime(time) / duration);
                            }
                        }
                    }
                }
            });
        } catch (IOException ioe) {
            publishEntity.setState(4);
            publishEntity.save();
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = index;
            msg.obj = "压缩失败";
            uiHandler.sendMessageDelayed(msg, 1000);
            ioe.printStackTrace();
        } catch (Exception e) {
            publishEntity.setState(4);
            publishEntity.save();
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = index;
            msg.obj = "压缩失败";
            uiHandler.sendMessageDelayed(msg, 1000);
            e.printStackTrace();
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * service, which for a service is the main thread; that lets the cases below show toasts. Each
     * what code marks one outcome of an upload path.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.logVerbose("UploadServiceHandler", "msg===>" + msg.toString());
            switch (msg.what) {
                // Forum publish failure: posts UploadForumFailedEvent with arg1 as the list index,
                // then shows a long toast with obj or a default text.
                case 2:
                    MyApplication.getBus().post(new UploadForumFailedEvent(msg.arg1));
                    String content = (String) msg.obj;
                    LogUtil.logVerbose("uploadServiceHandler", "result===>" + content);
                    if (StringUtils.isEmpty(content)) {
                        content = "发布帖子失败！";
                    }
                    Toast.makeText(getApplicationContext(), content + "", Toast.LENGTH_LONG).show();
                    break;

                // Pai failure: the toast text is obj, or a default built from the pai_name string,
                // and UploadPaiFailedEvent carries arg1 as the list index.
                case 3:
                    String errorContent = (String) msg.obj;
                    if (StringUtils.isEmpty(errorContent)) {
                        errorContent = "发布" + getString(R.string.pai_name) + "失败！";
                    }
                    Toast.makeText(getApplicationContext(),
                            errorContent, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new UploadPaiFailedEvent(msg.arg1));
                    break;
                case 4:
                    MyApplication.getBus().post(new UploadAvatarEvent());
                    break;
                // Sent for token or publish request errors in the case 9 flow; it reports the
                // failure to AppUtil and shows a fixed toast.
                case 9:
                    AppUtil.onPublishFailed();
                    Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    Toast.makeText(getApplicationContext(),
                            "图片上传失败",
                            Toast.LENGTH_LONG).show();
                    break;
                case 13:
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.forum_message_publish_success),
                            Toast.LENGTH_LONG).show();
                    break;
                // Unlike 2, this posts UploadForumFailedEvent with the publishIndex field rather than
                // arg1, and shows no toast.
                case 14:
                    MyApplication.getBus().post(new UploadForumFailedEvent(publishIndex));
                    String publishErrContent = (String) msg.obj;
                    break;
                // obj carries the reply failure text; an empty one is replaced by a default text
                // before the toast.
                case 1030:
                    //回复上传失败
                    String replyEditErrContent = (String) msg.obj;
                    if (StringUtils.isEmpty(replyEditErrContent)) {
                        replyEditErrContent = "回复帖子失败";
                    }
                    Toast.makeText(getApplicationContext(),
                            "" + replyEditErrContent, Toast.LENGTH_LONG).show();
                    break;
                // Sent after a pai post succeeds, delayed by publishPai's timeDelaySeconds. It
                // removes the type 1 draft, then the pai row and its video row.
                case 1101:
                    try {
                        long dbId = (Long) msg.obj;
                        LogUtil.logVerbose("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data" + dbId);
                        int type1 = 1;
                        DraftService.deleteDraft(type1, dbId);
                        Pai_PublishEntity publishEntity =
                                new Select().from(Pai_PublishEntity.class)
                                        .where(" Id = ? ", dbId).executeSingle();
                        if (publishEntity != null) {
                            // The video id is taken from the row before the row is deleted; -1 or
                            // 0 skips the video delete.
                            long videoId = publishEntity.getVideo() == null ? -1 : publishEntity.getVideo().getId();
                            new Delete()
                                    .from(Pai_PublishEntity.class)
                                    .where(" Id = ? ", dbId).execute();
                            if (videoId > 0) {
                                new Delete()
                                        .from(PublishVideoEntity.class)
                                        .where(" Id = ? ", videoId).execute();
                                LogUtil.logVerbose("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db videoId==>" + videoId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A success toast only shows for arg1 2, a forum post from submitForumPublish,
                // with hasaffair 0. publishPai sends arg1 3, so pai posts get no toast here.
                case 1110:
                    int type = msg.arg1;
                    int hasaffair = msg.arg2;
                    if (type == 2 && hasaffair == 0) {
                        Toast.makeText(getApplicationContext(),
                                "发布帖子成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Failed forum upload or submit: changeState with 0 on the given row id.
                case 1103:
                    try {
                        long dbId = (Long) msg.obj;
                        DraftService.changeState(0, dbId);
                        Log.e("UploadService", "帖子" + dbId + "更改状态");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Failed pai step: changeState with 1 on the given row id, sent alongside message
                // 3.
                case 1104:
                    try {
                        long dbId = (Long) msg.obj;
                        DraftService.changeState(1, dbId);
                        Log.e("UploadService", "本地圈" + dbId + "更改状态");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Successful forum submit, one second after success: deletes the type 0 draft and
                // the Forum_PublishEntity row.
                case 1102:
                    try {
                        long dbId = (Long) msg.obj;
                        DraftService.deleteDraft(0, dbId);
                        new Delete()
                                .from(Forum_PublishEntity.class)
                                .where(" id = ? ", dbId).execute();
                        LogUtil.logVerbose("UploadService", "Publish_Forum_Success===>>delete db data" + dbId);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Shows the tips text that a successful publishForumContent response carried.
                case 2104:
                    String publicSuc = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), publicSuc, Toast.LENGTH_LONG).show();
                    break;
            }
            // Returning false lets the Handler call its own handleMessage too, which is the empty
            // default.
            return false;
        }
    });

    /**
     * Per forum submit, keyed by the timestamp from startForumPublish: the aids gathered so far,
     * sent as attachments once their count equals the path list size.
     */
    private Map<Long, List<ForumPublishEntity>> forumUploadedAids = new HashMap<>(); // use to submit forum content to server
    /**
     * Same key: the image paths of that submit. Both entries are removed together by message 2102.
     */
    private HashMap<Long, List<Forum_PublishEntity.ForumImagePathEntity>> forumImagePaths = new HashMap<>();

    /**
     * continues or ends the image upload chain of a forum publish
     */
    Handler forumImageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Every sender puts the chain's ForumPublishUploadFileEntity in obj, so its map key,
            // list index and compressed path are at hand.
            ForumPublishUploadFileEntity entity = (ForumPublishUploadFileEntity) msg.obj;
            switch (msg.what) {
                // Next image: the previous compressed copy is deleted first, then uploadForumImage
                // handles the index the callback has just advanced.
                case 2101:
                    if (entity != null) {
                        String compressPath = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressPath)) {
                            deleteLocalFile(compressPath);
                        }
                        uploadForumImage(entity);
                    }
                    break;
                // End of the chain, after a submit or a failure: deletes the last compressed copy
                // and drops both map entries for the key.
                case 2102:
                    if (entity != null) {
                        String compressPath = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressPath)) {
                            deleteLocalFile(compressPath);
                        }
                        Long key = entity.getForumImagePathMapKey();
                        if (key != null && forumImagePaths.containsKey(key)) {
                            forumImagePaths.remove(key);
                            forumUploadedAids.remove(key);
                        }
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Copies of the selected reply image paths, keyed by the timestamp set in startReplyPublish.
     */
    private Map<Long, List<String>> replyImagePaths = new HashMap<>();

    /**
     * Drives the reply image chain in the same way as forumImageHandler: 2101 uploads the next
     * path, while 2102 and 2103 delete the compressed copy and drop the path list.
     */
    public Handler replyImageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            ForumReplyUploadFileEntity entity = (ForumReplyUploadFileEntity) msg.obj;
            switch (msg.what) {
                case 2101:
                    if (entity != null) {
                        String compressPath = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressPath)) {
                            deleteLocalFile(compressPath);
                        }
                        uploadReplyImage(entity);
                    }
                    break;
                case 2103:
                    if (entity != null) {
                        String compressPath = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressPath)) {
                            deleteLocalFile(compressPath);
                        }
                        Long key = entity.getForumReplyPathMapKey();
                        if (key != null && replyImagePaths.containsKey(key)) {
                            replyImagePaths.remove(key);
                        }
                    }
                    break;
                case 2102:
                    if (entity != null) {
                        String compressPath = entity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressPath)) {
                            deleteLocalFile(compressPath);
                        }
                        Long key = entity.getForumReplyPathMapKey();
                        if (key != null && replyImagePaths.containsKey(key)) {
                            replyImagePaths.remove(key);
                        }
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Pai images by index. Remote entries and PaiImageCallback both add to it, and a post is
     * published when its size equals the image count. It is a single shared map, cleared after the
     * array is built or when an upload fails.
     */
    HashMap<Integer, Pai_Publish_ImagesEntity> paiUploadedImages = new HashMap<>();


    /*******************************************论坛发帖************************************************/

    private void uploadClassifyImage(){
        // Fetches a token, compresses classifyImagePath at the forum quality setting and puts it;
        // ClassifyImageCallback reports the key and deletes the compressed copy.
        qiniuBucketApi.fetchUploadToken(AppConstants.qiniuBucket, new ApiResultCallback() {

            // onSuccess casts and forwards here; like every handleResponse in this class it calls
            // super.onSuccess before its own work.
            public void handleResponse(QiNiuBucketEntity qiNiuBucketEntity) {
                super.onSuccess(qiNiuBucketEntity);
                if (qiNiuBucketEntity != null) {
                    if (qiNiuBucketEntity.getRet() == 0) {
                        // This local upload token hides the account token field for the rest of
                        // the handler.
                        String token = qiNiuBucketEntity.getData().getUpload_token() + "";
                        if (!StringUtils.isEmpty(classifyImagePath)) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                            String imagePath = classifyImagePath;
                            String remoteFileName; // 上传后返回的key
                            String date = dateFormat.format(new Date());
                            // Remote key: the yyyyMMdd date, uid and current millis joined by _,
                            // ending in .gif for gifs and in FileNameUtils.getExtension of the
                            // path otherwise.
                            if (imagePath.endsWith(".gif")) {
                                remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";

                            } else {
                                remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + FileNameUtils.getExtension(imagePath);
                            }
                            String compressPath = null;
                            try {
                                // If compression throws, compressPath stays null, new File(null)
                                // then throws and is caught, and the put gets a null file.
                                compressPath = FileNameUtils.compressImage(imagePath, AppConstants.tempDir, FileNameUtils.parseQuality(SettingManager.getInstance().getForumImageQuality()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            File file = null;
                            try {
                                file = new File(compressPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ClassifyImageCallback uploadRunnable = new ClassifyImageCallback(remoteFileName, compressPath,
                                    imagePath);
                            uploadManager.put(file, remoteFileName, token, uploadRunnable, null);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((QiNiuBucketEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A failed token request is reported with the same qiniu_image_fail tag as a failed
            // upload.
            @Override
            public void onError(Request request, Exception e, int id) {
                ForumFilterState state = new ForumFilterState();
                state.setTag("qiniu_image_fail");
                MyApplication.getBus().post(state);
            }
        });
    }

    /**
     * Fetches a token, puts every image or video of getForumPTList in parallel and, when there are
     * none, publishes the text at once; otherwise the last ForumImageCallback publishes.
     */
    private void uploadForumImages() {
        qiniuBucketApi.fetchUploadToken(AppConstants.qiniuBucket, new ApiResultCallback() {

            public void handleResponse(QiNiuBucketEntity qiNiuBucketEntity) {
                super.onSuccess(qiNiuBucketEntity);
                // Keys from an earlier run are cleared before counting starts, because the
                // callbacks compare the list size with imgCount.
                qiniuKeyList.clear();
                if (qiNiuBucketEntity != null) {
                    int imgCount = 0;
                    try {
                        // A non-zero ret returns without posting any event or message.
                        if (qiNiuBucketEntity.getRet() != 0) {
                            return;
                        } else {
                            String token = qiNiuBucketEntity.getData().getUpload_token() + "";
                            // A failed post being edited is rebuilt from the draft tables: each
                            // saved section gets its saved images, then the list replaces the
                            // application list.
                            if (editPublishFailed) {
                                Forum_PublishEntity publishEntity = new Select().from(Forum_PublishEntity.class)
                                        .where(" id = ? ", postId).executeSingle();
                                if (publishEntity != null) {
                                    List<AddImgTextEntity> imgTexts = DraftService.getImgTexts(publishEntity.getId());
                                    if (imgTexts != null && imgTexts.size() > 0) {
                                        for (int i = 0; i < imgTexts.size(); i++) {
                                            AddImgTextEntity entity = imgTexts.get(i);
                                            List<ForumQiNiuKeyEntity> imagePaths = DraftService.getImgTextImages(entity.getId());
                                            entity.setImagePath(imagePaths);
                                        }
                                    }
                                    MyApplication.getForumPTList().clear();
                                    MyApplication.getForumPTList().addAll(imgTexts);
                                }
                            }
                            int size = MyApplication.getForumPTList().size();
                            List<String> atUserList = new ArrayList<>();
                            // imgCount totals the images of all sections, e.g. sections with 2 and
                            // 3 give 5, and the fifth successful callback then publishes.
                            for (int i = 0; i < size; i++) {
                                List<ForumQiNiuKeyEntity> imagePaths = MyApplication.getForumPTList().get(i).getImagePath();
                                if (imagePaths != null && imagePaths.size() > 0) {
                                    imgCount = imgCount + imagePaths.size();
                                }
                                atUserList.addAll(AtParser.parseUserIds(MyApplication.getForumPTList().get(i).getAtContent()));
                            }
                            atUserIds = new int[atUserList.size()];
                            if (atUserList.size() > 0) {
                                for (int i = 0; i < atUserList.size(); i++) {
                                    // Ids are parsed with Integer.valueOf; a non-numeric id throws
                                    // and the outer catch ends the whole job with only a stack
                                    // trace.
                                    atUserIds[i] = Integer.valueOf(atUserList.get(i));
                                }
                            }
                            for (int i = 0; i < size; i++) {
                                List<ForumQiNiuKeyEntity> imagePaths = MyApplication.getForumPTList().get(i).getImagePath();
                                if (imagePaths == null || imagePaths.size() <= 0) {
                                    continue;
                                }
                                for (int j = 0; j < imagePaths.size(); j++) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                                    String imagePath = imagePaths.get(j).getUrl();
                                    int imageWidth = imagePaths.get(j).getWidth();
                                    int imageHeight = imagePaths.get(j).getHeight();
                                    String remoteFileName; // 上传后返回的key
                                    String date = dateFormat.format(new Date());
                                    File file = null;
                                    String compressPath = null;
                                    if (imagePath.endsWith(".mp4")) {
                                        remoteFileName = date + "_" + UserManager.getInstance().getUid() +
                                                "_" + System.currentTimeMillis() + ".mp4"; // 上传后返回的key
                                        if (imagePath.endsWith("comp.mp4")) {
                                            compressedVideoPaths.add(imagePath);
                                        }
                                        if (imagePath.startsWith("file://")) {
                                            imagePath = imagePath.replace("file://", "");
                                        }
                                        file = new File(imagePath);
                                        if (!file.exists()) {
                                            LogUtil.logFormatted("文件不存在");
                                        } else {
                                            LogUtil.logFormatted("文件存在");
                                        }
                                    } else {
                                        if (imagePath.endsWith(".gif")) {
                                            remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";

                                        } else {
                                            remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + FileNameUtils.getExtension(imagePath);
                                        }
                                        try {
                                            // Images are compressed into tempDir at the qiniu
                                            // quality setting; the callback deletes that copy
                                            // after the upload ends.
                                            compressPath = FileNameUtils.compressImage(imagePath, AppConstants.tempDir, FileNameUtils.parseQuality(SettingManager.getInstance().getQiniuImageQuality()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            file = new File(compressPath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // i is the section position and j the index inside the
                                    // section; the callback uses both to place and order the key.
                                    ForumImageCallback uploadRunnable = new ForumImageCallback(remoteFileName, compressPath,
                                            imagePath, i, imgCount, imageWidth, imageHeight, j);
                                    uploadManager.put(file, remoteFileName, token, uploadRunnable, null);
                                }
                            }
                            // When any image exists the callbacks finish the job, so the code
                            // below only runs for a post without images.
                            if (imgCount != 0) {
                                return;
                            }
                            List<AddImgTextEntity> addImgTextList = new ArrayList<>();
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                AddImgTextEntity entity = new AddImgTextEntity();
                                String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                // A section's at content, when present, replaces its plain input
                                // text in the body.
                                if (!StringUtils.isEmpty(atContent)) {
                                    entity.setInputContent(atContent);
                                } else {
                                    entity.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                }
                                entity.setPosition(i);
                                addImgTextList.add(entity);
                            }
                            for (int i = 0; i < qiniuKeyList.size(); i++) {
                                ForumQiNiuKeyEntity qiNiuKeyEntity = qiniuKeyList.get(i);
                                for (int j = 0; j < addImgTextList.size(); j++) {
                                    AddImgTextEntity imgtextEntity = addImgTextList.get(j);
                                    imgtextEntity.setPosition(j);
                                    if (qiNiuKeyEntity.getPosition() == j) {
                                        imgtextEntity.addImage(qiNiuKeyEntity);
                                    }
                                }
                            }
                            imageTextJson = JSON.toJSONString(addImgTextList);
                            publishForumContent();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((QiNiuBucketEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A token request error reports "qiniu_image_fail", shows the 9 toast, resets the
            // draft state by cid, and posts UploadForumFailedEvent with the publishIndex field.
            @Override
            public void onError(Request request, Exception e, int id) {
                ForumFilterState state = new ForumFilterState();
                state.setTag("qiniu_image_fail");
                MyApplication.getBus().post(state);
                Forum_PublishEntity publishEntity = new Select().from(Forum_PublishEntity.class)
                        .where(" id = ? ", postId).executeSingle();
                if (publishEntity == null) {
                    LogUtil.logVerbose("forum_publish", "Forum_PublishEntity bean select from db is null");
                    return;
                } else {
                    long cid = StringUtils.isEmpty(publishEntity.getCid()) ? 0 : Long.valueOf(publishEntity.getCid());
                    Message msg = new Message();
                    msg.what = 9;
                    uiHandler.sendMessage(msg);
                    DraftService.changeState(0, cid);
                    MyApplication.getBus().post(new UploadForumFailedEvent(publishIndex));
                }
            }
        });
    }

    /**
     * Sends imageTextJson for the row postId; no row means nothing is sent. Success clears the
     * draft tables, deletes the remembered compressed videos and posts UploadForumSuccessEvent. A
     * non-zero ret marks the draft failed and sends 14 after 1 second. A request error sends 9.
     */
    private void publishForumContent() {
        Forum_PublishEntity publishEntity = new Select().from(Forum_PublishEntity.class)
                .where(" id = ? ", postId).executeSingle();
        if (publishEntity == null) {
            LogUtil.logVerbose("forum_publish", "Forum_PublishEntity bean select from db is null");
            return;
        } else {
            // cid links the draft tables of this post; an empty cid becomes 0.
            final long cid = StringUtils.isEmpty(publishEntity.getCid()) ? 0 : Long.valueOf(publishEntity.getCid());
            final String fid = String.valueOf(publishEntity.getFid());
            final String forumTitle = publishEntity.getForumTitle();
            classifyInfoJson = PreferenceUtil.getInstance().getClassifyInfoJson();
            // Sends fid, title, the section JSON, type and sort ids, classify info, position and
            // device details, with the atUserIds gathered in uploadForumImages.
            forumPublishApi.publishThreadDetailed(fid, forumTitle, imageTextJson, publishEntity.getTypeid(),
                    publishEntity.getSortid(), classifyInfoJson, 0, String.valueOf(latitude),
                    String.valueOf(longitude), DeviceUtil.getOsVersion(), DeviceUtil.getDeviceModel(), MyApplication.getNetworkName(), "331", atUserIds, new ApiResultCallback() {
                        public void handleResponse(ResultPublishForumEntity forumEntity) {
                            super.onSuccess(forumEntity);
                            if (forumEntity != null) {
                                if (forumEntity.getRet() == 0) {
                                    // On success each stored section of the cid is deleted one by
                                    // one, then the publish row, the section tables and the draft.
                                    List<AddImgTextEntity> entities = DraftService.getImgTextsByCid(cid);
                                    if (entities != null && entities.size() > 0) {
                                        for (int i = 0; i < entities.size(); i++) {
                                            AddImgTextEntity entity = entities.get(i);
                                            DraftService.deleteImgText(entity.getId());
                                        }
                                    }
                                    DraftService.deleteForumPublish(postId);
                                    DraftService.clearImgTexts(cid);
                                    DraftService.clearDraft(cid);
                                    DraftService.saveRecentForum(fid, String.valueOf(postId));
                                    PreferenceUtil.getInstance().setDraftContent("");
                                    MyApplication.getAllImageList().clear();
                                    for (int i = 0; i < compressedVideoPaths.size(); i++) {
                                        FileUtil.deleteFile(compressedVideoPaths.get(i).replace("file://", ""));
                                    }
                                    // The event carries the new tid and publishIndex, plus fid and
                                    // title set below.
                                    final UploadForumSuccessEvent publishUploadGroup = new UploadForumSuccessEvent(forumEntity.getData().getTid() + "", publishIndex);
                                    LogUtil.logVerbose("onResponse", "发布帖子成功");
                                    publishUploadGroup.setFid(fid);
                                    publishUploadGroup.setTitle(forumTitle);
                                    MyApplication.getBus().post(publishUploadGroup);
                                    if (forumEntity.getData() != null) {
                                        if (!StringUtils.isEmpty(forumEntity.getData().getTips())) {
                                            Message msg = new Message();
                                            msg.what = 2104;
                                            msg.obj = forumEntity.getData().getTips();
                                            uiHandler.sendMessage(msg);
                                        }
                                    }
                                    MyApplication.getInstance().getCurrentActivity();
                                    showRedPacketDialog();
                                } else {
                                    // markPublishFailed on the cid; message 14 follows after one
                                    // second and posts the failed event for publishIndex.
                                    DraftService.markPublishFailed(0, cid);
                                    Message msg = new Message();
                                    msg.what = 14;
                                    msg.obj = forumEntity.getText();
                                    uiHandler.sendMessageDelayed(msg, 1000);
                                    AppUtil.onPublishFailed();
                                }
                            }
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
                        public void onSuccess(Object o) {
                            handleResponse((ResultPublishForumEntity) o);
                        }

                        @Override
                        public void onError(Request request, Exception e, int id) {
                            Message msg = new Message();
                            msg.what = 9;
                            uiHandler.sendMessage(msg);
                            DraftService.changeState(0, cid);
                            MyApplication.getBus().post(new UploadForumFailedEvent(publishIndex));
                            AppUtil.onPublishFailed();
                        }

                    });
        }
    }


    /**
     * Same token and file loop as uploadForumImages, but each upload reports its own key through
     * SelectedImageCallback; nothing is counted or published.
     */
    private void uploadPublishImages() {
        qiniuBucketApi.fetchUploadToken(AppConstants.qiniuBucket, new ApiResultCallback() {

            public void handleResponse(QiNiuBucketEntity qiNiuBucketEntity) {
                super.onSuccess(qiNiuBucketEntity);
                if (qiNiuBucketEntity != null) {
                    if (qiNiuBucketEntity.getRet() == 0) {
                        String token = qiNiuBucketEntity.getData().getUpload_token() + "";
                        for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                            List<ForumQiNiuKeyEntity> imagePaths = MyApplication.getForumPTList().get(i).getImagePath();
                            if (imagePaths == null || imagePaths.size() <= 0) {
                                continue;
                            }
                            for (int j = 0; j < imagePaths.size(); j++) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                                String imagePath = imagePaths.get(j).getUrl();
                                int imageWidth = imagePaths.get(j).getWidth();
                                int imageHeight = imagePaths.get(j).getHeight();
                                String remoteFileName; // 上传后返回的key
                                String date = dateFormat.format(new Date());
                                File file = null;
                                if (imagePath.endsWith(".mp4")) {
                                    remoteFileName = date + "_" + UserManager.getInstance().getUid() +
                                            "_" + System.currentTimeMillis() + ".mp4"; // 上传后返回的key
                                    if (imagePath.startsWith("file://")) {
                                        imagePath = imagePath.replace("file://", "");
                                    }
                                    file = new File(imagePath);
                                    if (!file.exists()) {
                                        LogUtil.logFormatted("文件不存在");
                                    } else {
                                        LogUtil.logFormatted("文件存在");
                                    }
                                } else {
                                    if (imagePath.endsWith(".gif")) {
                                        remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";

                                    } else {
                                        remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + FileNameUtils.getExtension(imagePath);
                                    }
                                    String compressPath = null;
                                    try {
                                        compressPath = FileNameUtils.compressImage(imagePath, AppConstants.tempDir, FileNameUtils.parseQuality(SettingManager.getInstance().getQiniuImageQuality()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        file = new File(compressPath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The callback gets the path actually uploaded: the compressed
                                // copy for images, the video file itself for videos.
                                SelectedImageCallback uploadRunnable = new SelectedImageCallback(remoteFileName, file == null ? null : file.getPath(), i,
                                        imageWidth, imageHeight);
                                uploadManager.put(file, remoteFileName, token, uploadRunnable, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((QiNiuBucketEntity) o);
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
                ForumFilterState state = new ForumFilterState();
                state.setTag("qiniu_image_fail");
                MyApplication.getBus().post(state);
            }
        });
    }



    /**
     * Uploads the file at the given path under a yyyyMMdd_uid_millis.amr key, then posts the
     * result for the profile screen.
     */
    private void uploadAudio(final String userId) {
        qiniuBucketApi.fetchUploadToken(AppConstants.qiniuBucket, new ApiResultCallback() {

            public void handleResponse(QiNiuBucketEntity qiNiuBucketEntity) {
                super.onSuccess(qiNiuBucketEntity);
                if (qiNiuBucketEntity != null) {
                    try {
                        if (qiNiuBucketEntity.getRet() == 0) {
                            String token = qiNiuBucketEntity.getData().getUpload_token() + "";
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                            final String remoteFileName = dateFormat.format(new Date()) + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".amr";
                            File file = null;
                            try {
                                file = new File(userId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            uploadManager.put(file, remoteFileName, token, new UpCompletionHandler() {

                                @Override
                                public void complete(String key, ResponseInfo info,
                                        JSONObject response) {
                                    AudioInfoEntity audioInfoEntity = new AudioInfoEntity();
                                    audioInfoEntity.setUrl(remoteFileName);
                                    // The attach time comes from the audio time preference, not
                                    // from the uploaded file.
                                    audioInfoEntity.setAttach_time(PreferenceUtil.getInstance().getAudioTime());
                                    UserProfileData userProfileData = new UserProfileData();
                                    userProfileData.setType(15);
                                    userProfileData.setData(audioInfoEntity);
                                    MyApplication.getBus().post(userProfileData);
                                }
                            }, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((QiNiuBucketEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }


        });
    }

    /**
     * Uploads each path of getmSeletedImg in parallel with its own PhotoCallback; a missing or
     * failed token, or any exception, posts UserProfileData type 19.
     */
    private void uploadSelectedImages() {
        qiniuBucketApi.fetchUploadToken(AppConstants.qiniuBucket, new ApiResultCallback() {

            public void handleResponse(QiNiuBucketEntity qiNiuBucketEntity) {
                super.onSuccess(qiNiuBucketEntity);
                try {
                    if (qiNiuBucketEntity == null || qiNiuBucketEntity.getRet() != 0) {
                        UserProfileData userProfileData = new UserProfileData();
                        userProfileData.setType(19);
                        MyApplication.getBus().post(userProfileData);
                        return;
                    }
                    String token = qiNiuBucketEntity.getData().getUpload_token() + "";
                    for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        String imagePath = MyApplication.getmSeletedImg().get(i);
                        String date = dateFormat.format(new Date());
                        File file = null;
                        String remoteFileName; // 上传后返回的key
                        String localPath;
                        // Videos keep their original path as localPath, which PhotoCallback does
                        // not delete; images upload a compressed copy.
                        if (imagePath.endsWith(".mp4")) {
                            remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp4";
                            if (imagePath.startsWith("file://")) {
                                localPath = imagePath.replace("file://", "");
                            } else {
                                localPath = imagePath;
                            }
                            file = new File(localPath);
                            if (!file.exists()) {
                                LogUtil.logFormatted("文件不存在");
                            } else {
                                LogUtil.logFormatted("文件存在");
                            }
                        } else {
                            if (imagePath.endsWith(".gif")) {
                                remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                            } else {
                                remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + FileNameUtils.getExtension(imagePath);
                            }
                            try {
                                localPath = FileNameUtils.compressImage(imagePath, AppConstants.tempDir, FileNameUtils.parseQuality(SettingManager.getInstance().getQiniuImageQuality()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failed compression leaves localPath null, so the following new
                                // File throws, is caught, and file stays null.
                                localPath = null;
                            }
                            try {
                                file = new File(localPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        PhotoCallback photoCallback = new PhotoCallback(remoteFileName, localPath, imagePath);
                        uploadManager.put(file, remoteFileName, token, photoCallback, null);
                    }
                } catch (Exception e) {
                    UserProfileData userProfileData = new UserProfileData();
                    userProfileData.setType(19);
                    MyApplication.getBus().post(userProfileData);
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((QiNiuBucketEntity) o);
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
                UserProfileData userProfileData = new UserProfileData();
                userProfileData.setType(19);
                MyApplication.getBus().post(userProfileData);
            }
        });
    }

    /**
     * Uploads filePath under a date, uid and millis key; AvatarCallback posts the result.
     */
    private void uploadAvatar(final String filePath) {
        qiniuBucketApi.fetchUploadToken(AppConstants.qiniuBucket, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((QiNiuBucketEntity) o);
            }

            public void handleResponse(QiNiuBucketEntity qiNiuBucketEntity) {
                super.onSuccess(qiNiuBucketEntity);
                LogUtil.logVerbose(logTag + "", "request qiniu bucket response===>" + qiNiuBucketEntity.getText());
                if (qiNiuBucketEntity != null) {
                    if (qiNiuBucketEntity.getRet() == 0) {
                        String token = qiNiuBucketEntity.getData().getUpload_token() + "";
                        LogUtil.logVerbose("localAvatarPath", "localAvatarPath==>" + filePath);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        String date = dateFormat.format(new Date());
                        String remoteFileName; // 上传后返回的key
                        if (filePath.endsWith(".gif")) {
                            remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + FileNameUtils.getExtension(filePath);
                        }
                        LogUtil.logVerbose("remoteAvatar", "remoteAvatar==>" + remoteFileName);
                        try {
                            File file = new File(filePath);
                            AvatarCallback avatarCallback = new AvatarCallback(filePath, remoteFileName);
                            uploadManager.put(file, remoteFileName, token, avatarCallback, null);
                        } catch (Exception e) {
                            // If building the put throws, the local avatar file is passed to
                            // deleteLocalFile.
                            deleteLocalFile(filePath);
                            e.printStackTrace();
                        }
                    } else {
                        // A non-zero ret also passes the local file to deleteLocalFile, and no
                        // event is posted.
                        deleteLocalFile(filePath);
                    }
                }
            }
        });
    }

    /**
     * Reports one classify image upload as a ForumFilterState and then deletes the compressed
     * copy.
     */
    class ClassifyImageCallback implements UpCompletionHandler {
        private String localPath;
        private String fileName;
        private String sourcePath;

        public ClassifyImageCallback(String remoteFileName, String compressPath, String imagePath) {
            this.fileName = remoteFileName;
            this.localPath = compressPath;
            this.sourcePath = imagePath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // The lock is this callback object, and each upload has its own instance.
            synchronized (this) {

                if (info.isOK()) {
                    LogUtil.logFormatted(fileName + "_" + "张");
                    try {

                        ForumQiNiuKeyEntity qiniuKeyEntity = new ForumQiNiuKeyEntity();
                        qiniuKeyEntity.setPosition(optionId);
                        qiniuKeyEntity.setUrl(key);
                        // h and w come from the upload response; if either is missing, the
                        // JSONException is reported as qiniu_image_fail.
                        qiniuKeyEntity.setHeight(response.getInt("h"));
                        qiniuKeyEntity.setWidth(response.getInt("w"));

                        ForumFilterState state = new ForumFilterState();
                        state.setTag("classify_qiniu_image_key");

                        state.setUploadKey(qiniuKeyEntity);
                        MyApplication.getBus().post(state);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumFilterState state = new ForumFilterState();
                        state.setTag("qiniu_image_fail");
                        MyApplication.getBus().post(state);
                    }
                } else {
                    ForumFilterState state = new ForumFilterState();
                    state.setTag("qiniu_image_fail");
                    MyApplication.getBus().post(state);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Adds one forum upload to qiniuKeyList and, when the list reaches imageTotal, builds the
     * sections and publishes.
     */
    class ForumImageCallback implements UpCompletionHandler {
        private int imageTotal;
        private String fileName;
        private String localPath;
        private String originUrl;
        private int position;
        private int width;
        private int height;
        private int urlIndex;


        public ForumImageCallback(String fileName, String localPath, String imageUrl, int position, int imageTotal,
                                  int width, int height, int urlIndex) {
            this.fileName = fileName;
            this.localPath = localPath;
            this.originUrl = imageUrl;
            this.position = position;
            this.imageTotal = imageTotal;
            this.height = height;
            this.width = width;
            this.urlIndex = urlIndex;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {

                if (info.isOK()) {
                    LogUtil.logFormatted(fileName + "_" + "张");
                    try {

                        ForumQiNiuKeyEntity qiniuKeyEntity = new ForumQiNiuKeyEntity();
                        qiniuKeyEntity.setPosition(position);
                        qiniuKeyEntity.setUrl(key);
                        qiniuKeyEntity.setUrlIndex(urlIndex);
                        // Image sizes come from the response's h and w with type 0; videos keep
                        // the sizes stored with the path and get type 1.
                        if (!fileName.endsWith(".mp4")) {
                            qiniuKeyEntity.setHeight(response.getInt("h"));
                            qiniuKeyEntity.setWidth(response.getInt("w"));
                            qiniuKeyEntity.setType(0);
                        } else {
                            qiniuKeyEntity.setHeight(height);
                            qiniuKeyEntity.setWidth(width);
                            qiniuKeyEntity.setType(1);
                        }

                        qiniuKeyList.add(qiniuKeyEntity);
                        LogUtil.logFormatted("key:" + key + "---" +
                                "Height:" + qiniuKeyEntity.getHeight() + "---" +
                                "Width:" + qiniuKeyEntity.getWidth());
                        Log.e("DEVX", "imageNum：" + imageTotal + "："
                                + " 已上传的图片数量：" + qiniuKeyList.size());
                        // An imageTotal of 0 skips publishing here; a post without images is
                        // published by uploadForumImages.
                        if (imageTotal > 0) {
                            // A failed upload adds no key, so the count stays below imageTotal and
                            // no publish follows.
                            if (qiniuKeyList.size() == imageTotal) {
                                List<AddImgTextEntity> addImgTextEntities = new ArrayList<>();
                                for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                                    AddImgTextEntity entity = new AddImgTextEntity();
                                    String atContent = MyApplication.getForumPTList().get(i).getAtContent();
                                    if (!StringUtils.isEmpty(atContent)) {
                                        entity.setInputContent(atContent);
                                    } else {
                                        entity.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
                                    }
                                    entity.setPosition(i);
                                    addImgTextEntities.add(entity);
                                }
                                // Keys are sorted by urlIndex, their index inside their own
                                // section, e.g. (section 0, 0), (section 1, 0), (section 0, 1)
                                // keeps section 0's images in their order once grouped below.
                                Collections.sort(qiniuKeyList, new Comparator<ForumQiNiuKeyEntity>() {
                                    @Override
                                    public int compare(ForumQiNiuKeyEntity lhs, ForumQiNiuKeyEntity rhs) {
                                        return compareUrlIndex(lhs, rhs);
                                    }

                                    private int compareUrlIndex(ForumQiNiuKeyEntity lhs, ForumQiNiuKeyEntity rhs) {
                                        return lhs.getUrlIndex() > rhs.getUrlIndex() ? 1 : -1;
                                    }
                                });
                                // Each key goes to the section whose index equals its position.
                                for (int i = 0; i < qiniuKeyList.size(); i++) {
                                    ForumQiNiuKeyEntity qiNiuKeyEntity = qiniuKeyList.get(i);
                                    for (int j = 0; j < addImgTextEntities.size(); j++) {
                                        AddImgTextEntity imgtextEntity = addImgTextEntities.get(j);
                                        imgtextEntity.setPosition(j);
                                        if (qiNiuKeyEntity.getPosition() == j) {
                                            imgtextEntity.addImage(qiNiuKeyEntity);
                                        }
                                    }
                                }
                                imageTextJson = JSON.toJSONString(addImgTextEntities);
                                publishForumContent();
                                LogUtil.logFormatted("===imageTextJson====" + imageTextJson);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumFilterState state = new ForumFilterState();
                        state.setTag("qiniu_image_fail");
                        MyApplication.getBus().post(state);
                    }
                } else {
                    ForumFilterState state = new ForumFilterState();
                    state.setTag("qiniu_image_fail");
                    MyApplication.getBus().post(state);
                }
                // The compressed copy is deleted after success or failure; for videos localPath is
                // null and deleteLocalFile does nothing.
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Reports one upload as a ForumFilterState tagged qiniu_image_key with the key, or tagged
     * comment_image_fail.
     */
    class SelectedImageCallback implements UpCompletionHandler {
        private String fileName;
        private String localPath;
        private int position;
        private int width;
        private int height;


        public SelectedImageCallback(String fileName, String localPath, int position, int width, int height) {
            this.fileName = fileName;
            this.localPath = localPath;
            this.position = position;
            this.height = height;
            this.width = width;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {

                if (info.isOK()) {
                    LogUtil.logFormatted(fileName + "_" + "张");
                    try {

                        ForumQiNiuKeyEntity qiniuKeyEntity = new ForumQiNiuKeyEntity();
                        qiniuKeyEntity.setPosition(position);
                        qiniuKeyEntity.setUrl(key);
                        if (!fileName.endsWith(".mp4")) {
                            qiniuKeyEntity.setHeight(response.getInt("h"));
                            qiniuKeyEntity.setWidth(response.getInt("w"));
                            qiniuKeyEntity.setType(0);
                        } else {
                            qiniuKeyEntity.setHeight(height);
                            qiniuKeyEntity.setWidth(width);
                            qiniuKeyEntity.setType(1);
                        }
                        ForumFilterState state = new ForumFilterState();
                        state.setTag("qiniu_image_key");
                        state.setUploadKey(qiniuKeyEntity);
                        MyApplication.getBus().post(state);
                        // Each success also empties the commentCompressDir folder.
                        FileUtil.clearDirectory(new File(AppConstants.commentCompressDir));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumFilterState state = new ForumFilterState();
                        state.setTag("comment_image_fail");
                        MyApplication.getBus().post(state);
                    }
                } else {
                    ForumFilterState state = new ForumFilterState();
                    state.setTag("comment_image_fail");
                    MyApplication.getBus().post(state);
                }
                deleteLocalFile(localPath);
            }
        }
    }


    /**
     * Reports one profile upload as UserProfileData type 12 with remote name, key and original
     * path, or as type 19 on failure.
     */
    class PhotoCallback implements UpCompletionHandler {

        private String fileName;
        private String localPath;
        private String originalPath;

        public PhotoCallback(String fileName, String localPath, String originalPath) {
            this.fileName = fileName;
            this.localPath = localPath;
            this.originalPath = originalPath;
        }

        @Override
        public void complete(String key, ResponseInfo info,
                JSONObject response) {
            synchronized (this) {

                if (info.isOK()) {
                    LogUtil.logFormatted(fileName + "_" + "张");
                    try {

                        PhotoInfoEntity photoinfoEntity = new PhotoInfoEntity();
                        photoinfoEntity.setUrl(fileName);
                        photoinfoEntity.setLoaclUrl(originalPath);
                        photoinfoEntity.setKey(key);
                        photoinfoEntity.setId(0);
                        if (!fileName.endsWith(".mp4")) {
                            photoinfoEntity.setWidth(response.getInt("w"));
                            // Only images get width and height, read from the response.
                            photoinfoEntity.setHeight(response.getInt("h"));
                        }
                        UserProfileData userProfileData = new UserProfileData();
                        userProfileData.setType(12);
                        userProfileData.setData(photoinfoEntity);
                        MyApplication.getBus().post(userProfileData);

                    } catch (Exception e) {
                        e.printStackTrace();
                        UserProfileData userProfileData = new UserProfileData();
                        userProfileData.setType(19);
                        MyApplication.getBus().post(userProfileData);
                    }
                } else {
                    UserProfileData userProfileData = new UserProfileData();
                    userProfileData.setType(19);
                    MyApplication.getBus().post(userProfileData);
                }
                // Video paths are the original files, so they are kept; image paths are compressed
                // copies and are deleted.
                if (!localPath.endsWith(".mp4")) {
                    deleteLocalFile(localPath);
                }
            }
        }
    }

    /**
     * The result is posted as UploadAvatarEvent carrying fromType from the current intent, both on
     * success and on failure.
     */
    private class AvatarCallback implements UpCompletionHandler {
        private String localPath;
        private String fileName;

        public AvatarCallback(String localPath, String fileName) {
            this.localPath = localPath;
            this.fileName = fileName;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // Success needs h and w in the response; a missing field turns it into a failed event.
            if (info.isOK()) {
                try {
                    UploadAvatarEvent uploadFlag = new UploadAvatarEvent();
                    uploadFlag.setHeight(response.getInt("h"));
                    uploadFlag.setWidth(response.getInt("w"));
                    uploadFlag.setFromType(fromType);
                    uploadFlag.setKey(key);
                    uploadFlag.setSuccess(true);
                    MyApplication.getBus().post(uploadFlag);
                } catch (Exception e) {
                    e.printStackTrace();
                    UploadAvatarEvent uploadFlag = new UploadAvatarEvent();
                    uploadFlag.setSuccess(false);
                    uploadFlag.setFromType(fromType);
                    MyApplication.getBus().post(uploadFlag);
                }
            } else {
                UploadAvatarEvent uploadFlag = new UploadAvatarEvent();
                uploadFlag.setSuccess(false);
                uploadFlag.setFromType(fromType);
                MyApplication.getBus().post(uploadFlag);
            }
            // Only a path ending _crop.jpg or _download.jpg is deleted, e.g. a_crop.jpg goes while
            // a.jpg stays.
            if (!StringUtils.isEmpty(localPath)) {
                if (localPath.endsWith("_crop.jpg")
                        || localPath.endsWith("_download.jpg")) {
                    deleteLocalFile(localPath);
                }
            }
        }
    }

    /**
     * Handles one pai image upload: stores it by index in paiUploadedImages and publishes once all
     * images are present.
     */
    class PaiImageCallback implements UpCompletionHandler {
        private String imageUrl;
        private int imageIndex;
        private int imageCount;
        private long dbId;
        private Pai_PublishEntity publishEntity;
        private String localPath;

        public PaiImageCallback(String imageUrl, int imageIndex, int imageCount, long dbId,
                Pai_PublishEntity publishEntity, String localPath) {
            this.imageUrl = imageUrl;
            this.imageIndex = imageIndex;
            this.imageCount = imageCount;
            this.dbId = dbId;
            this.publishEntity = publishEntity;
            this.localPath = localPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        LogUtil.logVerbose("MyUpCompletionHandler", "response==>" + response.toString());
                        Pai_Publish_ImagesEntity imagesEntity = new Pai_Publish_ImagesEntity();
                        // imageUrl is the remote key given at creation, which becomes the image
                        // url sent with the post.
                        imagesEntity.setUrl(imageUrl);
                        imagesEntity.setW(response.getInt("w"));
                        imagesEntity.setH(response.getInt("h"));
                        paiUploadedImages.put(imageIndex, imagesEntity);
                        if (paiUploadedImages.size() == imageCount) {
                            JSONArray imagesArray = new JSONArray();
                            // Entries are read by index 0 to size-1, so the array follows the
                            // original image order whatever order the uploads finish in.
                            for (int i = 0; i < paiUploadedImages.size(); i++) {
                                imagesArray.add(paiUploadedImages.get(i));
                            }
                            paiUploadedImages.clear();
                            // publishPai gets the publishIndex field and a 3 second delay before
                            // the row is deleted.
                            publishPai(publishEntity, "", dbId, publishIndex, imagesArray, 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = publishIndex;
                        msg.obj = "上传图片失败……";
                        uiHandler.sendMessageDelayed(msg, 1000);
                        LogUtil.logVerbose("complete", "上传图片失败");
                        Message errorMsg = new Message();
                        errorMsg.what = 1104;
                        errorMsg.obj = dbId;
                        uiHandler.sendMessageDelayed(errorMsg, 1000);
                    }
                } else {
                    // A failed upload empties the shared map, so images already stored do not
                    // count toward a later post.
                    paiUploadedImages.clear();
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = publishIndex;
                    msg.obj = "上传图片失败……";
                    uiHandler.sendMessageDelayed(msg, 1000);
                    LogUtil.logVerbose("complete", "上传图片失败");
                    Message errorMsg = new Message();
                    errorMsg.what = 1104;
                    errorMsg.obj = dbId;
                    uiHandler.sendMessageDelayed(errorMsg, 1000);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Starts a forum post from row entityId: with images, records the path list under a timestamp
     * key and uploads index 0; without, submits at once.
     */
    private void startForumPublish(long entityId, int listIndex) {
        LogUtil.logVerbose("Service_forum_publish", "publish_index: " + listIndex);

        Forum_PublishEntity publishEntity = new Select()
                .from(Forum_PublishEntity.class).where(" id = ? ", entityId).executeSingle();
        // A missing row is written to the log file and the job ends with no event or message.
        if (publishEntity == null) {
            LogUtil.logVerbose("forum_publish", "Forum_PublishEntity bean select from db is null");
            try {
                FileUtil.writeLog(DateUtil.getCurrentTime() + "\n" + logTag + "\nforum_publish\nForum_PublishEntity bean select from db is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            token = UserManager.getInstance().getToken();
            if (StringUtils.isEmpty(token)) {
                token = UserManager.getInstance().getBackupToken();
                if (StringUtils.isEmpty(token)) {
                    token = "";
                }
            }
            formParams[0] = new HttpManager.Param("token", token);
            formParams[1] = new HttpManager.Param("action", "attupload");
            // The third form param carries the post's fid for every attachment upload of this
            // chain.
            formParams[2] = new HttpManager.Param("fid", publishEntity.getFid() + "");
            List<Forum_PublishEntity.ForumImagePathEntity> images = publishEntity.imagePaths();
            ForumPublishUploadFileEntity uploadFile = new ForumPublishUploadFileEntity();
            uploadFile.setForumPublishEntity(publishEntity);
            uploadFile.setEntityDBId(entityId);
            uploadFile.setPublish_index(listIndex);
            if (images != null && images.size() != 0) {

                // The timestamp key keeps this chain's lists apart from any other chain in the two
                // maps.
                Long pathMapKey = System.currentTimeMillis();
                forumImagePaths.put(pathMapKey, images);
                forumUploadedAids.put(pathMapKey, new ArrayList<ForumPublishEntity>());
                uploadFile.setForumImagePathListIndex(0);
                uploadFile.setForumImagePathMapKey(pathMapKey);
                uploadForumImage(uploadFile);
            } else {
                submitForumPublish(uploadFile);
            }
        }
    }

    /**
     * Handles the image at the chain's current index: without an aid it compresses and uploads it;
     * with an aid it reuses it.
     */
    private void uploadForumImage(ForumPublishUploadFileEntity uploadFile) {
        Long pathMapKey = uploadFile.getForumImagePathMapKey();
        int index = uploadFile.getForumImagePathListIndex();
        Forum_PublishEntity.ForumImagePathEntity pathEntity = forumImagePaths.get(pathMapKey).get(index);
        if (StringUtils.isEmpty(pathEntity.getAid())) {
            //需要压缩
            String localImagePath = pathEntity.getLocalImagePath() + "";
            // Compressed into tempDir at the forum quality setting; the copy's path is stored on
            // the entity so message 2101 or 2102 can delete it later.
            localImagePath = FileNameUtils.compressImage(localImagePath,
                    AppConstants.tempDir,
                    FileNameUtils.parseQuality(SettingManager.getInstance().getForumImageQuality()));
            uploadFile.setLocalCompressionPath(localImagePath);
            File file = new File(localImagePath + "");
            //上传并且提交
            ForumPublishImageCallback imageCallback = new ForumPublishImageCallback(uploadFile);
            HttpManager.getInstance().uploadFile(uploadUrl,
                    attachmentFileName,
                    file,
                    formParams,
                    imageCallback,
                    null);
        } else {
            LogUtil.logVerbose("localImagePath", "image path has aid");
            Long mapKey = uploadFile.getForumImagePathMapKey();
            ForumPublishEntity attach = new ForumPublishEntity();
            attach.setAid(pathEntity.getAid() + "");
            forumUploadedAids.get(mapKey).add(attach);
            // Submits once every path of the key has an aid.
            if (forumImagePaths.get(mapKey).size() == forumUploadedAids.get(mapKey).size()) {
                submitForumPublish(uploadFile);
            }
        }
    }

    /**
     * Posts fid, title, content and the collected aids. Without images there is no map entry,
     * uploadedFiles is null, and an empty attachment array is sent. Success sends 1110 at once and
     * 1102 after 1 second, and posts UploadForumSuccessEvent. Failure sends 2 and 1103 after 1 second
     * and writes to the log file.
     */
    private void submitForumPublish(ForumPublishUploadFileEntity uploadFileEntity) {
        final ForumPublishUploadFileEntity uploadFile = uploadFileEntity;
        final Forum_PublishEntity publishEntity = uploadFile.getForumPublishEntity();
        final List<ForumPublishEntity> uploadedFiles = forumUploadedAids.get(uploadFile.getForumImagePathMapKey());
        final int listIndex = uploadFile.getPublish_index();
        JSONArray atts = new JSONArray();
        if (uploadedFiles != null && uploadedFiles.size() > 0) {
            for (int i = 0; i < uploadedFiles.size(); i++) {
                atts.add(uploadedFiles.get(i));
            }
        }
        forumPublishApi.publishFlashThread(publishEntity.getFid() + "", publishEntity.getForumTitle(),
                publishEntity.getForumContent(), atts, new ApiResultCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResultPublishForumEntity) o);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // onAfter sends 2102, so the map entries and the last compressed copy are
                        // dropped.
                        Message msg = new Message();
                        msg.what = 2102;
                        msg.obj = uploadFile;
                        forumImageHandler.sendMessage(msg);

                    }

                    // A request error sends 2 with the chain's list index and 1103 for the row,
                    // both after one second, and writes the error to the log file.
                    @Override
                    public void onError(Request request, Exception e, int id) {
                        String localSampleErrorContent = getString(R.string.http_request_failed);
                        LogUtil.logVerbose("onError", localSampleErrorContent);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = listIndex;
                        msg.obj = "发布帖子失败，" + localSampleErrorContent;
                        uiHandler.sendMessageDelayed(msg, 1000);
                        Message erroMsg = new Message();
                        erroMsg.what = 1103;
                        erroMsg.obj = publishEntity.getId();
                        uiHandler.sendMessageDelayed(erroMsg, 1000);
                        try {
                            FileUtil.writeLog(DateUtil.getCurrentTime() + "\n" + logTag + "\nrequestPublishForumContent-onError\n"
                                    + e.toString());
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }

                    public void handleResponse(ResultPublishForumEntity resultReplyEntity) {
                        super.onSuccess(resultReplyEntity);
                        if (resultReplyEntity != null) {
                            if (resultReplyEntity.getRet() == 0) {
                                int type1 = 2;
                                // hasaffair decides in uiHandler whether the success toast shows.
                                int hasaffair = MyApplication.getInstance().getHasaffair();
                                Message successMsg = new Message();
                                successMsg.what = 1110;
                                successMsg.arg1 = type1;
                                successMsg.arg2 = hasaffair;
                                uiHandler.sendMessage(successMsg);
                                Message msg = new Message();
                                msg.what = 1102;
                                msg.obj = publishEntity.getId();
                                uiHandler.sendMessageDelayed(msg, 1000);
                                final UploadForumSuccessEvent publishUploadGroup = new UploadForumSuccessEvent(resultReplyEntity.getData().getTid() + "", listIndex);
                                LogUtil.logVerbose("onResponse", "发布帖子成功");
                                publishUploadGroup.setAttachments(uploadedFiles);
                                publishUploadGroup.setFid(publishEntity.getFid() + "");
                                publishUploadGroup.setTitle(publishEntity.getForumTitle() + "");
                                MyApplication.getBus().post(publishUploadGroup);
                            } else {
                                // A non-zero ret sends 2 with the server text and 1103, then logs
                                // the whole response.
                                LogUtil.logVerbose("onResponse", "发布帖子失败，error code: " + resultReplyEntity.getText());
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = resultReplyEntity.getText();
                                msg.arg1 = listIndex;
                                uiHandler.sendMessageDelayed(msg, 1000);
                                Message erroMsg = new Message();
                                erroMsg.what = 1103;
                                erroMsg.obj = publishEntity.getId();
                                uiHandler.sendMessageDelayed(erroMsg, 1000);
                                try {
                                    FileUtil.writeLog(DateUtil.getCurrentTime() + "\n" + logTag + "\nrequestPublishForumContent-onResponse\n"
                                            + resultReplyEntity.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                });
    }

    /**
     * Decodes the image file and returns what QrCodeDecoder reads from it, or null if decoding
     * throws.
     */
    private String decodeQrCode(String filePath) {
        try {
            Bitmap sourceBitmap = BitmapFactory.decodeFile(filePath);
            return QrCodeDecoder.decode(sourceBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prepares a reply with empty attachment and image lists and uploads the selected images one
     * at a time; without images it calls finishReplyPublish with flashatt set to null.
     */
    private void startReplyPublish(ForumReplyEntity forumReplyEntity) {
        ForumReplyUploadFileEntity uploadFile = new ForumReplyUploadFileEntity();
        ArrayList<ForumReplyEntity.FlashAttEntity> flashAttEntities = new ArrayList<>();
        ArrayList<ForumReplyEntity.ReplyImageEntity> replyImageList = new ArrayList<>();
        forumReplyEntity.setFlashatt(flashAttEntities);
        forumReplyEntity.setReplyImageList(replyImageList);
        uploadFile.setForumReplyEntity(forumReplyEntity);
        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            //有图片
            token = UserManager.getInstance().getToken();
            if (StringUtils.isEmpty(token)) {
                token = UserManager.getInstance().getBackupToken();
                if (StringUtils.isEmpty(token)) {
                    token = "";
                }
            }
            formParams[0] = new HttpManager.Param("token", token);
            formParams[1] = new HttpManager.Param("action", "attupload");
            formParams[2] = new HttpManager.Param("fid", forumReplyEntity.getFid() + "");

            LogUtil.logVerbose("replyThread", "hasImage====>fid===>" + forumReplyEntity.getFid() + "\nparams[2]===>" + formParams[2]);

            Long pathMapKey = System.currentTimeMillis();
            List<String> pathList = new ArrayList<>();
            // The selected paths are copied, so clearing the application list right after starting
            // does not change the chain.
            pathList.addAll(MyApplication.getmSeletedImg());
            replyImagePaths.put(pathMapKey, pathList);
            LogUtil.logVerbose("ReplyThreadService", "ImageSize===>" + pathList.size() + "\nselectImageSize===>" + MyApplication.getmSeletedImg().size() + "\ncontent===>" + pathList.toString() + "\nforumReplyPathMap===>" + replyImagePaths.toString());

            uploadFile.setForumReplyPathMapKey(pathMapKey);
            uploadFile.setForumReplyPathListIndex(0);
            uploadReplyImage(uploadFile);
            MyApplication.removemSeletedImg();
        } else {
            //没有图片
            LogUtil.logVerbose("replyThread", "not hasImage====>fid===>" + forumReplyEntity.getFid());
            forumReplyEntity.setFlashatt(null);
            finishReplyPublish(uploadFile);
        }
    }

    /**
     * Compresses the path at the current index and uploads it. The callback is built after
     * compression because its constructor reads the compressed file.
     */
    private void uploadReplyImage(ForumReplyUploadFileEntity uploadFile) {
        Long pathMapKey = uploadFile.getForumReplyPathMapKey();
        int index = uploadFile.getForumReplyPathListIndex();
        String localImagePath = replyImagePaths.get(pathMapKey).get(index) + "";
        localImagePath = FileNameUtils.compressImage(localImagePath,
                AppConstants.tempDir,
                FileNameUtils.parseQuality(SettingManager.getInstance().getForumImageQuality()));
        uploadFile.setLocalCompressionPath(localImagePath);
        //上传并且回复
        File file = new File(localImagePath);
        ReplyImageCallback imageCallback = new ReplyImageCallback(uploadFile);
        HttpManager.getInstance().uploadFile(uploadUrl,
                attachmentFileName,
                file,
                formParams,
                imageCallback,
                null);
    }

    /**
     * Handles one forum attachment upload: stores the aid, then submits or moves the chain on.
     */
    class ForumPublishImageCallback extends ResultCallback {
        private ForumPublishUploadFileEntity uploadEntity;

        @Override
        public void onSuccess(Object o) {
            handleUploadResult((ResultUploadImageEntity) o);
        }

        public ForumPublishImageCallback(ForumPublishUploadFileEntity uploadEntity) {
            this.uploadEntity = uploadEntity;
        }

        /**
         * A network error sends 2 with the publishIndex field and 1103 after one second, and ends
         * the chain with 2102.
         */
        @Override
        public void onError(Request request, Exception e, int id) {
            LogUtil.logVerbose("uploadImageOperation", "Upload Image Error ");
            Message msg1 = new Message();
            msg1.what = 2;
            msg1.arg1 = publishIndex;
            uiHandler.sendMessageDelayed(msg1, 1000);
            Message errorMessage = new Message();
            errorMessage.what = 1103;
            errorMessage.obj = uploadEntity.getEntityDBId();
            uiHandler.sendMessageDelayed(errorMessage, 1000);
            Message msg = new Message();
            msg.what = 2102;
            msg.obj = uploadEntity;
            forumImageHandler.sendMessage(msg);

            FileUtil.writeLog(DateUtil.getCurrentTime() + "\n" + logTag + "\nForumPublishUploadFileCallback-onError\n" + e.toString());

        }

        public void handleUploadResult(ResultUploadImageEntity uploadImageEntity) {
            if (uploadImageEntity != null) {
                if (uploadImageEntity.getRet() == 0) {
                    LogUtil.logVerbose("uploadImageOperation", "Upload Image success... entityId: " + uploadEntity.getEntityDBId() +
                            "; aid: " + uploadImageEntity.getData().getAid());
                    Long pathMapKey = uploadEntity.getForumImagePathMapKey();
                    // The aid is saved on the image path row, so a later try of this post finds it
                    // in uploadForumImage and does not upload the image again.
                    new Update(Forum_PublishEntity.ForumImagePathEntity.class)
                            .set(" aid = ? ", uploadImageEntity.getData().getAid())
                            .where(" id = ? ", forumImagePaths.get(pathMapKey).get(uploadEntity.getForumImagePathListIndex()).getId()).execute();
                    ForumPublishEntity attachmentEntity = new ForumPublishEntity();
                    attachmentEntity.setAid(uploadImageEntity.getData().getAid() + "");
                    forumUploadedAids.get(pathMapKey).add(attachmentEntity);
                    int imageCount = forumImagePaths.get(pathMapKey).size();
                    // Submits when the aid count equals the number of paths.
                    if (imageCount == forumUploadedAids.get(pathMapKey).size()) {
                        submitForumPublish(uploadEntity);
                    } else {
                        //继续上传下一条
                        int imagePathListIndex = uploadEntity.getForumImagePathListIndex();
                        // Advances the index but not past the last one, e.g. with 3 images index 2
                        // stays 2.
                        if (imagePathListIndex < imageCount - 1) {
                            uploadEntity.setForumImagePathListIndex(imagePathListIndex + 1);
                        } else {
                            uploadEntity.setForumImagePathListIndex(imageCount - 1);
                        }
                        Message msg = new Message();
                        msg.what = 2101;
                        msg.obj = uploadEntity;
                        forumImageHandler.sendMessage(msg);
                    }
                } else {
                    // A non-zero ret sends 2 with the server text and 1103, ends the chain with
                    // 2102 and logs the response.
                    LogUtil.logVerbose("uploadImageOperation", "Upload Image error :" + uploadImageEntity.getText());
                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.arg1 = publishIndex;
                    msg1.obj = uploadImageEntity.getText();
                    uiHandler.sendMessageDelayed(msg1, 1000);
                    Message errorMessage = new Message();
                    errorMessage.what = 1103;
                    errorMessage.obj = uploadEntity.getEntityDBId();
                    uiHandler.sendMessageDelayed(errorMessage, 1000);
                    Message msg = new Message();
                    msg.what = 2102;
                    msg.obj = uploadEntity;
                    forumImageHandler.sendMessage(msg);
                    try {
                        FileUtil.writeLog(DateUtil.getCurrentTime() + "\n" + logTag + "\nForumPublishUploadFileCallback-onResponse\n"
                                + uploadImageEntity.toString());
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 回复图片上传完毕后调用，此处不提交回复
     */
    private void finishReplyPublish(ForumReplyUploadFileEntity uploadFile) {
    }

    /**
     * Handles one reply image upload, recording its aid and decoded QR text, then finishing or
     * moving on.
     */
    class ReplyImageCallback extends ResultCallback {

        private String replyPid;
        private ForumReplyUploadFileEntity replyEntity;
        private Long pathMapKey;
        private int pathIndex;
        private String imageBinary;


        @Override
        public void onSuccess(Object o) {
            handleUploadResult((ResultUploadImageEntity) o);
        }

        public ReplyImageCallback(ForumReplyUploadFileEntity uploadFile) {
            this.replyPid = uploadFile.getForumReplyEntity().getPid() + "";
            this.replyEntity = uploadFile;
            this.pathMapKey = uploadFile.getForumReplyPathMapKey();
            this.pathIndex = uploadFile.getForumReplyPathListIndex();
            // QR decoding runs at construction, on the compressed copy, before the next step
            // deletes it.
            this.imageBinary = decodeQrCode(uploadFile.getLocalCompressionPath());
        }

        /**
         * Errors show 1030 and clear the application's selected images.
         */
        @Override
        public void onError(Request request, Exception e, int id) {
            LogUtil.logVerbose("reply_upload_image_error", request.toString() + "");
            Message msg = new Message();
            msg.what = 1030;
            msg.obj = "帖子回复失败";
            uiHandler.sendMessage(msg);
            MyApplication.getmSeletedImg().clear();
        }

        public void handleUploadResult(ResultUploadImageEntity uploadImageEntity) {
            try {
                if (uploadImageEntity.getRet() == 0) {
                    ForumReplyEntity.FlashAttEntity flashAttEntity = new ForumReplyEntity.FlashAttEntity();
                    flashAttEntity.setAid(uploadImageEntity.getData().getAid() + "");

                    replyEntity.getForumReplyEntity().getFlashatt().add(flashAttEntity);
                    ForumReplyEntity.ReplyImageEntity replyImageEntity = new ForumReplyEntity.ReplyImageEntity();
                    replyImageEntity.setFlashAttEntity(flashAttEntity);
                    replyImageEntity.setBinary(imageBinary);
                    LogUtil.logVerbose("replyThread_uploadImage", "aid: " + uploadImageEntity.getData().getAid()
                            + "\nimagePathListIndex===>" + pathIndex
                            + "\nmapKey===>" + pathMapKey + "\nmapSize===>" + replyImagePaths.get(pathMapKey).size()
                            + "\nApplicationImageSize===>" + MyApplication.getmSeletedImg().size());
                    // The image keeps its original path from the copied list, not the compressed
                    // copy.
                    replyImageEntity.setPath(replyImagePaths.get(pathMapKey).get(pathIndex));
                    replyEntity.getForumReplyEntity().getReplyImageList().add(replyImageEntity);
                    // Attachments are counted against paths to know whether every image is in.
                    int attachCount = replyEntity.getForumReplyEntity().getFlashatt().size();
                    int imageCount = replyImagePaths.get(pathMapKey).size();
                    if (attachCount == imageCount) {
                        finishReplyPublish(replyEntity);
                    } else {
                        //继续上传下一条
                        if (pathIndex < imageCount - 1) {
                            replyEntity.setForumReplyPathListIndex(pathIndex + 1);
                        } else {
                            replyEntity.setForumReplyPathListIndex(imageCount - 1);
                        }
                        Message msg = new Message();
                        msg.what = 2101;
                        msg.obj = replyEntity;
                        replyImageHandler.sendMessage(msg);
                    }

                } else {
                    Message msg = new Message();
                    msg.what = 1030;
                    msg.obj = "帖子回复失败," + uploadImageEntity.getText();
                    uiHandler.sendMessage(msg);
                    LogUtil.logVerbose("reply_upload_image_response_error", uploadImageEntity.getText() + "");
                    Message message = new Message();
                    message.what = 2102;
                    message.obj = replyEntity;
                    // A failed upload ends the chain with 2102, dropping the path list.
                    replyImageHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传Pai图片
     */
    private void uploadPaiImages(final Pai_PublishEntity publishEntity,
            final long dbId, final int listIndex) {
        // Fetches a token, then for each stored path either reuses a remote image or uploads a
        // compressed copy; the step that completes the set publishes the post.
        qiniuBucketApi.fetchUploadToken(AppConstants.qiniuBucket, new ApiResultCallback() {

            public void handleResponse(QiNiuBucketEntity qiNiuBucketEntity) {
                super.onSuccess(qiNiuBucketEntity);
                String token;
                try {
                    // A non-zero ret shows the server text and sends 1104 for the row.
                    if (qiNiuBucketEntity.getRet() != 0) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = listIndex;
                        msg.obj =
                                "发布" + getString(R.string.pai_name) + "失败," + qiNiuBucketEntity
                                        .getText();
                        uiHandler.sendMessageDelayed(msg, 1000);
                        Message errorMsg = new Message();
                        errorMsg.what = 1104;
                        errorMsg.obj = dbId;
                        uiHandler.sendMessageDelayed(errorMsg, 1000);
                        return;
                    } else {
                        token = qiNiuBucketEntity.getData().getUpload_token() + "";
                    }
                    int size = publishEntity.imagePaths().size();
                    LogUtil.logVerbose("onResponse", "size==>" + size);
                    for (int i = 0; i < size; i++) {
                        String imagePath = null;
                        try {
                            // A path that cannot be read ends the job with 3 and 1104.
                            imagePath = publishEntity.imagePaths().get(i).getPath();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 3;
                            msg.arg1 = listIndex;
                            msg.obj = "上传图片失败……";
                            uiHandler.sendMessageDelayed(msg, 1000);
                            LogUtil.logVerbose("complete", "上传图片失败");
                            Message errorMsg = new Message();
                            errorMsg.what = 1104;
                            errorMsg.obj = dbId;
                            uiHandler.sendMessageDelayed(errorMsg, 1000);
                            return;
                        }
                        String remoteFileName = null;
                        // A path starting with http is taken as an image already online: its name
                        // and size are read from the URL, and no upload is made.
                        if (imagePath.startsWith("http")) {
                            Pai_Publish_ImagesEntity publishImagesEntity =
                                    new Pai_Publish_ImagesEntity();
                            publishImagesEntity.setUrl(extractImageName(imagePath));
                            publishImagesEntity.setH(parseImageHeight(imagePath));
                            publishImagesEntity.setW(parseImageWidth(imagePath));
                            paiUploadedImages.put(i, publishImagesEntity);
                        } else {
                            LogUtil.logVerbose("localFile_", "localFile_==>" + imagePath);
                            String compressPath = null;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                            String date = dateFormat.format(new Date());
                            if (imagePath.endsWith(".gif")) {
                                remoteFileName =
                                        date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";

                            } else {
                                remoteFileName = date + "_" + UserManager.getInstance().getUid() +
                                        "_" + System.currentTimeMillis() + FileNameUtils.getExtension(imagePath); // 上传后返回的key
                            }
                            LogUtil.logVerbose("filename", "filename==>" + remoteFileName);
                            try {
                                compressPath =
                                        FileNameUtils.compressImage(imagePath, AppConstants.tempDir,
                                                FileNameUtils.parseQuality(SettingManager.getInstance().getQiniuImageQuality()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.logVerbose("aaa", "lalala");
                            }
                            File file = null;
                            try {
                                file = new File(compressPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.logVerbose("aaa", "德玛西亚");
                            }
                            // Each callback knows its index and the total size so it can tell when
                            // the set is complete.
                            PaiImageCallback uploadRunnable =
                                    new PaiImageCallback(remoteFileName, i, size, dbId, publishEntity,
                                            compressPath);
                            uploadManager.put(file, remoteFileName, token, uploadRunnable, null);
                        }
                    }

                    // If a local upload was started the map is short here and PaiImageCallback
                    // publishes; when every path was remote the post is published now.
                    if (paiUploadedImages.size() != size) {
                        return;
                    }
                    JSONArray imagesArray = new JSONArray();
                    for (int i = 0; i < paiUploadedImages.size(); i++) {
                        imagesArray.add(paiUploadedImages.get(i));
                    }
                    paiUploadedImages.clear();
                    publishPai(publishEntity, "", dbId, listIndex, imagesArray, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((QiNiuBucketEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A token request error shows a network failure text and sends 1104.
            @Override
            public void onError(Request request, Exception e, int id) {
                LogUtil.logVerbose("onError", "publish Service onError");
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = listIndex;
                msg.obj = "发布" + getString(R.string.pai_name) + "失败，" +
                        getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(msg, 1000);
                Message errorMsg = new Message();
                errorMsg.what = 1104;
                errorMsg.obj = dbId;
                uiHandler.sendMessageDelayed(errorMsg, 1000);
            }
        });
    }

    /**
     * Cuts the URL after the first .jpg, .png or .gif and keeps what follows the last /, e.g.
     * x/p/abc.jpg?imageView/width/640/height/480 gives abc.jpg. Null gives "", and a URL with none
     * of those endings also gives "".
     */
    private String extractImageName(String imageUrl) {

        if (imageUrl == null) {
            return "";
        } else {
            int index = 0;
            if (imageUrl.contains(".jpg")) {
                index = imageUrl.indexOf(".jpg") + 4;
            } else if (imageUrl.contains(".png")) {
                index = imageUrl.indexOf(".png") + 4;
            } else if (imageUrl.contains(".gif")) {
                index = imageUrl.indexOf(".gif") + 4;
            }
            imageUrl = imageUrl.substring(0, index);
            index = imageUrl.lastIndexOf("/") + 1;
            imageUrl = imageUrl.substring(index, imageUrl.length());
        }
        return imageUrl;
    }

    /**
     * Reads the number between width/ and /height, e.g. 640 from .../width/640/height/480; a
     * missing or non-numeric part throws.
     */
    private static int parseImageWidth(String imageUrl) {
        return Integer.parseInt(imageUrl.substring(imageUrl.indexOf("width/") + 6,
                imageUrl.indexOf("/height")));
    }

    /**
     * Reads everything after height/ as the height, so the URL must end with the number, e.g. 480.
     */
    private static int parseImageHeight(String imageUrl) {
        return Integer.parseInt(imageUrl.substring(imageUrl.indexOf("height/") + 7,
                imageUrl.length()));
    }

    /**
     * 上传Pai视频
     */
    private void uploadPaiVideo(final Pai_PublishEntity publishEntity,
            final long dbId, final String videoPath, final int index) {
        // Uploads a JPEG cover from the video's thumbnail, then the video itself unless its qiniu
        // key is already stored, and publishes with the cover as the only image.
        qiniuBucketApi.fetchUploadToken(AppConstants.qiniuBucket, new ApiResultCallback() {

            public void handleResponse(QiNiuBucketEntity qiNiuBucketEntity) {
                super.onSuccess(qiNiuBucketEntity);
                try {
                    if (qiNiuBucketEntity.getRet() == 0) {

                        final String token = qiNiuBucketEntity.getData().getUpload_token() + "";
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        String date = dateFormat.format(new Date());
                        // The video and cover names each read the clock, so their millis can
                        // differ.
                        final String videoName = date + "_" + UserManager.getInstance().getUid() +
                                "_" + System.currentTimeMillis() + ".mp4";
                        final String coverName = date + "_" + UserManager.getInstance().getUid() +
                                "_" + System.currentTimeMillis() + ".jpg";// 上传后返回的key
                        LogUtil.logVerbose("filename", "filename==>" + videoName);
                        File videoFile = null;
                        try {
                            videoFile = new File(videoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.logVerbose("aaa", "德玛西亚");
                        }
                        Bitmap coverBitmap = VideoUtil.getThumbnail(videoFile.getPath());
                        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
                        // The cover is compressed at quality 100 into memory and put as bytes, not
                        // as a file.
                        coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapStream);
                        final File finalVideoFile = videoFile;
                        uploadManager.put(bitmapStream.toByteArray(), coverName, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                try {
                                    if (info.isOK()) {
                                        final JSONArray imagesArray = new JSONArray();
                                        Pai_Publish_ImagesEntity publishImagesEntity =
                                                new Pai_Publish_ImagesEntity();
                                        LogUtil.logDefault("qiniu cover path:" + coverName);
                                        publishImagesEntity.setUrl(coverName);
                                        // Cover size comes from the stored video entity, 0 when
                                        // there is none.
                                        publishImagesEntity.setH(publishEntity.getVideo() == null ? 0 : publishEntity.getVideo().getH());
                                        publishImagesEntity.setW(publishEntity.getVideo() == null ? 0 : publishEntity.getVideo().getW());
                                        imagesArray.add(publishImagesEntity);
                                        // A stored qiNiukey means the video is already uploaded;
                                        // it becomes the url and only the cover was sent.
                                        String qiNiukey = publishEntity.getVideo().getQiNiukey();
                                        if (!StringUtils.isEmpty(qiNiukey)) {
                                            if (publishEntity.getVideo() != null) {
                                                publishEntity.getVideo().setUrl(qiNiukey);
                                            }
                                            publishPai(publishEntity, videoPath, dbId, index, imagesArray, 3);
                                            if (progressListener != null) {
                                                progressListener.onUploadFinish(publishEntity.getId());
                                            }
                                        } else {
                                            uploadManager.put(finalVideoFile, videoName, token, new
                                                            UpCompletionHandler() {
                                                                @Override
                                                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                                                    // After the video upload succeeds its key becomes
                                                                    // the video url before publishing.
                                                                    if (info.isOK()) {
                                                                        LogUtil.logDefault("qiniu video path:" + videoName);

                                                                        if (publishEntity.getVideo() != null) {
                                                                            publishEntity.getVideo().setUrl(videoName);
                                                                        }
                                                                        publishPai(publishEntity, videoPath, dbId, index, imagesArray, 3);
                                                                        if (progressListener != null) {
                                                                            progressListener.onUploadFinish(publishEntity.getId());
                                                                        }
                                                                    } else {
                                                                        Message msg = new Message();
                                                                        msg.what = 3;
                                                                        msg.arg1 = index;
                                                                        msg.obj = "发布" + getString(R.string.pai_name) + "失败，" +
                                                                                getString(R.string.http_request_failed) + "。";
                                                                        uiHandler.sendMessageDelayed(msg, 1000);
                                                                        Message errorMsg = new Message();
                                                                        errorMsg.what = 1104;
                                                                        errorMsg.obj = dbId;
                                                                        uiHandler.sendMessageDelayed(errorMsg, 1000);
                                                                    }
                                                                }
                                                            }, new UploadOptions(null, null, false,
                                                                    new UpProgressHandler() {
                                                                        @Override
                                                                        public void progress(String key, double percent) {
                                                                            Log.i("qiniu", "upload video" + key + ": " + percent);
                                                                            if (progressListener != null) {
                                                                                progressListener.onUploadProgress(publishEntity.getId(), percent);
                                                                            }
                                                                        }
                                                                    }, null)
                                            );
                                        }
                                    } else {
                                        // A failed cover upload marks the row state 4 along with
                                        // messages 3 and 1104.
                                        publishEntity.setState(4);
                                        publishEntity.save();
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.arg1 = index;
                                        msg.obj = "发布" + getString(R.string.pai_name) + "失败，" +
                                                getString(R.string.http_request_failed) + "。";
                                        uiHandler.sendMessageDelayed(msg, 1000);
                                        Message errorMsg = new Message();
                                        errorMsg.what = 1104;
                                        errorMsg.obj = dbId;
                                        uiHandler.sendMessageDelayed(errorMsg, 1000);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);
                    } else {
                        publishEntity.setState(4);
                        publishEntity.save();
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = index;
                        msg.obj = "发布" + getString(R.string.pai_name) +
                                "失败," + qiNiuBucketEntity.getText();
                        uiHandler.sendMessageDelayed(msg, 1000);
                        Message errorMsg = new Message();
                        errorMsg.what = 1104;
                        errorMsg.obj = dbId;
                        uiHandler.sendMessageDelayed(errorMsg, 1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((QiNiuBucketEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A token request error sends 3 and 1104 and marks the row state 4.
            @Override
            public void onError(Request request, Exception e, int id) {
                LogUtil.logVerbose("onError", "publish Service onError");
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = index;
                msg.obj = "发布" + getString(R.string.pai_name) + "失败，" +
                        getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(msg, 1000);
                Message errorMsg = new Message();
                errorMsg.what = 1104;
                errorMsg.obj = dbId;
                uiHandler.sendMessageDelayed(errorMsg, 1000);
                publishEntity.setState(4);
                publishEntity.save();
            }
        });
    }


    /**
     * Sends the pai content, position, images, video and at ids. On success it schedules the row
     * delete with timeDelaySeconds and posts UploadPaiSuccessEvent; a failed response or request
     * error marks the row state 4 and sends 3 and 1104.
     */
    private void publishPai(final Pai_PublishEntity publishEntity, final String uploadVideoPath,
            final long dbId, final int index, final JSONArray imagesArray,
            final int timeDelaySeconds) {
        try {
            paiPublishApi
                    .publishPost(publishEntity.getContent() + "", publishEntity.getLongitude() + "",
                            publishEntity.getLatitude() + "", publishEntity.getAddress() + "",
                            imagesArray, publishEntity.getVideo(), publishEntity.getAtUserIdsArray(),
                            publishEntity.isFromEdit() ? 1 : 0, String.valueOf(latitude),
                            String.valueOf(longitude), DeviceUtil.getOsVersion(), DeviceUtil.getDeviceModel(), MyApplication.getNetworkName(), "331",
                            new ApiResultCallback() {

                                public void handleResponse(
                                        Pai_PublishSuccessEntity pai_publishSuccessEntity) {
                                    super.onSuccess(pai_publishSuccessEntity);
                                    // ret 0 clears the selected images and sends 1110, then 1101
                                    // after timeDelaySeconds seconds, e.g. 3 gives 3000 ms.
                                    if (pai_publishSuccessEntity.getRet() == 0) {
                                        MyApplication.getInstance();
                                        MyApplication.removemSeletedImg();
                                        int type1 = 3;

                                        int hasaffair =
                                                MyApplication.getInstance().getHasaffair();
                                        Message successMsg = new Message();
                                        successMsg.what = 1110;
                                        successMsg.arg1 = type1;
                                        successMsg.arg2 = hasaffair;
                                        uiHandler.sendMessage(successMsg);
                                        Message msg = new Message();
                                        msg.what = 1101;
                                        msg.obj = dbId;
                                        LogUtil.logVerbose("Publish_Pai_Success",
                                                "timeDelaySeconds==>" +
                                                        timeDelaySeconds);
                                        uiHandler.sendMessageDelayed(msg,
                                                timeDelaySeconds *
                                                        1000);
                                        // The event position is the row's index among this user's
                                        // rows, newest id first; e.g. ids 9, 7, 5 with this row 7
                                        // give 1, and a missing row gives 0.
                                        List<Pai_PublishEntity> puEntities = new Select()
                                                .from(Pai_PublishEntity.class)
                                                .where(" uid = ? ", UserManager.getInstance().getUid()).orderBy(" id desc").execute();
                                        int listIndex = 0;
                                        for (int i = 0; i < puEntities.size(); i++) {
                                            Pai_PublishEntity onePublish = puEntities.get(i);
                                            if (onePublish.getId().equals(publishEntity.getId())) {
                                                listIndex = i;
                                                break;
                                            }
                                        }
                                        UploadPaiSuccessEvent uploadPaiSuccessEvent =
                                                new UploadPaiSuccessEvent(
                                                        pai_publishSuccessEntity.getData().getId(),
                                                        pai_publishSuccessEntity.getData().getShare_url() + "",
                                                        pai_publishSuccessEntity.getData().getShare_img() + "",
                                                        pai_publishSuccessEntity.getData().getDirect()
                                                );
                                        uploadPaiSuccessEvent.setPosition(listIndex);
                                        uploadPaiSuccessEvent.setVideoPath(uploadVideoPath);
                                        // The cover path is the video path with mp4 replaced by
                                        // jpg; an empty path stays empty.
                                        uploadPaiSuccessEvent.setCoverPath(uploadVideoPath.replace("mp4", "jpg"));
                                        DraftService.deleteVideoDraft(uploadVideoPath);
                                        MyApplication.getInstance();
                                        MyApplication.getBus().post(uploadPaiSuccessEvent);
                                        // Only non-empty video paths go to deleteCompressedVideo,
                                        // which keeps files without comp in the name.
                                        if (!StringUtils.isEmpty(uploadVideoPath)) {
                                            deleteCompressedVideo(uploadVideoPath);//called when finish upload
                                        }
                                        showRedPacketDialog();
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.arg1 = index;
                                        msg.obj = pai_publishSuccessEntity.getText();
                                        uiHandler.sendMessageDelayed(msg, 1000);
                                        Message errorMsg = new Message();
                                        errorMsg.what = 1104;
                                        errorMsg.obj = dbId;
                                        uiHandler.sendMessageDelayed(errorMsg, 1000);
                                        publishEntity.setState(4);
                                        publishEntity.save();
                                    }

                                }

                                @Override
                                public void onSuccess(Object o) {
                                    handleResponse((Pai_PublishSuccessEntity) o);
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
                                    Message msg = new Message();
                                    msg.what = 3;
                                    msg.arg1 = index;
                                    msg.obj = "发布" + getString(R.string.pai_name) +
                                            "失败," +
                                            getString(R.string.http_request_failed);
                                    uiHandler.sendMessageDelayed(msg, 1000);
                                    Message errorMsg = new Message();
                                    errorMsg.what = 1104;
                                    errorMsg.obj = dbId;
                                    uiHandler.sendMessageDelayed(errorMsg, 1000);
                                    publishEntity.setState(4);
                                    publishEntity.save();
                                }

                            });
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = index;
            uiHandler.sendMessageDelayed(msg, 1000);
            publishEntity.setState(4);
            publishEntity.save();
        }
    }

    /**
     * Deletes the file at uploadVideoPath when that path contains "comp", so
     * "dir/crop_comp123.mp4" is deleted. Paths without "comp" are left alone, and
     * null is ignored.
     */
    private void deleteCompressedVideo(String uploadVideoPath) {
        LogUtil.logDefault("--------video\u3000path:" + uploadVideoPath);
        if (uploadVideoPath != null && uploadVideoPath.contains("comp")) {
            boolean success =
                    new File(uploadVideoPath).delete();
            LogUtil.logDefault("删除---------" + success);
        }
    }


    /**
     * 发帖成功后，弹出提示信息
     */
    private void showRedPacketDialog() {
        // Needs the hint not yet shown, open_pay equal to 1 and a current activity; when all hold
        // it sets the shown flag, so later calls skip it.
        if (!PreferenceUtil.getInstance().isRedPacketHintShown()
                && SettingManager.getInstance().getAppInfo().getOpen_pay() == 1) {
            //  弹出Dialog
            final Activity activity = MyApplication.getInstance().getCurrentActivity();
            if (activity == null) {
                return;
            }
            final GoldHintDialog dialog = new GoldHintDialog(activity);
            dialog.setContent("设置分享红包", "在发布的内容中，设置红包促进内容分享", "查看详情", "我知道了");
            dialog.getTitleView().getPaint().setFakeBoldText(true);
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm opens the explanation page under the host string in a webview and
                    // closes the dialog.
                    ActivityNavigator.openWebview(activity, AppUtil.getString(R.string.host) +
                            "html/package_explain.php", null);
                    dialog.dismiss();
                }
            });
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            PreferenceUtil.getInstance().setRedPacketHintShown(true);
        }
    }

    /**
     * Rows of this user still at state 1 or 2 are set to 4 when the service is destroyed.
     */
    @Override
    public void onDestroy() {
        LogUtil.logVerbose(logTag, "upLoadService onDestroy");
        List<Pai_PublishEntity> puEntities = new Select()
                .from(Pai_PublishEntity.class)
                .where(" uid = ? ", UserManager.getInstance().getUid()).orderBy(" id desc").execute();
        for (Pai_PublishEntity onePublish : puEntities) {
            if (onePublish.getState() == 1
                    || onePublish.getState() == 2) {
                onePublish.setState(4);
                onePublish.save();
            }
        }
        super.onDestroy();
    }

    /**
     * Only logs and returns the result of the superclass.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logVerbose(logTag, "upLoadService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Deletes an existing file by path. Empty paths are ignored, a file that FileUtils.getFileType
     * reports as 1 is kept, and exceptions are only printed.
     */
    private void deleteLocalFile(String filePath) {
        try {
            if (!StringUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    if (FileUtils.getFileType(file.getPath()) == 1) {
                        return;
                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the binder so a client can register a ProgressListener.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logVerbose(logTag, "onBind");
        return binder;
    }

    /*******************************群组操作*********************************/
    private void uploadGroupHead(final int type, final String name, final String cover, final String desc) {
        // Here type carries the gid from case 15. After the cover is uploaded, the remote key
        // becomes the cover. A token failure deletes the local cover and posts a failed
        // GroupSubmitResult.
        qiniuBucketApi.fetchUploadToken(AppConstants.qiniuBucket, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((QiNiuBucketEntity) o);
            }

            public void handleResponse(QiNiuBucketEntity qiNiuBucketEntity) {
                super.onSuccess(qiNiuBucketEntity);
                LogUtil.logVerbose(logTag + "", "request qiniu bucket response===>" + qiNiuBucketEntity.getText());
                if (qiNiuBucketEntity != null) {
                    if (qiNiuBucketEntity.getRet() == 0) {
                        String token = qiNiuBucketEntity.getData().getUpload_token() + "";
                        LogUtil.logVerbose("localAvatarPath", "localAvatarPath==>" + cover);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        String date = dateFormat.format(new Date());
                        String remoteFileName = null; // 上传后返回的key
                        if (cover.endsWith(".gif")) {
                            remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + FileNameUtils.getExtension(cover);
                        }
                        LogUtil.logVerbose("remoteAvatar", "remoteAvatar==>" + remoteFileName);
                        try {
                            File file = new File(cover);
                            uploadManager.put(file, remoteFileName, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        // type 0 creates the group with the uploaded key as cover;
                                        // any other value updates that group.
                                        if (type == 0) {
                                            submitSimpleRequest(name, key, desc);
                                        } else {
                                            submitGroupAction(type, name, key, desc);
                                        }
                                    } else {
                                        // A failed cover upload posts a failure carrying the type
                                        // and leaves the local file in place.
                                        MyApplication.getBus().post(new GroupSubmitResult(false, "上传群头像失败", type));
                                    }
                                }
                            }, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(new GroupSubmitResult(false, "上传群头像失败", type));
                            deleteLocalFile(cover);
                            e.printStackTrace();
                        }
                    } else {
                        deleteLocalFile(cover);
                        MyApplication.getBus().post(new GroupSubmitResult(false, "上传群头像失败", type));
                    }
                }
            }
        });
    }


    /**
     * Same cover upload as uploadGroupHead, but the key always goes to submitGroupUpdate and
     * results are posted as GroupUpdateResult.
     */
    private void uploadGroupHeadForSave(final int type, final String name, final String cover, final String desc) {
        qiniuBucketApi.fetchUploadToken(AppConstants.qiniuBucket, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((QiNiuBucketEntity) o);
            }

            public void handleResponse(QiNiuBucketEntity qiNiuBucketEntity) {
                super.onSuccess(qiNiuBucketEntity);
                LogUtil.logVerbose(logTag + "", "request qiniu bucket response===>" + qiNiuBucketEntity.getText());
                if (qiNiuBucketEntity != null) {
                    if (qiNiuBucketEntity.getRet() == 0) {
                        String token = qiNiuBucketEntity.getData().getUpload_token() + "";
                        LogUtil.logVerbose("localAvatarPath", "localAvatarPath==>" + cover);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                        String date = dateFormat.format(new Date());
                        String remoteFileName = null; // 上传后返回的key
                        if (cover.endsWith(".gif")) {
                            remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            remoteFileName = date + "_" + UserManager.getInstance().getUid() + "_" + System.currentTimeMillis() + FileNameUtils.getExtension(cover);
                        }
                        LogUtil.logVerbose("remoteAvatar", "remoteAvatar==>" + remoteFileName);
                        try {
                            File file = new File(cover);
                            uploadManager.put(file, remoteFileName, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        submitGroupUpdate(type, name, key, desc);
                                    } else {
                                        MyApplication.getBus().post(new GroupUpdateResult(false, "上传群头像失败", type));
                                    }
                                }
                            }, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(new GroupUpdateResult(false, "上传群头像失败", type));
                            deleteLocalFile(cover);
                            e.printStackTrace();
                        }
                    } else {
                        deleteLocalFile(cover);
                        MyApplication.getBus().post(new GroupUpdateResult(false, "上传群头像失败", type));
                    }
                }
            }
        });
    }

    /**
     * Creates a group. The result is posted as GroupSubmitResult with id 0; a network error posts a
     * failed GroupSubmitResult.
     */
    private void submitSimpleRequest(String name, String cover, String desc) {
        // forumApiClient is created on first use by any of the three group submits.
        if (forumApiClient == null) {
            forumApiClient = new ChatApi<>();
        }
        forumApiClient.createGroup(name, cover, desc, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResultEntity) o);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                MyApplication.getBus().post(new GroupSubmitResult(false, "网络异常，请稍后再试", 0));
            }

            public void handleResponse(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new GroupSubmitResult(true, "", 0));
                } else {
                    MyApplication.getBus().post(new GroupSubmitResult(false, response.getText(), 0));
                }
            }
        });
    }

    /**
     * Updates group gid. The result is posted as GroupSubmitResult with that gid.
     */
    private void submitGroupAction(final int gid, String name, String cover, String desc) {
        if (forumApiClient == null) {
            forumApiClient = new ChatApi<>();
        }
        forumApiClient.createGroupAgain(gid, name, cover, desc, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResultEntity) o);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                MyApplication.getBus().post(new GroupSubmitResult(false, "网络异常，请稍后再试", gid));
            }

            public void handleResponse(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new GroupSubmitResult(true, "", gid));
                } else {
                    MyApplication.getBus().post(new GroupSubmitResult(false, response.getText(), gid));
                }
            }
        });
    }

    /**
     * Edits group gid through editGroupInfo and posts GroupUpdateResult with that gid; a network
     * error posts a fixed message.
     */
    private void submitGroupUpdate(final int gid, String name, String cover, String desc) {
        if (forumApiClient == null) {
            forumApiClient = new ChatApi<>();
        }
        forumApiClient.editGroupInfo(gid, name, cover, desc, new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseResultEntity) o);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                MyApplication.getBus().post(new GroupUpdateResult(false, "网络异常，请稍后再试", gid));
            }

            public void handleResponse(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new GroupUpdateResult(true, "", gid));
                } else {
                    MyApplication.getBus().post(new GroupUpdateResult(false, response.getText(), gid));
                }
            }
        });
    }
}
