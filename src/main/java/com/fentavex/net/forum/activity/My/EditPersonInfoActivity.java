/*
 * Lets the logged-in user view and edit a dating profile: photos and video in a reorderable grid,
 * body and background fields, declaration, audio, tags, gender, birthday and avatar sync. Loading
 * first fills the views from the local user record, then from the server. The server values are
 * stored as codes in editInfo and snapshotted into originalInfo, so hasChanges can tell whether
 * leaving needs a confirm dialog. Pickers and other screens report back through the bus onEvent
 * methods, and messageHandler moves upload polling, video compression results and grid refreshes
 * onto the main thread. Saving runs in order: optional avatar upload, then upload of new photos,
 * then the profile request.
 */
package com.fentavex.net.forum.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.Pai.PaiFriendActivity;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.activity.drag.PhotoDragCallback;
import com.fentavex.net.forum.activity.drag.PhotoTouchListener;
import com.fentavex.net.forum.activity.adapter.PhotoGridAdapter;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.video.RecordVideoActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.BirthdayChangedEvent;
import com.fentavex.net.forum.event.GenderChangedEvent;
import com.fentavex.net.forum.event.ProfileSavedEvent;
import com.fentavex.net.forum.event.ReloadUserInfoEvent;
import com.fentavex.net.forum.event.refresh.RefreshEvent;
import com.fentavex.net.forum.model.UserProfileData;
import com.fentavex.net.forum.model.state.CompressedVideoEvent;
import com.fentavex.net.forum.upload.AvatarUpdatedEvent;
import com.fentavex.net.forum.upload.UploadAvatarEvent;
import com.fentavex.net.forum.entity.ResultCallback;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.my.AudioInfoEntity;
import com.fentavex.net.forum.entity.my.BasicInfoEntity;
import com.fentavex.net.forum.entity.my.EditInfoEntity;
import com.fentavex.net.forum.entity.my.MakeFriendsData;
import com.fentavex.net.forum.entity.my.MakeFriendsEntity;
import com.fentavex.net.forum.entity.my.PhotoBackData;
import com.fentavex.net.forum.entity.my.PhotoBackEntity;
import com.fentavex.net.forum.entity.my.PhotoInfoEntity;
import com.fentavex.net.forum.entity.my.ResultUploadAvatarEntity;
import com.fentavex.net.forum.entity.my.TagsData;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.ACache;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.VibrateUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.FileNameUtils;
import com.fentavex.net.forum.wedgit.dialog.PhotoOptionDialog;
import com.fentavex.net.forum.wedgit.OptionPickerDialog;
import com.fentavex.net.forum.wedgit.TitledConfirmDialog;
import com.fentavex.net.forum.wedgit.labelLayout.LabelLayout;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The drag-finish callback from PhotoDragCallback lands in onFinishDrag, which caches the
 * reordered grid.
 */
public class EditPersonInfoActivity extends BaseActivity implements PhotoDragCallback.OnDragFinishListener {
    private UserApi<MakeFriendsEntity> profileRequest;
    /**
     * 1 when the first grid photo should also become the avatar, 0 otherwise; every change is
     * mirrored into editInfo through setSync_avatar.
     */
    private int syncAvatarFlag;
    /**
     * The option arrays are loaded from resources in initData. A text value from the server is
     * stored in editInfo as the position of the matching entry plus one, so the first option is 1.
     */
    private String[] statureOptions;

    private String[] weightOptions;
    private String[] educationOptions;
    private String[] professionOptions;
    private String[] incomeOptions;
    private String[] houseOptions;
    private String[] carOptions;
    private String[] feelingOptions;
    private String[] hopeOptions;
    /**
     * Local user record read in loadUserInfo; it is the fallback for gender and the value a
     * rejected birthday pick reverts to.
     */
    private UserDataEntity userData;
    private PhotoGridAdapter photoAdapter;
    /**
     * Backs the photo grid. Real entries come first, followed by the CONST_ADD tile, which is
     * present only while there are fewer than 12 real entries. Insertion, counting and the save
     * logic all assume that the tile, if present, is the last element.
     */
    private List<PhotoInfoEntity> photoList;
    /**
     * Server profile from the last successful load; openAudioRecord does nothing while it is null.
     */
    private MakeFriendsData profileData;
    private UserApi<PhotoBackEntity> saveRequest;
    private UserApi<ResultUploadAvatarEntity> avatarRequest;
    /**
     * Url value that marks the add tile in photoList; it is never uploaded, sorted or counted as a
     * photo.
     */
    public static final String CONST_ADD = "ADD";
    /**
     * Pending values sent on save, held as codes rather than display text; its photo entries are
     * the same objects as those in photoList, so changes to a grid entry show up in both.
     */
    private EditInfoEntity editInfo;
    /**
     * Snapshot taken by backupEditInfo after loading; hasChanges and submitEditInfo compare
     * editInfo against it.
     */
    private EditInfoEntity originalInfo;
    /**
     * Comma-terminated ids of server photos removed in this session, for example "15,22,", copied
     * into editInfo on every deletion.
     */
    private StringBuilder deletedPhotoIds;
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    private PhotoOptionDialog photoOptionDialog;
    private boolean hasPendingEdit = false;
    /**
     * Request code for the video recorder; onActivityResult treats it the same as the picker
     * results.
     */
    public static final int REQUEST_CODE_OPEN_CAMERA = 1401;
    /**
     * Shown while a video is being compressed and dismissed when message 3 arrives.
     */
    private Snackbar videoSnackbar;
    private MakeFriendsData.UserInfoStatus visibleSettings;
    /**
     * Spinner that cannot be cancelled by the user, shown by saveProfile. Each end of the save
     * chain, success or error, has to dismiss it, or the screen stays blocked.
     */
    private ProgressDialog progressDialog;
    private OptionPickerDialog optionPickerDialog;
    /**
     * Comes from the "type" extra and defaults to 0. After a successful save, 1 opens
     * PaiFriendActivity and finishes, 2 and 3 just finish, and any other value leaves the screen
     * open.
     */
    private int entryType;
    /**
     * Comes from the "refresh" extra; the first successful save posts one RefreshEvent and then
     * clears it.
     */
    private boolean needRefresh;
    /**
     * The default 1 equals Configuration.ORIENTATION_PORTRAIT; onActivityResult overwrites it from
     * the "orientation" extra and setVideoDimensions can switch it to landscape.
     */
    private int videoOrientation = 1; //默认竖屏
    private String videoPath;
    /**
     * Timestamp suffix such as "<millis>comp.mp4". It replaces ".mp4" both when naming the
     * compressed file and when message 3 searches the grid for the matching entry, so both steps
     * must see the same value.
     */
    private String compressedVideoName;
    /**
     * Stays 0 until setVideoDimensions or computeVideoDimensions runs; handleSelectedImages copies
     * the current values into every entry it adds.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Set to true when recording is chosen and false when the picker is chosen; after compression
     * the source video is deleted only when it is true.
     */
    private boolean deleteSourceVideo = false;
    /**
     * Up to 9 photo urls with size suffixes, rebuilt on each successful save and cleared in
     * onPause.
     */
    private ArrayList<CharSequence> shareImageList;
    /**
     * Local path of the last .mp4 in the grid at save time; when set, the share action publishes a
     * video instead of images.
     */
    private String videoPathToShare = null;
    /**
     * Last photo in the save response that has a video url; it supplies the cover url, key and
     * size for a video share.
     */
    private PhotoBackData videoCoverPhoto;
    /**
     * JPEG frame written by extractVideoFrame; it is deleted once the avatar upload succeeds.
     */
    private String cropImagePath;
    /**
     * Four background styles, paired by index with the four text colours below; tags cycle through
     * the pairs by position modulo 4.
     */
    private static final int[] labelBackgroundRes = new int[]{R.drawable.label_selected_fffa9a9, R.drawable.label_selected_15bfff, R.drawable.label_selected_50d165, R.drawable.label_selected_ff961b};
    private static final int[] labelTextColorRes = new int[]{R.color.color_ffa9a9, R.color.color_15bfff, R.color.color_50d165, R.color.color_ff961b};

