/*
 * Lets a signed-in user compose a reply to a forum thread from up to nine text-and-media entries
 * and send it through ThreadApi. The entries live in contentList and are shown by
 * AddImgTextAdapter. The activity learns about focus changes, emoji taps, uploaded media keys and
 * picked mentions through event-bus onEvent handlers, registered in initViews and unregistered in
 * onDestroy. Publishing runs in stages: submitPublish counts the media and starts UpLoadService,
 * the "qiniu_image_key" events are collected until that count is reached, and then uploadPost
 * builds the JSON and sends it. Picked videos are compressed with FFmpeg on a worker thread, whose
 * results return through the Handler. Leaving always goes through finish, which asks for
 * confirmation unless publishing was requested.
 */
package com.fentavex.net.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.adapter.AddImgTextAdapter;
import com.fentavex.net.forum.activity.Forum.adapter.EmojiPagerAdapter;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.text.emoji.EmojiHelper;
import com.fentavex.net.forum.emoji.entity.EmojiEntity;
import com.fentavex.net.forum.event.FocusEditTextEvent;
import com.fentavex.net.forum.model.ContactSummary;
import com.fentavex.net.forum.model.state.ForumFilterState;
import com.fentavex.net.forum.model.state.CompressedVideoEvent;
import com.fentavex.net.forum.params.PublishEvent;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.entity.BaiduEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.entity.forum.AddImgTextEntity;
import com.fentavex.net.forum.entity.forum.ForumQiNiuKeyEntity;
import com.fentavex.net.forum.entity.forum.ResultPublishForumEntity;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.AtParser;
import com.fentavex.net.forum.util.DeviceUtil;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.LocationHelper;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.CustomRecyclerView;
import com.fentavex.net.forum.wedgit.KeyboardHelper;
import com.fentavex.net.forum.wedgit.MyScrollView;
import com.fentavex.net.forum.wedgit.PasteEditText;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements KeyboardListener so that onKeyboardShown can scroll the outer scroll view when the
 * soft keyboard covers the focused entry.
 */
public class PostPublicActivity extends BaseActivity implements KeyboardHelper.KeyboardListener {

    /**
     * Keys for the launch Intent extras, read in initViews. F_ID is read with getStringExtra, so
     * it yields null when absent; the others fall back to an empty string.
     */
    public static final String P_ID = "p_id";
    public static final String R_ID = "r_Id";
    public static final String R_NAME = "r_Name";
    public static final String R_HINT_NAME = "r_hint_Name";
    public static final String T_ID = "t_id";
    public static final String F_ID = "fid";
    public static final String TOUCH_ID = "replyId";
    public static final String F_TITLE = "threadtitle";

    /**
     * All three request codes take the same path in onActivityResult, ending in addSelectedImages.
     */
    public static final int REQUEST_CODE_PHOTO = 520;
    public static final int REQUEST_CODE_ADD_PHOTO = 522;
    public static final int REQUEST_CODE_TAKE_PHOTO = 523;
    /**
     * Message codes for the handler below. The handler is also passed to AddImgTextAdapter in
     * setupContentList.
     */
    public static final int MSG_COMPRESS_ING = 100;
    public static final int MSG_COMPRESS_SUCCESS = 101;
    public static final int MSG_HIDE_KEYBROAD = 102;
    public static final int MSG_REFRESH_IMAG = 103;
    @BindView(R.id.activity_publish)
    LinearLayout activity_publish;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;
    @BindView(R.id.rl_finish)
    Button rl_finish;

    private String forumId;
    /**
     * Sends the reply in uploadPost; the callback is typed to receive a ResultPublishForumEntity.
     */
    private ThreadApi<ResultPublishForumEntity> postRequest = new ThreadApi<>();

    private ProgressDialog progressDialog;
    @BindView(R.id.sv_root)
    MyScrollView sv_root;
    @BindView(R.id.rv_add_content)
    CustomRecyclerView rv_add_content;
    @BindView(R.id.tv_add_image_text)
    TextView tv_add_image_text;
    @BindView(R.id.img_photo)
    ImageView img_photo;
    /**
     * Holds one AddImgTextEntity per editable entry and starts with a single entry in
     * setupContentList. Only entry 0's text is checked when deciding whether a reply is empty,
     * both for publishing and for leaving.
     */
    private ArrayList<AddImgTextEntity> contentList;
    private AddImgTextAdapter contentAdapter;
    /**
     * Collects the keys reported by "qiniu_image_key" events during one publish. It is cleared at
     * the start of submitPublish, and uploadPost runs once its size equals uploadCount.
     */
    private List<ForumQiNiuKeyEntity> qiniuKeys = new ArrayList<>();
    /**
     * Number of media items, summed over all entries after the "add" placeholders are removed,
     * that must report a key before uploadPost runs.
     */
    private int uploadCount;

