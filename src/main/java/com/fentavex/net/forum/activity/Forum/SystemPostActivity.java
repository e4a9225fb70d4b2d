/*
 * Shows one forum thread as server-rendered HTML inside a WebView, with a native toolbar, page
 * indicator and bottom bar (like, collect, comment, share, red packet) around it. Loading runs
 * loadPostSettings, which fetches base settings only when the cached ones are missing, then
 * loadPostData, which feeds the returned HTML to the WebView and copies the thread's metadata into
 * fields. onPageFinished then injects the bridge scripts and restores the saved scroll position.
 * Scripts in the page call the three registered JavaScript interfaces, and those calls come back
 * as bus events. Each handler filters on webviewTag and answers through a named script callback.
 * The fields currentPage, totalPages, the filter and sort values, isLiked, isCollected and
 * replyCount are shared by the native handlers and these page-driven events.
 */
package com.fentavex.net.forum.activity.Forum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.request.ThreadPageApi;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.activity.Forum.adapter.PostAlbumAdapter;
import com.fentavex.net.forum.activity.Forum.adapter.PostPagerAdapter;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.ReportActivity;
import com.fentavex.net.forum.activity.WebviewActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.video.RecordVideoActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.RewardJumpEvent;
import com.fentavex.net.forum.event.PostFilterEvent;
import com.fentavex.net.forum.event.RedPacketTarget;
import com.fentavex.net.forum.event.WebviewLoginEvent;
import com.fentavex.net.forum.event.CaptureEvent;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.event.gift.GiftItemState;
import com.fentavex.net.forum.event.packet.RedPacketStatusEvent;
import com.fentavex.net.forum.params.FollowUserEvent;
import com.fentavex.net.forum.params.TotalPageEvent;
import com.fentavex.net.forum.params.ReportEvent;
import com.fentavex.net.forum.event.forum.PingThreadEvent;
import com.fentavex.net.forum.params.ReplyToEvent;
import com.fentavex.net.forum.params.CurrentPageEvent;
import com.fentavex.net.forum.params.PublishEvent;
import com.fentavex.net.forum.params.ClosePageEvent;
import com.fentavex.net.forum.params.ReplyThreadEvent;
import com.fentavex.net.forum.params.RewardListEvent;
import com.fentavex.net.forum.params.EmptyParams;
import com.fentavex.net.forum.model.RedPacketJsData;
import com.fentavex.net.forum.model.PayResultEvent;
import com.fentavex.net.forum.model.ChooseAddressEvent;
import com.fentavex.net.forum.model.SetShareInfoEvent;
import com.fentavex.net.forum.event.webview.ForumPublishCallbackEvent;
import com.fentavex.net.forum.event.webview.JumpNewWebviewEvent;
import com.fentavex.net.forum.event.webview.MenuVisibilityEvent;
import com.fentavex.net.forum.event.webview.OpenShareDialogEvent;
import com.fentavex.net.forum.event.webview.PaiPublishCallbackEvent;
import com.fentavex.net.forum.event.webview.ReloadPageEvent;
import com.fentavex.net.forum.model.TextItem;
import com.fentavex.net.forum.model.ShareFailedEvent;
import com.fentavex.net.forum.model.ShareSuccessEvent;
import com.fentavex.net.forum.model.JumpBindMobileEvent;
import com.fentavex.net.forum.model.OpenShareEvent;
import com.fentavex.net.forum.model.SetOutOpenEvent;
import com.fentavex.net.forum.model.SetSharableEvent;
import com.fentavex.net.forum.detail.RewardResultEvent;
import com.fentavex.net.forum.upload.UploadForumFailedEvent;
import com.fentavex.net.forum.upload.UploadPaiFailedEvent;
import com.fentavex.net.forum.upload.UploadPaiSuccessEvent;
import com.fentavex.net.forum.upload.UploadForumSuccessEvent;
import com.fentavex.net.forum.entity.RedPacketJsEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.ViewHistoryItemEntity;
import com.fentavex.net.forum.entity.forum.ForumShareEntity;
import com.fentavex.net.forum.entity.forum.ForumViewStateEntity;
import com.fentavex.net.forum.entity.forum.PostStringEntity;
import com.fentavex.net.forum.entity.gift.GiftSourceEntity;
import com.fentavex.net.forum.entity.home.BaseSettingEntity;
import com.fentavex.net.forum.entity.packet.SendPacketEntity;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.js.AndroidJsUtil;
import com.fentavex.net.forum.js.FunctionCallback;
import com.fentavex.net.forum.js.WapAppInterface;
import com.fentavex.net.forum.js.WebAppInterface;
import com.fentavex.net.forum.js.system.SystemCookieUtil;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.OpenActivityTracker;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.ShareUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.DrawableUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.FileUtils;
import com.fentavex.net.forum.wedgit.dialog.PhotoDialog;
import com.fentavex.net.forum.wedgit.dialog.gift.GiftDialog;
import com.fentavex.net.forum.wedgit.dialog.PageJumpDialog;
import com.fentavex.net.forum.wedgit.dialog.PageSelectPopup;
import com.fentavex.net.forum.wedgit.dialog.ImageSaveDialog;
import com.fentavex.net.forum.wedgit.share.ForumShareDialog;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.emoji.entity.EmojiEntity;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.scanner.imaging.BitmapBase64Util;
import com.qianfan.DisplayRules;
import com.squareup.okhttp.Request;
import com.wangjing.androidwebview.CustomWebview;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 贴子详情页面
 */
public class SystemPostActivity extends BaseActivity {