    /**
     * The fields below are bound by ButterKnife.bind in initViews and are null until that call.
     */
    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;
    @BindView(R.id.fl_sync_avatar)
    FrameLayout fl_sync_avatar;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;
    @BindView(R.id.lab_tags)
    LabelLayout lab_tags;
    @BindView(R.id.iv_heart)
    ImageView iv_heart;
    @BindView(R.id.iv_video_status)
    ImageView iv_video_status;
    @BindView(R.id.iv_dec_status)
    ImageView iv_dec_status;
    @BindView(R.id.iv_sync_unselect)
    ImageView iv_sync_unselect;
    @BindView(R.id.iv_sync_select)
    ImageView iv_sync_select;
    @BindView(R.id.ll_save)
    LinearLayout ll_save;
    @BindView(R.id.ll_set_header)
    LinearLayout ll_set_header;
    @BindView(R.id.rl_addr)
    RelativeLayout rl_addr;
    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;
    @BindView(R.id.rl_car)
    RelativeLayout rl_car;
    @BindView(R.id.rl_declaration)
    RelativeLayout rl_declaration;
    @BindView(R.id.rl_education)
    RelativeLayout rl_education;
    @BindView(R.id.rl_feeling)
    RelativeLayout rl_feeling;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_gender)
    RelativeLayout rl_gender;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.rl_hope)
    RelativeLayout rl_hope;
    @BindView(R.id.rl_income)
    RelativeLayout rl_income;
    @BindView(R.id.rl_photo_tips)
    RelativeLayout rl_photo_tips;
    @BindView(R.id.rl_profession)
    RelativeLayout rl_profession;
    @BindView(R.id.rl_stature)
    RelativeLayout rl_stature;
    @BindView(R.id.rl_weight)
    RelativeLayout rl_weight;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.tv_audio)
    TextView tv_audio;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_car)
    TextView tv_car;
    @BindView(R.id.tv_check_text)
    TextView tv_check_text;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.tv_commit1)
    TextView tv_commit1;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.tv_description_content)
    TextView tv_description_content;
    @BindView(R.id.tv_education)
    TextView tv_education;
    @BindView(R.id.tv_feeling)
    TextView tv_feeling;
    @BindView(R.id.tv_fengmian)
    TextView tv_fengmian;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_hope)
    TextView tv_hope;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_no_renzheng)
    TextView tv_no_renzheng;
    @BindView(R.id.tv_profession)
    TextView tv_profession;
    @BindView(R.id.tv_renzheng)
    TextView tv_renzheng;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_stature)
    TextView tv_stature;
    @BindView(R.id.tv_value_profile_percent)
    TextView tv_value_profile_percent;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.view_percent)
    View view_percent;

    /**
     * Builds the screen, prepares data and listeners, and then either shows a login prompt or
     * starts loading the profile.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_person_info);
        setSlidrCanBack();
        // Binding must follow setContentView and come before initData, which configures rv_content
        // and tv_fengmian.
        ButterKnife.bind(this);

        // The guard prevents a second registration. The onEvent methods below only receive events
        // while the activity is registered, and onDestroy unregisters it.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        if (mLoadingView != null) {
            mLoadingView.showLoading(true);
        }
        // A duration of Integer.MAX_VALUE keeps the snackbar up until message 3 dismisses it after
        // compression.
        videoSnackbar = Snackbar.make(fl_layout, "视频正在处理...", Integer.MAX_VALUE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("资料上传中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // initData has to run before initPhotoListeners, because the touch listener reads
        // photoList and itemTouchHelper.
        initData();
        initPhotoListeners();
        // When logged out, the failure view (code 1122) opens the login screen on tap; onResume
        // reloads once login state is present and the view is still in its failed state.
        if (!UserManager.getInstance().isLogin()) {
            mLoadingView.showFailed(1122);
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            loadUserInfo();
        }
    }

    /**
     * Loads option arrays and intent extras, creates the empty edit state, and sets up the
     * 4-column photo grid with drag support and the three request helpers.
     */
    private void initData() {
        Resources resource = this.mContext.getResources();
        statureOptions = resource.getStringArray(R.array.stature);
        weightOptions = resource.getStringArray(R.array.weight);
        educationOptions = resource.getStringArray(R.array.education);
        professionOptions = resource.getStringArray(R.array.profession);
        incomeOptions = resource.getStringArray(R.array.income);
        houseOptions = resource.getStringArray(R.array.house);
        carOptions = resource.getStringArray(R.array.car);
        feelingOptions = resource.getStringArray(R.array.feeling);
        hopeOptions = resource.getStringArray(R.array.hope);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave entryType at 0 and needRefresh at false.
            entryType = intent.getIntExtra("type", 0);
            needRefresh = intent.getBooleanExtra("refresh", false);
        }
        deletedPhotoIds = new StringBuilder();
        photoOptionDialog = new PhotoOptionDialog(this);
        editInfo = new EditInfoEntity();//更新状态
        originalInfo = new EditInfoEntity();//原始数据
        // The grid starts with only the add tile, so it can be tapped before the profile arrives.
        photoList = new ArrayList<>();
        PhotoInfoEntity addItem = new PhotoInfoEntity();
        addItem.setUrl(CONST_ADD);
        photoList.add(addItem);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        photoAdapter = new PhotoGridAdapter(R.layout.item_photo, screenWidth, photoList, messageHandler);
        rv_content.setAdapter(photoAdapter);
        // Four columns with vertical scrolling turned off, so at most three rows of four cover the
        // 12 photos plus the add tile.
        rv_content.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The drag callback reorders photoAdapter and reports the end of each drag to
        // onFinishDrag.
        itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(
                new PhotoDragCallback(photoAdapter).setOnDragFinishListener(this));
        itemTouchHelper.attachToRecyclerView(rv_content);
        profileRequest = new UserApi<>();
        saveRequest = new UserApi<>();
        avatarRequest = new UserApi<>();
        shareImageList = new ArrayList<>();
        // Sizes the cover label to one grid cell using the same screen width that the adapter
        // receives.
        setCoverWidth(screenWidth);
    }

    /**
     * Makes the cover label as wide as one photo cell and places it below the first row. Layout
     * errors are printed and ignored.
     */
    private void setCoverWidth(int screenWidth) {
        try {
            // Example: on a 1080 px screen where 15 dp is 45 px, the five gaps use 225 px, leaving
            // 855; 855 / 4 = 213 in integer division, minus 1 gives a width of 212.
            int screenWidthTemp = screenWidth - AppUtil.dp2px(this, 15.0F) * 5;
            int width = screenWidthTemp / 4 - 1;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv_fengmian.getLayoutParams();
            params.width = width;
            // Dividing by 0.89 gives a cell height taller than its width. For a width of 212 this
            // is 238.2, which truncates to 238 and becomes a top margin of 239 after adding one.
            double topMargin = width / 0.89;
            params.topMargin = (int) topMargin + 1;
            tv_fengmian.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the local user record, resets avatar sync to off, enables the red save
     * button, and then asks the server for the full profile, which may override these values.
     */
    private void loadUserInfo() {
        userData = UserManager.getInstance().getUserDataEntity();
        if (!StringUtils.isEmpty(userData.getFaceurl())) {
            ImageLoader.loadImage(mContext, img_head, userData.getFaceurl() + "");
        }
        tv_name.setText(userData.getUsername());//个人名字
        // Verify type 1 switches both verification labels to the mail-verification wording.
        if (AccountTypeUtil.getVerifyType() == 1) {
            tv_no_renzheng.setText(String.format("%s未认证", getString(R.string.verify_mail)));
            tv_renzheng.setText(String.format("%s认证", getString(R.string.verify_mail)));
        }
        // An empty phone number shows the unverified label; any phone number shows the verified
        // one.
        if (StringUtils.isEmpty(userData.getPhone())) {
            tv_no_renzheng.setVisibility(View.VISIBLE);
            tv_renzheng.setVisibility(View.GONE);
        } else {
            tv_no_renzheng.setVisibility(View.GONE);
            tv_renzheng.setVisibility(View.VISIBLE);
        }//自己的认证状态
        //个人签名
        if (StringUtils.isEmpty(userData.getSign())) {
            tv_signature.setText("暂无签名");
        } else {
            tv_signature.setText(userData.getSign());
        }
        //个人生日
        tv_birthday.setText(userData.getBirthday());
        tv_constellation.setText(DateUtil.getConstellation(userData.getBirthday()));
        //头像同步
        syncAvatarFlag = 0;//默认不同步
        iv_sync_select.setVisibility(View.GONE);
        tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        editInfo.setSync_avatar(syncAvatarFlag);
        ll_save.setClickable(true);
        tv_commit.setTextColor(getResources().getColor(R.color.color_fe2641));
        tv_commit1.setTextColor(getResources().getColor(R.color.color_fe2641));
        iv_heart.setBackgroundResource(R.mipmap.icon_littleheart_on);
        loadProfile();
    }

    /**
     * Requests the profile for the current uid. Success goes through handleProfile; on error the
     * grid is reset to just the add tile.
     */
    private void loadProfile() {
        profileRequest.getJiaoyouInfo(UserManager.getInstance().getUid(), new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleProfile((MakeFriendsEntity) response);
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
            public void onError(Request call, Exception e, int id) {
                photoList.clear();
                PhotoInfoEntity addItem = new PhotoInfoEntity();
                addItem.setUrl(CONST_ADD);
                photoList.add(addItem);
                ll_set_header.setVisibility(View.GONE);
                photoAdapter.notifyDataSetChanged();
            }

            // Called from onSuccess. The whole body is inside one try, so an exception in the
            // middle leaves the views filled only up to that point and skips backupEditInfo.
            public void handleProfile(MakeFriendsEntity response) {
                super.onSuccess(response);
                mLoadingView.dismissLoadingView();
                try {
                    // Any non-zero ret shows the failure view, and tapping it calls loadProfile
                    // again.
                    if (response.getRet() == 0) {
                        photoList.clear();
                        profileData = response.getData();
                        visibleSettings = profileData.getList_visible();
                        // Below 100 the tips row shows the number, for example "60%"; at 100 the
                        // row is hidden. The bar animates in either case.
                        int percentInt = profileData.getProfile_percent().getPercent_int();
                        if (percentInt < 100) {
                            tv_value_profile_percent.setText(percentInt + "%");
                            rl_photo_tips.setVisibility(View.VISIBLE);
                        } else {
                            rl_photo_tips.setVisibility(View.GONE);
                        }
                        animatePercent(percentInt);
                        List<PhotoInfoEntity> list = profileData.getPhotos();
                        if (list != null && list.size() > 0) {
                            tv_fengmian.setVisibility(View.VISIBLE);
                            photoList.addAll(list);
                            ll_set_header.setVisibility(View.VISIBLE);
                            // Each server photo has its urls formatted, is marked type 1 (already
                            // on the server) and gets a 1-based sort value. The same object is
                            // then added to editInfo's photos.
                            for (int i = 0; i < photoList.size(); i++) {
                                PhotoInfoEntity entity = photoList.get(i);
                                if (StringUtils.isNotEmpty(entity.getUrl())) {
                                    entity.setUrl(ImageLoader.formatUrl(entity.getUrl()));
                                }
                                if (StringUtils.isNotEmpty(entity.getBig_url())) {
                                    entity.setBig_url(ImageLoader.formatUrl(entity.getBig_url()));
                                }
                                entity.setType(1);
                                entity.setSort(i + 1);
                                editInfo.getPhotos().add(entity);
                            }
                            // The add tile is appended only while there are fewer than 12 photos;
                            // with 12 the grid has no tile, which keeps the limit.
                            if (list.size() < 12) {
                                PhotoInfoEntity addItem = new PhotoInfoEntity();
                                addItem.setUrl(CONST_ADD);
                                photoList.add(addItem);
                            }
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            tv_fengmian.setVisibility(View.GONE);
                            PhotoInfoEntity addItem = new PhotoInfoEntity();
                            addItem.setUrl(CONST_ADD);
                            photoList.add(addItem);
                            ll_set_header.setVisibility(View.GONE);
                            photoAdapter.notifyDataSetChanged();
                        }
                        // Only 0 and 1 update the checkbox; other values leave the state set by
                        // loadUserInfo, but editInfo still receives the raw server value.
                        if (profileData.getSync_avatar() == 0) {
                            syncAvatarFlag = 0;//头像同步按钮未选中
                            iv_sync_select.setVisibility(View.GONE);
                            tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                        } else if (profileData.getSync_avatar() == 1) {
                            syncAvatarFlag = 1;//头像同步按钮选中
                            iv_sync_select.setVisibility(View.VISIBLE);
                            tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                        }
                        editInfo.setSync_avatar(profileData.getSync_avatar());
                        MakeFriendsData.UserInfo userInfo = profileData.getList();
                        //音频
                        if (profileData.getAudio() != null) {
                            editInfo.setAudio(profileData.getAudio());
                            // Status 2 shows the no_pass icon, 0 shows the review icon, and any
                            // other value hides the icon. The declaration status below uses the
                            // same mapping.
                            int audioStatus = profileData.getAudio().getStatus();
                            if (audioStatus == 2) {
                                iv_video_status.setVisibility(View.VISIBLE);
                                iv_video_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                            } else if (audioStatus == 0) {
                                iv_video_status.setVisibility(View.VISIBLE);
                                iv_video_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                            } else {
                                iv_video_status.setVisibility(View.GONE);
                            }
                        }
                        //交友宣言
                        editInfo.setDeclaration(profileData.getDeclaration());
                        tv_description_content.setText(profileData.getDeclaration());
                        if (profileData.getDeclaration_status() == 2) {
                            iv_dec_status.setVisibility(View.VISIBLE);
                            iv_dec_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                        } else if (profileData.getDeclaration_status() == 0) {
                            iv_dec_status.setVisibility(View.VISIBLE);
                            iv_dec_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                        } else {
                            iv_dec_status.setVisibility(View.GONE);
                        }
                        // Server gender text takes priority. Without it, the local integer gender
                        // is mapped to text: 1 and 2 map to the two sex strings, anything else to
                        // empty text.
                        if (StringUtils.isEmpty(userInfo.getGender())) {
                            tv_gender.setText(userData.getGender() == 1 ? AppUtil.getString(R.string.sex_one)
                                    : userData.getGender() == 2 ? AppUtil.getString(R.string.sex_two) : "");//性别
                        } else {
                            tv_gender.setText(userInfo.getGender());//性别
                        }
                        // The displayed text is converted back to a code (1, 2, or 0 when it
                        // matches neither string). Unknown text is cleared, so editInfo and the
                        // view agree.
                        if (AppUtil.getString(R.string.sex_one).equals(tv_gender.getText().toString())) {
                            editInfo.setGender(1);
                        } else if (AppUtil.getString(R.string.sex_two).equals(tv_gender.getText().toString())) {
                            editInfo.setGender(2);
                        } else {
                            editInfo.setGender(0);
                            tv_gender.setText("");
                        }
                        // An empty birthday shows the choose placeholder and leaves editInfo's
                        // birthday untouched; saveProfile rejects a birthday of 0.0.
                        if (StringUtils.isEmpty(userInfo.getBirthday())) {
                            tv_birthday.setText("请选择");
                            tv_constellation.setText("");
                        } else {
                            tv_birthday.setText(userInfo.getBirthday());//生日
                            tv_constellation.setText(DateUtil.getConstellation(userInfo.getBirthday()));
                            editInfo.setBirthday(Double.valueOf(DateUtil.toTimestamp(userInfo.getBirthday())));
                        }
                        if (StringUtils.isEmpty(userInfo.getHeight())) {
                            tv_stature.setText("请选择");
                        } else {
                            tv_stature.setText(userInfo.getHeight());//身高
                            String height = userInfo.getHeight();
                            if (!StringUtils.isEmpty(height)) {
                                String value;
                                // The unit and any below/above suffix are stripped before parsing,
                                // so "170CM" and "150CM以下" give 170 and 150. Text with other
                                // characters makes Integer.valueOf throw, which ends the try
                                // block.
                                if (height.contains("以下")) {
                                    value = height.replace("CM以下", "");
                                } else if (height.contains("以上")) {
                                    value = height.replace("CM以上", "");
                                } else {
                                    value = height.replace("CM", "");
                                }
                                editInfo.setHeight(Integer.valueOf(value));
                            }
                        }

                        if (StringUtils.isEmpty(userInfo.getWeight())) {
                            tv_weight.setText("请选择");
                        } else {
                            tv_weight.setText(userInfo.getWeight());//体重
                            String weight = userInfo.getWeight();
                            if (!StringUtils.isEmpty(weight)) {
                                String value;
                                // Weight is parsed the same way, with "KG" as the unit.
                                if (weight.contains("以下")) {
                                    value = weight.replace("KG以下", "");
                                } else if (weight.contains("以上")) {
                                    value = weight.replace("KG以上", "");
                                } else {
                                    value = weight.replace("KG", "");
                                }
                                editInfo.setWeight(Integer.valueOf(value));
                            }
                        }

                        if (StringUtils.isEmpty(userInfo.getEducation())) {
                            tv_education.setText("请选择");
                        } else {
                            tv_education.setText(userInfo.getEducation());//学历
                            String education = userInfo.getEducation();
                            // The option is stored as its position plus one. If nothing matches,
                            // editInfo keeps its previous value; if several entries match, the
                            // last one wins. The loops for job, income, house, car, marital status
                            // and wanted gender below work the same way.
                            for (int i = 0; i < educationOptions.length; i++) {
                                if (education.equals(educationOptions[i])) {
                                    editInfo.setEducation(i + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(userInfo.getJob())) {
                            tv_profession.setText("请选择");
                        } else {
                            tv_profession.setText(userInfo.getJob());//职业
                            String job = userInfo.getJob();
                            for (int i = 0; i < professionOptions.length; i++) {
                                if (job.equals(professionOptions[i])) {
                                    editInfo.setJob(i + 1);
                                }
                            }
                        }

                        if (StringUtils.isEmpty(userInfo.getIncome())) {
                            tv_income.setText("请选择");
                        } else {
                            tv_income.setText(userInfo.getIncome());//收入
                            String income = userInfo.getIncome();
                            for (int i = 0; i < incomeOptions.length; i++) {
                                if (income.equals(incomeOptions[i])) {
                                    editInfo.setIncome(i + 1);
                                }
                            }
                        }

                        if (StringUtils.isEmpty(userInfo.getHouse())) {
                            tv_addr.setText("请选择");
                        } else {
                            tv_addr.setText(userInfo.getHouse());//房产
                            String house = userInfo.getHouse();
                            for (int i = 0; i < houseOptions.length; i++) {
                                if (house.equals(houseOptions[i])) {
                                    editInfo.setHouse(i + 1);
                                }
                            }
                        }

                        if (StringUtils.isEmpty(userInfo.getCar())) {
                            tv_car.setText("请选择");
                        } else {
                            tv_car.setText(userInfo.getCar());//购车情况
                            String car = userInfo.getCar();
                            for (int i = 0; i < carOptions.length; i++) {
                                if (car.equals(carOptions[i])) {
                                    editInfo.setCar(i + 1);
                                }
                            }
                        }

                        if (StringUtils.isEmpty(userInfo.getMarital_status())) {
                            tv_feeling.setText("请选择");
                        } else {
                            tv_feeling.setText(userInfo.getMarital_status());//婚姻状态
                            String marital_status = userInfo.getMarital_status();
                            for (int i = 0; i < feelingOptions.length; i++) {
                                if (marital_status.equals(feelingOptions[i])) {
                                    editInfo.setMarital_status(i + 1);
                                }
                            }
                        }

                        if (StringUtils.isEmpty(userInfo.getWant_gender())) {
                            tv_hope.setText("请选择");
                        } else {
                            tv_hope.setText(userInfo.getWant_gender());//希望对方
                            String want_gender = userInfo.getWant_gender();
                            for (int i = 0; i < hopeOptions.length; i++) {
                                if (want_gender.equals(hopeOptions[i])) {
                                    editInfo.setWant_gender(i + 1);
                                }
                            }
                        }

                        //我的标签
                        if (profileData.getTags() != null && profileData.getTags().size() > 0) {
                            lab_tags.setVisibility(View.VISIBLE);
                            for (int i = 0; i < profileData.getTags().size(); i++) {
                                TagsData tagsData = profileData.getTags().get(i);
                                // The colour pair is chosen by position modulo 4: the fifth tag (i
                                // = 4) uses the same pair as the first.
                                tagsData.setTextColor(labelTextColorRes[i % 4]);
                                tagsData.setBackground(labelBackgroundRes[i % 4]);
                            }
                            if (profileData.getTags().size() >= 10) { // 标签有十个及以上，只显示前十个，隐藏编辑按钮
                                lab_tags.setLabels(profileData.getTags().subList(0, 10), false);
                                tv_label.setVisibility(View.GONE);
                            } else {
                                tv_label.setVisibility(View.VISIBLE);
                                lab_tags.setLabels(profileData.getTags(), false);
                            }
                            // The shared tag list is filled only when it is empty, so a non-empty
                            // list already held by MyApplication is not replaced by server tags;
                            // onResume renders the labels from that shared list.
                            if (MyApplication.mTags.size() == 0) {
                                MyApplication.mTags.addAll(profileData.getTags());
                            }
                            editInfo.setTags(profileData.getTags());
                        } else {
                            lab_tags.setVisibility(View.GONE);
                        }
                        // The snapshot has to be taken after every editInfo field is filled,
                        // otherwise hasChanges would report the loaded values as edits.
                        backupEditInfo();
                        updateFieldVisibility();
                    } else { //失败
                        mLoadingView.showFailed(response.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadProfile();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows each optional row when its server flag is 1 and hides it for any other value. With no
     * settings, every row keeps its layout default. Height, wanted gender, gender and birthday
     * rows are never affected.
     */
    private void updateFieldVisibility() {
        if (visibleSettings != null) {
            if (visibleSettings.getConstellation() == 1) {
                tv_constellation.setVisibility(View.VISIBLE);
            } else {
                tv_constellation.setVisibility(View.GONE);
            }

            if (visibleSettings.getWeight() == 1) {
                rl_weight.setVisibility(View.VISIBLE);
            } else {
                rl_weight.setVisibility(View.GONE);
            }

            if (visibleSettings.getEducation() == 1) {
                rl_education.setVisibility(View.VISIBLE);
            } else {
                rl_education.setVisibility(View.GONE);
            }

            if (visibleSettings.getJob() == 1) {
                rl_profession.setVisibility(View.VISIBLE);
            } else {
                rl_profession.setVisibility(View.GONE);
            }

            if (visibleSettings.getIncome() == 1) {
                rl_income.setVisibility(View.VISIBLE);
            } else {
                rl_income.setVisibility(View.GONE);
            }

            if (visibleSettings.getHouse() == 1) {
                rl_addr.setVisibility(View.VISIBLE);
            } else {
                rl_addr.setVisibility(View.GONE);
            }

            if (visibleSettings.getCar() == 1) {
                rl_car.setVisibility(View.VISIBLE);
            } else {
                rl_car.setVisibility(View.GONE);
            }

            if (visibleSettings.getMarital_status() == 1) {
                rl_feeling.setVisibility(View.VISIBLE);
            } else {
                rl_feeling.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Grows view_percent from zero to the same fraction of the tips row width over one second; for
     * example, 60 on a 600 px row ends at 360 px.
     */
    private void animatePercent(int percentInt) {
        float width = rl_photo_tips.getWidth();
        float toX = width * (percentInt * 1.0f / 100f);
        com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, toX);
        animator.setTarget(view_percent);
        animator.setDuration(1000L).start();
        // Each frame writes the animated value into the bar's layout width, which is what makes
        // the bar grow.
        animator.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view_percent.getLayoutParams();
                params.width = (int) value;
                view_percent.setLayoutParams(params);
            }
        });
    }

    /**
     * 备份初始加载数据
     */
    private void backupEditInfo() {
        List<PhotoInfoEntity> tempList = new ArrayList<>();
        for (int i = 0; i < editInfo.getPhotos().size(); i++) {
            PhotoInfoEntity entity = new PhotoInfoEntity();
            PhotoInfoEntity copy = editInfo.getPhotos().get(i);
            entity.setId(copy.getId());
            entity.setMaskStatus(copy.getMaskStatus());
            entity.setType(copy.getType());
            entity.setWidth(copy.getWidth());
            entity.setBig_url(copy.getBig_url());
            entity.setUrl(copy.getUrl());
            entity.setHeight(copy.getHeight());
            entity.setSort(copy.getSort());
            tempList.add(entity);
        }
        originalInfo.setPhotos(tempList);
        AudioInfoEntity audioInfo = new AudioInfoEntity();
        audioInfo.setAttach_time(editInfo.getAudio().getAttach_time());
        audioInfo.setUrl(editInfo.getAudio().getUrl());
        audioInfo.setTxt(editInfo.getAudio().getTxt());
        originalInfo.setAudio(audioInfo);
        originalInfo.setJob(editInfo.getJob());
        originalInfo.setBirthday(editInfo.getBirthday());
        originalInfo.setCar(editInfo.getCar());
        originalInfo.setDeclaration(editInfo.getDeclaration());
        originalInfo.setEducation(editInfo.getEducation());
        originalInfo.setHeight(editInfo.getHeight());
        originalInfo.setHouse(editInfo.getHouse());
        originalInfo.setIncome(editInfo.getIncome());
        originalInfo.setMarital_status(editInfo.getMarital_status());
        originalInfo.setSync_avatar(editInfo.getSync_avatar());
        originalInfo.setPrivacy_status(editInfo.getPrivacy_status());
        originalInfo.setWeight(editInfo.getWeight());
        originalInfo.setTags(editInfo.getTags());
        originalInfo.setGender(editInfo.getGender());
        originalInfo.setBasicModify(editInfo.isBasicModify());
    }

    /**
     * Long press on a photo starts a drag; tapping the add tile opens the choice between picking
     * media and recording video.
     */
    private void initPhotoListeners() {
        rv_content.addOnItemTouchListener(new PhotoTouchListener(rv_content) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder) {
                // The add tile cannot be dragged. Real photos start a drag and give a 70 ms
                // vibration.
                if (!CONST_ADD.equals(photoList.get(holder.getLayoutPosition()).getUrl())) {
                    itemTouchHelper.startDrag(holder);
                    VibrateUtil.vibrate(EditPersonInfoActivity.this, 70L);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                if (CONST_ADD.equals(photoList.get(holder.getLayoutPosition()).getUrl())) {
                    // While a video is being compressed, adding media is refused with a toast.
                    if (MyApplication.getInstance().isComressing()) {
                        Toast.makeText(mContext, "视频正在处理中", Toast.LENGTH_LONG).show();
                    } else {
                        // 选择照片
                        if (AccountTypeUtil.isRecordVideo(2)) {
                            photoOptionDialog.show();
                        } else {
                            photoOptionDialog.showWithVideo(false);
                        }
                        // Both click listeners are attached again each time the dialog opens,
                        // replacing the previous ones.
                        photoOptionDialog.getPhotoView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                photoOptionDialog.dismiss();
                                // Media picked from the device keeps its source file after
                                // compression; only a recorded video is deleted.
                                deleteSourceVideo = false;
                                openPhotoPicker();
                            }
                        });
                        photoOptionDialog.getVideoView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                photoOptionDialog.dismiss();
                                // The recorder opens only when the camera permission check passes;
                                // otherwise the dialog just closes.
                                if (PermissionHelper.checkCameraPermission(EditPersonInfoActivity.this)) {
                                    deleteSourceVideo = true;
                                    openVideoRecord();
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Clears the shared selection list so that the result contains only the new recording, then
     * starts the recorder with request code 1401.
     */
    private void openVideoRecord() {
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(mContext, RecordVideoActivity.class);
        intent.putExtra("from_type", "from_edit_info");
        ActivityNavigator.requestRecordVideoWithIntent(EditPersonInfoActivity.this, 2, intent, REQUEST_CODE_OPEN_CAMERA);
    }

    /**
     * Opens the picker (request code 1201) and allows 12 minus the current photo count. For
     * example, 3 photos plus the add tile give a list size of 4, a count of 3 and a limit of 9.
     * Any exception finishes the activity.
     */
    private void openPhotoPicker() {
        try {
            MyApplication.getmSeletedImg().clear();
            final int realCount = photoList.size() - 1;
            Intent photoSelect = new Intent(this, PhotoActivity.class);
            photoSelect.putExtra("PHOTO_NUM", 12 - realCount);
            if (AccountTypeUtil.isRecordVideo(2)) {
                photoSelect.putExtra("SHOW_VIDEO", true);
            } else {
                photoSelect.putExtra("SHOW_VIDEO", false);
            }
            photoSelect.putExtra("FROM_FORUM", "from_edit_info");
            photoSelect.putExtra("show_take_photo", false);
            startActivityForResult(photoSelect, 1201);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Single click handler for all bound rows. The save, tags, declaration, head and audio
     * branches refuse with a toast while a video is being compressed.
     */
    @OnClick(value = {R.id.fl_sync_avatar, R.id.rl_finish, R.id.rl_head, R.id.ll_save, R.id.rl_stature, R.id.rl_weight, R.id.rl_birthday, R.id.tv_check_text, R.id.rl_education, R.id.rl_profession, R.id.rl_addr, R.id.rl_income, R.id.rl_car, R.id.rl_feeling, R.id.rl_hope, R.id.rl_gender, R.id.rl_declaration, R.id.tv_audio, R.id.tv_label, R.id.ll_tags})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_sync_avatar:
            case R.id.tv_check_text:// 头像同步
                // Toggles avatar sync based on the checkmark's visibility and mirrors the new flag
                // into editInfo.
                if (iv_sync_select.getVisibility() == View.GONE) {
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatarFlag = 1;
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                } else {
                    syncAvatarFlag = 0;
                    iv_sync_select.setVisibility(View.GONE);
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                }
                editInfo.setSync_avatar(syncAvatarFlag);
                break;
            case R.id.ll_save://保存信息
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(mContext, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                saveProfile();
                break;
            case R.id.ll_tags://性格标签
            case R.id.tv_label:
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(mContext, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent4 = new Intent(this, CharacterTagsActivity.class);
                startActivity(intent4);
                break;
            case R.id.rl_addr: //房产
                // Each picker type code matches the case onEvent(UserProfileData) uses for that
                // field, for example 6 for house, 7 for car and 17 for gender.
                showOptionPicker(R.array.house, 6);
                break;
            case R.id.rl_birthday: //生日
                showBirthdayPicker();
                break;
            case R.id.rl_car: // 购车
                showOptionPicker(R.array.car, 7);
                break;
            case R.id.rl_declaration: //交友宣言
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(mContext, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent2 = new Intent(this, DeclarationActivity.class);
                intent2.putExtra("DECLARATION", tv_description_content.getText().toString());
                startActivity(intent2);
                break;
            case R.id.rl_education://学历
                showOptionPicker(R.array.education, 3);
                break;
            case R.id.rl_feeling: // 婚姻
                showOptionPicker(R.array.feeling, 8);
                break;
            case R.id.rl_hope: // 希望对方
                showOptionPicker(R.array.hope, 9);
                break;
            case R.id.rl_gender://性别
                showOptionPicker(R.array.gender, 17);
                break;
            case R.id.rl_income://收入
                showOptionPicker(R.array.income, 5);
                break;
            case R.id.rl_profession://行业
                showOptionPicker(R.array.profession, 4);
                break;
            case R.id.rl_stature://身高
                showOptionPicker(R.array.stature, 1);
                break;
            case R.id.rl_weight://体重
                showOptionPicker(R.array.weight, 2);
                break;
            case R.id.rl_head: //头像
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(mContext, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(this, PersonDetailActivity.class);
                intent.putExtra("detail", 2);
                startActivity(intent);
                break;
            case R.id.rl_finish: //返回
                // The back row goes through the same unsaved-changes check as the system back key.
                confirmDiscard();
                break;
            case R.id.tv_audio://录制语音
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(mContext, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                openAudioRecord();
                break;
        }
    }

    /**
     * 显示用户资料选项
     */
    private void showOptionPicker(int resId, int type) {
        optionPickerDialog = new OptionPickerDialog(this, resId);
        optionPickerDialog.showOptions(type);
    }

    /**
     * 打开语音录制页面
     */
    private void openAudioRecord() {
        Intent intent5 = new Intent(this, RecordAudioActivity.class);
        if (profileData != null) {
            intent5.putExtra("audio", profileData.getAudio());
            startActivity(intent5);
        }
    }

    /**
     * 显示生日日期选择器
     */
    private void showBirthdayPicker() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        // The row stays unclickable until the dialog is dismissed, so a double tap cannot open two
        // pickers.
        rl_birthday.setClickable(false);
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // Callbacks that arrive while the picker view is not shown are ignored.
                if (dp.isShown()) {
                    try {
                        // 用户选择时间的返回
                        String birthday = year + "/";
                        if (month + 1 < 10) {
                            birthday += "0";
                        }
                        birthday += (month + 1) + "/";
                        if (dayOfMonth < 10) {
                            birthday += "0";
                        }
                        birthday += dayOfMonth;

                        // Age uses only the year difference; someone born in December of the
                        // current year minus 16 already counts as 16.
                        int ageTemp = DateUtil.getCurrentYear() - year;
                        if (ageTemp < 16) {
                            // A pick under 16 or over 100 reverts to the stored birthday, with
                            // dashes changed to slashes, and shows a toast. If no birthday is
                            // stored, nothing changes and no toast appears.
                            if (!StringUtils.isEmpty(userData.getBirthday())) {
                                tv_birthday.setText(userData.getBirthday());
                                tv_constellation.setText(DateUtil.getConstellation(userData.getBirthday()));
                                String birthdayTemp = userData.getBirthday().replace("-", "/");
                                editInfo.setBirthday(Double.valueOf(DateUtil.toTimestamp(birthdayTemp)));
                                Toast.makeText(mContext, R.string.age_message_16, Toast.LENGTH_LONG).show();
                            }
                        } else if (ageTemp > 100) {
                            if (!StringUtils.isEmpty(userData.getBirthday())) {
                                tv_birthday.setText(userData.getBirthday());
                                tv_constellation.setText(DateUtil.getConstellation(userData.getBirthday()));
                                String birthdayTemp = userData.getBirthday().replace("-", "/");
                                editInfo.setBirthday(Double.valueOf(DateUtil.toTimestamp(birthdayTemp)));
                                Toast.makeText(mContext, R.string.age_message_100, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            tv_birthday.setText(birthday);
                            tv_constellation.setText(DateUtil.getConstellation(birthday));
                            editInfo.setBirthday(Double.valueOf(DateUtil.toTimestamp(birthday)));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        showDatePicker(onDateSetListener);
    }

    /**
     * Saves the reordered grid, add tile included, under the cache key "items". The cast works
     * because initData creates photoList as an ArrayList.
     */
    @Override
    public void onFinishDrag() {
        ACache.get(this).put("items", (ArrayList<PhotoInfoEntity>) photoList);
    }


    /**
     * Expects "yyyy/MM/dd" or "yyyy-MM-dd" at fixed offsets 0-4, 5-7 and 8-10. Empty text, or
     * 请选择 (no birthday), uses today's date. Year 1970 is taken as unset and replaced by the
     * current year minus 23.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener callBack) {
        String date = tv_birthday.getText().toString();
        try {
            // Drops any time part after "T" before the fixed-offset substrings are taken.
            date = trimDateTime(date);
            if (TextUtils.isEmpty(date) || date.equals("请选择")) {
                date = formatDate(new Date());
            }
            String year, month, day;
            year = date.substring(0, 4);
            if (year.equals("1970")) {
                year = DateUtil.getCurrentYear() - 23 + ""; // yyyy/mm/dd
            }
            // The picker uses zero-based months, so "03" is passed as 2.
            month = date.substring(5, 7);
            day = date.substring(8, 10);
            showDatePickerDialog(callBack, Integer.parseInt(year),
                    Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Limits the picker to today or earlier and makes the birthday row clickable again when the
     * dialog closes, whether or not a date was chosen.
     */
    private void showDatePickerDialog(DatePickerDialog.OnDateSetListener callBack, int year, int month,
                                      int day) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, callBack, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMaxDate(new Date().getTime());
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rl_birthday.setClickable(true);
            }
        });
        datePickerDialog.show();
    }

    /**
     * Returns the text before the first "T", for example "1995-03-07T08:00:00" gives "1995-03-07";
     * text without "T" is returned unchanged.
     */
    private static String trimDateTime(String v) {
        try {
            if (v.contains("T")) {
                return v.substring(0, v.indexOf("T"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Today's date in "yyyy-MM-dd", which has the same offsets as the slash form that
     * showDatePicker parses.
     */
    private static String formatDate(Date date) {
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. The picker (1201), 1202 and the recorder (1401)
        // all go to handleSelectedImages, after reading the orientation extra, which defaults to
        // ORIENTATION_UNDEFINED.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1201:
            case 1202:
            case REQUEST_CODE_OPEN_CAMERA: {
                if (data != null) {
                    videoOrientation = data.getIntExtra("orientation", Configuration.ORIENTATION_UNDEFINED);
                }
                handleSelectedImages();
            }
            break;
        }
    }

    /**
     * 获取选择的图片
     */
    private void handleSelectedImages() {
        if (PreferenceUtil.getInstance().getSyncAvatarTip() == 0) {
            final TitledConfirmDialog dialog = new TitledConfirmDialog(mContext);
            dialog.showInfo("提示", "交友封面照片同步至头像，听说会增加异性缘哦~是否同步？", "同步", "取消");
            dialog.setCanceledOnTouchOutside(false);
            dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatarFlag = 1;
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                    editInfo.setSync_avatar(syncAvatarFlag);
                }
            });
            // The flag is saved as soon as the prompt appears, so the prompt is never shown again,
            // even if this one is cancelled.
            PreferenceUtil.getInstance().setSyncAvatarTip(1);
        }
        List<String> imageList = MyApplication.getInstance().getmSeletedImg();
        try {
            for (int i = 0; i < imageList.size(); i++) {
                PhotoInfoEntity entity = new PhotoInfoEntity();
                String temp = imageList.get(i);
                if (!temp.contains("file:")) {
                    temp = "file://" + temp;
                }
                entity.setLoaclUrl(temp);
                entity.setType(0);
                // Type 0 marks an entry that is not yet uploaded. The sort value is the list size
                // before insertion: with two photos plus the tile, the new entry gets 3 and is
                // placed at index 2.
                entity.setSort(photoList.size());
                entity.setWidth(videoWidth);
                entity.setHeight(videoHeight);
                // Inserting at size - 1 keeps the add tile last.
                photoList.add(photoList.size() - 1, entity);
            }
            // Message 4 trims the list back to 12 and refreshes the grid on the handler.
            messageHandler.sendEmptyMessage(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户资料
     */
    public void onEvent(UserProfileData event) {
        switch (event.getType()) {
            case 1://身高
                tv_stature.setText(event.getContent());
                // Index 1 stores the fixed value 149 instead of parsing the text; other picks
                // strip "CM" and parse, so "170CM" becomes 170. Weight does the same with 39 and
                // "KG".
                if (event.getIndex() == 1) {
                    editInfo.setHeight(149);
                } else {
                    editInfo.setHeight(Integer.valueOf(event.getContent().replace("CM", "")));
                }
                break;
            case 2://体重
                tv_weight.setText(event.getContent());
                if (event.getIndex() == 1) {
                    editInfo.setWeight(39);
                } else {
                    editInfo.setWeight(Integer.valueOf(event.getContent().replace("KG", "")));
                }
                break;
            case 8://婚姻状况
                tv_feeling.setText(event.getContent());
                // The index is stored as received. Loading stores the matching option position
                // plus one, so both have to count from 1 for hasChanges to compare them correctly.
                editInfo.setMarital_status(event.getIndex());
                break;
            case 3://学历
                tv_education.setText(event.getContent());
                editInfo.setEducation(event.getIndex());
                break;
            case 4://行业
                tv_profession.setText(event.getContent());
                editInfo.setJob(event.getIndex());
                break;
            case 5://收入
                tv_income.setText(event.getContent());
                editInfo.setIncome(event.getIndex());
                break;
            case 6://房产
                tv_addr.setText(event.getContent());
                editInfo.setHouse(event.getIndex());
                break;
            case 7://车
                tv_car.setText(event.getContent());
                editInfo.setCar(event.getIndex());
                break;
            case 9://希望
                tv_hope.setText(event.getContent());
                editInfo.setWant_gender(event.getIndex());
                break;
            case 10://宣言
                tv_description_content.setText(event.getContent());
                editInfo.setDeclaration(event.getContent());
                break;
            case 11://图片
                // Content "0" stands for a photo that was never saved, so it adds no id to the
                // delete list.
                if (!"0".equals(event.getContent())) {
                    deletedPhotoIds.append(event.getContent()).append(",");
                }
                if (!StringUtils.isEmpty(event.getPath())) {
                    // The local file behind the removed entry is deleted from storage.
                    String picPath = event.getPath().replace("file://", "");
                    File file = new File(picPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                editInfo.setPhoto_del_ids(deletedPhotoIds.toString()); //设置删除图片id
                if (photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())) {
                    ll_set_header.setVisibility(View.GONE);
                }
                // Rebuilds editInfo's photos from the grid with 1-based sort values taken from the
                // current positions, skipping the add tile.
                editInfo.getPhotos().clear();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity entity = photoList.get(i);
                    if (!CONST_ADD.equals(entity.getUrl())) {
                        entity.setSort(i + 1);
                        editInfo.getPhotos().add(entity);
                    }
                }
                // The tips row hides only at exactly 12 photos; the cover label hides when no
                // photos remain.
                if (editInfo.getPhotos().size() == 12) {
                    rl_photo_tips.setVisibility(View.GONE);
                } else {
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }
                if (editInfo.getPhotos().size() == 0) {
                    tv_fengmian.setVisibility(View.GONE);
                } else {
                    tv_fengmian.setVisibility(View.VISIBLE);
                }
                break;
            case 12://更新图片信息
                // After an upload, the grid entry with the same local url receives the server url
                // and key, and its id is set to 0. Videos keep their own size; images take the
                // uploaded width and height.
                editInfo.getPhotos().clear();
                PhotoInfoEntity photo = event.getPhotoInfo();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity entity = photoList.get(i);
                    if (!StringUtils.isEmpty(entity.getLoaclUrl())) {
                        if (entity.getLoaclUrl().equals(photo.getLoaclUrl())) {
                            entity.setUrl(photo.getUrl());
                            entity.setKey(photo.getKey());
                            entity.setId(0);
                            if (!entity.getLoaclUrl().endsWith(".mp4")) {
                                entity.setWidth(photo.getWidth());
                                entity.setHeight(photo.getHeight());
                            }
                        }
                    }
                }
                // editInfo's photos are rebuilt from the grid without the trailing add tile;
                // checkPhotoUpload then checks their keys.
                if (CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())) {
                    editInfo.getPhotos().addAll(photoList.subList(0, photoList.size() - 1));
                } else {
                    editInfo.getPhotos().addAll(photoList);
                }
                break;
            case 13://重新排序图片
                // Reordering only renumbers: each real entry gets its position plus one as sort,
                // in grid order.
                editInfo.getPhotos().clear();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity entity = photoList.get(i);
                    if (!CONST_ADD.equals(entity.getUrl())) {
                        entity.setSort(i + 1);
                        editInfo.getPhotos().add(entity);
                    }
                }
                break;
            case 14:
                ll_set_header.setVisibility(View.GONE);
                break;
            case 17://性别
                tv_gender.setText(event.getContent());
                editInfo.setGender(event.getIndex());
                break;
            case 18://头像+性别+生日
                // Applies header, signature, gender text and birthday from another screen. The
                // birthday goes into originalInfo, so this outside change alone does not count as
                // an unsaved edit.
                BasicInfoEntity basicInfo = event.getBasicInfo();
                if (!StringUtils.isEmpty(basicInfo.getHeader())) {
                    ImageLoader.loadImage(mContext, img_head, basicInfo.getHeader() + "");
                }
                if (StringUtils.isEmpty(basicInfo.getSign())) {
                    tv_signature.setText("暂无签名");
                } else {
                    tv_signature.setText(basicInfo.getSign());
                }
                tv_gender.setText(basicInfo.getSex());//性别
                //个人生日
                if (!StringUtils.isEmpty(basicInfo.getBirthday())) {
                    String birthdayTemp = basicInfo.getBirthday().replace("-", "/");
                    tv_birthday.setText(birthdayTemp);
                    originalInfo.setBirthday(Double.valueOf(DateUtil.toTimestamp(birthdayTemp)));
                    tv_constellation.setText(DateUtil.getConstellation(birthdayTemp));
                }
                break;
            case 15:
                // Replaces the pending audio; hasChanges and submitEditInfo detect the change by
                // comparing urls.
                editInfo.setAudio(event.getAudioInfo());
                break;
            case 19://上传交友照片失败
                // The save stops polling the uploads; the toast appears only while a save is in progress.
                messageHandler.removeMessages(1);
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        Toast.makeText(this, "上传交友照片失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from login, a failed load is retried.
        if (mLoadingView != null && mLoadingView.isFailed()) {
            if (UserManager.getInstance().isLogin()) {
                mLoadingView.dismissLoadingView();
                loadUserInfo();
            }
        }
        // Tags are drawn from the shared list every time the screen resumes, at most 10; from 10
        // tags on, the edit button is hidden.
        if (MyApplication.mTags.size() > 0) {
            lab_tags.setVisibility(View.VISIBLE);
            if (MyApplication.mTags.size() >= 10) {
                tv_label.setVisibility(View.GONE);
                lab_tags.setLabels(MyApplication.mTags.subList(0, 10), false);
            } else {
                lab_tags.setLabels(MyApplication.mTags, false);
                tv_label.setVisibility(View.VISIBLE);
            }
        } else {
            lab_tags.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The share list is rebuilt on each successful save, so it is dropped whenever the screen
        // pauses.
        shareImageList.clear();
    }

    /**
     * Leaves immediately when nothing changed; otherwise asks for confirmation first. The global
     * compressing flag is reset in either case.
     */
    private void confirmDiscard() {
        MyApplication.getInstance().setComressing(false);
        if (hasChanges()) {
            final TitledConfirmDialog dlg = new TitledConfirmDialog(this);
            dlg.showInfo("提示", "放弃编辑后，本次编辑的内容将会丢失，确定放弃？", "取消", "确定");
            // The positive button only closes the dialog. The negative button deletes the
            // compressed-video folder and any cached video path, clears the shared selection and
            // finishes.
            dlg.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
            dlg.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    //删除压缩的视频文件
                    try {
                        FileUtil.clearDirectory(AppConstants.editCompressDir);
                        String path = PreferenceUtil.getInstance().getVideoCachePath();
                        if (!StringUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                                PreferenceUtil.getInstance().setVideoCachePath("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                    MyApplication.getmSeletedImg().clear();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Returns true when any tracked value differs from the snapshot. Photos are compared by count
     * and by id at each position, followed by the declaration, birthday label, audio url, each
     * coded field and the basic-modify flag.
     */
    private boolean hasChanges() {
        boolean changed = false;
        int originalPhotoNum = originalInfo.getPhotos().size();
        List<PhotoInfoEntity> originalPhotos = originalInfo.getPhotos();
        List<PhotoInfoEntity> editPhotos = editInfo.getPhotos();
        // Counts real photos in the grid, excluding a trailing add tile; it must match both the
        // snapshot count and editInfo's count.
        int editPhotoNum = CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl()) ? photoList.size() - 1 : photoList.size();
        if (originalPhotoNum != editPhotos.size() || originalPhotoNum != editPhotoNum) {
            changed = true;
        } else {
            // Ids are compared position by position, so a reorder counts as a change: [5, 9]
            // against [9, 5] differs. A new photo has id 0.
            for (int i = 0; i < originalPhotoNum; i++) {
                PhotoInfoEntity photo = originalPhotos.get(i);
                PhotoInfoEntity entity = editPhotos.get(i);
                if (photo.getId() != entity.getId()) {
                    changed = true;
                }
            }
        }
        if (editInfo.getDeclaration() == null) {
            editInfo.setDeclaration("");
        }
        if (originalInfo.getDeclaration() == null) {
            originalInfo.setDeclaration("");
        }
        if (!editInfo.getDeclaration().equals(originalInfo.getDeclaration())) {
            changed = true;
        }
        // The birthday label is converted back to a timestamp, with an empty result treated as
        // "0", and compared with the snapshot rather than with editInfo.
        if (!StringUtils.isEmpty(tv_birthday.getText().toString())) {
            String birthdayTime = DateUtil.toTimestamp(tv_birthday.getText().toString());
            if (StringUtils.isEmpty(birthdayTime)) {
                birthdayTime = "0";
            }
            if (originalInfo.getBirthday() != Double.valueOf(birthdayTime)) {
                changed = true;
            }
        }

        // Audio counts as changed only when both url values exist and differ, or when the snapshot
        // has no audio but editInfo does.
        if (originalInfo.getAudio() != null) {
            String url = originalInfo.getAudio().getUrl();
            if (editInfo.getAudio() != null && !url.equals(editInfo.getAudio().getUrl())) {
                changed = true;
            }
        } else {
            if (editInfo.getAudio() != null) {
                changed = true;
            }
        }

        if (editInfo.getGender() != originalInfo.getGender()) {
            changed = true;
        }
        if (editInfo.getHeight() != originalInfo.getHeight()) {
            changed = true;
        }

        if (editInfo.getWeight() != originalInfo.getWeight()) {
            changed = true;
        }
        if (editInfo.getEducation() != originalInfo.getEducation()) {
            changed = true;
        }
        if (editInfo.getJob() != originalInfo.getJob()) {
            changed = true;
        }
        if (editInfo.getIncome() != originalInfo.getIncome()) {
            changed = true;
        }
        if (editInfo.getHouse() != originalInfo.getHouse()) {
            changed = true;
        }
        if (editInfo.getCar() != originalInfo.getCar()) {
            changed = true;
        }
        if (editInfo.getMarital_status() != originalInfo.getMarital_status()) {
            changed = true;
        }

        if (editInfo.getPrivacy_status() != originalInfo.getPrivacy_status()) {
            changed = true;
        }
        if (editInfo.isBasicModify()) {
            changed = true;
        }
        return changed;
    }


    /**
     * Required before saving: at least one real photo, a gender other than 0, a birthday other
     * than 0.0 and a height other than 0. The progress dialog is shown here, and every later
     * branch must dismiss it. When sync is on, the avatar goes first. Its UploadAvatarEvent result,
     * on success, calls uploadPhotos, so photos upload after the avatar.
     */
    private void saveProfile() {
        if (photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())) {
            Toast.makeText(this, "交友照片没有上传哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (editInfo.getGender() == 0) {
            Toast.makeText(this, "性别没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (editInfo.getBirthday() == 0.0) {
            Toast.makeText(this, "生日没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }
        if (editInfo.getHeight() == 0) {
            Toast.makeText(this, "身高没有填写哦！", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.show();
        if (editInfo.getSync_avatar() == 1) {
            // The avatar source is the first grid entry. An entry with no big url is a local file
            // that has not been uploaded yet.
            PhotoInfoEntity photoInfo = photoList.get(0);
            String url = photoInfo.getLoaclUrl();
            if (StringUtils.isEmpty(photoInfo.getBig_url()) && !CONST_ADD.equals(photoInfo.getUrl())) {
                // Animated GIFs are rejected as avatars; the spinner is closed before returning.
                if (url.endsWith(".gif")) {
                    progressDialog.dismiss();
                    Toast.makeText(mContext, "头像不能为动图", Toast.LENGTH_LONG).show();
                    return;
                }
                // A video's first frame becomes the avatar. Other images are compressed at quality
                // 0.9 into the temp directory, and UpLoadService type 7 uploads them with
                // from_type "type_edit".
                if (url.endsWith(".mp4")) {
                    extractVideoFrame(url);
                } else {
                    String path = url.contains("file://") ? url.replace("file://", "") : url;
                    String toFile = FileNameUtils.compressImage(path, AppConstants.tempDir, FileNameUtils.parseQuality("0.9"));
                    MyApplication.setSync_avatar_path(toFile);
                    Intent intent = new Intent(mContext, UpLoadService.class);
                    intent.putExtra("type", 7);
                    intent.putExtra("from_type", "type_edit");
                    startService(intent);
                }
            } else if (photoInfo.getBig_url().contains("http")) {
                if (ImageLoader.isGif(photoInfo.getBig_url())) {
                    progressDialog.dismiss();
                    Toast.makeText(mContext, "头像不能为动图", Toast.LENGTH_LONG).show();
                    return;
                }
                com.fentavex.net.forum.base.HttpManager.getDownloader().downloadFile(photoInfo.getBig_url(), AppConstants.imagesDir, new ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e, int id) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        MyApplication.setSync_avatar_path((String) response);
                        Intent intent = new Intent(mContext, UpLoadService.class);
                        intent.putExtra("type", 7);
                        intent.putExtra("from_type", "type_edit");
                        startService(intent);
                    }
                });
            }
        } else {
            // Without sync, the flow goes straight to the photo uploads.
            uploadPhotos();
        }
    }

    private void extractVideoFrame(String url) {
        try {
            String picPath = null;
            if (url.contains("file://")) {
                picPath = url.replace("file://", "");
            }
            File file = new File(picPath);
            if (file.exists()) {
                final MediaMetadataRetriever media = new MediaMetadataRetriever();
                Bitmap bitmap;
                try {
                    media.setDataSource(file.getAbsolutePath());
                    bitmap = media.getFrameAtTime();
                } finally {
                    // The retriever is released even when reading the frame throws.
                    media.release();
                }
                if (bitmap != null) {
                    // The JPEG is written to the external storage root under a millisecond
                    // timestamp name ending in "_crop.jpg", at quality 80.
                    String path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "_crop" + ".jpg";
                    try {
                        FileOutputStream fos = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    file = new File(path);
                    if (file.exists()) {
                        LogUtil.logFormatted("第一帧图片文件存在");
                        MyApplication.setSync_avatar_path(path);
                        cropImagePath = path;//裁过的封面图片路径
                        Intent intent = new Intent(mContext, UpLoadService.class);
                        intent.putExtra("type", 7);
                        intent.putExtra("from_type", "type_edit");
                        startService(intent);
                    } else {
                        LogUtil.logFormatted("第一帧图片文件不存在");
                    }
                }
            } else {
                LogUtil.logFormatted("视频文件不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the local urls of grid entries that have no id, no key and are not the add tile
     * into the shared selection list. If there are any, it starts UpLoadService type 5 and begins
     * polling; otherwise it submits the profile directly.
     */
    private void uploadPhotos() {
        MyApplication.getmSeletedImg().clear();
        for (int i = 0; i < photoList.size(); i++) {
            PhotoInfoEntity entity = photoList.get(i);
            if (entity.getId() == 0 && StringUtils.isEmpty(entity.getKey()) && !CONST_ADD.equals(entity.getUrl())) {
                MyApplication.getmSeletedImg().add(entity.getLoaclUrl());
            }
        }
        if (MyApplication.getmSeletedImg().size() > 0) {
            Intent intent = new Intent(mContext, UpLoadService.class);
            intent.putExtra("type", 5);
            startService(intent);
            checkPhotoUpload();
        } else {
            submitEditInfo();
        }
    }

    /**
     * Submits once the number of real grid photos equals editInfo's photo count and every editInfo
     * photo has a non-empty key, including photos that were loaded from the server.
     */
    private void checkPhotoUpload() {
        int localImageNum = 0;
        if (photoList.size() > 0) {
            localImageNum = CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl()) ? photoList.size() - 1 : photoList.size();
        }
        boolean allKey = true;
        for (int i = 0; i < editInfo.getPhotos().size(); i++) {
            if (StringUtils.isEmpty(editInfo.getPhotos().get(i).getKey())) {
                allKey = false;
                break;
            }
        }
        if (localImageNum == editInfo.getPhotos().size() && allKey) {
            submitEditInfo();
        } else {
            // Message 1 calls this method again with no delay. The loop ends only when the
            // condition holds or when event type 19 removes the pending message.
            messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Null or empty declarations are treated as empty text. The two flags tell saveProfile whether
     * the declaration or the audio differs from the snapshot.
     */
    private void submitEditInfo() {
        if (StringUtils.isEmpty(originalInfo.getDeclaration())) {
            originalInfo.setDeclaration("");
        }
        if (StringUtils.isEmpty(editInfo.getDeclaration())) {
            editInfo.setDeclaration("");
        }
        boolean declarationFlag = !originalInfo.getDeclaration().equals(editInfo.getDeclaration());
        boolean audioFlag;
        if (originalInfo.getAudio() == null) {
            audioFlag = editInfo.getAudio() != null;
        } else {
            if (editInfo.getAudio() == null) {
                audioFlag = true;
            } else {
                audioFlag = !originalInfo.getAudio().getUrl().equals(editInfo.getAudio().getUrl());
            }
        }
        saveRequest.saveProfile(declarationFlag, audioFlag, editInfo, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSaveResult((PhotoBackEntity) response);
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
            public void onError(Request call, Exception e, int id) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            // Called from onSuccess. With ret 0 it stores gender and birthday locally, posts the
            // change events, prepares share data and either asks to share or navigates according
            // to entryType. The spinner is closed afterwards for any ret.
            public void handleSaveResult(final PhotoBackEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // Gender and the birthday label text are written to the in-memory user and to
                    // the database row for this uid.
                    UserManager.getInstance().getUserDataEntity().setGender(editInfo.getGender());//保存性别
                    new com.activeandroid.query.Update(UserDataEntity.class).set("gender = ? ", editInfo.getGender()).where("uid = ? ", userData.getUid()).execute();
                    MyApplication.getBus().post(new GenderChangedEvent());
                    UserManager.getInstance().getUserDataEntity().setBirthday(tv_birthday.getText().toString());//保存生日
                    new com.activeandroid.query.Update(UserDataEntity.class).set("birthday = ? ", tv_birthday.getText().toString()).where("uid = ? ", userData.getUid()).execute();
                    MyApplication.getBus().post(new BirthdayChangedEvent());
                    MyApplication.getBus().post(new ProfileSavedEvent());
                    MyApplication.getBus().post(new ReloadUserInfoEvent());

                    // Any saved photo with id 0 means new media was added, which is what triggers
                    // the share prompt.
                    boolean flag = false;
                    for (int i = 0; i < editInfo.getPhotos().size(); i++) {
                        PhotoInfoEntity entity = editInfo.getPhotos().get(i);
                        if (entity.getId() == 0) {
                            flag = true;
                            break;
                        }
                    }
                    shareImageList.clear();
                    for (int i = photoList.size() - 1; i >= 0; i--) {
                        PhotoInfoEntity entity = photoList.get(i);
                        if (!StringUtils.isEmpty(entity.getLoaclUrl())) {
                            if (entity.getLoaclUrl().endsWith(".mp4")) {
                                if (entity.getLoaclUrl().startsWith("file://")) {
                                    videoPathToShare = entity.getLoaclUrl().replace("file://", "");
                                } else {
                                    videoPathToShare = entity.getLoaclUrl();
                                }
                                break;
                            }
                        }
                    }
                    for (int i = response.getData().getAll_photos().size() - 1; i >= 0; i--) {
                        PhotoBackData data = response.getData().getAll_photos().get(i);
                        if (!StringUtils.isEmpty(data.getVideo_url())) {
                            videoCoverPhoto = data;
                            break;
                        }
                    }
                    // Takes the first 9 returned photos. A big url that already contains "?" gets
                    // "/width/600/height/800" appended (for a 600 by 800 photo); otherwise
                    // "?width/600/height/800" is appended.
                    for (PhotoBackData data : response.getData().getAll_photos()) {
                        if (shareImageList.size() < 9) {
                            if (data.getBig_url().contains("?")) {
                                shareImageList.add(data.getBig_url() + "/width/" + data.getWidth() + "/height/" + data.getHeight());
                            } else {
                                shareImageList.add(data.getBig_url() + "?width/" + data.getWidth() + "/height/" + data.getHeight());
                            }
                            LogUtil.logDefault("shareList url:" + data.getBig_url() + "width/" + data.getWidth() + "/height/" + data.getHeight());
                        }
                    }
                    if (needRefresh) {
                        MyApplication.getBus().post(new RefreshEvent());
                        needRefresh = false;
                    }
                    LogUtil.logDefault("edit flag:" + flag);
                    if (flag) {
                        final TitledConfirmDialog dialog = new TitledConfirmDialog(mContext);
                        dialog.showInfo("提示", "资料更新成功，是否分享动态到" + getResources().getString(R.string.pai_name) + "？", "分享", "取消");
                        dialog.setCanceledOnTouchOutside(false);
                        // Declining the share clears the compressed-video folder and then
                        // navigates as for a save without new media.
                        dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FileUtil.clearDirectory(AppConstants.editCompressDir);
                                if (entryType == 1) {
                                    Intent intent6 = new Intent(mContext, PaiFriendActivity.class);
                                    startActivity(intent6);
                                    finish();
                                } else if (entryType == 2) {
                                    finish();
                                } else if (entryType == 3) {
                                    finish();
                                }
                            }
                        });
                        dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // With a local video, a video post is published using the returned
                                // cover; otherwise an image post with the share list. Either way
                                // the screen finishes.
                                if (!StringUtils.isEmpty(videoPathToShare)) { //视频动态
                                    Intent intent = new Intent(mContext, PaiPublishActivity.class);
                                    intent.putExtra("path", videoPathToShare);
                                    intent.putExtra("share_text", response.getData().getShare_txt());
                                    intent.putExtra("path_cover", videoCoverPhoto.getUrl());
                                    intent.putExtra("share_video_key", videoCoverPhoto.getKey());
                                    intent.putExtra("width", videoCoverPhoto.getWidth());
                                    intent.putExtra("height", videoCoverPhoto.getHeight());
                                    intent.putExtra("share_from", true);
                                    intent.putExtra("need_start_photo_select_activity", false);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, PaiPublishActivity.class);
                                    intent.putCharSequenceArrayListExtra("share_img_list", shareImageList);
                                    intent.putExtra("share_text", response.getData().getShare_txt());
                                    intent.putExtra("share_from", true);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        });
                    } else {
                        if (entryType == 1) {
                            Intent intent6 = new Intent(mContext, PaiFriendActivity.class);
                            startActivity(intent6);
                            finish();
                        } else if (entryType == 3) {
                            finish();
                        } else if (entryType == 2) {
                            finish();
                        }
                    }
                    SettingManager.getInstance().notifyUserInfoChanged();
                    // editInfo's photos are cleared after a successful save.
                    editInfo.getPhotos().clear();//保存用户资料成功，清除数据
                }
                progressDialog.dismiss();
            }

        });

    }

    /**
     * Handles only uploads started with from_type "type_edit". A successful upload sends its key
     * to the server as the new avatar; a failure closes the spinner and shows a toast.
     */
    public void onEvent(UploadAvatarEvent event) {
        if ("type_edit".equals(event.getFromType())) {
            if (event.isSuccess()) {
                avatarRequest.uploadAvatar(1, event.getKey(), new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleAvatarResult((ResultUploadAvatarEntity) response);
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
                    public void onError(Request call, Exception e, int id) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(EditPersonInfoActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                    // Called from onSuccess. On ret 0 with data it refreshes the header image,
                    // stores the new face url, deletes the frame JPEG and then continues the save
                    // with uploadPhotos. Every other outcome closes the spinner.
                    public void handleAvatarResult(ResultUploadAvatarEntity response) {
                        super.onSuccess(response);
                        if (response.getRet() == 0) {
                            if (response.getData() != null) {
                                SettingManager.getInstance().notifyUserInfoChanged();
                                // The new url is evicted from Fresco's memory and disk caches
                                // before display, so a previously cached image under that url is
                                // not shown.
                                Uri faceUri = Uri.parse(response.getData().getIcon());
                                ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                                imagePipeline.evictFromMemoryCache(faceUri);
                                imagePipeline.evictFromDiskCache(faceUri);
                                imagePipeline.evictFromCache(faceUri);
                                ImageLoader.showImage(img_head, faceUri);
                                img_head.setImageURI(faceUri);
                                new com.activeandroid.query.Update(UserDataEntity.class).set(" faceurl = ? ", response.getData().getIcon()).where(" id = ? ", UserManager.getInstance().getUserId()).execute();
                                UserManager.getInstance().getUserDataEntity().setFaceurl(response.getData().getIcon());
                                LogUtil.logVerbose("UploadUserAvatarEvent", "faceUrl===>" + response.getData().getIcon());
                                Toast.makeText(EditPersonInfoActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                if (!StringUtils.isEmpty(cropImagePath)) {
                                    File f = new File(cropImagePath);
                                    if (f.exists()) {
                                        f.delete();
                                        LogUtil.logFormatted("删除本地视频封面成功");
                                    }
                                }
                                MyApplication.getBus().post(new AvatarUpdatedEvent());
                                uploadPhotos();
                            } else {
                                Toast.makeText(EditPersonInfoActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        } else {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }
                });
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A finished compression sets the entry size from the event, then adds the shared selection to
     * the grid.
     */
    public void onEvent(CompressedVideoEvent event) {
        setVideoDimensions(event.getWidth(), event.getHeight());
        handleSelectedImages();
    }

    /**
     * Height is fixed at 900 and width keeps the source ratio. 720 by 1280 gives 0.5625 and 506;
     * 1280 by 720 gives 1600, which is wider than 900, so the orientation switches to landscape.
     */
    private void setVideoDimensions(int pageNumber, int pageCount) {
        videoHeight = 900; //竖屏
        float ratio = (float) pageNumber / (float) pageCount;
        videoWidth = (int) (ratio * 900);
        if (videoWidth > videoHeight) {
            videoOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Computes the target size, then starts compression 200 ms later through messageHandler.
     */
    private void compressVideo() {
        computeVideoDimensions();
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                compressVideoAsync();
            }
        }, 200);
    }

    /**
     * Uses the real display size from API 17 on. Portrait keeps height at 900; for example, 1080
     * by 1920 gives 900 times 0.5625, so a width of 506. Landscape fixes the width at 900 and uses
     * the same ratio for the height.
     */
    private void computeVideoDimensions() {
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        if (videoOrientation == Configuration.ORIENTATION_PORTRAIT) {
            videoHeight = 900;
            videoWidth = (int) (900f * ((float) screenWidth / (float) screenHeight));
        } else {
            videoWidth = 900;
            videoHeight = (int) (900f * ((float) screenWidth / (float) screenHeight));
        }
    }

    /**
     * Runs ffmpeg on a new thread. The finish callback deletes a recorded source if required and
     * sends message 3 with the compressed path and name.
     */
    private void compressVideoAsync() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                doCompress();
            }
            private void doCompress() {
                try {
                    String videoPathTemp = "";
                    if (videoPath.startsWith("file://")) {
                        videoPathTemp = videoPath.replace("file://", "");
                    }
                    final File file = new File(videoPathTemp);
                    if (!file.exists()) {
                        LogUtil.logDefault("没有找到原视频文件");
                        return;
                    }
                    String fileName = file.getName();
                    // For "clip.mp4", the compressed name becomes "clip<millis>comp.mp4" inside
                    // the edit-compress folder; message 3 rebuilds the same name to find the grid
                    // entry.
                    compressedVideoName = System.currentTimeMillis() + "comp.mp4";
                    final String compressedFileName = fileName.replace(".mp4", compressedVideoName);
                    String compressedPath = AppConstants.editCompressDir + compressedFileName;
                    File fileDir = new File(AppConstants.editCompressDir);
                    if (!fileDir.exists()) {
                        try {
                            fileDir.mkdirs();//创建文件夹
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    AppUtil.prepareDir(AppConstants.editCompressDir);
                    final File compressedFile = new File(compressedPath);
                    File workingDir = new File(getApplicationInfo().dataDir);
                    // ffmpeg is given the app's data directory as its working directory.
                    org.ffmpeg.android.FfmpegController ffmpeg = new org.ffmpeg.android.FfmpegController(mContext, workingDir);
                    ffmpeg.compressVideo(file.getCanonicalPath(), compressedFile.getCanonicalPath(), videoWidth, videoHeight, new org.ffmpeg.android.ShellUtils.ShellCallback() {

                        @Override
                        public void shellOut(String message) {
                            String shellOut = message;
                            LogUtil.logVerbose("shellout", "shellout:" + shellOut);
                        }

                        @Override
                        public void processComplete(int exitValue) {
                            if (deleteSourceVideo) {
                                file.delete();
                                // When the file name contains the parent folder's name, the whole
                                // parent folder is deleted as well.
                                String parentName = file.getParentFile().getName();
                                if (file.getName().contains(parentName)) {
                                    FileUtil.deleteFolder(file.getParentFile().getPath());
                                }
                            }
                            // The result goes through messageHandler, created on the main thread,
                            // because message 3 updates views.
                            Message message = new Message();
                            message.what = 3;
                            Bundle bundle = new Bundle();
                            bundle.putString("COMPRESS_VIDEO_PATH", "file://" + compressedFile.getPath());
                            bundle.putString("COMPRESS_VIDEO_NAME", compressedFileName);
                            message.setData(bundle);
                            messageHandler.sendMessage(message);
                            LogUtil.logFormatted("压缩成功的地址:" + compressedFile.getPath());
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override
    protected void initLayout() {

    }

    /**
     * Main-thread message hub: 1 repeats the upload check, 2 starts compressing a video, 3 applies
     * a compressed video to the grid, and 4 refreshes the grid after media is added.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs posted Runnables such as the delayed compression start; those
            // carry what 0, so none of the branches below react to them.
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                checkPhotoUpload();
            } else if (msg.what == 2) {
                videoSnackbar.show();
                // The snackbar appears before compression starts, and the source path is taken
                // from the "VIDEO_PATH" data.
                videoPath = msg.getData().getString("VIDEO_PATH");
                compressVideo();
            } else if (msg.what == 3) {
                videoSnackbar.dismiss();
                MyApplication.getInstance().setComressing(false);
                String compressedPath = msg.getData().getString("COMPRESS_VIDEO_PATH");
                String videoName = msg.getData().getString("COMPRESS_VIDEO_NAME");
                int index = -1;
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity info = photoList.get(i);
                    String url = info.getUrl();
                    String localUrl = info.getLoaclUrl();
                    // Only unsaved, non-tile entries are checked. Each local file name goes
                    // through the same ".mp4" replacement, and a match gets the compressed path
                    // and the computed size.
                    if (info.getType() == 0 && !CONST_ADD.equals(url)) {
                        String origName = localUrl.substring(localUrl.lastIndexOf("/") + 1).replace(".mp4", compressedVideoName);
                        if (origName.equals(videoName)) {
                            index = i;
                            info.setLoaclUrl(compressedPath);
                            info.setWidth(videoWidth);
                            info.setHeight(videoHeight);
                            break;
                        }
                    }
                }
                MyApplication.getmSeletedImg().clear();
                // Afterwards the shared selection holds only the compressed path.
                MyApplication.getmSeletedImg().add(compressedPath);
                if (index != -1) {
                    photoAdapter.notifyItemChanged(index);
                }
            } else if (msg.what == 4) {
                // More than 12 entries means the add tile pushed the list over the limit, so the
                // last element is removed and the tips row hidden; a list of 12 photos plus the
                // tile therefore loses the tile.
                if (photoList.size() > 12) {
                    photoList.remove(photoList.size() - 1);
                    rl_photo_tips.setVisibility(View.GONE);
                } else {
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }
                if (photoList.size() > 1) {
                    tv_fengmian.setVisibility(View.VISIBLE);
                } else {
                    tv_fengmian.setVisibility(View.GONE);
                }
                ll_set_header.setVisibility(View.VISIBLE);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };
}