    private String threadId = "";
    private String postId = "";
    private String replyId = "";
    private String replyToId = "";
    private String replyName = "";
    private String extraText = "";
    private String threadTitle = "";
    private String hintName;

    private String publishJson;
    /**
     * 标识是否点击发表按钮
     */
    private boolean publishRequested = false;
    /**
     * Stay null until requestLocation gets an accepted fix. String.valueOf on a null Double then
     * sends the text "null" in uploadPost.
     */
    private Double latitude, longitude;

    private KeyboardHelper keyboardHelper;
    private LinearLayoutManager layoutManager;
    /**
     * Target pixel size passed to FFmpeg and stored on video items. Set by updateVideoSize before
     * compressing, or by calcVideoSize for a CompressedVideoEvent.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int orientation = 1; // 1 竖向，2 横向
    /**
     * Index of the entry whose video is being compressed; -1 means none, and then
     * MSG_COMPRESS_SUCCESS changes no entry.
     */
    private int videoPosition = -1;
    /**
     * Suffix from the most recent compressVideo run. The success handler uses it to rebuild the
     * compressed file name from an entry's original URL.
     */
    private String compressSuffix;
    private boolean deleteSource = false;
    /**
     * Index of the entry whose edit text last reported focus. Used to target mentions and to
     * decide keyboard scrolling.
     */
    private int focusPosition;
    @BindView(R.id.linFace)
    LinearLayout linFace;// emoji布局
    @BindView(R.id.imgFace)
    ImageView imgFace;// emoji按钮
    @BindView(R.id.img_at)
    ImageView img_at;
    private EmojiPagerAdapter pagerAdapter;// 表情数据适配器
    @BindView(R.id.emoji_viewpager)
    ViewPager emoji_viewpager;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    /**
     * Field that receives emoji and mentions. Null until a "type_focus" or "TYPE_FIRST_ITEM" event
     * arrives, so the emoji and @ actions do nothing before then.
     */
    private PasteEditText editText;

    /**
     * Shared confirm dialog for leaving with unsent content. confirmExit and onBackPressed replace
     * its text and button listeners on each use.
     */
    private ConfirmDialog bottomDialog;
    private LocationClient locationClient;
    private LocationHelper locationHelper;

    /**
     * Posted 300 ms late after a mention is inserted or a FocusEditTextEvent arrives, so focusing
     * runs after the pending refresh rather than inline.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            focusEditText();
        }
    };

    /**
     * Shown while a video compresses; created in initViews with Integer.MAX_VALUE as its duration,
     * so it stays until dismissed by MSG_COMPRESS_SUCCESS.
     */
    private Snackbar processingSnackbar;