    /**
     * Request code whose result, like request code 720 in onActivityResult, only refreshes the
     * album adapter from the app-wide list of selected images.
     */
    public static final int REQUEST_CODE_PHOTO = 520;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.ll_novideo)
    LinearLayout ll_novideo;
    @BindView(R.id.rl_forum_detail_like)
    RelativeLayout rl_forum_detail_like;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share, post_comment, post_share;
    /**
     * Bound by hand in initToolbarAndViews to the same view id as imvLike, so both fields point at
     * one ImageView. The like handlers use the two names interchangeably.
     */
    ImageView likeImageView;
    @BindView(R.id.imv_comment)
    ImageView imvComment;
    @BindView(R.id.tv_reply_num)
    TextView tv_reply_num;

    @BindView(R.id.post_zan_num)
    TextView post_zan_num;
    @BindView(R.id.imv_like)
    ImageView imvLike;
    @BindView(R.id.imv_share_new)
    ImageView imvShareNew;
    @BindView(R.id.rl_red_packet_hint)
    RelativeLayout rlRedPacketHint;
    @BindView(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout rotate_header_web_view_frame;
    @BindView(R.id.rel_root)
    LinearLayout rel_root;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @BindView(R.id.cover)
    View cover;
    @BindView(R.id.imv_collect)
    ImageView imvCollect;
    @BindView(R.id.img_write_comment)
    ImageView imgWriteComment;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;

    @BindView(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;

    @BindView(R.id.imv_red_packet)
    ImageView imvRedPacket;


    @BindView(R.id.lin_poi_detail_bottom)
    LinearLayout linBottom;
    /**
     * Despite its name this requester is only used for following and unfollowing the thread
     * author. likeRequester below handles both likes and collecting.
     */
    private UserApi<SimpleReplyEntity> collectRequester = new UserApi<>();
    private ThreadApi<SimpleReplyEntity> likeRequester = new ThreadApi<>();

    CustomWebview webView;
    /**
     * Kept so the custom chrome client can switch between the inline layout and the full-screen
     * video container it is given.
     */
    private SystemPostWebChromeClient chromeClient;
    @BindView(R.id.video_fullView)
    FrameLayout video_fullView;
    /**
     * Name of the page's script function that receives share results. It is set by
     * SetShareInfoEvent and used by the share success and failure handlers and by the
     * unknown-platform branch of OpenShareEvent.
     */
    String shareCallbackName;
    private String threadId = null;
    /**
     * "0" means no specific reply is targeted. A non-zero value is sent to the server to open the
     * thread at that reply, and it makes the comment button open a fresh copy of this screen
     * instead of scrolling.
     */
    private String replyId = "0";
    /**
     * Image display mode sent with each page request. The share dialog changes it, and
     * resetPagination and PostFilterEvent reset or overwrite it.
     */
    private int imageFilterType = 0;
    /**
     * Passed through unchanged from the "point" extra as a request parameter.
     */
    private int pointType = 0;
    private boolean isLikeRequesting = false;
    /**
     * Set false when replying to the thread itself and true when replying to a comment.
     * PublishEvent uses it to choose which reply id to pass to the page script.
     */
    private boolean isReplyToOwner = true;
    private String replyToCommentId = "";
    /**
     * Its only writer and reader are shown here.
     */
    private boolean isPostLoaded = false;

    /**
     * True when this screen was opened as the root of its task or asked for it explicitly. Back
     * then goes to the main screen through exitToMain instead of simply finishing.
     */
    private boolean isGoToMain = false;
    /**
     * One-shot request to scroll the page to its reply section once it loads. It is read and
     * cleared by onPageFinished and by the load-data callback.
     */
    private boolean isScrollToComment = false;

    /**
     * Thread metadata copied from the server response. forumId stays 0 until a load succeeds, so
     * the action handlers treat 0 as "still loading". packageStatus 0 means no red packet, 1 means
     * one is available and 2 means it is empty.
     */
    private int forumId, authorId, canDelete, shareType, packageId, packageStatus;

    /**
     * Share text and links start from the load response and can be overwritten by
     * SetShareInfoEvent. replyCount is kept as a string and parsed each time it is counted.
     */
    private String replyToName = "", threadTitle, shareLink, shareContent, shareImage, replyCount, directUrl, allowEditUrl;

    /**
     * isFirstLoad shows the loading view only on the first request. isRestoreScroll lets
     * onPageFinished apply the saved scroll once per activity. isPageLoaded tracks the WebView
     * page lifecycle.
     */
    private boolean isFirstLoad = true, isRestoreScroll = true, isPageLoaded = false;
    /**
     * Defaults restored by resetPagination: sort 2, no filter, page 1 of 1. currentPage starts
     * from the "target_page" extra when one is given.
     */
    private int sortType = 2, filterType = 0, currentPage = 1, totalPages = 1;
    private PostPagerAdapter pagerAdapter;
    private StaggeredGridLayoutManager gridLayoutManager;
    private PostAlbumAdapter albumAdapter;
    /**
     * Tells the photo dialog's dismiss listener whether to answer the pending file chooser with
     * null. Camera and album clear it so the callback survives until onActivityResult.
     */
    private boolean isNeedToSetNull = true;
    /**
     * Once the comment button sets this, the chrome client stops updating the progress bar.
     */
    private boolean isHideProgress = false;
    private PageJumpDialog pageJumpDialog;
    private ForumShareEntity shareEntity;
    private ForumShareDialog shareDialog;
    /**
     * Pending WebView file chooser callback. Each request must be answered once, with URIs or
     * null, before it is cleared.
     */
    private ValueCallback<Uri[]> fileUploadCallback;
    /**
     * Script callback names registered by the page through PaiPublishCallbackEvent and
     * ForumPublishCallbackEvent. They are used when an upload later succeeds or fails.
     */
    private String paiCallbackName;
    private String forumCallbackName;
    private PageSelectPopup pageSelector;
    private ProgressDialog progressDialog;
    private PhotoDialog photoDialog;


    private ImageSaveDialog longClickDialog;
    /**
     * 1 means liked or collected, 0 means not. pingForum and collectPost flip these after a
     * successful request.
     */
    private int isLiked, isCollected;
    /**
     * Stored by a kind-3 reward result and matched against the order id in PayResultEvent before
     * the page is told that the reward succeeded.
     */
    private int rewardTargetId;
    private float rewardGold;
    private String rewardDesc;
    /**
     * Makes the red packet hint appear at most once per activity, even when the thread is
     * reloaded.
     */
    private boolean isRedPacketHintShown = false;
    /**
     * Posts the delayed hide of the red packet hint. onDestroy clears its queue.
     */
    private Handler mainHandler = new Handler();
    private FeedApi<BaseSettingEntity> settingRequester;
    /**
     * Static, so a single requester is created lazily and shared by every instance of this screen
     * in the process.
     */
    private static ThreadPageApi<PostStringEntity> postRequester;
    /**
     * Current time in milliseconds followed by the thread id. Bus events from this WebView's
     * bridges carry it, so each instance reacts only to its own page.
     */
    private String webviewTag;

    /**
     * Window setup: translucent pixel format, no title bar and, on Honeycomb and later, hardware
     * acceleration for the window. requestWindowFeature must run before any content view is set.
     */
    @Override
    protected void initLayout() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Reads the thread to show, then builds the toolbar, views and WebView. All of this is skipped
     * when no thread id could be found.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_systempost);
        ButterKnife.bind(this);
        longClickDialog = new ImageSaveDialog(mContext);
        // A VIEW intent means a deep link, so the ids come from the query string. Otherwise they
        // come from extras set by the app's own callers.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {


                    // A deep link that starts a new task has nothing behind it, so back must lead
                    // to the main screen.
                    if (isTaskRoot()) {
                        isGoToMain = true;
                    } else {
                        isGoToMain = false;
                    }
                    threadId = uri.getQueryParameter("tid") + "";
                    // An empty or missing "replyid" falls back to "0", meaning no reply is
                    // targeted.
                    replyId = TextUtils.isEmpty(uri.getQueryParameter("replyid")) ? "0" : uri.getQueryParameter("replyid");
                } catch (Exception e) {
                    e.printStackTrace();
                    threadId = "";
                }
            }
        } else {
            // The getExtras() calls throw if the intent has no extras. The catch keeps the
            // defaults, and threadId stays null so the view setup below is skipped.
            try {
                threadId = getIntent().getExtras().getString("tid", "") + "";
                replyId = getIntent().getExtras().getString("reply_id", "0") + "";
                currentPage = getIntent().getExtras().getInt("target_page", 1);
                pointType = getIntent().getExtras().getInt("point", 0);
                isScrollToComment = getIntent().getExtras().getBoolean("toComment", false);
                LogUtil.d("reply_id", replyId + "");
                LogUtil.d("reply_id", "reply_id==>" + replyId);
                isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Looked up by id, not bound with ButterKnife, and assigned even when the thread id is
        // empty.
        webView = (CustomWebview) findViewById(R.id.webview);
        if (!StringUtils.isEmpty(threadId)) {
            // The tag must exist before initWebView, which attaches it to the WebView, and before
            // any bus event compares against it.
            webviewTag = System.currentTimeMillis() + threadId;
            initToolbarAndViews();
            initWebView();
        }


    }


    /**
     * Builds the dialog that answers a page file input with a camera shot or an album image.
     * Camera uses request code 3 and album uses request code 2. onActivityResult completes the
     * pending callback for both.
     */
    private void initPhotoDialog() {
        photoDialog = new PhotoDialog(mContext);
        photoDialog.setListener(new PhotoDialog.PhotoDialogListener() {
            @Override
            public void onCameraClick(View v) {
                // Cleared before dismiss so the dismiss listener leaves fileUploadCallback pending
                // for onActivityResult.
                isNeedToSetNull = false;
                Intent intent = new Intent(SystemPostActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View v) {
                isNeedToSetNull = false;
                Intent intent = new Intent(SystemPostActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            // Cancel answers the chooser with null at once, so the page's file input is released
            // and can be used again.
            @Override
            public void onCancelClick(View v) {
                isNeedToSetNull = false;
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        // Covers dismissal by back or an outside tap. The callback is answered with null only when
        // neither camera nor album was chosen.
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + isNeedToSetNull);
                if (null != fileUploadCallback) {
                    if (isNeedToSetNull) {
                        fileUploadCallback.onReceiveValue(null);
                        fileUploadCallback = null;
                    }
                }
            }
        });
    }

    /**
     * Configures the WebView: debugging, cookies, user agent, text zoom, script bridges, URL
     * routing, page lifecycle hooks, the chrome client and image long-press. It ends by starting
     * the first load.
     */
    private void initWebView() {
        //调试模式下开启webview调试
        if (MyApplication.getInstance().isWebViewDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The tag lets the bridge objects read this instance's webviewTag from the WebView and put
        // it on the events they post.
        webView.setTag(webviewTag);
        // 同步cookie

        SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, "." + AppUtil.getString(R.string.site_domain), webView);
        // The app's device marker is appended to the system user agent instead of replacing it, so
        // the server can tell app traffic apart while normal browser content negotiation still
        // works.
        WebSettings webSettings = webView.getSettings();
        // 默认webview_ua
        LogUtil.d("initWebview", "系统UA==》" + webSettings.getUserAgentString());
        // 设置的app_ua
        LogUtil.d("initWebview", "设置的UA==》" + AppConstants.userAgentDevice);
        // 加上自定义的webview_ua
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "; " + AppConstants.userAgentDevice);
        LogUtil.d("initWebview", "最终UA=》" + webSettings.getUserAgentString());
        // The stored font factor becomes a text zoom percentage. For example 1.0 gives 100 and 1.5
        // gives 150; the cast truncates any fraction.
        webSettings.setTextZoom((int) (PreferenceUtil.getInstance().getFloat("font", 1.0f) * 100));
        webView.setDrawingCacheEnabled(true);
        // Two separate WebAppInterface instances are exposed under two names so page scripts
        // written for either name still work. QFNewPost gets the WAP bridge. onDestroy removes the
        // first two names.
        webView.addJavascriptInterface(new WebAppInterface(this, webView, false, threadId), "QFNew");
        webView.addJavascriptInterface(new WebAppInterface(this, webView, false, threadId), "QFH5");
        webView.addJavascriptInterface(new WapAppInterface(this, webView), "QFNewPost");
        // Routes navigations out of the post view: tel: links open the dialer, links with the
        // app's own scheme prefix open a matching activity, http(s) links open in WebviewActivity,
        // and any other scheme goes to a VIEW intent if something can handle it.
        webView.setWebViewClient(
                new com.wangjing.androidwebview.CustomWebViewClient() {
                    // Used on API 24 and later. The same routing as the string variant, but
                    // returning true only for the handled schemes.
                    @SuppressLint("NewApi")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        LogUtil.d("aaaa", "" + request.getUrl().toString());
                        String url = "" + request.getUrl().toString();
                        // Only the dialer is opened; no call is placed without the user.
                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                            return true;
                        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        } else if (url.startsWith("http") || url.startsWith("https")) {
                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            intent.putExtra("url", "" + url);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            return true;
                        } else {
                            try {
                                if (!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Unmatched schemes are handed to an external app when one resolves. On
                        // API 26 and later, false is returned and the WebView also tries the URL
                        // itself; below that, loading is cancelled.
                        return Build.VERSION.SDK_INT < 26;
                    }

                    // Older API path. Every URL is consumed here, so the post WebView itself never
                    // navigates away from the loaded HTML.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                        LogUtil.d("bbbbb", "" + url);
                        if (url.startsWith("tel:")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                        } else if (url.startsWith(getString(R.string.app_name_pinyin))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        } else if (url.startsWith("http") || url.startsWith("https")) {
                            Intent intent = new Intent(mContext, WebviewActivity.class);
                            intent.putExtra("url", "" + url);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else {
                            try {
                                if (!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        return true;
                    }

                    // The WebView calls this off the main thread, so the cookie sync for each
                    // requested URL is posted to the UI thread. This string variant only syncs
                    // below Lollipop.
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, "" + url, webView);
                                }
                            });
                        }
                        return super.shouldInterceptRequest(view, url);
                    }

                    // From Lollipop the request variant runs instead, and it syncs cookies for
                    // each resource URL the same way. Both variants return the default response,
                    // so loading itself is unchanged.
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        LogUtil.d("shouldInterceptRequest2", "执行了shouldInterceptRequest2");

                        if (Build.VERSION.SDK_INT >= 21) {
                            final String url = request.getUrl() + "";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SystemCookieUtil.syncBBSCookie(SystemPostActivity.this, "" + url, webView);
                                }
                            });
                        }
                        return super.shouldInterceptRequest(view, request);
                    }

                    // Share stays disabled while a page is loading and is enabled again in
                    // onPageFinished.
                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                        super.onPageStarted(webView, url, bitmap);
                        try {
                            isPageLoaded = false;
                            if (null != icon_share)
                                icon_share.setEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Injects the two bridge script bundles, then calls the page's parameter and
                    // ready hooks only if the page defines them. This lets the page know the
                    // bridges exist and post its parameters back through them.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        try {

                            FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidWapJs(mContext));
                            FunctionCallback.loadJavaScript(view, AndroidJsUtil.getAndroidJs(mContext));
                            FunctionCallback.loadJavaScript(view, "if(typeof(tell_client_params) != \"undefined\"){tell_client_params();}");
                            FunctionCallback.loadJavaScript(view, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");

                            // Ends any pull-to-refresh that started this load.
                            rotate_header_web_view_frame.refreshComplete();
                            isPageLoaded = true;
                            icon_share.setEnabled(true);


                            // One-shot scroll to the replies, requested by toComment or the
                            // comment button. Clearing the flag first stops later loads from
                            // repeating it.
                            if (isScrollToComment) {
                                isScrollToComment = false;
                                FunctionCallback.loadJavaScript(view, "if(typeof(client_view_reply) != \"undefined\"){client_view_reply();}");
                            }

                            // Scroll position saved for this thread id. It is applied only on the
                            // first page finish of the activity, so later reloads, refreshes and
                            // page changes do not jump.
                            int scrollY = getSavedScrollY();
                            LogUtil.print("webview scrollY:" + scrollY);
                            if (isRestoreScroll) {
                                view.scrollBy(0, scrollY);
                                isRestoreScroll = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        // The custom chrome client takes ll_novideo as the normal content and video_fullView as
        // the container for full-screen video, with no loading view.
        chromeClient = new SystemPostWebChromeClient(ll_novideo, video_fullView, null, webView);
        webView.setWebChromeClient(chromeClient);

        // Long-press on an image, or on a link wrapping an image, offers to save it using the URL
        // from the hit test. Returning false lets the WebView's own long-press handling continue.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult hr = webView.getHitTestResult();
                LogUtil.print("长按事件触发,type=====>" + hr.getType() + "extra=====>" + hr.getExtra());
                if (hr.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    longClickDialog.showWithUrl(hr.getExtra());
                }

                return false;
            }
        });
        // Starts the settings-then-data chain; each new load goes through loadPostSettings.
        loadPostSettings();
    }

    /**
     * 加载贴子的设置
     */
    private void loadPostSettings() {
        // Base settings are fetched first only when the cached base or module settings string is
        // empty or no allowed cookie domains are known. Otherwise the thread data is requested
        // directly.
        if (TextUtils.isEmpty(SettingManager.getInstance().getBaseSettingString()) || TextUtils.isEmpty(SettingManager.getInstance().getModuleSettingString()) || SystemCookieUtil.getAllowdomainsIsEmpty()) {
            if (null == settingRequester)
                settingRequester = new FeedApi<>();
            // On success with ret 0 the settings are cached before loadPostData runs, so the data
            // request and cookie code see fresh values. Failures show the loading view's error
            // state, and tapping it retries this method.
            settingRequester.getBaseSetting(new ApiResultCallback() {
                @Override
                public void onSuccess(Object reflectObj) {
                    onResult((BaseSettingEntity) reflectObj);
                }

                @Override
                public void onError(Request call, Exception e, int id) {
                    if (null != mLoadingView) {
                        mLoadingView.dismissLoadingView();
                        mLoadingView.showFailed(id);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPostSettings();
                            }
                        });
                    }
                }


                // Plain method called from onSuccess, not an override. A non-zero ret is shown as
                // a failure using that code.
                public void onResult(BaseSettingEntity response) {
                    super.onSuccess(response);
                    if (response.getRet() == 0) {
                        try {
                            SettingManager.getInstance().saveSettingData(response.getData());
                            loadPostData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (null != mLoadingView) {
                            mLoadingView.dismissLoadingView();
                            mLoadingView.showFailed(response.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPostSettings();
                                }
                            });
                        }

                    }

                }
            });
        } else {
            loadPostData();
        }
    }

    /**
     * 加载贴子的数据
     */
    private void loadPostData() {
        // Requests the server-rendered HTML for the current page with the current filters, then
        // fills the views from the returned parameters.
        try {
            String token = "";
            if (UserManager.getInstance().isLogin()) {
                token = UserManager.getInstance().getToken();
            } else {
                token = "";
            }
            // Created on first use and kept in the static field.
            if (null == postRequester)
                postRequester = new ThreadPageApi<>();

            // The full-screen loading view appears only on the first request of the activity.
            // Refreshes and page changes rely on the pull header and progress bar instead.
            if (isFirstLoad) {
                if (null != mLoadingView)
                    mLoadingView.showLoading(true);
                isFirstLoad = false;
            }
            int isadmin = 0;
            if (MyApplication.getInstance().getIsAdmin()) {
                isadmin = 1;
            } else {
                isadmin = 0;
            }
            // Parameters in order: thread, user id, token (empty when logged out), device id, a
            // fixed "2", screen width in dp, user agent marker, network type, a fixed "331",
            // theme, image filter, sort, filter, target reply, page, point, and admin flag 1 or 0.
            postRequester.fetchThreadPage("" + threadId, "" + UserManager.getInstance().getUid(), token,
                    MyApplication.getDeviceIdentifier(),
                    "2", "" + AppUtil.px2dp(mContext, AppConstants.screenWidth), AppConstants.userAgentDevice,
                    "" + MyApplication.getNetworkType(), "331", AppConstants.theme, "" + imageFilterType, "" + sortType, "" + filterType, "" + replyId, "" + currentPage, "" + pointType
                    , "" + isadmin,
                    new ApiResultCallback() {
                        @Override
                        public void onSuccess(Object reflectobj) {
                            onResult((PostStringEntity) reflectobj);
                        }

                        public void onResult(PostStringEntity response) {
                            // Nothing is loaded when ret is non-zero or the HTML is empty. In both
                            // cases the loading view is still dismissed below.
                            if (response.getRet() == 0) {
                                if (!TextUtils.isEmpty(response.getData().getData())) {
                                    if (null == webView)
                                        return;

                                    // The API root is used as base URL, so relative links and
                                    // resources in the returned HTML resolve against it, and
                                    // cookies for that origin apply.
                                    webView.loadDataWithBaseURL("" + ApiUrls.apiRoot, "" + response.getData().getData(), "text/html", "utf-8", null);
                                    PostStringEntity.Data.Params params = response.getData().getParams();
                                    // For a deleted thread, share, collect and the bottom bar are
                                    // hidden and the metadata fields keep their old values.
                                    if (params.getIs_delete() == 1) {  //贴子被删除
                                        icon_share.setVisibility(View.GONE);
                                        rlCollect.setVisibility(View.GONE);
                                        ll_bottom.setVisibility(View.GONE);
                                    } else {
                                        icon_share.setVisibility(View.VISIBLE);
                                        rlCollect.setVisibility(View.VISIBLE);
                                        ll_bottom.setVisibility(View.VISIBLE);
                                        // Metadata is only taken when the response belongs to the
                                        // thread this screen shows. A response for another id
                                        // still loads its HTML but leaves the fields unchanged.
                                        if (threadId.equals("" + params.getTid())) {
                                            //如果当前的帖子Id未变化
                                            threadId = "" + params.getTid();
                                            forumId = params.getFid();
                                            authorId = params.getTouid();
                                            threadTitle = params.getThreadTitle();
                                            isLiked = params.getIsping();
                                            isCollected = params.getIsfavor();
                                            shareLink = params.getSharelink();
                                            shareImage = params.getShareimg();
                                            shareContent = params.getSharecontent();
                                            replyCount = "" + params.getReplies();
                                            canDelete = params.getIs_can_del();
                                            packageId = params.getPackage_id();
                                            packageStatus = params.getPackage_status();
                                            directUrl = params.getDirect();
                                            allowEditUrl = params.getAllow_edit_url();
                                            // Each successful load of this thread writes a history
                                            // entry.
                                            saveViewHistory(params);
                                            // When a comment scroll is pending, this clears the
                                            // flag and leaves the reply badge as it was for this
                                            // load.
                                            if (isScrollToComment) {
                                                isScrollToComment = false;
                                            } else {
                                                // A count of "0" or nothing hides the badge without
                                                // collapsing its space.
                                                if (TextUtils.isEmpty(replyCount) || replyCount.equals("0"))
                                                    tv_reply_num.setVisibility(View.INVISIBLE);
                                                else {
                                                    tv_reply_num.setVisibility(View.VISIBLE);
                                                    tv_reply_num.setText("" + replyCount);
                                                    updateReplyNumLayout();
                                                }

                                            }
                                            // replyCount must be numeric here. At 10 replies per
                                            // page, 25 replies give 3 pages.
                                            totalPages = calcTotalPages(Integer.parseInt("" + replyCount));
                                            LogUtil.d("Client_get_paramsEvent", "totalPages==>" + totalPages);
                                            // 1 shows the tinted selected icon and 0 the plain
                                            // one. Any other value leaves the icon unchanged.
                                            if (isLiked == 1) {
                                                likeImageView.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                                            } else if (isLiked == 0)
                                                likeImageView.setImageResource(R.mipmap.ic_forum_like_unselected);
                                            showPageIndicator(totalPages, currentPage);

                                            if (isCollected == 1) {
                                                imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                                            } else {
                                                imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                                            }
                                            // Stores the author id in preferences for other
                                            // screens to read.
                                            PreferenceUtil.getInstance().setPostAuthorId(authorId);
                                            // The "new" marker on share is shown only to the
                                            // logged-in author when paid features are on in
                                            // settings, and only until the share button has been
                                            // pressed once.
                                            if (UserManager.getInstance().isLogin() && authorId == UserManager.getInstance().getUid() &&
                                                    SettingManager.getInstance().getSettingData().getOpen_pay() == 1) {
                                                if (!PreferenceUtil.getInstance().isShareNewHintShown()) {
                                                    imvShareNew.setVisibility(View.VISIBLE);
                                                } else {
                                                    imvShareNew.setVisibility(View.GONE);
                                                }
                                            } else {
                                                imvShareNew.setVisibility(View.GONE);
                                            }
                                            // Status 2 shows the empty packet icon without a hint.
                                            // Status 1 shows the full icon, with the hint the
                                            // first time. Status 0 hides both.
                                            if (packageStatus != 0) {
                                                if (packageStatus == 2) {
                                                    rlRedPacketHint.setVisibility(View.GONE);
                                                    rlRedPacket.setVisibility(View.VISIBLE);
                                                    imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                                                } else if (packageStatus == 1) {
                                                    // The hint hides itself 10 seconds later through
                                                    // mainHandler, and it is not shown again on later
                                                    // loads.
                                                    if (!isRedPacketHintShown) {
                                                        isRedPacketHintShown = true;
                                                        rlRedPacketHint.setVisibility(View.VISIBLE);
                                                        //10秒后提示自动消失
                                                        mainHandler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                rlRedPacketHint.setVisibility(View.GONE);
                                                            }
                                                        }, 10000);
                                                    } else {
                                                        rlRedPacketHint.setVisibility(View.GONE);
                                                    }
                                                    rlRedPacket.setVisibility(View.VISIBLE);
                                                    imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                                                }
                                            } else {
                                                rlRedPacket.setVisibility(View.GONE);
                                                rlRedPacketHint.setVisibility(View.GONE);

                                            }
                                        }
                                    }

                                }
                                LogUtil.d("onResponse", "" + response.getData().getData());
                            }
                            if (null != mLoadingView) {
                                mLoadingView.dismissLoadingView();
                            }
                        }

                        // Network or parse failure: the loading view shows the error and tapping
                        // it retries loadPostData only, without refetching settings.
                        @Override
                        public void onError(Request call, Exception e, int id) {
                            if (null != mLoadingView) {
                                mLoadingView.dismissLoadingView();
                                mLoadingView.showFailed(id);
                                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadPostData();
                                    }
                                });

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the toolbar, pull-to-refresh, page picker, collect and share buttons, and registers
     * on the app bus. It must run before initWebView, because onPageFinished and the load
     * callbacks use the views and dialogs created here.
     */
    private void initToolbarAndViews() {
        setSlidrCanBackIsGoMain(isGoToMain);
        setSupportActionBar(toolbar);
        // The root applies window insets, so content does not sit under the status bar.
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);
        likeImageView = (ImageView) findViewById(R.id.imv_like);
        pageSelector = new PageSelectPopup(mContext);
        pageJumpDialog = new PageJumpDialog(mContext);
        // 默认刷新动画

        StoreHouseHeader header = new StoreHouseHeader(this);
        // Refresh header that draws the post_string resource with 20dp of padding above and below.
        header.setPadding(0, AppUtil.dp2px(this, 20.0f), 0, AppUtil.dp2px(this, 20.0f));
        header.initWithString(AppUtil.getString(R.string.post_string));
        rotate_header_web_view_frame.setDurationToCloseHeader(500);
        rotate_header_web_view_frame.setHeaderView(header);
        rotate_header_web_view_frame.addPtrUIHandler(header);
        rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);
        // Pull-to-refresh starts only when the page is scrolled to the top, meaning scrollY of 0
        // or 1. A refresh saves the scroll, resets paging and filters, and reloads from settings.
        rotate_header_web_view_frame.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return (webView.getScrollY() <= 1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ll_bottom.setVisibility(View.VISIBLE);
                saveScrollState();
                resetPagination();
                loadPostSettings();
            }
        });
        // The popup lists pages 1 to totalPages with currentPage marked. It is anchored to the
        // toolbar.
        tvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageSelector.showPages(totalPages, currentPage, toolbar);
            }
        });

        // Show and dismiss fade a cover view over the content and swap the arrow on the page
        // label. Picking a page clears the target reply so the server does not jump back to it.
        pageSelector.setOnPageSelectListener(new PageSelectPopup.OnPageSelectListener() {
            @Override
            public void onDismiss() {
                cover.startAnimation(pageSelector.getHideAnimation(mContext));
                cover.setVisibility(View.GONE);
                Drawable downArrow = ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_drop_down);
                downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, downArrow, null);

            }

            @Override
            public void onShow() {
                cover.setVisibility(View.VISIBLE);
                cover.startAnimation(pageSelector.getShowAnimation(mContext));
                Drawable upArrow = ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_drop_up);
                upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, upArrow, null);


            }

            @Override
            public void onPageSelected(int index) {
                currentPage = index;
                replyId = "0";
                loadPostSettings();
            }
        });

        // The progress dialog is created here before collectPost runs, because collectPost's
        // onBefore and onAfter show and dismiss it. The thread id must parse as an int.
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCollected == 1) {
                    progressDialog = ProgressDialog.show(mContext, null, "正在取消收藏...");
                    collectPost(Integer.parseInt(threadId), 0);
                } else {
                    progressDialog = ProgressDialog.show(mContext, null, "正在收藏...");
                    collectPost(Integer.parseInt(threadId), 1);
                }
            }
        });

        // Only created here.
        pagerAdapter = new PostPagerAdapter(getSupportFragmentManager());

        // Registration lets the onEvent methods below receive bus events. onDestroy unregisters.
        MyApplication.getBus().register(this);
        // Pressing share also hides the "new" marker for good by storing that it has been seen.
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
                imvShareNew.setVisibility(View.GONE);
                PreferenceUtil.getInstance().setShareNewHintShown(true);
            }
        });
        initBottomBar();
        initClickListeners();
    }

    /**
     * 分享调起
     */
    public void showShareDialog() {
        // forumId is 0 until the first successful load, so sharing waits for the thread metadata.
        if (forumId == 0) {
            Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        // The entity is rebuilt on each call from the current fields, so share info changed by the
        // page through SetShareInfoEvent is picked up.
        shareEntity = new ForumShareEntity
                (threadId, threadTitle + "", shareLink + "", shareContent + "", shareImage + "", 0, canDelete, forumId, packageId, packageStatus,
                        shareType, directUrl, allowEditUrl);
        LogUtil.d("PostActivity", "" + shareEntity);
        // The WebView's drawing cache, enabled in initWebView, gives the snapshot image attached
        // to the share.
        shareEntity.setBitmap(webView.getDrawingCache());
        shareEntity.setIsCollect(isCollected);
        shareEntity.setAuthorId(authorId);
        // The dialog is created on first use with a listener for its extra actions. Later calls
        // pass it the fresh entity and show it.
        if (null == shareDialog) {
            shareDialog = new ForumShareDialog(mContext, shareEntity);
            shareDialog.setListener(new ForumShareDialog.ShareActionListener() {
                @Override
                public void onRefresh() {
                    resetPagination();
                    saveScrollState();
                    loadPostSettings();
                }

                // Changing image mode or filter jumps back to page 1 but keeps the other settings.
                // A filter value of 1 also forces sort type 2.
                @Override
                public void onImageModeChanged(int thumb) {
                    imageFilterType = thumb;
                    currentPage = 1;
                    loadPostSettings();
                }

                @Override
                public void onFilterChanged(int fiase) {
                    filterType = fiase;
                    if (filterType == 1) {
                        sortType = 2;
                    }
                    currentPage = 1;
                    loadPostSettings();
                }

                // Clears the old input and shows the position as current/total pages, with the
                // keyboard opened.
                @Override
                public void onJumpPage() {
                    pageJumpDialog.getEditText().setText(null);
                    String pageStr = "当前" + currentPage + "/" + totalPages + "页";
                    pageJumpDialog.getPageTextView().setText(pageStr);
                    pageJumpDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    pageJumpDialog.show();
                }

                // Keeps the field, the share entity and the bottom icon in line with a collect
                // toggled from inside the dialog.
                @Override
                public void onCollectChanged(int isCollect) {
                    isCollected = isCollect;
                    if (null != shareEntity) {
                        shareEntity.setIsCollect(isCollected);
                    }
                    if (isCollected == 1) {
                        imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                    } else {
                        imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                    }
                }

                // Lets the dialog close this screen, for example after an action that leaves the
                // thread.
                @Override
                public void onFinish() {
                    finish();
                }
            });
        } else {
            shareDialog.updateData(shareEntity);
            shareDialog.show();
        }
    }

    /**
     * The grid manager and album adapter hold the reply image selection. onActivityResult and
     * PublishEvent refresh or clear the adapter.
     */
    private void initBottomBar() {
        gridLayoutManager = new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL);
        albumAdapter = new PostAlbumAdapter(this);
        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
        // With no target reply the page's own script scrolls to the comments, and the progress bar
        // is turned off for good. With a target reply, a new copy of this screen opens on the
        // whole thread and scrolls to its comments.
        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(replyId) || replyId.equals("0")) {
                    if (null != webView) {
                        isScrollToComment = true;
                        isHideProgress = true;
                        webView.loadUrl("javascript:client_view_reply();");
                    }
                } else {
                    if (null != webView) {
                        Intent intent = new Intent(SystemPostActivity.this, SystemPostActivity.class);
                        intent.putExtra("tid", "" + threadId);
                        intent.putExtra("toComment", true);
                        startActivity(intent);
                    }
                }

            }
        });

    }

    /**
     * Wires write-comment, like and the page jump dialog buttons.
     */
    private void initClickListeners() {
        imgWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within a second of the previous one are ignored.
                if (isFastDoubleClick())
                    return;
                // Logged-out users go to login. Logged-in users must wait for the load and pass
                // the post permission check (type 3) before the reply composer opens.
                if (UserManager.getInstance().isLogin()) {
                    if (forumId == 0) {
                        Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Marks the coming reply as going to the thread itself, so PublishEvent passes
                    // "0" as the reply id to the page.
                    isReplyToOwner = false;
                    if (!AppUtil.checkPostPermission(mContext, 3))
                        return;
                    Intent replyIntent = new Intent(SystemPostActivity.this, PostPublicActivity.class);
                    replyIntent.putExtra("t_id", threadId);
                    replyIntent.putExtra("p_id", "0");
                    replyIntent.putExtra("fid", "" + forumId);
                    replyIntent.putExtra("replyId", Integer.toString(authorId));
                    replyIntent.putExtra("r_Id", Integer.toString(authorId));
                    replyIntent.putExtra("r_Name", "楼主");
                    replyIntent.putExtra("threadtitle", "" + threadTitle);
                    startActivity(replyIntent);
                } else {
                    startActivity(new Intent(SystemPostActivity.this, LoginActivity.class));
                }
            }
        });

        // Plays the like animation with the button disabled, then shows the new state before the
        // request and sends it with no script callback. pingForum puts the icon back on failure.
        rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the request as coming from the native button, so pingForum tells the page
                // through client_ping_thread instead of a named callback.
                isLikeFromJs = false;
                if (UserManager.getInstance().isLogin()) {
                    if (forumId == 0) {
                        Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
                    set.setTarget(likeImageView);
                    set.start();
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            rl_forum_detail_like.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                rl_forum_detail_like.setEnabled(true);
                                // Shows the state the tap is about to produce: liked when isLiked
                                // is 0. isLiked itself only changes once the server accepts.
                                if (isLiked == 0) {
                                    likeImageView.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                                } else {
                                    imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
                                }

                                pingForum(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Validates the typed page against 1..totalPages. Text that fails to parse stays 0 and is
        // rejected by the range check. With 3 pages, "4" is rejected and "2" loads page 2.
        pageJumpDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pageStr = pageJumpDialog.getEditText().getText().toString();
                if (StringUtils.isEmpty(pageStr.trim())) {
                    Toast.makeText(SystemPostActivity.this, "请输入需要跳转的页数", Toast.LENGTH_SHORT).show();
                    return;
                }
                int page = 0;
                try {
                    page = Integer.valueOf(pageStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (page < 1 || page > totalPages) {
                    Toast.makeText(SystemPostActivity.this, "请输入正确的页数", Toast.LENGTH_SHORT).show();
                } else {
                    currentPage = page;
                    hideKeyboard();
                    pageJumpDialog.dismiss();
                    loadPostSettings();
                }
            }
        });

        pageJumpDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                pageJumpDialog.dismiss();
            }
        });
    }

    /**
     * Any login, whatever its source, resets paging and reloads the thread so the HTML reflects
     * the user, saving the scroll first. Events arriving before the WebView exists are ignored.
     */
    public void onEvent(LoginEvent event) {
        LogUtil.d("onEvent", "收到LoginEvent");
        if (null != webView) {
            resetPagination();
            saveScrollState();
            loadPostSettings();
        }

    }

    /**
     * Only answers the page when the login started from it ended with the user still logged out.
     * It then calls the page's callback with status 0 and an error object.
     */
    public void onEvent(WebviewLoginEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        LogUtil.d("onEvent", "收到WebviewLoginEvent");

        if (null != webView && !UserManager.getInstance().isLogin() && !TextUtils.isEmpty(event.getCallbackName())) {
            JSONObject unlogin = new JSONObject();
            unlogin.put("error", "登录失败");
            String functionCall = "javascript:" + event.getCallbackName() + "(0," + unlogin.toString() + ");";
            webView.loadUrl(functionCall);
        }
    }


    /**
     * After a phone bind started by this page, success returns the user's id, name, avatar, device
     * id and phone with status 1 and reloads the thread. Failure returns status 0 with an error.
     */
    public void onEvent(JumpBindMobileEvent event) {
        if (!webviewTag.equals(event.getWebviewTag()))
            return;
        JSONObject json = new JSONObject();
        if (event.isSuccess()) {
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind success");
            String uid = UserManager.getInstance().getUid() + "";
            String etUserName = UserManager.getInstance().getUserName() + "";
            String face = UserManager.getInstance().getFaceUrl() + "";
            String deviceid = AppUtil.getDeviceId() + "";
            String phone = UserManager.getInstance().getPhone() + "";
            json.put("uid", uid);
            json.put("etUserName", etUserName);
            json.put("face", face);
            json.put("deviceid", deviceid);
            json.put("phone", phone);
            FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
            loadPostSettings();
        } else {
            json.put("error", "绑定手机失败");
            FunctionCallback.callBack(webView, 0, json.toString(), event.getCallbackName());
            LogUtil.d("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }


    /**
     * Places the reply and like counters after layout, when their sizes are known. Each listener
     * removes itself after one pass. The reply badge sits over the comment icon's right edge, so
     * with right edge 100 and width 22 its x is 90. The like counter is aligned to the same y.
     */
    private void updateReplyNumLayout() {
        tv_reply_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_reply_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tv_reply_num.setX(imvComment.getRight() - tv_reply_num.getWidth() / 2.2f);
                // Lifts the badge by a quarter of its height so it overlaps the icon's top.
                tv_reply_num.setTranslationY(-tv_reply_num.getHeight() / 4);
            }
        });
        post_zan_num.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                post_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                post_zan_num.setX(imvLike.getRight() - post_zan_num.getWidth() / 2.2f);
                LogUtil.print("post_zan_num_x===>" + post_zan_num.getX() + "post_zan_num_trans===>" + post_zan_num.getTranslationX() + "width===>" + post_zan_num.getWidth());
                post_zan_num.setY(tv_reply_num.getY());
            }
        });

    }

    /**
     * Restores the default paging and filters and pushes the image mode and filter into the share
     * dialog, if one exists, so its options match the next load.
     */
    private void resetPagination() {
        currentPage = 1;
        imageFilterType = 0;
        sortType = 2;
        filterType = 0;
        currentPage = 1;
        totalPages = 1;
        if (null != shareDialog) {
            shareDialog.updateAdapterFlags(imageFilterType, filterType);
        }
    }

    /**
     * Time of the last tap checked by isFastDoubleClick.
     */
    long lastClickTime = 0;

    /**
     * Returns true when less than or equal to 1000 ms have passed since the last call. The time is
     * stored on every call, rejected ones included, so taps spaced 800 ms apart keep being
     * rejected.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {

            return true;
        }
        return false;
    }


    /**
     * Handles album refreshes and the gift flow, then completes any pending file chooser. Request
     * 3 (camera) supplies a "photo" path, and request 2 (album) uses the first selected image
     * after compression. Any other case answers null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {

            case REQUEST_CODE_PHOTO:

                albumAdapter.setData(MyApplication.getmSeletedImg());

                break;

            case 720:

                albumAdapter.setData(MyApplication.getmSeletedImg());
                break;
            // After a successful return, a gift dialog opens with the thread author as both
            // recipient and target.
            case 564:
                if (resultCode == Activity.RESULT_OK) {
                    GiftDialog dialog = new GiftDialog();
                    GiftSourceEntity entity = new GiftSourceEntity();
                    entity.setType(1);
                    entity.setToUid(authorId);
                    entity.setTargetId(authorId);
                    dialog.showGift(getSupportFragmentManager(), entity);
                }
            default:
                break;
        }

        // Without a pending chooser there is nothing more to complete.
        if (null == fileUploadCallback) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // Stays null unless a usable file was returned, so the page gets null on cancel or
        // failure.
        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 3) {
                String file = "";
                // The extra is read and checked in one step; a missing intent leaves results null.
                if (data != null && !(file = data.getStringExtra("photo")).equals("")) {
                    results = new Uri[]{getImageContentUri(mContext, new File(file))};
                }
            } else if (requestCode == 2 && MyApplication.getmSeletedImg().size() > 0) {
                String imgPath = MyApplication.getmSeletedImg().get(0);
                if (!imgPath.equals("")) {
                    String newImgPath = FileUtils.compressImage(imgPath);
                    results = new Uri[]{getImageContentUri(mContext, new File(newImgPath))};
                }
            }
        }


        // Each chooser request is answered once and then cleared, so the WebView can open the next
        // one.
        fileUploadCallback.onReceiveValue(results);
        fileUploadCallback = null;
    }

    /**
     * Convert file:// to content://
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        // Looks the path up in the external images table. A known image returns its content URI
        // built from the row id; an unknown existing file is inserted and the new URI returned; a
        // missing file gives null.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                //如果图片不在手机的共享图片数据库,就先把它插入
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /**
     * Hides the soft keyboard from the focused view's window. With no focused view it uses the
     * page jump dialog's input, which is where this is called from.
     */
    private void hideKeyboard() {
        InputMethodManager imm1 = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm1.isActive()) {
            if (null != getCurrentFocus()) {
                if (getCurrentFocus().getWindowToken() != null)
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                imm1.hideSoftInputFromWindow(pageJumpDialog.getEditText().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Only calls super. Configuration changes delivered here leave the loaded page in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns a scan result to the page that asked for it: status 1 with the content, or status 2
     * with an error when the content equals the fixed sentinel the code uses for a cancelled scan.
     */
    public void onEvent(CaptureEvent event) {
        LogUtil.d("onCaptureEvent", "收到了onCaptureEvent" + event.getContent());
        if (!webviewTag.equals(event.getWebviewTag()))
            return;
        if (!event.getContent().equals("qianfan##1024")) {

            JSONObject json = new JSONObject();
            json.put("content", event.getContent());
            FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
        } else {
            JSONObject json = new JSONObject();
            json.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, json.toString(), event.getCallbackName());
        }
    }

    /**
     * ButterKnife click binding. The shown switch handles only the finish button, which behaves
     * like back.
     */
    @OnClick
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
        }
    }

    /**
     * Page-initiated reply to the thread itself. It runs the same login, loading and permission
     * checks as the write-comment button and opens the composer addressed to the thread author.
     */
    public void onEvent(ReplyThreadEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        if (UserManager.getInstance().isLogin()) {
            isReplyToOwner = false;
            if (forumId == 0) {
                Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!AppUtil.checkPostPermission(mContext, 3))
                return;
            Intent replyIntent = new Intent(SystemPostActivity.this, PostPublicActivity.class);
            replyIntent.putExtra("t_id", threadId);
            replyIntent.putExtra("p_id", "0");
            replyIntent.putExtra("fid", "" + forumId);
            replyIntent.putExtra("replyId", Integer.toString(authorId));
            replyIntent.putExtra("r_Id", Integer.toString(authorId));
            replyIntent.putExtra("r_Name", "楼主");
            replyIntent.putExtra("threadtitle", "" + threadTitle);
            startActivity(replyIntent);
        } else {
            startActivity(new Intent(SystemPostActivity.this, LoginActivity.class));
        }

    }


    /**
     * At 10 replies per page, rounded up, with a minimum of 1. For example 0 gives 1, 10 gives 1,
     * 11 gives 2 and 25 gives 3.
     */
    private int calcTotalPages(int replyCount) {
        if (replyCount == 0)
            return 1;
        return (replyCount / 10) + (replyCount % 10 > 0 ? 1 : 0);
    }

    /**
     * Shows the indicator as current/total, for example "2/3".
     */
    private void showPageIndicator(int total, int current) {
        tvPage.setVisibility(View.VISIBLE);
        tvPage.setText(current + "/" + total);
        tvPage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the chosen address id to the requesting page script with status 1.
     */
    public void onEvent(ChooseAddressEvent event) {
        if (!webviewTag.equals(event.getWebviewTag()))
            return;

        JSONObject json = new JSONObject();
        json.put("id", event.getAddressId());
        FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
    }

    /**
     * The page reports its own page count and like count. totalPages is replaced without
     * reloading. A like count of 0 hides the counter; otherwise it is shown and repositioned.
     */
    public void onEvent(TotalPageEvent event) {
        try {
            if (!event.getWebviewTag().equals(webviewTag))
                return;
            totalPages = event.getPages();
            LogUtil.print("Client_get_totalpageEvent========>totalPages:" + event.getPages());

            if (event.getLikes() == 0) {
                post_zan_num.setVisibility(View.GONE);
            } else {
                post_zan_num.setVisibility(View.VISIBLE);
                post_zan_num.setText("" + event.getLikes());
                updateReplyNumLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters on the tag like the other handlers and then does nothing further.
     */
    public void onEvent(TextItem event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;
    }

    /**
     * Asks the page script to open its reward flow.
     */
    private void callRewardJump() {
        webView.loadUrl("javascript:client_reward_jump()");
    }

    /**
     * Writes a history entry of type 1 with the thread id, title and reply count. The like count
     * is stored as -1 and the user id is the current user's.
     */
    private void saveViewHistory(PostStringEntity.Data.Params params) {
        ViewHistoryItemEntity entity = new ViewHistoryItemEntity();
        entity.setUid(UserManager.getInstance().getUid());
        entity.setSide_id(params.getTid());
        entity.setContent(params.getThreadTitle());
        entity.setNum_replay(params.getReplies());
        entity.setType(1);
        entity.setNum_like(-1);
        entity.save();
    }

    /**
     * 贴子点赞
     */
    public void onEvent(PingThreadEvent event) {
        // Likes requested from inside the page. The callback name is kept so the page is answered
        // through it instead of client_ping_thread.
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        isLikeFromJs = true;
        pingForum("" + event.getCallbackName());

    }

    /**
     * Reacts without the tag check, so any bus RewardJumpEvent triggers the page's reward flow
     * here.
     */
    public void onEvent(RewardJumpEvent event) {
        callRewardJump();
    }

    /**
     * Toggles the like on the server. isLikeRequesting, set in onBefore and cleared in onAfter,
     * drops calls while one is in flight. callbackFunctionName is only used for page-initiated
     * likes.
     */
    private void pingForum(final String callbackFunctionName) {

        if (isLikeRequesting) {
            return;
        }
        // Type 1 likes and type 0 unlikes, chosen from the current state. For example isLiked 0
        // sends 1.
        final int type = (isLiked == 1 ? 0 : 1);
        // Sends the author, thread and title, with a constant 3 as the last argument.
        likeRequester.pingThread(type, "" + authorId, "" + threadId, threadTitle, 3, new ApiResultCallback() {
            @Override
            public void onSuccess(Object reflectobj) {
                onResult((SimpleReplyEntity) reflectobj);
            }

            // Disables the like button for the whole request so a second tap cannot start a
            // parallel toggle.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    isLikeRequesting = true;
                    rl_forum_detail_like.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failure: the icon goes back to the state still held in isLiked, undoing the
            // optimistic change made after the animation.
            @Override
            public void onError(Request call, Exception e, int id) {
                try {
                    if (isLiked == 0) {
                        likeImageView.setImageResource(R.mipmap.ic_forum_like_unselected);
                    } else {
                        likeImageView.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                    }
                    Toast.makeText(mContext, "点赞失败，请检查网络", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            // Runs after success or error, re-enables the button and lifts the in-flight guard.
            @Override
            public void onAfter() {
                super.onAfter();
                try {

                    if (null != rl_forum_detail_like)
                        rl_forum_detail_like.setEnabled(true);
                    isLikeRequesting = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onResult(final SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    // On ret 0 the counter is adjusted locally, the page is told, and only then is
                    // isLiked flipped, so all branches here read the state from before the toggle.
                    if (response.getRet() == 0) {
                        String uid = UserManager.getInstance().getUid() + "";
                        String etUserName = UserManager.getInstance().getUserName() + "";
                        String face = UserManager.getInstance().getFaceUrl() + "";
                        // An empty counter counts as 0, so the first like shows 1. When unliking,
                        // "1" becomes 0, which hides the counter and clears its text.
                        if (isLiked == 0) {
                            int x = (StringUtils.isEmpty(post_zan_num.getText().toString()) ? 0 : Integer.parseInt(post_zan_num.getText().toString())) + 1;
                            post_zan_num.setVisibility(View.VISIBLE);
                            post_zan_num.setText(String.valueOf(x));
                        } else {

                            int x = Integer.parseInt(post_zan_num.getText().toString()) - 1;
                            if (x <= 0) {
                                post_zan_num.setVisibility(View.GONE);
                                post_zan_num.setText("");
                            } else {
                                post_zan_num.setVisibility(View.VISIBLE);
                                post_zan_num.setText(String.valueOf(x));
                            }

                        }
                        updateReplyNumLayout();
                        // Page-started likes never ran the button animation, so the icon is
                        // updated here. The page receives uid, name and avatar through its own
                        // callback, with the strings JSON-quoted.
                        if (isLikeFromJs) {
                            if (isLiked == 0) {
                                likeImageView.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                            } else {
                                likeImageView.setImageResource(R.mipmap.ic_forum_like_unselected);
                            }
                            FunctionCallback.loadJavaScript(webView, callbackFunctionName + "(" + uid + "," + JSON.toJSONString(etUserName) + "," + JSON.toJSONString(face) + ");");
                        } else {
                            // Native likes call the page's fixed function with uid, name and
                            // avatar.
                            webView.loadUrl("javascript:client_ping_thread(" + uid + ",\"" + etUserName + "\",\"" + face + "\")");
                        }

                        if (isLiked == 0) {
                            isLiked = 1;
                        } else {
                            isLiked = 0;
                        }

                    } else {

                        // Server refusal: restores the icon for the unchanged isLiked value.
                        if (isLiked == 0) {
                            likeImageView.setImageResource(R.mipmap.ic_forum_like_unselected);
                        } else {
                            likeImageView.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("requestPingForum", "点赞：" + e.toString());
                }
            }
        });

    }

    /**
     * 关注/取消关注帖子作者
     */
    public void onEvent(final FollowUserEvent event) {
        // Toggles following of the thread author for the page. Event type 1 means currently
        // followed, so 0 (unfollow) is sent; any other type sends 1 (follow).
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        int type = event.getType();
        type = (type == 1 ? 0 : 1);
        // Uses the same in-flight flag as likes, so a follow is dropped while a like is running,
        // and the other way round.
        if (isLikeRequesting) {
            return;
        }
        final int finalType = type;
        collectRequester.followUser("" + this.authorId, finalType, new ApiResultCallback() {
            @Override
            public void onSuccess(Object reflectobj) {
                onResult((SimpleReplyEntity) reflectobj);
            }

            // Shows a follow or unfollow progress dialog for finalType 1 or 0.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    isLikeRequesting = true;
                    if (finalType == 1) {
                        progressDialog = ProgressDialog.show(mContext, null, "正在关注用户...");
                    } else if (finalType == 0) {
                        progressDialog = ProgressDialog.show(mContext, null, "正在取消关注用户...");
                    }
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Clears the guard and closes the dialog on the UI thread. Dismissal is skipped while
            // the activity is finishing.
            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isLikeRequesting = false;
                            if (!isFinishing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onResult(final SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // On ret 0 the page's callback gets the new follow state, 1 or 0, followed by
                    // a toast. Failures are silent.
                    FunctionCallback.loadJavaScript(webView, event.getCallbackName() + "(" + finalType + ");");
                    if (finalType == 1)
                        Toast.makeText(SystemPostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(SystemPostActivity.this, "取消关注用户成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * True when the current like request came from the page and not from the native button.
     * pingForum reads it to choose how to notify the page.
     */
    private boolean isLikeFromJs = false;

    /**
     * 贴子回复成功刷新
     */

    public void onEvent(PublishEvent event) {
        // Puts a newly published reply into the page without reloading, then updates the reply
        // count, page count and indicator. Only publishes for this thread count.
        try {
            if (!event.getThreadId().equals(threadId))
                return;
            String replyId = "0";
            // After a reply to a comment (isReplyToOwner true) the page gets that comment's id;
            // after a reply to the thread it gets "0".
            replyId = isReplyToOwner ? replyToCommentId : "0";
            // Single quotes are escaped so the content can sit inside the script string built
            // below.
            replyContent = ("" + event.getContent()).replace("'", "\\'");
            // Emoji tokens such as "[s:12]" are replaced by inline base64 PNG img tags sized
            // 24x24. Tokens with no matching emoji stay as text, and line breaks are removed only
            // when a replacement happens.
            Matcher m = Pattern.compile("\\[s:[0-9]+\\]").matcher(replyContent);
            while (m.find()) {
                String src = m.group();
                EmojiEntity emojiEntity = DisplayRules.getEmojiFromName(src);
                if (emojiEntity != null) {
                    int id = emojiEntity.getResId();
                    String rep_str = "<img src='data:image/png;base64,"
                            + BitmapBase64Util.bitmapToBase64(BitmapFactory.decodeResource(getResources(), id))
                            + "' width='24' height='24' />";
                    replyContent = replyContent.replace(src, rep_str).replace("\n", "").replace("\r", "");
                }
            }
            // The page's client_comment_user receives the reply id, avatar, user name and the
            // prepared content. The content is inserted without added quotes.
            String url = "javascript:client_comment_user(\"" + replyId + "\",\"" + UserManager.getInstance().getFaceUrl() + "\",\"" + UserManager.getInstance().getUserName() + "\"," + replyContent + ")";
            LogUtil.d("ForumReplySuccessEvent", "url: " + url);

            // From KitKat evaluateJavascript runs the call and logs its return value. Older
            // versions use loadUrl with the javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(url, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        logJsResult(s);
                    }

                    public void logJsResult(String jsResult) {
                        LogUtil.d("onReceiveValue", "s==>" + jsResult);
                    }

                });
            } else {
                webView.loadUrl(url);
            }


            // replyCount must be numeric. For example 10 becomes 11, and the page count then rises
            // from 1 to 2.
            int count = Integer.parseInt(replyCount) + 1;
            replyCount = "" + count;


            tv_reply_num.setText(String.valueOf(count));
            tv_reply_num.setVisibility(View.VISIBLE);
            updateReplyNumLayout();
            totalPages = calcTotalPages(count);
            showPageIndicator(totalPages, currentPage);
            if (event.getHasAffair() == 0) {
                Toast.makeText(mContext, "回帖成功", Toast.LENGTH_LONG).show();
            }
            // Clears the shared image selection and the album adapter so the next reply starts
            // empty.
            MyApplication.getmSeletedImg().clear();
            albumAdapter.clearData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 举报帖子
     */

    public void onEvent(ReportEvent event) {
        // Opens the report screen for a thread or reply after making sure the user is logged in.
        // The user, thread and reply ids must parse as integers.
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        if (!UserManager.getInstance().isLogin()) {
            Intent i = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(i);
            return;
        }

        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("user_id", Integer.valueOf(event.getUserId()));
        intent.putExtra("belong_type", 1);
        intent.putExtra("type", 2);
        intent.putExtra("belong_id", Integer.valueOf(threadId));
        intent.putExtra("extend_id", Integer.valueOf(event.getReplyId()));
        startActivity(intent);
    }

    /**
     * The page reports the page it is on. The value is taken only while currentPage is not past
     * totalPages, and the indicator is redrawn either way.
     */
    public void onEvent(CurrentPageEvent event) {
        try {
            if (!event.getWebviewTag().equals(webviewTag))
                return;
            if (currentPage <= totalPages) {
                currentPage = event.getPage();
            }
            if (null != tvPage)
                tvPage.setText(currentPage + "/" + totalPages);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reply to a specific comment. Once loading and permission checks pass, the composer opens
     * addressed to that comment's author, and the comment id is remembered for PublishEvent.
     */
    public void onEvent(ReplyToEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;

        if (forumId == 0) {
            Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppUtil.checkPostPermission(mContext, 3))
            return;
        Intent replyIntent = new Intent(SystemPostActivity.this, PostPublicActivity.class);
        replyIntent.putExtra("t_id", threadId);
        replyIntent.putExtra("p_id", "" + event.getReplyId());
        replyIntent.putExtra("fid", "" + forumId);
        replyIntent.putExtra("replyId", Integer.toString(authorId));
        replyIntent.putExtra("r_Id", event.getUid());
        replyIntent.putExtra("r_Name", event.getName());
        replyIntent.putExtra("r_hint_Name", event.getHintName());
        replyIntent.putExtra("threadtitle", threadTitle);
        startActivity(replyIntent);
        // Set only after the composer has been started, so PublishEvent sees the comment id when
        // the reply is published.
        isReplyToOwner = true;
        replyToCommentId = event.getReplyId();
    }


    /**
     * Opens the reward ranking list for this thread, type 1, passing the page's header text. An
     * empty thread id becomes 0.
     */
    public void onEvent(RewardListEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        LogUtil.i("forumlog", "postActivity rewardlist");
        int hide = event.getStatus();
        String display = event.getName();
        String header = event.getHeader();

        Intent intent = new Intent(this, RankListActivity.class);
        intent.putExtra("tid", !StringUtils.isEmpty(threadId) ? Integer.valueOf(threadId) : 0);
        intent.putExtra("type", 1);
        intent.putExtra("type_header", header);

        startActivity(intent);
    }

    /**
     * Page-requested reload: paging and filters are reset and the chain starts again from
     * settings. The scroll position is not saved here.
     */
    public void onEvent(ReloadPageEvent event) {
        if (!webviewTag.equals(event.getWebviewTag()))
            return;
        resetPagination();
        loadPostSettings();
    }

    /**
     * Shares the thread directly to one platform picked by code. Codes 1 to 5 each call a
     * different ShareUtil method, 6 opens the in-app chat share, and any other code reports an
     * error to the share callback, if one is set.
     */
    public void onEvent(OpenShareEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        LogUtil.d("PostActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        ShareUtil shareHelper = new ShareUtil
                (mContext, threadId + "", threadTitle + "", shareLink + "", shareContent + "", shareImage + "",
                        0, shareType, null);
        shareHelper.setBitmap(webView.getDrawingCache());
        switch (event.getPlatform()) {
            case 1:
                shareHelper.shareWechat();
                break;
            case 2:
                shareHelper.shareWechatMoments();
                break;
            case 3:
                shareHelper.shareQQ();
                break;
            case 4:
                shareHelper.shareQZone();
                break;
            case 5:
                shareHelper.shareWeibo();
                break;
            case 6:
                ShareEntity shareEntity = new ShareEntity
                        (threadId + "", threadTitle + "", shareLink + "", shareContent + "", shareImage + "",
                                0, shareType, directUrl);
                ActivityNavigator.openChatShare(mContext, shareEntity);
                break;
            default:
                if (!StringUtils.isEmpty(shareCallbackName)) {
                    JSONObject json = new JSONObject();
                    json.put("error", "" + "分享平台错误，platforum:" + 0 + "不存在");
                    FunctionCallback.callBack(webView, 0, json.toString(), shareCallbackName);
                }
                break;
        }

    }

    /**
     * Lets the page replace the share title, link, image, text, type and direct URL. The title
     * also becomes the thread title used by replies and reports. The page can also turn on script
     * share reporting and name its callback.
     */
    public void onEvent(SetShareInfoEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        threadTitle = "" + event.getTitle();
        shareLink = "" + event.getLink();
        shareImage = "" + event.getImage();
        shareContent = "" + event.getContent();
        shareType = event.getShareType();
        directUrl = event.getDirect();
        // When false, the share success and failure handlers skip the page callback even if one is
        // named.
        isNewJsShare = event.isEnabled();
        shareCallbackName = event.getCallbackName();
        LogUtil.d("PostActivity", "QfH5_SetShareInfoEvent===>threadTitle: " + threadTitle +
                "; shareLink : " + shareLink + ": sahreimg: " + shareImage + "; sharecontent: " + shareContent + "; " +
                "fromNewJs: " + isNewJsShare + "; shareFunctionName: " + shareCallbackName);
    }


    private boolean isNewJsShare = false;

    /**
     * Success is reported 500 ms later with the share type and status 1, only when the page set a
     * callback and turned reporting on. The bus event carries no tag, so every instance with a
     * callback reacts.
     */
    public void onEvent(final ShareSuccessEvent event) {
        if (StringUtils.isEmpty(shareCallbackName))
            return;
        if (null != webView) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.d("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getType());
                        JSONObject json = new JSONObject();
                        json.put("type", event.getType());
                        if (isNewJsShare) {
                            FunctionCallback.callBack(webView, 1, json.toString(), shareCallbackName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Failures are reported the same way with status 0 and the reason.
     */
    public void onEvent(final ShareFailedEvent event) {
        if (StringUtils.isEmpty(shareCallbackName))
            return;
        if (null != webView) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getReason());
                    JSONObject json = new JSONObject();
                    json.put("error", "" + event.getReason());
                    if (isNewJsShare) {
                        FunctionCallback.callBack(webView, 0, json.toString(), shareCallbackName);
                    }
                }
            }, 500);
        }
    }

    /**
     * Only type 2 is handled: hide 1 removes share and collect from the toolbar, and any other
     * value shows them.
     */
    public void onEvent(MenuVisibilityEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        if (event.getType() == 2) {
            if (event.getHide() == 1) {
                icon_share.setVisibility(View.GONE);
                rlCollect.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
                rlCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sharable 1 adds the dialog's extra items and any other value removes them. It does nothing
     * until the dialog has been created.
     */
    public void onEvent(SetSharableEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getSharable());
        if (null == shareDialog)
            return;
        if (event.getSharable() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>hide");
            shareDialog.addExtraItems();
        } else {
            LogUtil.d("webviewActivity", "QfH5_SetSharableEvent===>show");
            shareDialog.removeExtraItems();
        }
    }

    /**
     * Hide 1 calls updateShareItems and any other value calls refreshShareItems. It also waits for
     * the dialog to exist.
     */
    public void onEvent(SetOutOpenEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHide());

        if (null == shareDialog)
            return;
        if (event.getHide() == 1) {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.updateShareItems();

        } else {
            LogUtil.d("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareDialog.refreshShareItems();
        }

    }


    /**
     * The page asks to close this screen. toHome 1 first starts the main tab activity in a new
     * task.
     */
    public void onEvent(ClosePageEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;

        if (event.getToHome() == 1) { // 跳转首页
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }


    /**
     * Last reply content sent to the page, set in PublishEvent.
     */
    private String replyContent;

    /**
     * Reward results for thread targets only (target type 1). Result 1 with kind 4 reports the
     * gold amount and description to the page at once.
     */
    public void onEvent(RewardResultEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;

        if (event.getTargetType() != 1) {
            return;
        }

        if (event.getResult() == 1) {
            if (event.getRewardKind() == 4) {
                try {
                    String desc = event.getReplies().getContent();
                    if (StringUtils.isEmpty(desc)) {
                        desc = event.getReplies().getContent();
                        if (StringUtils.isEmpty(desc)) {
                            desc = "";
                        }
                    }
                    JSONObject json = new JSONObject();
                    json.put("order_id", 0);
                    json.put("cash", 0);
                    json.put("gold", event.getAmount());
                    json.put("desc", desc);
                    FunctionCallback.callBack(webView, 1, json.toString(), event.getCallbackName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getRewardKind() == 3) {
                rewardTargetId = event.getCashId();
                rewardGold = event.getAmount();
                rewardDesc = event.getRewardContent();
            }
        } else if (event.getResult() == 2) {
            JSONObject json = new JSONObject();
            json.put("error", "" + event.getFailureReason());
            FunctionCallback.callBack(webView, 2, json.toString(), event.getCallbackName());
        }
    }

    @Deprecated
    public void onEvent(EmptyParams event) {
    }


    /**
     * Gives each red packet a scheme link back to this thread, for example <app
     * scheme>://thread/?tid=123, and returns the list to the page as a JSON array with status 0.
     */
    public void onEvent(RedPacketJsData event) {
        try {
            List<RedPacketJsEntity> entityList = event.getPackets();
            for (RedPacketJsEntity entity : entityList) {
                entity.setScheme(AppUtil.getString(R.string.app_name_pinyin) + "://thread/?tid=" + threadId);
            }
            FunctionCallback.callBack(webView, 0, JSONArray.toJSON(entityList).toString(), event.getCallbackName());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Collects (type 1) or uncollects (type 0) the thread. The caller must have created
     * progressDialog already, because onBefore shows it.
     */
    private void collectPost(int tid, final int type) {
        likeRequester.setThreadCollect(tid, type, new ApiResultCallback() {
            @Override
            public void onSuccess(Object reflectobj) {
                onResult((SimpleReplyEntity) reflectobj);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();

            }

            // Dismissal is posted to the UI thread and skipped while finishing, so it is not done
            // on a closing window.
            @Override
            public void onAfter() {
                super.onAfter();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }

                    }
                });
            }

            public void onResult(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // The new state is the opposite of the current field, not the requested type.
                    // The share entity, the dialog's items and the icon are kept in step.
                    if (isCollected == 0) {
                        isCollected = 1;
                        if (null != shareEntity)
                            shareEntity.setIsCollect(1);
                        if (null != shareDialog) {
                            shareDialog.updateForumItems();
                        }
                        imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                        Toast.makeText(SystemPostActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        isCollected = 0;
                        if (null != shareEntity)
                            shareEntity.setIsCollect(0);
                        if (null != shareDialog) {
                            shareDialog.updateForumItems();
                        }
                        imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                        Toast.makeText(SystemPostActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Restarts WebView timers paused in onPause. This pause and resume affects every WebView in
     * the process, not only this one.
     */
    @Override
    protected void onResume() {
        if (null != webView) {
            webView.resumeTimers();
        }
        super.onResume();

    }


    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * Pauses script timers and layout work while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            webView.pauseTimers();
        }
    }

    /**
     * Saves the scroll for next time, then removes this screen's hooks and the WebView. The steps
     * are wrapped so one failure cannot skip super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            // Must run before the WebView is destroyed, because it reads the WebView's scroll.
            saveScrollState();
            MyApplication.removemSeletedImg();
            // Unregistering stops bus events from reaching this closing instance.
            MyApplication.getBus().unregister(this);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();


            if (null != webView) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
            }

            // The bridges are removed and the views detached before destroy, so the WebView is
            // gone before it is taken out of the layout.
            if (null != webView)
                webView.destroy();

            if (null != webView)
                rel_root.removeView(webView);

            // Cancels the pending 10-second hint hide so it cannot touch the views after destroy.
            mainHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();


    }

    /**
     * Stores the WebView's vertical scroll for this thread: a new state row is created the first
     * time and updated afterwards. threadId must parse as an int.
     */
    private void saveScrollState() {
        ForumViewStateEntity stateEntity = DraftService.getViewState(Integer.parseInt(threadId));
        if (null == stateEntity) {
            DraftService.saveViewState(Integer.parseInt(threadId), webView.getScrollY(), 1);
        } else {
            stateEntity.setScrollY(webView.getScrollY());
            stateEntity.save();
        }
    }

    /**
     * Returns 0 when no state was ever saved for this thread.
     */
    private int getSavedScrollY() {
        ForumViewStateEntity stateEntity = DraftService.getViewState(Integer.parseInt(threadId));
        return stateEntity == null ? 0 : stateEntity.getScrollY();
    }

    /**
     * The page is told the reward succeeded only for result code 9000 and an order id equal to the
     * one stored from a kind-3 reward result. It receives uid, name, avatar, the constant 2, the
     * amount and the description.
     */
    public void onEvent(PayResultEvent summary) {
        if (summary.getResultCode() == 9000 && rewardTargetId == summary.getOrderId()) {//打赏成功回调
            String jsFunction = "javascript:client_reward_success(" + UserManager.getInstance().getUid() + ",\"" + UserManager.getInstance().getUserName() +
                    "\",\"" + UserManager.getInstance().getFaceUrl() + "\"," + 2 + "," + rewardGold + ",\"" + rewardDesc + "\")";
            if (null != webView)
                webView.loadUrl(jsFunction);
        }
    }

    /**
     * Stores the page's current image mode, sort and filter so the next load uses them, and syncs
     * the share dialog's options. No reload happens here.
     */
    public void onEvent(PostFilterEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        imageFilterType = event.getImageFilterType();
        sortType = event.getSortType();
        filterType = event.getFilterType();
        if (null != shareDialog) {
            shareDialog.updateAdapterFlags(imageFilterType, filterType);
        }
    }

    /**
     * A root or deep-link entry leaves through exitToMain. Otherwise the main tab screen is
     * started first if it is not alive, so finishing never leaves the app without it.
     */
    @Override
    public void onBackPressed() {
        if (isGoToMain) {
            exitToMain();
        } else {
            if (!OpenActivityTracker.getInstance().isMainActivityAlive()) {
                Intent intent = new Intent(mContext, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * The page asks to open the native share dialog. The same forumId check applies, so it shows a
     * toast while loading.
     */
    public void onEvent(OpenShareDialogEvent event) {
        if (!event.getWebviewTag().equals(webviewTag))
            return;
        try {
            showShareDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a finished local post upload to the page's registered callback with the new sid and
     * the user id.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        if (TextUtils.isEmpty(paiCallbackName))
            return;
        String sid = "" + event.getSid();
        String uid = "" + UserManager.getInstance().getUid();
        JSONObject json = new JSONObject();
        json.put("sid", sid);
        json.put("uid", uid);
        FunctionCallback.callBack(webView, 1, json.toString(), paiCallbackName);
        LogUtil.d("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * Reports a failed local post upload with status 0 and an error message built from the
     * pai_name resource.
     */
    public void onEvent(UploadPaiFailedEvent event) {
        if (TextUtils.isEmpty(paiCallbackName))
            return;
        JSONObject json = new JSONObject();
        String error = mContext.getString(R.string.pai_name) + "发布失败";
        json.put("error", "" + error);
        FunctionCallback.callBack(webView, 0, json.toJSONString(), paiCallbackName);
        LogUtil.d("UploadPaiFailedEvent", "本地圈发布失败");
    }

    /**
     * Remembers the page function to call when a local post upload ends.
     */
    public void onEvent(PaiPublishCallbackEvent event) {
        if (!webviewTag.equals(event.getWebviewTag()))
            return;
        paiCallbackName = event.getCallbackName();
    }

    /**
     * Reports a failed thread upload to the registered callback with status 2.
     */
    public void onEvent(UploadForumFailedEvent event) {
        if (TextUtils.isEmpty(forumCallbackName))
            return;
        JSONObject json = new JSONObject();
        json.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, json.toString(), forumCallbackName);
        LogUtil.d("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * Reports a published thread with its tid, fid, title and the user id, status 1.
     */
    public void onEvent(UploadForumSuccessEvent event) {
        if (TextUtils.isEmpty(forumCallbackName))
            return;
        String tid = "" + event.getTid();
        String fid = "" + event.getFid();
        String title = "" + event.getTitle();
        String uid = "" + UserManager.getInstance().getUid();
        JSONObject json = new JSONObject();
        json.put("tid", tid);
        json.put("fid", fid);
        json.put("title", title);
        json.put("uid", uid);
        FunctionCallback.callBack(webView, 1, json.toString(), forumCallbackName);
        LogUtil.d("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    /**
     * Acknowledges a new-webview jump with status 1 and no data. The event is not filtered by tag.
     */
    public void onEvent(JumpNewWebviewEvent event) {
        LogUtil.d("QfH5_jumpNewWebviewEvent", "收到QfH5_jumpNewWebviewEvent 回调");
        if (TextUtils.isEmpty("" + event.getCallbackName()))
            return;
        FunctionCallback.callBack(webView, 1, "", event.getCallbackName());
    }

    /**
     * Remembers the page function to call when a thread upload ends.
     */
    public void onEvent(ForumPublishCallbackEvent event) {
        if (!webviewTag.equals(event.getWebviewTag()))
            return;
        forumCallbackName = event.getCallbackName();
    }

    /**
     * Gift results are matched through the gift label, which holds the webviewTag. A gift count of
     * 1 returns the order id, gift name and number with status 1. Otherwise status 0 is returned
     * with an empty object, using the extra field as the callback name.
     */
    public void onEvent(GiftItemState event) {
        if (!webviewTag.equals(event.getGiftLabel()))
            return;
        JSONObject json = new JSONObject();
        if (event.getGiftCount() == 1) {
            json.put("order_id", event.getOrderId());
            json.put("name", event.getGiftDisplay().getGiftName());
            json.put("num", event.getGiftDisplay().getGiftCount());
            FunctionCallback.callBack(webView, 1, json.toString(), event.getGiftExtra());
            LogUtil.info("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, json.toString(), event.getGiftExtra());
            LogUtil.info("赠送礼物失败");
        }
    }

    /**
     * A red packet sent to this thread reloads it, so the red packet button shows the new status.
     */
    public void onEvent(RedPacketTarget event) {
        if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                && threadId.equals(Integer.toString(event.getTargetId()))) {
            loadPostSettings();
        }
    }

    /**
     * A red packet status change for this thread also triggers a reload.
     */
    public void onEvent(RedPacketStatusEvent event) {
        if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                && threadId.equals(Integer.toString(event.getTargetId()))) {
            loadPostSettings();
        }
    }

    /**
     * Chrome client that drives the native progress bar, serves file inputs through the photo
     * dialog, and shows script alerts as native dialogs. Full-screen video comes from the parent
     * class.
     */
    public class SystemPostWebChromeClient extends com.wangjing.androidwebview.VideoEnabledWebChromeClient {

        public SystemPostWebChromeClient(View noVideoView, ViewGroup videoView, View loadingVideoView, CustomWebview webview) {
            super(noVideoView, videoView, loadingVideoView, webview);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // While the comment button's flag is set, progress is ignored and the bar and
                // bottom bar keep their state.
                if (!isHideProgress) {
                    if (null != progressbar) {
                        progressbar.setProgress(newProgress);
                    }
                    // At 100 the bar is hidden, the bottom bar is shown and any pull refresh is
                    // ended. Lower values keep the bar visible.
                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);
                        linBottom.setVisibility(View.VISIBLE);
                        rotate_header_web_view_frame.refreshComplete();
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onProgressChanged(view, newProgress);
        }


        /**
         * Handles a page file input. Any earlier request still pending is answered with null, the
         * new callback is stored, and the photo dialog is shown with an empty image selection.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.d("onShowFileChooser==>", "执行了");
            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(null);
            }
            // Stored before the dialog opens, so both the dialog buttons and onActivityResult
            // answer this request.
            fileUploadCallback = filePathCallback;
            isNeedToSetNull = true;
            // The dialog is built on the first file request and reused.
            if (photoDialog == null)
                initPhotoDialog();
            photoDialog.show();
            isNeedToSetNull = true;
            MyApplication.getmSeletedImg().clear();
            return true;


        }

        @Override
        public void onReceivedTitle(WebView webview, String title) {
            super.onReceivedTitle(webview, title);
        }

        /**
         * Script alerts appear as a native dialog with one button that confirms the result and
         * resumes the page script.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtil.d("onJsAlert", "onJsAlert");
            AlertDialog.Builder b = new AlertDialog.Builder(com.fentavex.net.forum.activity.Forum.SystemPostActivity.this)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("好", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            // Not cancelable, so the alert can only be closed with the button and the JsResult is
            // always confirmed.
            b.setCancelable(false);
            b.create();
            b.show();
            // True tells the WebView the alert was handled here, so its default dialog is not
            // shown.
            return true;
        }

    }

}