    /**
     * Runs on the main thread, so the compression worker reports back through it and every UI
     * change happens there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COMPRESS_ING:
                    processingSnackbar.show();
                    // The bundle carries the video path, the entry index and whether to delete the
                    // source. The last two go into fields because the compression callback needs
                    // them later.
                    String selectedImage = msg.getData().getString("VIDEO_PATH");
                    videoPosition = msg.getData().getInt("ADD_POSITION");
                    deleteSource = msg.getData().getBoolean("IS_DELETE");
                    onVideoPicked(selectedImage);
                    break;
                case MSG_COMPRESS_SUCCESS:
                    // Failure paths send this code with no data. getData then returns an empty
                    // bundle, so path and name are null and no URL matches, but the snackbar is
                    // still dismissed and the compressing flag cleared.
                    try {
                        processingSnackbar.dismiss();
                        MyApplication.getInstance().setComressing(false);
                        if (videoPosition != -1) {
                            AddImgTextEntity addImgTextEntity = contentList.get(videoPosition);
                            List<ForumQiNiuKeyEntity> imagePath = addImgTextEntity
                                    .getImagePath();
                            String path = msg.getData().getString("COMPRESS_VIDEO_PATH");
                            String name = msg.getData().getString("COMPRESS_VIDEO_NAME");
                            /**
                             * 这里要去遍历所有的安图片数据去找到之前本地的视频压缩文件
                             */
                            for (int i = 0; i < imagePath.size(); i++) {
                                ForumQiNiuKeyEntity forumQiNiuKeyEntity = imagePath.get(i);
                                String url = forumQiNiuKeyEntity.getUrl();
                                // "add" marks the placeholder tile for adding media rather than a
                                // real file, so it is skipped.
                                if (!"add".equals(url)) {
                                    String imageName = url.substring(url.lastIndexOf("/") + 1);
                                    String videoName = imageName.replace(".mp4", compressSuffix);
                                    if (videoName.equals(name)) {
                                        forumQiNiuKeyEntity.setUrl(path);
                                        forumQiNiuKeyEntity.setWidth(videoWidth);
                                        forumQiNiuKeyEntity.setHeight(videoHeight);
                                        forumQiNiuKeyEntity.setType(1);
                                    }
                                }
                            }
                            // The Integer payload lets the adapter rebind only part of the row
                            // instead of the whole item.
                            contentAdapter.notifyItemChanged(videoPosition, Integer.valueOf(0));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_REFRESH_IMAG:
                    // arg1 is the entry index set by addSelectedImages.
                    contentAdapter.refreshItem(msg.arg1);
                    break;
            }
        }

        ;
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post_public);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        MyApplication.getBus().register(this);
        processingSnackbar = Snackbar.make(activity_publish, "视频正在处理...", Integer.MAX_VALUE);
        // 帖子id
        try {
            // getExtras returns null when the Intent has no extras, and the resulting exception
            // selects the fallback. Each extra has its own try so that one failure does not reset
            // the others.
            threadId = getIntent().getExtras().getString(T_ID, "");
        } catch (Exception e) {
            threadId = "";
        }
        // 回复id
        try {
            postId = getIntent().getExtras().getString(P_ID, "");
        } catch (Exception e1) {
            postId = "";
        }

        // 引用id- 回复人的id
        try {
            replyToId = getIntent().getExtras().getString(R_ID, "");
        } catch (Exception e1) {
            replyToId = "";
        }

        // 引用名字 - 回复人名字
        try {
            replyName = getIntent().getExtras().getString(R_NAME, "");
        } catch (Exception e1) {
            replyName = "";
        }

        // 触摸处的ID
        try {
            replyId = getIntent().getExtras().getString(TOUCH_ID, "");
        } catch (Exception e1) {
            replyId = "";
        }

        try {
            threadTitle = getIntent().getExtras().getString(F_TITLE, "");
        } catch (Exception e1) {
            threadTitle = "";
        }

        try {
            // The "回复" fallback applies only when there are no extras at all. If the extras exist
            // but lack this key, getString's default "" is used.
            hintName = getIntent().getExtras().getString(R_HINT_NAME, "");
        } catch (Exception e1) {
            hintName = "回复";
        }

        // When the quoted user id equals the touched id, "0" is sent instead.
        if (replyToId.equals(replyId)) {
            replyToId = "0";
        }
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("评论发布中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        //  获取fid 板块
        forumId = getIntent().getStringExtra(F_ID);
        pagerAdapter = new EmojiPagerAdapter(getSupportFragmentManager());
        try {
            sv_root.smoothScrollTo(0, 0);
        } catch (Exception e) {
        }

        // Registers this activity as the listener so onKeyboardShown is called; released in
        // onDestroy.
        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.setKeyboardListener(this);
        // initView must run before anything uses bottomDialog, contentList or the adapter.
        // Location is then requested in the background for use by the publish request.
        initView();
        requestLocation();
    }

    private void initView() {
        bottomDialog = new ConfirmDialog(mContext);
        initEmoji();
        setupContentList();
        new LinearLayoutManager(this).setOrientation(LinearLayoutManager.HORIZONTAL);
        emoji_viewpager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(emoji_viewpager);
    }

    /**
     * 表情面板的开关
     */
    private void initEmoji() {
        // The panel starts hidden. Each tap flips it and tints the button grey when closed or
        // highlighted when open. The keyboard is hidden either way, so the keyboard and the panel
        // do not show together from this button.
        linFace.setVisibility(View.GONE);
        imgFace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (linFace.getVisibility() == View.VISIBLE) {
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                    linFace.setVisibility(View.GONE);
                } else {
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_pai_zan_tint));
                    linFace.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });
    }

    private void requestLocation() {
        // Stores coordinates from each callback. Error codes other than the two accepted leave the
        // previous values, possibly null, in place.
        locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                try {
                    if (entity.getErrorCode() == 61 || entity.getErrorCode() == 161) {// gps定位结果，网络定位结果
                        latitude = entity.getLatitude();
                        longitude = entity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupContentList() {
        contentList = new ArrayList<>();
        // Only the first entry gets hintName as its hint; entries added later by the add button
        // get none.
        AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
        addImgTextEntity.setHintName(hintName);
        contentList.add(addImgTextEntity);
        layoutManager = new LinearLayoutManager(this);
        rv_add_content.setLayoutManager(layoutManager);
        contentAdapter = new AddImgTextAdapter(this, contentList, 2, handler);
        rv_add_content.setAdapter(contentAdapter);
        // Set after the adapter is attached so the first entry can take focus when it is bound.
        contentAdapter.setAutoFocus(true);
    }

    @OnClick({R.id.tv_forum_publish, R.id.rl_finish, R.id.tv_add_image_text, R.id.img_photo, R.id.img_at})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_at:
                // Sends focusPosition as a string and the cursor index. onEvent(ContactSummary)
                // parses that string back into an entry index.
                if (editText != null) {
                    ActivityNavigator.openSelectContactsAt(mContext, String.valueOf(focusPosition), editText.getSelectionStart());
                }
                break;
            case R.id.tv_forum_publish:
                // Set before submitPublish so that a successful post's finish() closes the screen
                // directly. submitPublish clears it again when validation fails.
                publishRequested = true;
                hideKeyboard();
                submitPublish();
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_add_image_text:
            case R.id.img_photo:
                if (linFace.getVisibility() == View.VISIBLE) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                }
                // The limit counts entries, not images; with 9 entries a toast is shown and
                // nothing is added.
                if (contentList.size() >= 9) {
                    Toast.makeText(this, "最多只能添加9个图文", Toast.LENGTH_LONG).show();
                } else {
                    AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                    contentAdapter.addItem(addImgTextEntity);
                    // Posted rather than run inline so the scroll happens after the current
                    // message, once the added row can be laid out.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv_root.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
                hideKeyboard();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO:
            case REQUEST_CODE_ADD_PHOTO:
            case REQUEST_CODE_TAKE_PHOTO:
                if (data != null) {
                    int position = data.getIntExtra("BACK_POSITION", -1);
                    orientation = data.getIntExtra("orientation", 1);
                    addSelectedImages(position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces one entry's media list with the current global selection, then rebuilds the global
     * all-image list from every entry. position must be a valid index into contentList.
     */
    private void addSelectedImages(int position) {
        if (position != -1) {
            // When the selection has reached the configured maximum, the trailing "add"
            // placeholder of that entry is dropped.
            if (MyApplication.getmSeletedImg().size() == SettingManager.getInstance().getMaxSelectCount()) {
                List<ForumQiNiuKeyEntity> imagePath = contentList.get(position).getImagePath();
                ForumQiNiuKeyEntity forumQiNiuKeyEntity = imagePath.get(imagePath.size() - 1);
                if (forumQiNiuKeyEntity.getUrl().equals("add")) {
                    imagePath.remove(forumQiNiuKeyEntity);
                }
            }

            List<ForumQiNiuKeyEntity> listQiniu = new ArrayList<>();
            for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                ForumQiNiuKeyEntity forumQiNiuKeyEntity = new ForumQiNiuKeyEntity();
                String temp = MyApplication.getmSeletedImg().get(i);
                // The ".mp4" ending alone decides the type. Videos take the current videoWidth and
                // videoHeight, so those must already be set.
                if (temp.endsWith(".mp4")) {
                    forumQiNiuKeyEntity.setWidth(videoWidth);
                    forumQiNiuKeyEntity.setHeight(videoHeight);
                    forumQiNiuKeyEntity.setType(1);
                } else {
                    forumQiNiuKeyEntity.setType(0);
                }
                forumQiNiuKeyEntity.setUrl(temp);
                listQiniu.add(forumQiNiuKeyEntity);
            }
            //根据返回的position更新该条目的本地图片列表
            contentList.get(position).setImagePath(listQiniu);
            // The refresh goes through the handler, which calls refreshItem(arg1).
            Message message = new Message();
            message.what = MSG_REFRESH_IMAG;
            message.arg1 = position;
            handler.sendMessage(message);
            // Rebuilt from scratch so it lists every real media URL across all entries in entry
            // order, without "add" placeholders.
            MyApplication.getAllImageList().clear();
            for (int i = 0; i < contentList.size(); i++) {
                List<ForumQiNiuKeyEntity> imagePath = contentList.get(i).getImagePath();
                for (int j = 0; j < imagePath.size(); j++) {
                    ForumQiNiuKeyEntity forumQiNiuKeyEntity = imagePath.get(j);
                    if (!forumQiNiuKeyEntity.getUrl().equals("add")) {
                        MyApplication.getAllImageList().add(imagePath.get(j).getUrl());
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the state's tag. Tags not listed here are ignored.
     */
    public void onEvent(ForumFilterState type) {
        if ("qiniu_image_key".equals(type.getTag())) {
            ForumQiNiuKeyEntity forumQiNiuKeyEntity = type.getUploadKey();
            qiniuKeys.add(forumQiNiuKeyEntity);
            // Example: with uploadCount 3, the third key event triggers uploadPost. When
            // uploadCount is 0 this branch is not used, because submitPublish calls uploadPost
            // directly.
            if (qiniuKeys.size() == uploadCount) {
                uploadPost();
            }
        } else if ("type_hide_emoji".equals(type.getTag())) {
            linFace.setVisibility(View.GONE);
            imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
        }
        else if ("type_emoji".equals(type.getTag())) {
            if (editText != null) {
                // The last entry of a paged emoji page acts as delete, so selecting it removes one
                // character instead of inserting. An unpaged page has no delete entry.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || (type.getSortOrder() + 1) != type.getEntries().size()) {
                    EmojiHelper.input(editText, (EmojiEntity) type.getAdapterView().getAdapter().getItem(type.getSortOrder()));
                } else {
                    EmojiHelper.backspace(editText);
                }
            }
        }
        else if ("type_focus".equals(type.getTag())) {
            // When the event reports expanded, the emoji panel is closed. The focused field and
            // its index are then taken from the event.
            if (type.isExpanded()) {
                if (linFace.getVisibility() == (View.VISIBLE)) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                }
            }
            focusPosition = type.getSortOrder();
            editText = (PasteEditText) type.getAnchorView();
        }
        else if ("comment_image_fail".equals(type.getTag())) {
            // Ends a publish attempt: the progress dialog is dismissed, and the screen stays open
            // so the user can retry.
            Toast.makeText(getApplicationContext(), "帖子回复失败", Toast.LENGTH_LONG).show();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        else if ("TYPE_FIRST_ITEM".equals(type.getTag())) {
            // Makes the first entry the target for emoji and mentions before any focus event
            // arrives.
            editText = (PasteEditText) type.getAnchorView();
            focusPosition = 0;
        }
    }

    @Override
    protected void initLayout() {

    }


    /**
     * Requests focus, forces the soft keyboard and closes the emoji panel, so the keyboard and the
     * panel are not open together.
     */
    private void focusEditText() {
        try {
            if (editText != null) {
                editText.requestFocus();
                InputMethodManager inputMeth = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMeth.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                linFace.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the toolbar's window token, which belongs to this window, so the keyboard hides
     * whichever field has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    private void submitPublish() {
        // Not logged in: opens LoginActivity and clears publishRequested so the next finish() asks
        // before leaving.
        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(this, "请先登录...", Toast.LENGTH_SHORT).show();
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            publishRequested = false;
            return;
        }
        // Only the first entry's text is required; later entries may be empty.
        if (StringUtils.isEmpty(contentList.get(0).getInputContent())) {
            Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
            publishRequested = false;
            return;
        }
        // The counters and key list are reset so that a repeated publish counts from zero.
        MyApplication.getForumPTList().clear();
        uploadCount = 0;
        qiniuKeys.clear();
        try {
            for (int i = 0; i < contentList.size(); i++) {
                List<ForumQiNiuKeyEntity> imageList = contentList.get(i).getImagePath();
                // Removing the trailing "add" placeholder changes the entry's own list, so the
                // tile is absent from then on.
                if (imageList.size() >= 1) {
                    ForumQiNiuKeyEntity forumQiNiuKeyEntity = imageList.get(imageList.size() - 1);
                    if (forumQiNiuKeyEntity.getUrl().equals("add")) {
                        imageList.remove(forumQiNiuKeyEntity);
                    }
                }
                uploadCount = uploadCount + imageList.size();
            }
            MyApplication.getForumPTList().addAll(contentList);
            publishJson = JSON.toJSONString(MyApplication.getForumPTList());
            progressDialog.show();
            // With media to upload, UpLoadService is started with type 11 and the coordinates, and
            // publishing continues when enough key events arrive. Without media the reply is sent
            // at once.
            if (uploadCount > 0) {
                // 开启服务上传
                Intent intent = new Intent(mContext, UpLoadService.class);
                intent.putExtra("type", 11);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startService(intent);
            } else {
                uploadPost();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Builds fresh entries holding only the text and the uploaded keys, so the local paths in
     * contentList are not sent.
     */
    private void uploadPost() {
        //组装提交的图文数据
        List<AddImgTextEntity> scannerList = new ArrayList<>();
        for (int i = 0; i < contentList.size(); i++) {
            AddImgTextEntity temp = new AddImgTextEntity();
            temp.setInputContent(contentList.get(i).getInputContent());
            temp.setAtContent(contentList.get(i).getAtContent());
            scannerList.add(temp);
        }

        // Each key goes to the entry whose index equals its position. Example: keys at positions
        // 0, 0 and 2 give entry 0 two images and entry 2 one.
        for (int i = 0; i < qiniuKeys.size(); i++) {
            ForumQiNiuKeyEntity qiNiuKeyEntity = qiniuKeys.get(i);
            for (int j = 0; j < scannerList.size(); j++) {
                AddImgTextEntity currentEntity = scannerList.get(j);
                // Positions are assigned only inside this loop, so when there are no keys the
                // entries keep their default position.
                currentEntity.setPosition(j);
                if (qiNiuKeyEntity.getPosition() == j) {
                    currentEntity.addImage(qiNiuKeyEntity);
                }
            }
        }
        //获取@的id
        List<String> atIdList = new ArrayList<>();
        for (int i = 0; i < scannerList.size(); i++) {
            String atContent = scannerList.get(i).getAtContent();
            // When an entry has mention-formatted text, that text replaces the plain text in the
            // payload.
            if (!StringUtils.isEmpty(atContent)) {
                //添加帖子内容
                scannerList.get(i).setInputContent(atContent);
            }
            //消息内容，数字@读取过滤，保存@的id
            List<String> aitList = AtParser.parseAtUserIds(atContent);
            atIdList.addAll(aitList);
        }
        //将@的userid转为int
        int[] customuserids = new int[atIdList.size()];
        if (atIdList.size() > 0) {
            for (int i = 0; i < atIdList.size(); i++) {
                customuserids[i] = Integer.valueOf(atIdList.get(i));
            }
        }
        // final so the success callback can put the same JSON into the PublishEvent.
        final String finalPublishJson = JSON.toJSONString(scannerList);
        postRequest.sendPostReply(forumId, threadId, threadTitle, postId, replyId, finalPublishJson, replyToId,
                null, 3, String.valueOf(latitude), String.valueOf(longitude), DeviceUtil.getDeviceModel(),
                DeviceUtil.getSystemVersion(), MyApplication.getNetworkName(),
                "331", customuserids, new ApiResultCallback<ResultPublishForumEntity>() {
                    @Override
                    public void onSuccess(ResultPublishForumEntity result) {
                        super.onSuccess(result);
                        progressDialog.dismiss();
                        // Only ret 0 counts as success: the global image list is cleared, a
                        // PublishEvent is posted on the bus and finish() closes the screen. Any
                        // other ret dismisses the dialog and keeps the screen open.
                        if (result.getRet() == 0) {
                            MyApplication.getAllImageList().clear();
                            int hasaffair = MyApplication.getInstance().getHasaffair();
                            PublishEvent publishEvent = new PublishEvent(null, finalPublishJson, hasaffair, postId);
                            publishEvent.setThreadId(threadId);
                            MyApplication.getBus().post(publishEvent);
                            if (result.getData() != null && !StringUtils.isEmpty(result.getData().getTips())) {
                                Toast.makeText(getApplicationContext(), result.getData().getTips(), Toast.LENGTH_LONG).show();
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs after both success and error, so the global selection is cleared
                        // whether or not the reply was accepted.
                        if (MyApplication.getmSeletedImg() != null) {
                            MyApplication.getmSeletedImg().clear();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        super.onError(request, e, id);
                        Toast.makeText(getApplicationContext(), "帖子回复失败", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * 回复@字符传递
     *
     * @param summaryEntity
     */
    public void onEvent(ContactSummary summaryEntity) {
        try {
            int mCurrentPosition = summaryEntity.getCursorIndex();
            String currentPosition = summaryEntity.getTag();
            ContactsDetailEntity userEntity = summaryEntity.getContacts();
            int position = 0;
            if (!StringUtils.isEmpty(currentPosition)) {
                position = Integer.valueOf(currentPosition);
            }
            AddImgTextEntity addImgTextEntity = contentList.get(position);
            // If the entry holds only "@", the character is removed and insertion starts at 0, so
            // the mention replaces it instead of following it.
            if ("@".equals(addImgTextEntity.getInputContent())) {
                addImgTextEntity.setInputContent("");
                mCurrentPosition = 0;
            }
            String atContent = userEntity.getNickname();
            String userid = userEntity.getUser_id();
            contentAdapter.insertMention(atContent, userid, mCurrentPosition);
            contentAdapter.refreshItem(position);
            // Refocuses the field after 300 ms through refreshRunnable so the keyboard returns
            // once the row is refreshed.
            handler.postDelayed(refreshRunnable, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The size must be computed first, because addSelectedImages copies videoWidth and videoHeight
     * into the video items.
     */
    public void onEvent(CompressedVideoEvent compressedVideoEvent) {
        calcVideoSize(compressedVideoEvent.getWidth(),compressedVideoEvent.getHeight());
        addSelectedImages(compressedVideoEvent.getAddPosition());
    }

    @Override
    public void finish() {
        if (publishRequested) {
            // 点击发表之后直接退出
            closeActivity();
        } else {
            confirmExit();
        }
        hideKeyboard();
    }


    /**
     * Closes at once when entry 0 has no text and no media is selected. Otherwise it sets the
     * dialog's text, with OK closing the screen and Cancel dismissing the dialog.
     */
    private void confirmExit() {
        if (StringUtils.isEmpty(contentList.get(0).getInputContent())) {
            int size = 0;
            if (MyApplication.getmSeletedImg() != null) {
                size = MyApplication.getmSeletedImg().size();
            }
            if (size == 0) {
                closeActivity();
            } else {
                bottomDialog.setContent(mContext.getString(R.string.forum_publish_finish_remind), mContext.getString(R.string.ok), mContext.getString
                        (R.string.cancel));
                bottomDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity();
                    }
                });
                bottomDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
            }
        } else {
            bottomDialog.setContent(mContext.getString(R.string.forum_publish_finish_remind), mContext.getString(R.string.ok), mContext.getString
                    (R.string.cancel));
            bottomDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });
            bottomDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                }
            });
        }
    }

    /**
     * The size is computed before the 200 ms delay, so the worker thread reads the final values.
     */
    private void onVideoPicked(final String videoPath) {
        updateVideoSize();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                compressVideo(videoPath);
            }
        }, 200);
    }

    /**
     * Example: a 1080x1920 portrait screen gives rate 0.5625, so orientation 1 yields 506x900 and
     * orientation 2 yields 900x506. getRealMetrics includes system bars and is used only from API
     * 17 on.
     */
    private void updateVideoSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (orientation == 1) {
            // 设置高为900 宽根据比例适配
            videoHeight = 900;
            float rate = (float) width / (float)height;
            videoWidth = (int)(videoHeight * rate);
        } else {
            videoWidth  = 900;
            float rate = (float) width / (float)height;
            videoHeight = (int)(videoWidth * rate);
        }
    }

    /**
     * Example: a 1920x1080 source gives rate 1.78 and width 1600, so orientation is 2. A 720x1280
     * source gives width 506, so orientation is 1. A square source gives 900x900 and also selects
     * 2.
     */
    private void calcVideoSize(int width,int height) {
        // 设置高为900 宽根据比例适配
        videoHeight = 900;
        float rate = (float) width / (float) height;
        videoWidth = (int) (videoHeight * rate);
        if (videoHeight > videoWidth){
            orientation = 1;
        }
        else {
            orientation = 2;
        }
    }

    private void compressVideo(final String videoPath) {
        // Runs on a new thread so FFmpeg does not block the UI. Every outcome sends
        // MSG_COMPRESS_SUCCESS, so the snackbar is always dismissed.
        new Thread() {
            @Override
            public void run() {
                compress();
            }

            private void compress() {
                String suffix = "";
                if (videoPath.startsWith("file://")) {
                    suffix = videoPath.replace("file://", "");
                }
                final File file = new File(suffix);
                if (!file.exists()) {
                    LogUtil.logDefault("没有找到原视频文件");
                    handler.sendEmptyMessage(MSG_COMPRESS_SUCCESS);
                    return;
                }
                //获取当期的视频名称
                String videoName = file.getName();
                // A millisecond timestamp keeps each compressed name distinct. The handler
                // rebuilds the same name from the original URL using this field.
                compressSuffix = System.currentTimeMillis() + "comp.mp4";
                final String compressVideoName = videoName.replace(".mp4", compressSuffix);
                final String newVideoPath = AppConstants.forumCompressDir + compressVideoName;
                File customDir = new File(AppConstants.forumCompressDir);
                if (!customDir.exists()) {
                    try {
                        customDir.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtil.initDirectory(AppConstants.forumCompressDir);
                try {
                    final File compressFile = new File(newVideoPath);
                    ApplicationInfo app = getApplicationInfo();
                    File workingDir = new File(app.dataDir);
                    // FFmpeg runs with the app's data directory as its working directory and
                    // scales to videoWidth x videoHeight.
                    org.ffmpeg.android.FfmpegController ffmpeg = new org.ffmpeg.android.FfmpegController(mContext, workingDir);
                    ffmpeg.compressVideo(file.getCanonicalPath(), compressFile.getCanonicalPath(), videoWidth, videoHeight, new org.ffmpeg.android.ShellUtils.ShellCallback() {
                        @Override
                        public void shellOut(String msg) {
                            LogUtil.logVerbose("shellout", "shellout:" + msg);
                        }

                        @Override
                        public void processComplete(int result) {
                            // A nonzero exit code is treated as failure: the original file is kept
                            // and no path is sent.
                            if (result != 0) {
                                handler.sendEmptyMessage(MSG_COMPRESS_SUCCESS);
                                return;
                            }
                            // The source is deleted only after a successful compression, and only
                            // when the MSG_COMPRESS_ING request asked for it.
                            if (deleteSource){
                                file.delete();
                            }
                            Message msg = new Message();
                            msg.what = MSG_COMPRESS_SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("COMPRESS_VIDEO_PATH", "file://" + compressFile.getPath());
                            bundle.putString("COMPRESS_VIDEO_NAME", compressVideoName);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            LogUtil.logFormatted("压缩成功的地址:" + compressFile.getPath());
                        }
                    });

                }
                catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_COMPRESS_SUCCESS);
                }
            }
        }.start();
    }

    /**
     * The single real exit path: hides the keyboard, deletes the compression directory, dismisses
     * the dialog, then calls super.finish().
     */
    private void closeActivity() {
        hideKeyboard();
        clearTempFiles();
        bottomDialog.dismiss();
        super.finish();
    }

    private void clearTempFiles(){
        // 删除压缩视频的临时目录
        try {
            // Deletes the whole compression directory, so compressed videos from this screen do
            // not outlive it; it runs again in onDestroy.
            FileUtil.deleteDir(new File(AppConstants.forumCompressDir));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (StringUtils.isEmpty(contentList.get(0).getInputContent())) {
            int size = 0;
            if (MyApplication.getmSeletedImg() != null) {
                size = MyApplication.getmSeletedImg().size();
            }
            if (size == 0) {
                finish();
            } else {
                bottomDialog.setContent(mContext.getString(R.string.forum_publish_finish_remind), mContext.getString(R.string.ok), mContext.getString
                        (R.string.cancel));
                bottomDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity();
                    }
                });
                bottomDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialog.dismiss();
                    }
                });
            }
        } else {
            bottomDialog.setContent(mContext.getString(R.string.forum_publish_finish_remind), mContext.getString(R.string.ok), mContext.getString
                    (R.string.cancel));
            bottomDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });
            bottomDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                }
            });
        }
    }

    public void onEvent(FocusEditTextEvent focusEditTextEvent) {
        // Uses the same 300 ms delayed refocus as the mention handler.
        handler.postDelayed(refreshRunnable, 300);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and clears the shared selection and image lists so the next
        // compose screen starts empty. It then stops the location client.
        super.onDestroy();
        hideKeyboard();
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
        MyApplication.getAllImageList().clear();
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        clearTempFiles();
        if (locationClient != null) {
            locationClient.stop();
            locationClient =null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void onKeyboardShown(int keyHeight) {
        try {
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            int mid = (lastItem + firstItem) / 2;
            // With a single entry nothing is scrolled.
            if (contentList.size() != 1) {
                if (layoutManager.findLastVisibleItemPosition() == focusPosition) {
                    sv_root.smoothScrollBy(0, keyHeight);
                }
                if (((firstItem + lastItem) % 2 == 0) && (focusPosition == mid)) {
                    sv_root.smoothScrollBy(0, 180);
                }
            } else {
                return;
            }

        } catch (Exception e) {

        }


    }

    @Override
    public void onKeyboardClosed() {

    }
}
