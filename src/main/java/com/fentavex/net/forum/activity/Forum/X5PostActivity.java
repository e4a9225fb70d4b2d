/*
 * Shows one forum thread in an X5 WebView. The thread page API returns ready-made HTML plus a set
 * of params. The HTML is loaded with the API root as base URL, and the params fill the native
 * fields behind the bottom bar (reply and like badges, like, collect, red packet, share) and the
 * page selector. initViews reads the thread id, then sets up the toolbar, listeners and event-bus
 * registration, and only then the WebView, whose first load goes through checkSettingsThenLoad.
 * The page's scripts reach native code through injected JS bridges, and their requests come back
 * as bus events; most handlers compare the event's tag with this instance's pageTag before acting,
 * and answer through named JS callbacks. Paging, sort and filter state, like and collect flags and
 * the pending file-chooser callback are activity fields shared by these handlers.
 */
package com.fentavex.net.forum.activity.Forum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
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
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.request.ThreadPageApi;
import com.fentavex.net.forum.activity.Forum.adapter.PostAlbumAdapter;
import com.fentavex.net.forum.activity.Forum.adapter.PostPagerAdapter;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.ReportActivity;
import com.fentavex.net.forum.activity.WebviewActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.video.RecordVideoActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.emoji.entity.EmojiEntity;
import com.fentavex.net.forum.event.WebviewLoginEvent;
import com.fentavex.net.forum.event.RewardJumpEvent;
import com.fentavex.net.forum.event.RedPacketTarget;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.event.CaptureEvent;
import com.fentavex.net.forum.event.X5PostFilterEvent;
import com.fentavex.net.forum.params.ClosePageEvent;
import com.fentavex.net.forum.params.ReplyThreadEvent;
import com.fentavex.net.forum.event.forum.ForumLegacyEvent;
import com.fentavex.net.forum.event.gift.GiftItemState;
import com.fentavex.net.forum.model.X5TotalPageEvent;
import com.fentavex.net.forum.params.ReportEvent;
import com.fentavex.net.forum.params.CurrentPageEvent;
import com.fentavex.net.forum.params.PublishEvent;
import com.fentavex.net.forum.params.ReplyToEvent;
import com.fentavex.net.forum.params.RewardListEvent;
import com.fentavex.net.forum.params.X5PingThreadEvent;
import com.fentavex.net.forum.event.gift.GiftSendResultEvent;
import com.fentavex.net.forum.event.packet.RedPacketStatusEvent;
import com.fentavex.net.forum.model.PayResultEvent;
import com.fentavex.net.forum.model.RedPacketJsData;
import com.fentavex.net.forum.detail.RewardResultEvent;
import com.fentavex.net.forum.upload.UploadForumSuccessEvent;
import com.fentavex.net.forum.upload.UploadPaiFailedEvent;
import com.fentavex.net.forum.upload.UploadForumFailedEvent;
import com.fentavex.net.forum.upload.UploadPaiSuccessEvent;
import com.fentavex.net.forum.model.SetShareInfoEvent;
import com.fentavex.net.forum.model.OpenShareEvent;
import com.fentavex.net.forum.model.ChooseAddressEvent;
import com.fentavex.net.forum.model.X5OpenShareDialogEvent;
import com.fentavex.net.forum.model.ShareSuccessEvent;
import com.fentavex.net.forum.model.X5ForumPublishCallbackEvent;
import com.fentavex.net.forum.model.X5JumpNewWebviewEvent;
import com.fentavex.net.forum.model.SetSharableEvent;
import com.fentavex.net.forum.model.ShareFailedEvent;
import com.fentavex.net.forum.model.X5ReloadPageEvent;
import com.fentavex.net.forum.event.webview.ShareMenuEvent;
import com.fentavex.net.forum.model.SetOutOpenEvent;
import com.fentavex.net.forum.model.StringPair;
import com.fentavex.net.forum.model.TextItem;
import com.fentavex.net.forum.entity.RedPacketJsEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.ViewHistoryItemEntity;
import com.fentavex.net.forum.entity.WxParams;
import com.fentavex.net.forum.entity.forum.ForumShareEntity;
import com.fentavex.net.forum.entity.forum.ForumViewStateEntity;
import com.fentavex.net.forum.entity.forum.PostStringEntity;
import com.fentavex.net.forum.entity.gift.GiftSourceEntity;
import com.fentavex.net.forum.entity.home.BaseSettingEntity;
import com.fentavex.net.forum.entity.packet.SendPacketEntity;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.js.AndroidJsUtil;
import com.fentavex.net.forum.js.CookieUtil;
import com.fentavex.net.forum.js.FunctionCallback;
import com.fentavex.net.forum.js.WapAppInterface;
import com.fentavex.net.forum.js.WebAppInterface;
import com.fentavex.net.forum.scanner.imaging.BitmapBase64Util;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.DrawableUtil;
import com.fentavex.net.forum.util.FileUtils;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.ShareUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.WebViewUtil;
import com.fentavex.net.forum.wedgit.dialog.ImageSaveDialog;
import com.fentavex.net.forum.wedgit.dialog.PageJumpDialog;
import com.fentavex.net.forum.wedgit.dialog.PageSelectPopup;
import com.fentavex.net.forum.wedgit.dialog.PhotoDialog;
import com.fentavex.net.forum.wedgit.dialog.gift.GiftDialog;
import com.fentavex.net.forum.wedgit.share.ForumShareDialog;
import com.qianfan.DisplayRules;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * mContext, mLoadingView, setSlidrCanBack and exitToMain are used unqualified below and come from
 * BaseActivity; initLayout and initViews are its overridable setup hooks.
 */
public class X5PostActivity extends BaseActivity {

    /**
     * Static, so one request object is shared by every instance of this activity; loadPostData
     * creates it on first use.
     */
    private static ThreadPageApi<PostStringEntity> postRequest;
    /**
     * Created lazily by checkSettingsThenLoad, and only when the base settings have to be fetched
     * again.
     */
    private FeedApi<BaseSettingEntity> settingRequest;
    private PhotoDialog photoDialog;
    /**
     * Pending answer for the page's file input. onShowFileChooser sets it, and it is answered
     * once, with a Uri array or null, either in onActivityResult or when the photo dialog is
     * cancelled or dismissed, and then cleared.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Requests that come back with this code only refresh albumAdapter from the global
     * selected-image list in onActivityResult; the photo dialog itself starts its pickers with
     * request codes 3 and 2.
     */
    public static final int REQUEST_CODE_PHOTO = 520;
    /**
     * Thread id kept as a string. Collect, scroll state and report paths run it through
     * Integer.parseInt or Integer.valueOf, so those paths need it to be numeric. If it is empty,
     * initViews stops before any setup.
     */
    private String tid = null;
    /**
     * "0" means no particular reply is targeted. Any other value comes from the launch intent and
     * changes what the comment button does.
     */
    private String replyId = "0";
    /**
     * authorId and the fields after it are filled from the response params in loadPostData, and
     * only when the returned tid equals tid. authorId is the reply target, the gift target and the
     * follow target.
     */
    private int authorId;
    private String threadTitle;
    private int isLiked;
    private int isCollected;
    private String shareLink;
    private String shareImage;
    private String shareContent;
    private String replyCount;
    private int canDelete;
    private int packageId = 0;
    private int packageStatus = 0;
    private String direct;
    private String allowEditUrl;
    /**
     * Stays 0 until a successful load copies the thread's fid. While it is 0, replying, liking and
     * sharing show a "loading, please wait" toast and stop.
     */
    private int forumId;
    private int shareFlag;
    private WxParams wxParams;
    private ForumShareDialog shareDialog;
    private PageJumpDialog commentDialog;
    private PageSelectPopup pageDialog;
    private ProgressDialog progressDialog;
    private StaggeredGridLayoutManager layoutManager;
    private PostAlbumAdapter albumAdapter;
    private ForumShareEntity shareEntity;
    private UserApi<SimpleReplyEntity> followRequest = new UserApi<>();
    private ThreadApi<SimpleReplyEntity> likeRequest = new ThreadApi<>();
    private PostPagerAdapter fragmentAdapter;
    private boolean isRequesting = false;
    /**
     * Chooses the reply target of the next PublishEvent. true uses replyPostId, which ReplyToEvent
     * sets; false uses "0", which the write-comment button and ReplyThreadEvent select.
     */
    private boolean isCommentMode = true;
    private String replyPostId = "";
    private String emptyTextValue = "";
    private boolean hasPendingActionValue = false;
    private String emojiContent;
    /**
     * Callback names that the page registers through StringPair and X5ForumPublishCallbackEvent.
     * Upload success and failure events are dropped while the matching name is empty.
     */
    private String paiCallbackId;
    private String forumCallbackId;
    /**
     * When true, a back press goes through exitToMain instead of finish. It is set when a
     * view-intent launch makes this activity the task root, or by the isGoToMain extra.
     */
    private boolean isGoToMain = false;
    /**
     * Asks for a jump to the replies. It is consumed by the next loadPostData response or by
     * onPageFinished, whichever sees it first.
     */
    private boolean scrollToComment = false;
    /**
     * Lets only the first loadPostData call show the full loading view; later pull-to-refresh,
     * page changes and reloads run without it.
     */
    private boolean firstLoad = true;
    private ImageSaveDialog longPressMenu;
    //滑动状态
    private boolean needScrollRestore = true;
    private boolean pageLoaded = false;
    /**
     * Sort and filter values sent with every thread-page request. resetPageState restores the
     * defaults 0, 2 and 0, and X5PostFilterEvent and the share dialog listener change them.
     */
    private int sortType = 0;
    private int sortField = 2;
    private int filterStatus = 0;
    /**
     * 1-based page of replies being shown. It can start from the target_page extra, and the page
     * popup, the jump dialog and CurrentPageEvent change it.
     */
    private int currentPage = 1;
    /**
     * Derived from the reply count by computePageCount, or set directly by X5TotalPageEvent. It
     * bounds the jump dialog's input and the page popup.
     */
    private int totalPages = 1;
    /**
     * Sent unchanged with every page request; read from the point extra, with 0 as the default.
     */
    private int point = 0;
    /**
     * While true, dismissing the photo dialog answers fileCallback with null. Each dialog button
     * clears it first, so a picker result can still be delivered to the page later.
     */
    private boolean keepCallback = true;
    /**
     * Once the comment button asks the page to jump to its replies, onProgressChanged stops
     * driving the progress bar and the bottom bar.
     */
    private boolean isCommentJump = false;
    /**
     * Limits the red packet hint to its first appearance in this instance; later reloads keep it
     * hidden.
     */
    private boolean redPacketHintShown = false;
    /**
     * Main-thread handler; it schedules the delayed hiding of the red packet hint.
     */
    private Handler handler = new Handler();
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.rel_root)
    LinearLayout rel_root;
    @BindView(R.id.rl_forum_detail_like)
    RelativeLayout rl_forum_detail_like;
    @BindView(R.id.img_write_comment)
    ImageView imgWriteComment;
    //评论数
    @BindView(R.id.tv_reply_num)
    TextView tv_reply_num;
    @BindView(R.id.post_zan_num)
    TextView post_zan_num;
    @BindView(R.id.imv_like)
    ImageView imvLike;
    @BindView(R.id.imv_comment)
    ImageView imvComment;
    @BindView(R.id.imv_share_new)
    ImageView imvShareNew;
    @BindView(R.id.icon_share)
    RelativeLayout icon_share;
    @BindView(R.id.post_share)
    RelativeLayout post_share;
    @BindView(R.id.post_comment)
    RelativeLayout post_comment;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;
    @BindView(R.id.rl_red_packet_hint)
    RelativeLayout rlRedPacketHint;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_page)
    TextView tvPage;
    //收藏
    @BindView(R.id.imv_collect)
    ImageView imvCollect;
    //红包
    @BindView(R.id.imv_red_packet)
    ImageView imvRedPacket;
    @BindView(R.id.cover)
    View cover;
    @BindView(R.id.linBottom)
    LinearLayout linBottom;
    @BindView(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout rotate_header_web_view_frame;
    /**
     * Looked up with the same id as imvLike, so both fields refer to one view.
     */
    ImageView likeIcon;
    WebView webView;
    /**
     * Set in initViews to the current time followed by tid, so each instance gets its own tag; for
     * example, a time value of 1000 and tid 88 give "100088". Bus events that carry another tag
     * are ignored. This matters because the comment button can open a second instance for the same
     * thread, and both are registered on the bus.
     */
    private String pageTag;
    /**
     * Set by SetShareInfoEvent. The share success and failure handlers call back only when a name
     * is set and shareCallbackEnabled is true.
     */
    private String shareCallbackName;
    /**
     * Saved from a successful cash reward (kind 3) in RewardResultEvent. PayResultEvent later
     * matches its order id against rewardId.
     */
    private int rewardId;
    private float rewardGold;
    private String rewardName;
    /**
     * Time in milliseconds of the last write-comment tap, as used by isFastDoubleClick.
     */
    long lastClickTime = 0;
    /**
     * true when the like came from the page (X5PingThreadEvent) and false when it came from the
     * native button. It decides how requestLike reports back to the page and who updates the icon.
     */
    private boolean isLikeRequested = false;
    private boolean shareCallbackEnabled = false;

    /**
     * Window setup: translucent pixel format, no title bar and, on API 11 and later, the
     * hardware-acceleration window flag. requestWindowFeature only takes effect when it is called
     * before content is set.
     */
    @Override
    protected void initLayout() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 隐藏标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Reads the thread to show from either a view intent's URI (tid and replyid query parameters)
     * or the intent extras, then builds the UI. If parsing the URI throws, tid becomes empty.
     * Without a tid the method returns early, so no listeners, no bus registration and no load
     * happen.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_x5post);
        ButterKnife.bind(this);
        // Image save menu, shown by the WebView long-press handler for image hits.
        longPressMenu = new com.fentavex.net.forum.wedgit.dialog.ImageSaveDialog(mContext);

        if (Intent.ACTION_VIEW.equals(this.getIntent().getAction())) {
            Uri uri = this.getIntent().getData();
            if (uri != null) {
                try {
                    // A deep link that starts a new task has nothing under it, so back should go
                    // to the main screen instead of closing the app's only activity.
                    if (isTaskRoot()) {
                        isGoToMain = true;
                    } else {
                        isGoToMain = false;
                    }
                    tid = "" + uri.getQueryParameter("tid");
                    // A missing or empty replyid falls back to "0", meaning no reply is targeted.
                    replyId = TextUtils.isEmpty(uri.getQueryParameter("replyid")) ? "0" : uri.getQueryParameter("replyid");
                } catch (Exception e) {
                    e.printStackTrace();
                    tid = "";
                }
            }
        } else {
            try {
                // Extras path. Defaults are an empty tid, reply "0", page 1, point 0, no jump to
                // comments and no return to main. A missing extras bundle throws and leaves the
                // field defaults in place.
                tid = "" + this.getIntent().getExtras().getString("tid", "");
                replyId = "" + this.getIntent().getExtras().getString("reply_id", "0");
                currentPage = this.getIntent().getExtras().getInt("target_page", 1);
                point = this.getIntent().getExtras().getInt("point", 0);
                scrollToComment = this.getIntent().getExtras().getBoolean("toComment", false);
                LogUtil.logVerbose("reply_id", "" + replyId);
                LogUtil.logVerbose("reply_id", "reply_id==>" + replyId);
                isGoToMain = this.getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView = (WebView) this.findViewById(R.id.webview);
        final boolean goToMain = isGoToMain;

        if (StringUtils.isEmpty(tid)) {
            return;
        }
        pageTag = System.currentTimeMillis() + tid;

        // The toolbar setup creates the dialogs and the bus registration, and initWebView ends by
        // starting the load. The views and dialogs the load updates therefore exist before any
        // response arrives.
        initToolbarAndListeners();

        initWebView();
    }

    /**
     * Builds the camera/album/cancel dialog used for the page's file inputs. Each button clears
     * keepCallback before the dialog closes, so the dismiss listener leaves fileCallback alone.
     * Camera and album leave the callback for onActivityResult (request codes 3 and 2), while
     * cancel answers it with null at once. Any other dismissal, with keepCallback still true,
     * answers null, so the page's input does not wait forever.
     */
    private void initPhotoDialog() {
        photoDialog = new PhotoDialog(mContext);
        photoDialog.setListener(new PhotoDialog.PhotoDialogListener() {
            @Override
            public void onCameraClick(View v) {
                keepCallback = false;
                Intent intent = new Intent(X5PostActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                // Request code 3 sends the result to the camera branch of onActivityResult, which
                // reads the path from the "photo" extra.
                intent.putExtra("type_webview", 1);
                startActivityForResult(intent, 3);
                photoDialog.dismiss();
            }

            @Override
            public void onAlbumClick(View v) {
                keepCallback = false;

                Intent intent = new Intent(X5PostActivity.this, PhotoActivity.class);
                intent.putExtra("show_take_photo", false);
                // Limits the album to one picture; onActivityResult uses only the first selected
                // image.
                intent.putExtra("PHOTO_NUM", 1);
                startActivityForResult(intent, 2);
                photoDialog.dismiss();
            }

            @Override
            public void onCancelClick(View v) {
                keepCallback = false;
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                photoDialog.dismiss();
            }
        });
        // Covers back presses and taps outside the dialog, which reach no button listener and so
        // leave keepCallback true.
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + keepCallback);
                if (fileCallback != null && keepCallback) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
            }
        });
    }

    /**
     * Configures the X5 WebView. It syncs cookies for the site domain and appends the app's device
     * suffix to the user agent. It enables JavaScript, DOM and database storage, zoom and wide
     * viewport. It then injects three JS bridges and installs the page client, the chrome client
     * and the long-press handler, and finally starts the first load.
     */
    private void initWebView() {
        webView.setTag(pageTag);
        // Cookies are synced for the site domain with a leading dot, so its subdomains share them;
        // shouldInterceptRequest repeats the sync for each request URL.
        CookieUtil.syncBBSCookie(X5PostActivity.this, "." + AppUtil.getString(R.string.site_domain), webView);
        WebSettings webSettings = webView.getSettings();
        // Remote debugging of web contents follows the application's debug flag.
        if (MyApplication.getInstance().isWebViewDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        } else {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        LogUtil.logVerbose("initWebview", "系统UA==》" + webSettings.getUserAgentString());
        LogUtil.logVerbose("initWebview", "设置的UA==》" + AppConstants.userAgentDevice);
        // Keeps the system user agent and appends the app suffix after a semicolon, giving
        // "<system UA>;<device suffix>".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";" + AppConstants.userAgentDevice);
        // 0: 允许混合内容
        webSettings.setMixedContentMode(0);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        WebViewUtil.applySettings(webSettings);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //设置webview支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        //扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        //是否使用多窗口
        webSettings.setSupportMultipleWindows(false);
        //自动适应所有页面缩放大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启 地理位置 API 功能
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 设置渲染优先级:高
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // This cache mode skips the HTTP cache, so each load fetches fresh content even though app
        // cache and database storage are enabled above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Video parameters are passed through the X5 extension only when getX5WebViewExtension
        // returns one.
        Bundle data = new Bundle();
        data.putBoolean("standardFullScreen", false);
        data.putBoolean("supportLiteWnd", false);
        data.putInt("DefaultVideoScreen", 1);
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        // The drawing cache stays on so that showShareDialog and OpenShareEvent can take the
        // current screen as a bitmap through getDrawingCache.
        webView.getView().setDrawingCacheEnabled(true);

        //interfaceName 供 js 调用的对象名
        webView.addJavascriptInterface(new WebAppInterface(X5PostActivity.this, webView, false, tid), "QFNew");
        // QFNew and QFH5 each get their own WebAppInterface bound to this thread id, and QFNewPost
        // gets a WapAppInterface. onDestroy removes QFNew and QFH5 by name.
        webView.addJavascriptInterface(new WebAppInterface(X5PostActivity.this, webView, false, tid), "QFH5");
        webView.addJavascriptInterface(new WapAppInterface(X5PostActivity.this, webView), "QFNewPost");

        webView.setWebViewClient(new WebViewClient() {
            // Every URL is handled outside this WebView and true is returned, so the post page
            // does not navigate away. tel: opens the dialer. Links with the app's own scheme
            // prefix (app_name_pinyin), and any other non-http scheme, open an external activity
            // only if one resolves. http and https links open in WebviewActivity in a new task.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //查到电话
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
                    return true;
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view,
                                                  HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onDetectedBlankScreen(String url, int screen) {
                super.onDetectedBlankScreen(url, screen);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The cookie sync runs for every resource URL, so sub-requests made by the page
                // carry the current login cookies.
                CookieUtil.syncBBSCookie(X5PostActivity.this, url + "", webView);

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                CookieUtil.syncBBSCookie(X5PostActivity.this, request.getUrl().toString() + "", webView);
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                try {
                    // While a page loads, the share button is disabled and pageLoaded is cleared;
                    // onPageFinished turns both back on.
                    pageLoaded = false;
                    if (icon_share != null) {
                        icon_share.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                try {
                    // The two helper scripts are injected before the hook calls below. Each hook
                    // is guarded by typeof, so a page that does not define tell_client_params or
                    // QFH5ready does not raise an error.
                    FunctionCallback.loadJavaScript(webView, AndroidJsUtil.getAndroidWapJs(mContext));
                    FunctionCallback.loadJavaScript(webView, AndroidJsUtil.getAndroidJs(mContext));

                    FunctionCallback.loadJavaScript(webView, "if(typeof(tell_client_params) != \"undefined\"){tell_client_params();}");
                    FunctionCallback.loadJavaScript(webView, "if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");

                    // Ends the pull-to-refresh animation started by the PtrHandler.
                    rotate_header_web_view_frame.refreshComplete();
                    pageLoaded = true;
                    icon_share.setEnabled(true);

                    // A jump to the replies, requested by the toComment extra or the comment
                    // button, runs once and then clears its flag.
                    if (scrollToComment) {
                        scrollToComment = false;
                        FunctionCallback.loadJavaScript(webView, "if(typeof(client_view_reply) != \"undefined\"){client_view_reply();}");
                    }

                    // Saved offset for this tid, from an earlier visit or refresh.
                    // needScrollRestore lets it be applied only on the first finished load of this
                    // instance, as a relative scrollBy; a saved 1200 moves the view 1200 pixels
                    // down from where it is.
                    int scrollY = loadScrollState();
                    LogUtil.logDefault("webview scrollY:" + scrollY);
                    if (needScrollRestore) {
                        webView.getView().scrollBy(0, scrollY);
                        needScrollRestore = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        webView.setWebChromeClient(new ChromeClient());

        // Image hits and image-link hits open the image menu with the image URL from getExtra.
        // Returning false lets the WebView's own long-press handling run as well.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                LogUtil.logDefault("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    longPressMenu.showImageMenu(result.getExtra());
                } else if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    longPressMenu.showImageMenu(result.getExtra());
                }
                return false;
            }
        });

        checkSettingsThenLoad();
    }

    /**
     * Sets up the toolbar, pull-to-refresh header, page popup, jump dialog and collect and share
     * buttons, and registers this activity on the event bus. It then wires the remaining buttons.
     * Because registration happens here, only instances that had a tid receive bus events.
     */
    private void initToolbarAndListeners() {
        setSlidrCanBack();

        setSupportActionBar(toolbar);
        rel_root.setFitsSystemWindows(true);
        toolbar.setContentInsetsAbsolute(0, 0);

        likeIcon = (ImageView) findViewById(R.id.imv_like);

        pageDialog = new PageSelectPopup(mContext);
        commentDialog = new PageJumpDialog(mContext);

        final StoreHouseHeader header = new StoreHouseHeader(this);
        // The header shows the post_string text with 20 dp of padding above and below.
        header.setPadding(0, AppUtil.dp2px(this, 20.0F), 0, AppUtil.dp2px(this, 20.0F));
        header.initWithString(AppUtil.getString(R.string.post_string));
        // The header closes over 500 ms after refreshComplete.
        rotate_header_web_view_frame.setDurationToCloseHeader(500);
        rotate_header_web_view_frame.setHeaderView(header);
        rotate_header_web_view_frame.addPtrUIHandler(header);
        rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);
        rotate_header_web_view_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the page is scrolled to the top, that is, at
                // a scroll offset of 0 or 1.
                return (webView.getView().getScrollY() <= 1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout in_frame) {
                // The bottom bar is shown again because loadPostData hides it for deleted threads.
                // The current scroll is saved before paging state is reset, and then page 1 is
                // reloaded.
                ll_bottom.setVisibility(View.VISIBLE);
                saveScrollState();
                resetPageState();
                checkSettingsThenLoad();
            }
        });

        tvPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the page list for totalPages with currentPage marked, anchored to the
                // toolbar.
                pageDialog.showPages(totalPages, currentPage, toolbar);
            }
        });

        pageDialog.setOnPageSelectListener(new PageSelectPopup.OnPageSelectListener() {
            @Override
            public void onDismiss() {
                // The dimming cover and the arrow icon follow the popup state. setBounds is needed
                // because setCompoundDrawables draws a drawable with whatever bounds it already
                // has.
                cover.startAnimation(pageDialog.getHideAnimation(mContext));
                cover.setVisibility(View.GONE);
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_drop_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, drawable, null);
            }

            @Override
            public void onShow() {
                cover.setVisibility(View.VISIBLE);
                cover.startAnimation(pageDialog.getShowAnimation(mContext));
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_drop_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvPage.setCompoundDrawables(null, null, drawable, null);
            }

            @Override
            public void onPageSelected(int p) {
                // Choosing a page resets replyId to "0", so the request asks for that plain page
                // rather than one anchored to a reply.
                currentPage = p;
                replyId = "0";
                checkSettingsThenLoad();
            }
        });

        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the current isCollected value: 1 sends favor 0 to remove the
                // collection, and any other value sends favor 1. progressDialog is created here
                // first because requestCollect's onBefore only shows it. Integer.parseInt needs
                // tid to be numeric.
                if (isCollected == 1) {
                    progressDialog = ProgressDialog.show(mContext, null, "正在取消收藏...");
                    requestCollect(Integer.parseInt(tid), 0);
                } else {
                    progressDialog = ProgressDialog.show(mContext, null, "正在收藏...");
                    requestCollect(Integer.parseInt(tid), 1);
                }
            }
        });

        fragmentAdapter = new PostPagerAdapter(getSupportFragmentManager());

        // From here on the onEvent methods receive bus events. onDestroy unregisters this
        // activity.
        MyApplication.getBus().register(this);

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening share once from the toolbar marks the share tip as seen, so later loads
                // keep the "new" marker hidden.
                showShareDialog();

                imvShareNew.setVisibility(View.GONE);
                PreferenceUtil.getInstance().setShareTipShown(true);
            }
        });

        initAlbumAndShareButtons();

        initClickListeners();
    }

    /**
     * Creates the 4-column grid manager and the album adapter, which onActivityResult and
     * PublishEvent refill and clear, and wires the bottom share and comment buttons.
     */
    private void initAlbumAndShareButtons() {
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        albumAdapter = new PostAlbumAdapter(X5PostActivity.this);

        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a reply is targeted, a new instance is started for the same thread with
                // toComment set and no reply id; it therefore loads page 1 and jumps to the
                // replies. Otherwise the loaded page is asked to scroll to its replies through
                // client_view_reply.
                if (!TextUtils.isEmpty(replyId) && !replyId.equals("0")) {
                    if (webView != null) {
                        Intent intent = new Intent(X5PostActivity.this, X5PostActivity.class);
                        intent.putExtra("tid", "" + tid);
                        intent.putExtra("toComment", true);
                        startActivity(intent);
                    }
                } else {
                    if (webView != null) {
                        scrollToComment = true;
                        // From here on onProgressChanged leaves the progress bar alone, because
                        // the jump is not a new page load.
                        isCommentJump = true;
                        webView.loadUrl("javascript:client_view_reply();");
                    }
                }
            }
        });
    }

    /**
     * Wires the write-comment and like buttons and the page-jump dialog.
     */
    private void initClickListeners() {
        imgWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 1000 ms of the previous one is dropped.
                if (isFastDoubleClick()) {
                    return;
                }

                if (UserManager.getInstance().isLogin()) {
                    if (forumId == 0) {
                        Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Makes the next PublishEvent count as a reply to the thread itself, so its
                    // reply id is "0".
                    isCommentMode = false;

                    if (!AppUtil.checkPostPermission(mContext, 3)) {
                        return;
                    }
                    // The reply screen gets the thread, forum and author ids, with "楼主" (thread
                    // starter) as the name being replied to.
                    Intent intent = new Intent(X5PostActivity.this, PostPublicActivity.class);
                    intent.putExtra("t_id", tid);
                    intent.putExtra("p_id", "0");
                    intent.putExtra("fid", "" + forumId);
                    intent.putExtra("replyId", Integer.toString(authorId));
                    intent.putExtra("r_Id", Integer.toString(authorId));
                    intent.putExtra("r_Name", "楼主");
                    intent.putExtra("threadtitle", "" + threadTitle);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(X5PostActivity.this, LoginActivity.class));
                }
            }
        });

        rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A native tap makes requestLike report to the page through client_ping_thread
                // rather than a named callback.
                isLikeRequested = false;

                if (UserManager.getInstance().isLogin()) {
                    if (forumId == 0) {
                        Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The button is disabled while the click animation runs. When it ends, the
                    // icon is switched to the opposite of the current isLiked state and the
                    // request is sent. If the server returns a non-zero ret, requestLike sets the
                    // icon back.
                    AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
                    anim.setTarget(likeIcon);
                    anim.start();

                    anim.addListener(new AnimatorListenerAdapter() {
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
                                if (isLiked == 0) {
                                    likeIcon.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                                } else {
                                    imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
                                }
                                requestLike(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    X5PostActivity.this.startActivity(intent);
                }
            }
        });

        commentDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected with a prompt. Non-numeric input leaves pa at 0 and
                // fails the range check. With totalPages 3, "5" and "abc" show the invalid-page
                // toast, while "2" sets currentPage to 2 and reloads.
                String page = commentDialog.getEditText().getText().toString();

                if (StringUtils.isEmpty(page.trim())) {
                    Toast.makeText(X5PostActivity.this, "请输入需要跳转的页数", Toast.LENGTH_SHORT).show();
                    return;
                }

                int pa = 0;
                try {
                    pa = Integer.valueOf(page);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (pa < 1 || pa > totalPages) {
                    Toast.makeText(X5PostActivity.this, "请输入正确的页数", Toast.LENGTH_SHORT).show();
                    return;
                }

                currentPage = pa;
                // The keyboard is hidden before dismiss, while the dialog's edit text still has a
                // window token that hideKeyboard can use.
                hideKeyboard();
                commentDialog.dismiss();
                checkSettingsThenLoad();

            }
        });
        commentDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                commentDialog.dismiss();
            }
        });
    }

    /**
     * Runs for any login, without a pageTag check. The thread reloads from page 1 so the next
     * request carries the new token and user id. It is skipped when the WebView was never created.
     */
    public void onEvent(LoginEvent currentScrollAnchor) {
        LogUtil.logVerbose("onEvent", "收到LoginEvent");
        if (null == webView) {
            return;
        }
        resetPageState();
        saveScrollState();
        checkSettingsThenLoad();
    }

    /**
     * Handles only this page's login request, and only the failure case: if the user is still
     * logged out and a callback name was given, the page gets (0, {error}).
     */
    public void onEvent(WebviewLoginEvent webviewLoginEvent) {
        if(!webviewLoginEvent.getWebviewTag().equals(pageTag))
            return;
        LogUtil.logVerbose("onEvent", "收到WebviewLoginEvent");
        if (null == webView) {
            return;
        }
        if (!UserManager.getInstance().isLogin() && !TextUtils.isEmpty(webviewLoginEvent.getCallbackName())) {
            JSONObject object = new JSONObject();
            object.put("error", "登录失败");
            webView.loadUrl("javascript:" + webviewLoginEvent.getCallbackName() + "(0," + object.toString() + ");");
        }
    }

    /**
     * Makes sure the base settings and the cookie domain allow-list are present before the thread
     * loads. If the primary or secondary value is empty, or no allowed domains are known, the base
     * settings are fetched and stored first. A non-zero ret or a network error shows the failure
     * view, whose retry runs this whole check again. Otherwise loadPostData runs directly.
     */
    private void checkSettingsThenLoad() {
        if (TextUtils.isEmpty(SettingManager.getInstance().getPrimaryValue())||TextUtils.isEmpty(SettingManager.getInstance().getSecondaryValue())||CookieUtil.getAllowdomainsIsEmpty()) {
            if (null == settingRequest) {
                settingRequest = new FeedApi<>();
            }
            settingRequest.getBaseSetting(new ApiResultCallback<BaseSettingEntity>() {
                @Override
                public void onSuccess(BaseSettingEntity result) {
                    super.onSuccess(result);
                    if (result.getRet() == 0) {
                        try {
                            SettingManager.getInstance().setBaseSetting(result.getData());
                            loadPostData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (mLoadingView != null) {
                            mLoadingView.dismissLoadingView();
                            mLoadingView.showFailed(result.getRet());
                            //点击刷新，重新加载
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkSettingsThenLoad();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Request r, Exception e, int id) {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                        mLoadingView.showFailed(id);
                        //点击刷新，重新加载
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkSettingsThenLoad();
                            }
                        });
                    }
                }
            });
        } else {
            loadPostData();
        }
    }

    /**
     * Requests one page of the thread as ready-made HTML plus params. The request uses tid, the
     * login token (empty when logged out), device data, sort and filter state, replyId,
     * currentPage and point. With ret 0 and non-empty HTML, the HTML is loaded with the API root
     * as base URL and the params update the native bar. Any successful response dismisses the
     * loading view. Errors show a failure view whose retry repeats only this request, without the
     * settings check.
     */
    private void loadPostData() {
        try {
            String token = "";
            if (UserManager.getInstance().isLogin()) {
                token = UserManager.getInstance().getToken();
            }
            if (null == postRequest) {
                postRequest = new ThreadPageApi<>();
            }

            // Only the first call shows the full-screen loading view.
            if (firstLoad) {
                if (null != mLoadingView) {
                    mLoadingView.showLoading(true);
                }
                firstLoad = false;
            }
            // Sent as "1" when the application reports an admin user and "0" otherwise.
            int isAdmin = 0;
            if (MyApplication.getInstance().getIsAdmin()) {
                isAdmin = 1;
            } else {
                isAdmin = 0;
            }
            postRequest.fetchThreadPage("" + tid, "" + UserManager.getInstance().getUid(), token, MyApplication.getAndroidId(), "2", "" + AppUtil.px2dp(mContext, AppConstants.screenWidth), AppConstants.userAgentDevice, "" + MyApplication.getNetworkType(), "331", AppConstants.theme,
                    "" + sortType, "" + sortField, "" + filterStatus, "" + replyId, "" + currentPage, "" + point, "" + isAdmin, new ApiResultCallback<PostStringEntity>() {

                        @Override
                        public void onSuccess(PostStringEntity in_s) {
                            if (in_s.getRet() == 0) {
                                if (!TextUtils.isEmpty(in_s.getData().getData())) {
                                    if (webView == null) {
                                        return;
                                    }
                                    webView.loadDataWithBaseURL("" + ApiUrls.apiRoot, "" + in_s.getData().getData(), "text/html", "utf-8", null);

                                    PostStringEntity.Data.Params params = in_s.getData().getParams();
                                    // A deleted thread hides share, collect and the whole bottom
                                    // bar. The other branch restores them, because a reload can
                                    // follow a deletion state change.
                                    if (params.getIs_delete() == 1) {
                                        icon_share.setVisibility(View.GONE);
                                        rlCollect.setVisibility(View.GONE);
                                        ll_bottom.setVisibility(View.GONE);
                                    } else {
                                        icon_share.setVisibility(View.VISIBLE);
                                        rlCollect.setVisibility(View.VISIBLE);
                                        ll_bottom.setVisibility(View.VISIBLE);
                                        // Params are applied only when they describe the requested
                                        // thread, so a response for a different tid does not
                                        // overwrite this instance's state.
                                        if (tid.equals("" + params.getTid())) {
                                            tid = "" + params.getTid();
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
                                            direct = params.getDirect();
                                            allowEditUrl = params.getAllow_edit_url();

                                            saveViewHistory(params);
                                            // A pending jump to the comments is cleared here and
                                            // the reply badge is left unchanged. Otherwise the
                                            // badge shows the count when it is non-empty and not
                                            // "0", and is made invisible (keeping its space) when
                                            // the count is "0".
                                            if (scrollToComment) {
                                                scrollToComment = false;
                                            } else if (!TextUtils.isEmpty(replyCount) && !replyCount.equals("0")) {
                                                tv_reply_num.setVisibility(View.VISIBLE);
                                                tv_reply_num.setText("" + replyCount);
                                                layoutCountBadges();
                                            } else {
                                                tv_reply_num.setVisibility(View.INVISIBLE);
                                            }

                                            // For example, 25 replies give 3 pages.
                                            totalPages = computePageCount(Integer.parseInt(replyCount));
                                            LogUtil.logVerbose("Client_get_paramsEvent", "totalPages==>" + totalPages);

                                            if (isLiked == 1) {
                                                likeIcon.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                                            } else if (isLiked == 0) {
                                                likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                                            }

                                            setPageText(totalPages, currentPage);

                                            if (isCollected == 1) {
                                                imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                                            } else {
                                                imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                                            }

                                            //存储用户id
                                            PreferenceUtil.getInstance().saveAuthorId(authorId);
                                            // The "new" marker on share appears only for a
                                            // logged-in author viewing their own thread, when
                                            // open_pay is 1 and the tip has not been seen yet.
                                            if (UserManager.getInstance().isLogin() && authorId == UserManager.getInstance().getUid() && SettingManager.getInstance().getBaseSetting().getOpen_pay() == 1 && !PreferenceUtil.getInstance().isShareTipShown()) {
                                                imvShareNew.setVisibility(View.VISIBLE);
                                            } else {
                                                imvShareNew.setVisibility(View.GONE);
                                            }

                                            // packageStatus 0 hides both the packet button and its
                                            // hint. Status 2 shows the button with the
                                            // empty-packet icon. Status 1 shows the full icon and,
                                            // only the first time in this instance, the hint for
                                            // 10 seconds (10 * 1000 ms). Any other value leaves
                                            // these views as they were.
                                            if (packageStatus != 0) {
                                                if (packageStatus == 2) {
                                                    rlRedPacketHint.setVisibility(View.GONE);
                                                    rlRedPacket.setVisibility(View.VISIBLE);
                                                    imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                                                } else if (packageStatus == 1) {
                                                    if (!redPacketHintShown) {
                                                        redPacketHintShown = true;
                                                        rlRedPacketHint.setVisibility(View.VISIBLE);
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                rlRedPacketHint.setVisibility(View.GONE);
                                                            }
                                                        }, 10 * 1000);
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
                                LogUtil.logVerbose("onResponse", "" + in_s.getData().getData());
                            }
                            if (mLoadingView != null) {
                                mLoadingView.dismissLoadingView();
                            }
                        }

                        @Override
                        public void onError(Request r, Exception e, int id) {
                            if (mLoadingView != null) {
                                mLoadingView.dismissLoadingView();
                                mLoadingView.showFailed(id);
                                //点击刷新，重新加载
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
     * Places the reply and like count badges over the top-right corners of their icons after the
     * next layout pass, when sizes are known. Each listener removes itself on its first call, so
     * it runs once per call of this method. Example: with the comment icon's right edge at 120 px
     * and a badge 22 px wide, x = 120 - 22/2.2 = 110; a badge 30 px high gets a translationY of
     * -7, from integer division 30/4.
     */
    private void layoutCountBadges() {
        tv_reply_num.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        tv_reply_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        tv_reply_num.setX(imvComment.getRight() - tv_reply_num.getWidth() / 2.2f);

                        tv_reply_num.setTranslationY(-tv_reply_num.getHeight() / 4);
                    }
                });
        post_zan_num.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        post_zan_num.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        post_zan_num.setX(imvLike.getRight() - post_zan_num.getWidth() / 2.2f);
                        LogUtil.logDefault("post_zan_num_x===>"+post_zan_num.getX()+"post_zan_num_trans===>"+post_zan_num.getTranslationX()+"width===>"+post_zan_num.getWidth());

                        // The like badge copies the reply badge's y, so both sit on one line.
                        post_zan_num.setY(tv_reply_num.getY());
                    }
                });
    }

    /**
     * Returns paging, sort and filter to their defaults: page 1, sortType 0, sortField 2,
     * filterStatus 0 and a single page. If the share dialog exists, sortType and filterStatus are
     * pushed into it so its options match.
     */
    private void resetPageState() {
        currentPage = 1;
        sortType = 0;
        sortField = 2;
        filterStatus = 0;
        currentPage = 1;
        totalPages = 1;
        if (shareDialog != null) {
            shareDialog.updateAdapterFlags(sortType, filterStatus);
        }
    }

    /**
     * Every call records its own time, even a rejected one, so steady tapping keeps being
     * rejected. Example: starting from lastClickTime 0, taps at 5000, 5800 and 6700 ms give false,
     * true and true, because each gap is measured from the previous tap rather than the last
     * accepted one.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {//防抖阀值间隔1s
            return true;
        }
        return false;
    }

    /**
     * Request codes 520 and 720 refresh the album adapter, and 564 opens the gift dialog aimed at
     * the thread's author. After that, a pending file-chooser request is answered. The answer is
     * one content Uri for a successful camera (3) or album (2) result, and null for anything else,
     * including cancelled results. fileCallback is cleared after answering, since each request
     * accepts one answer.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_PHOTO) {
            albumAdapter.setData(MyApplication.getmSeletedImg());

        } else if (requestCode == 720) {
            albumAdapter.setData(MyApplication.getmSeletedImg());

        } else if (requestCode == 564) {
            GiftDialog dialog = new GiftDialog();
            GiftSourceEntity entity = new GiftSourceEntity();
            entity.setType(1);
            entity.setToUid(authorId);
            entity.setTargetId(authorId);
            dialog.showGift(getSupportFragmentManager(), entity);
        }

        // No page file input is pending, so nothing is sent back to the WebView.
        if (fileCallback == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        Uri[] result = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {//拍照去处理
                String path = null;
                if (null != intent) {
                    path = intent.getStringExtra("photo");
                    // An empty path leaves result null, so the page receives no file.
                    if (!path.equals("")) {
                        result = new Uri[1];
                        result[0] = getImageContentUri(mContext, new File(path));
                    }
                }

            } else if (requestCode == 2) {//选择相册照片后压缩图片并回调给h5
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String path = MyApplication.getmSeletedImg().get(0);
                    if (!path.equals("")) {
                        // Album picks are compressed first, and the Uri points to the compressed
                        // file's path.
                        path = FileUtils.compressImage(path);
                        result = new Uri[1];
                        result[0] = getImageContentUri(mContext, new File(path));
                    }
                }

            }
        }
        fileCallback.onReceiveValue(result);
        fileCallback = null;
    }

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // The cursor is closed on both branches before returning.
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
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token, or the jump dialog's edit
     * text when nothing has focus; it does nothing when the input method is not active.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (null != this.getCurrentFocus()) {
                if (null != this.getCurrentFocus().getWindowToken()) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                imm.hideSoftInputFromWindow(commentDialog.getEditText().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    /**
     * 扫码
     *
     * @param captureEvent
     */
    public void onEvent(CaptureEvent captureEvent) {
        // The scan result goes back to the named page callback. Content other than the fixed
        // cancel marker returns status 1 with that content, and the marker returns status 2 with a
        // "scan cancelled" error. Events for other pages are skipped after this log line.
        LogUtil.logVerbose("onCaptureEvent", "收到了onCaptureEvent" + captureEvent.getContent());

        if (!pageTag.equals(captureEvent.getWebviewTag()))
            return;

        if (!captureEvent.getContent().equals("qianfan##1024")) {
            JSONObject object = new JSONObject();
            object.put("content", captureEvent.getContent());
            FunctionCallback.callBack(webView, 1, object.toString(), captureEvent.getCallbackName());
        } else {
            JSONObject object = new JSONObject();
            object.put("error", "取消了扫一扫");
            FunctionCallback.callBack(webView, 2, object.toString(), captureEvent.getCallbackName());
        }
    }

    /**
     * The finish button behaves like the system back key, including the exitToMain path.
     */
    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
        }
    }

    /**
     * Page-side counterpart of the write-comment button. It has the same login, forumId and
     * permission checks, but no double-click guard.
     */
    public void onEvent(ReplyThreadEvent replyThreadEvent) {
        if (!replyThreadEvent.getPageTag().equals(pageTag))
            return;

        if (UserManager.getInstance().isLogin()) {
            isCommentMode = false;
            if (forumId == 0) {
                Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!AppUtil.checkPostPermission(mContext, 3)) {
                return;
            }
            Intent intent = new Intent(X5PostActivity.this, PostPublicActivity.class);
            intent.putExtra("t_id", tid);
            intent.putExtra("p_id", "0");
            intent.putExtra("fid", "" + forumId);
            intent.putExtra("replyId", Integer.toString(authorId));
            intent.putExtra("r_Id", Integer.toString(authorId));
            intent.putExtra("r_Name", "楼主");
            intent.putExtra("threadtitle", "" + threadTitle);
            startActivity(intent);
        } else {
            startActivity(new Intent(X5PostActivity.this, LoginActivity.class));
        }

    }

    /**
     * Ten replies per page, rounded up, with at least one page: 0 → 1, 10 → 1, 11 → 2, 25 → 3.
     */
    private int computePageCount(int replyCount) {
        if (replyCount == 0) {
            return 1;
        } else {
            return replyCount / 10 + (replyCount % 10 > 0 ? 1 : 0);
        }
    }

    /**
     * 设置并显示当前页
     */
    private void setPageText(int totalCount, int currentPage) {
        tvPage.setVisibility(View.VISIBLE);
        // Shows, for example, "2/5" for page 2 of 5.
        tvPage.setText(currentPage + "/" + totalCount);
        tvPage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the chosen address id to the page's named callback with status 1.
     */
    public void onEvent(ChooseAddressEvent chooseAddressEvent) {
        if (!pageTag.equals(chooseAddressEvent.getWebviewTag()))
            return;
        JSONObject object = new JSONObject();
        object.put("id", chooseAddressEvent.getAddressId());
        FunctionCallback.callBack(webView, 1, object.toString(), chooseAddressEvent.getCallbackName());
    }

    /**
     * The page reports its own page total and like count. The like badge is hidden at 0 and
     * otherwise shown and repositioned after layout.
     */
    public void onEvent(X5TotalPageEvent x5TotalPageEvent) {
        try {
            if (!x5TotalPageEvent.getPageTag().equals(pageTag))
                return;
            totalPages = x5TotalPageEvent.getPages();
            LogUtil.logDefault("Client_get_totalpageEvent========>totalPages:" + x5TotalPageEvent.getPages());
            if (x5TotalPageEvent.getLikes() == 0) {
                post_zan_num.setVisibility(View.GONE);
            } else {
                post_zan_num.setVisibility(View.VISIBLE);
                post_zan_num.setText("" + x5TotalPageEvent.getLikes());
                layoutCountBadges();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(TextItem textItem) {
        if (!textItem.getPageTag().equals(pageTag))
            return;
    }

    /**
     * Asks the page to run client_reward_jump. It runs for every RewardJumpEvent, without a
     * pageTag check.
     */
    private void sendRewardJump() {
        webView.loadUrl("javascript:client_reward_jump()");
    }

    /**
     * Records this thread as a type 1 entry in the current user's view history, with its title and
     * reply count; the entity saves itself.
     */
    private void saveViewHistory(PostStringEntity.Data.Params params) {
        // 存储浏览历史
        ViewHistoryItemEntity historyItem = new ViewHistoryItemEntity();
        historyItem.setUid(UserManager.getInstance().getUid());
        historyItem.setSide_id(params.getTid());
        historyItem.setContent(params.getThreadTitle());
        historyItem.setNum_replay(params.getReplies());
        historyItem.setType(1);
        historyItem.setNum_like(-1);
        historyItem.save();
    }

    /**
     * 点赞
     *
     * @param x5PingThreadEvent
     */
    public void onEvent(X5PingThreadEvent x5PingThreadEvent) {
        // A like started by the page. isLikeRequested makes requestLike update the icon itself and
        // answer the page's named callback.
        if(!x5PingThreadEvent.getPageTag().equals(pageTag))
            return;

        isLikeRequested = true;
        requestLike("" + x5PingThreadEvent.getCallbackName());
    }

    public void onEvent(RewardJumpEvent rewardJumpEvent) {
        sendRewardJump();
    }

    /**
     * Toggles the like on the server, sending 0 when the thread is already liked and 1 otherwise.
     * isRequesting is set in onBefore and cleared in onAfter, and calls are dropped while it is
     * set; it is also shared with the follow request from GiftItemState. isLiked flips only after
     * a ret of 0, so the branches inside onSuccess still see the old state.
     */
    private void requestLike(final String label) {
        if (isRequesting) {
            return;
        }
        final int like = isLiked == 1 ? 0 : 1;
        likeRequest.pingThread(like, "" + authorId, "" + tid, threadTitle, 3, new ApiResultCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                try {
                    if (result.getRet() == 0) {
                        final String uid = "" + UserManager.getInstance().getUid();
                        final String userName = "" + UserManager.getInstance().getUserName();
                        final String avatar = "" + UserManager.getInstance().getAvatar();
                        if (isLiked == 0) {
                            // Liking adds one to the badge's number, reading empty text as 0 ("" →
                            // 1, "5" → 6). Unliking subtracts one, and at 0 or below it hides and
                            // clears the badge ("1" → hidden).
                            int num = StringUtils.isEmpty(post_zan_num.getText().toString()) ? 0 : Integer.parseInt(post_zan_num.getText().toString());
                            num += 1;
                            post_zan_num.setVisibility(View.VISIBLE);
                            post_zan_num.setText(String.valueOf(num));
                        } else {
                            int num = Integer.parseInt(post_zan_num.getText().toString());
                            num -= 1;
                            if (num <= 0) {
                                post_zan_num.setVisibility(View.GONE);
                                post_zan_num.setText("");
                            } else {
                                post_zan_num.setVisibility(View.VISIBLE);
                                post_zan_num.setText(String.valueOf(num));
                            }
                        }
                        layoutCountBadges();

                        // A like started by the page calls the page's named callback with the uid
                        // and the JSON-quoted name and avatar. A native like calls
                        // client_ping_thread with the same arguments; its icon was already
                        // switched by the click animation.
                        if (isLikeRequested) {
                            if (isLiked == 0) {
                                likeIcon.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                            } else {
                                likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                            }
                            FunctionCallback.loadJavaScript(webView, label + "(" + uid + "," + JSON.toJSONString(userName) + "," + JSON.toJSONString(avatar) + ");");
                        } else {
                            webView.loadUrl("javascript:client_ping_thread(" + uid + "," + JSON.toJSONString(userName) + "," + JSON.toJSONString(avatar) + ")");
                        }
                        if (isLiked == 0) {
                            isLiked = 1;
                        } else {
                            isLiked = 0;
                        }
                    } else {
                        // On a non-zero ret, isLiked is unchanged, so the icon is set back to
                        // match it.
                        if (isLiked == 0) {
                            likeIcon.setImageResource(R.mipmap.ic_forum_like_unselected);
                        } else {
                            likeIcon.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logVerbose("requestPingForum", "点赞：" + e.toString());
                }
            }

            // The native like button stays disabled from request start until onAfter.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    isRequesting = true;
                    rl_forum_detail_like.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    isRequesting = false;
                    if (null != rl_forum_detail_like) {
                        rl_forum_detail_like.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request call, Exception e, int id) {

            }
        });

    }

    /**
     * Follows or unfollows the thread's author for the page. A count of 1 means unfollow (action
     * 0); any other count means follow (action 1). On ret 0, the page function named by
     * getGiftExtra receives the action, and a toast confirms it.
     */
    public void onEvent(final GiftItemState giftItemState) {
        if (!giftItemState.getGiftLabel().equals(pageTag))
            return;

        final int count = giftItemState.getGiftCount();
        final int action = count == 1 ? 0 : 1;
        if (isRequesting) {
            return;
        }
        // Dropped while a like or another follow request is in flight, because both use
        // isRequesting.
        followRequest.followUser("" + authorId, action, new ApiResultCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    FunctionCallback.loadJavaScript(webView, giftItemState.getGiftExtra() + "(" + action + ");");
                    if (action == 1) {
                        Toast.makeText(X5PostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(X5PostActivity.this, "取消关注用户成功", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    isRequesting = true;
                    if (action == 1) {
                        progressDialog = ProgressDialog.show(mContext, null, "正在关注用户...");
                    } else if (action == 0) {
                        progressDialog = ProgressDialog.show(mContext, null, "正在取消关注用户...");
                    }
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The flag is cleared and the dialog dismissed on the UI thread, and the dismiss
                // is skipped once the activity is finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            isRequesting = false;
                            if (!isFinishing() && null != progressDialog) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }

    /**
     * 楼层的回复
     *
     * @param publishEvent
     */
    public void onEvent(PublishEvent publishEvent) {
        // Inserts a just-published reply into the page without reloading. Only events for this tid
        // count. The target is replyPostId in comment mode and "0" otherwise; the local replyId
        // here hides the field of the same name.
        try {
            if (!publishEvent.getThreadId().equals(tid))
                return;
            String replyId = isCommentMode ? "" + replyPostId : "0";
            // The content is parsed as JSON and serialised again, and single quotes are escaped.
            // The result is a JavaScript literal that is placed directly into the call built
            // below.
            Object parsedContent = JSON.parse("" + publishEvent.getContent());
            emojiContent = JSON.toJSONString(parsedContent).replace("'", "\\'");
            // Each [s:N] emoji code is replaced by an inline 24×24 base64 PNG of its resource.
            // String.replace swaps every copy of a code at once, and line breaks are removed
            // whenever a swap happens. Codes that DisplayRules does not know stay as text.
            Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
            Matcher matcher = pattern.matcher(emojiContent);
            while (matcher.find()) {
                String emojiText = matcher.group();
                EmojiEntity emoji = DisplayRules.getEmojiFromName(emojiText);
                if (null != emoji) {
                    int img_resid = emoji.getResId();
                    String img = "<img src='data:image/png;base64," + BitmapBase64Util.toBase64(BitmapFactory.decodeResource(getResources(), img_resid)) + "' width='24' height='24' />";
                    emojiContent = emojiContent.replace(emojiText, img).replace("\n", "").replace("\r", "");
                }
            }
            String url = "javascript:client_comment_user(" + JSON.toJSONString(replyId) + "," + JSON.toJSONString("" + UserManager.getInstance().getAvatar()) + "," + JSON.toJSONString("" + UserManager.getInstance().getUserName()) + "," + emojiContent + ")";
            LogUtil.logVerbose("ForumReplySuccessEvent", "url: " + url);
            // The local count and page total grow by one reply; for example, "30" becomes "31" and
            // the page count becomes 4. This relies on loadPostData having set replyCount to a
            // number.
            int totalreply = Integer.parseInt(replyCount) + 1;
            replyCount = "" + totalreply;
            tv_reply_num.setText(String.valueOf(totalreply));
            tv_reply_num.setVisibility(View.VISIBLE);
            layoutCountBadges();

            totalPages = computePageCount(totalreply);
            setPageText(totalPages, currentPage);
            webView.evaluateJavascript(url, new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String s) {
                    LogUtil.logVerbose("onReceiveValue", "s==>" + s);
                }
            });
            // The success toast appears only when getHasAffair returns 0.
            if (publishEvent.getHasAffair() == 0) {
                Toast.makeText(mContext, "回帖成功", Toast.LENGTH_LONG).show();
            }

            // Clears the global image selection and the album so the next reply starts empty.
            MyApplication.getmSeletedImg().clear();
            albumAdapter.clearData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JS调用(举报)
     *
     * @param reportEvent
     */
    public void onEvent(ReportEvent reportEvent) {
        // Report request from the page. A logged-out user is sent to the login screen. The
        // reported user id, tid and reply id are passed through Integer.valueOf, so all three must
        // be numeric strings.
        if (!reportEvent.getPageTag().equals(pageTag))
            return;

        if (!UserManager.getInstance().isLogin()) {
            // 前往登录界面
            final Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }
        Intent intentReport = new Intent(X5PostActivity.this, ReportActivity.class);

        intentReport.putExtra("user_id", Integer.valueOf(reportEvent.getUserId()));
        intentReport.putExtra("belong_type", 1);
        intentReport.putExtra("type", 2);
        intentReport.putExtra("belong_id", Integer.valueOf(tid));
        intentReport.putExtra("extend_id", Integer.valueOf(reportEvent.getReplyId()));
        X5PostActivity.this.startActivity(intentReport);
    }

    /**
     * Follows the page the user has reached inside the HTML. The event's page is taken only while
     * currentPage does not exceed totalPages, and the label then shows, for example, "3/5".
     */
    public void onEvent(CurrentPageEvent currentPageEvent) {
        if (!currentPageEvent.getPageTag().equals(pageTag))
            return;
        if (currentPage <= totalPages) {
            currentPage = currentPageEvent.getPage();
        }
        tvPage.setText(currentPage + "/" + totalPages);
    }

    /**
     * Replying to a single floor. After the reply screen starts, comment mode and replyPostId are
     * set, so the matching PublishEvent inserts the reply under that floor.
     */
    public void onEvent(ReplyToEvent replyToEvent) {
        if (!replyToEvent.getPageTag().equals(pageTag))
            return;
        if (forumId == 0) {
            Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!AppUtil.checkPostPermission(mContext, 3)) {
            return;
        }

        Intent intent = new Intent(X5PostActivity.this, PostPublicActivity.class);
        intent.putExtra("t_id", tid);
        intent.putExtra("p_id", "" + replyToEvent.getReplyId());
        intent.putExtra("fid", "" + forumId);
        intent.putExtra("replyId", Integer.toString(authorId));
        intent.putExtra("r_Id", replyToEvent.getUid());
        intent.putExtra("r_Name", replyToEvent.getName());
        intent.putExtra("r_hint_Name", replyToEvent.getHintName());
        intent.putExtra("threadtitle", threadTitle);
        startActivity(intent);
        isCommentMode = true;
        replyPostId = replyToEvent.getReplyId();
    }

    /**
     * 悬赏跳转
     *
     * @param rewardListEvent
     */
    public void onEvent(RewardListEvent rewardListEvent) {
        // Opens the reward rank list for this thread (tid, or 0 when tid is empty) with type 1 and
        // the event's header value.
        if (!rewardListEvent.getPageTag().equals(pageTag))
            return;
        LogUtil.logObject("xiaoming", "postActivity rewardlist");
        String id = String.valueOf(rewardListEvent.getStatus());
        String top = rewardListEvent.getName();
        String type = rewardListEvent.getHeader();
        // 跳转到悬赏列表界面
        Intent intent = new Intent(X5PostActivity.this, RankListActivity.class);
        intent.putExtra("tid", StringUtils.isEmpty(tid) ? 0 : Integer.valueOf(tid));
        intent.putExtra("type", 1);
        intent.putExtra("type_header", type);
        startActivity(intent);
    }

    /**
     * A reload asked for by the page: back to page 1 with default sort and filter, without saving
     * the scroll position first.
     */
    public void onEvent(X5ReloadPageEvent x5ReloadPageEvent) {
        if (!pageTag.equals(x5ReloadPageEvent.getPageTag()))
            return;
        resetPageState();
        checkSettingsThenLoad();
    }

    /**
     * JS调用(分享-QfH5_OpenShareEvent)
     *
     * @param openShareEvent
     */
    public void onEvent(OpenShareEvent openShareEvent) {
        // Shares through ShareUtil, using the current share fields and a screenshot from the
        // WebView's drawing cache. Platforms 1 to 5 each call the matching ShareUtil method.
        // Platform 6 opens the in-app chat share with a ShareEntity that also carries direct. Any
        // other value reports an error to the page's share callback when one is set.
        if (!openShareEvent.getPageTag().equals(pageTag))
            return;
        LogUtil.logVerbose("PostActivity", "QfH5_OpenShareEvent===>platform: " + openShareEvent.getPlatform());
        ShareUtil mUtils = new ShareUtil(mContext,
                "" + tid,
                "" + threadTitle,
                "" + shareLink,
                "" + shareContent,
                "" + shareImage, 0, shareFlag, wxParams);
        mUtils.setBitmap(webView.getDrawingCache());
        switch (openShareEvent.getPlatform()) {
            case 1:
                mUtils.shareToQQ();
                break;
            case 2:
                mUtils.shareToQzone();
                break;
            case 3:
                mUtils.shareToWechat();
                break;
            case 4:
                mUtils.shareToWechatMoments();
                break;
            case 5:
                mUtils.shareToWeibo();
                break;
            case 6:
                ShareEntity shareEntity = new ShareEntity("" + tid,
                        "" + threadTitle,
                        "" + shareLink,
                        "" + shareContent,
                        "" + shareImage, 0, shareFlag, direct);
                ActivityNavigator.openChatShare(mContext, shareEntity);
                break;
            default:
                if (!StringUtils.isEmpty(shareCallbackName)) {
                    JSONObject object = new JSONObject();
                    object.put("error", "" + "分享平台错误，platforum:0不存在");
                    FunctionCallback.callBack(webView, 0, object.toString(), shareCallbackName);
                }
                break;
        }
    }

    /**
     * JS调用(分享-QfH5_SetShareInfoEvent)
     *
     * @param setShareInfoEvent
     */
    public void onEvent(SetShareInfoEvent setShareInfoEvent) {
        // Share data from the page replaces the values loaded from params. This includes
        // threadTitle, which the reply screens and the share dialog also use later.
        if (!setShareInfoEvent.getPageTag().equals(pageTag))
            return;
        threadTitle = "" + setShareInfoEvent.getTitle();
        shareLink = "" + setShareInfoEvent.getLink();
        shareImage = "" + setShareInfoEvent.getImage();
        shareContent = "" + setShareInfoEvent.getContent();
        shareCallbackEnabled = setShareInfoEvent.isEnabled();
        shareCallbackName = setShareInfoEvent.getCallbackName();
        direct = setShareInfoEvent.getDirect();
        shareFlag = setShareInfoEvent.getShareType();
        wxParams = setShareInfoEvent.getWxParams();
        LogUtil.logVerbose("PostActivity", "QfH5_SetShareInfoEvent===>threadTitle: " + threadTitle +
                "; shareLink : " + shareLink + ": sahreimg: " + shareImage + "; sharecontent: " + shareContent);
    }

    /**
     * JS调用(分享-QfH5_ShareSuccessEvent)
     *
     * @param holder
     */
    public void onEvent(final ShareSuccessEvent holder) {
        // No pageTag check: any instance with a share callback name answers. The answer is posted
        // on the WebView 500 ms later and is sent only when shareCallbackEnabled is true.
        if (StringUtils.isEmpty(shareCallbackName))
            return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.logVerbose("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + holder.getType());
                        JSONObject object = new JSONObject();
                        object.put("type", holder.getType());
                        if (shareCallbackEnabled) {
                            FunctionCallback.callBack(webView, 1, object.toString(), shareCallbackName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * JS调用(分享-QfH5_ShareFailedEvent)
     *
     * @param holder
     */
    public void onEvent(final ShareFailedEvent holder) {
        // Same rules as the success handler, with status 0 and the failure reason as the error.
        if (StringUtils.isEmpty(shareCallbackName))
            return;
        if (webView != null) {
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logVerbose("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + holder.getReason());
                    JSONObject object = new JSONObject();
                    object.put("error", holder.getReason() + "");
                    if (shareCallbackEnabled) {
                        FunctionCallback.callBack(webView, 0, object.toString(), shareCallbackName);
                    }
                }
            }, 500);
        }
    }

    /**
     * Only button type 2 is handled: a hide value of 1 hides share and collect, and any other
     * value shows them.
     */
    public void onEvent(ShareMenuEvent shareMenuEvent) {
        if (!shareMenuEvent.getPageTag().equals(pageTag))
            return;

        if (shareMenuEvent.getButtonType() == 2) {
            if (shareMenuEvent.getHide() == 1) {
                icon_share.setVisibility(View.GONE);
                rlCollect.setVisibility(View.GONE);
            } else {
                icon_share.setVisibility(View.VISIBLE);
                rlCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * JS调用(QfH5_SetSharableEvent)
     *
     * @param setSharableEvent
     */
    public void onEvent(SetSharableEvent setSharableEvent) {
        // Acts only once the share dialog exists. Sharable 1 adds the dialog's extra items, and
        // any other value removes them.
        if (!setSharableEvent.getPageTag().equals(pageTag))
            return;

        LogUtil.logVerbose("webviewActivity", "QfH5_SetSharableEvent===>hide:" + setSharableEvent.getSharable());
        if (null == shareDialog)
            return;
        if (setSharableEvent.getSharable() == 1) {
            LogUtil.logVerbose("webviewActivity", "QfH5_SetSharableEvent===>hide");
            shareDialog.addExtraItems();
        } else {
            LogUtil.logVerbose("webviewActivity", "QfH5_SetSharableEvent===>show");
            shareDialog.removeExtraItems();
        }
    }

    /**
     * JS调用(QfH5_SetOutOpenEvent)
     *
     * @param setOutOpenEvent
     */
    public void onEvent(SetOutOpenEvent setOutOpenEvent) {

        // Acts only once the share dialog exists. Hide 1 calls updateShareItems, and any other
        // value calls refreshShareItems.
        if (!setOutOpenEvent.getPageTag().equals(pageTag))
            return;

        LogUtil.logVerbose("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + setOutOpenEvent.getHide());
        if (null == shareDialog)
            return;
        if (setOutOpenEvent.getHide() == 1) {
            LogUtil.logVerbose("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.updateShareItems();
        } else {
            LogUtil.logVerbose("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareDialog.refreshShareItems();
        }
    }

    /**
     * A toHome value of 1 first opens the main tab screen in a new task; in every case this
     * activity then finishes.
     */
    public void onEvent(ClosePageEvent closePageEvent) {
        if (!closePageEvent.getPageTag().equals(pageTag))
            return;

        if (closePageEvent.getToHome() == 1) {
            Intent intent = new Intent(X5PostActivity.this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        X5PostActivity.this.finish();
    }

    /**
     * Reward outcome for this page, limited to target type 1. On success, kind 4 answers the page
     * at once, and kind 3 only stores the order id, amount and name until PayResultEvent confirms
     * payment. On failure (result 2), the page gets status 2 with the reason.
     */
    public void onEvent(RewardResultEvent rewardResultEvent) {
        if (!rewardResultEvent.getWebviewTag().equals(pageTag))
            return;
        if (rewardResultEvent.getTargetType() != 1)
            return;

        if (rewardResultEvent.getResult() == 1) {
            // 成功
            if (rewardResultEvent.getRewardKind() == 4) {
                // The callback carries zero order id and cash, the gold amount and the reply
                // content as desc, with "" when the content is empty.
                try {
                    String desc = rewardResultEvent.getReplies().getContent();
                    if (StringUtils.isEmpty(desc)) {
                        desc = rewardResultEvent.getReplies().getContent();
                        if (StringUtils.isEmpty(desc)) {
                            desc = "";
                        }
                    }
                    JSONObject object = new JSONObject();
                    object.put("order_id", 0);
                    object.put("cash", 0);
                    object.put("gold", rewardResultEvent.getAmount());
                    object.put("desc", desc);
                    String label = rewardResultEvent.getCallbackName();
                    FunctionCallback.callBack(webView, 1, object.toString(), label);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (rewardResultEvent.getRewardKind() == 3) {
                // These three values wait for PayResultEvent, which compares the order id with
                // rewardId.
                rewardId = rewardResultEvent.getCashId();
                rewardGold = rewardResultEvent.getAmount();
                rewardName = rewardResultEvent.getRewardContent();
            }

        } else if (rewardResultEvent.getResult() == 2) {
            // 失败
            JSONObject object = new JSONObject();
            object.put("error", "" + rewardResultEvent.getFailureReason());
            String label = rewardResultEvent.getCallbackName();
            FunctionCallback.callBack(webView, 2, object.toString(), label);
        }
    }

    /**
     * Rewrites every packet's scheme to open this thread in the app, then sends the list to the
     * page's callback as a JSON array with status 0. With tid "88" the scheme is
     * "<app_name_pinyin>://thread/?tid=88". There is no pageTag check.
     */
    public void onEvent(RedPacketJsData redPacketJsData) {
        try {
            List<RedPacketJsEntity> list = redPacketJsData.getPackets();
            for (RedPacketJsEntity item : list) {
                item.setScheme(AppUtil.getString(R.string.app_name_pinyin) + "" + "://" + "" + "thread" + "" + "/?" + "tid" + "" + "=" + tid);
            }
            String jsonArr = JSONArray.toJSON(list).toString();
            FunctionCallback.callBack(webView, 0, jsonArr, redPacketJsData.getCallbackName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the collect change. The favor argument decides what the server is asked to do; on
     * success the local state simply flips isCollected and keeps shareEntity, the share dialog and
     * the icon in step. The caller must have created progressDialog, since onBefore only shows it;
     * onAfter dismisses it on the UI thread unless the activity is finishing.
     */
    private void requestCollect(final int tid, final int favor) {
        likeRequest.setThreadCollect(tid, favor, new ApiResultCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    if (isCollected == 0) {
                        isCollected = 1;
                        if (null != shareEntity) {
                            shareEntity.setIsCollect(1);
                        }
                        if (null != shareDialog) {
                            shareDialog.updateForumItems();
                        }
                        imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                        Toast.makeText(X5PostActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        isCollected = 0;
                        if (null != shareEntity) {
                            shareEntity.setIsCollect(0);
                        }
                        if (null != shareDialog) {
                            shareDialog.updateForumItems();
                        }
                        imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                        Toast.makeText(X5PostActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isFinishing() && null != progressDialog) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * Needs forumId, so it is refused until a load has succeeded. A fresh share entity is built
     * from the current fields, the screenshot, the collect state and the author id each time. The
     * dialog and its listener are created once; later calls push the new entity with updateData
     * and show it.
     */
    public void showShareDialog() {
        if (forumId == 0) {
            Toast.makeText(mContext, "加载中，请稍后操作...", Toast.LENGTH_SHORT).show();
            return;
        }
        shareEntity = new ForumShareEntity(tid,
                "" + threadTitle,
                "" + shareLink,
                "" + shareContent,
                "" + shareImage,
                0, canDelete, forumId, packageId, packageStatus,
                shareFlag, direct, allowEditUrl);
        LogUtil.logVerbose("PostActivity", "" + shareEntity);
        shareEntity.setBitmap(webView.getDrawingCache());
        shareEntity.setIsCollect(isCollected);
        shareEntity.setAuthorId(authorId);

        if (null == shareDialog) {
            shareDialog = new ForumShareDialog(mContext, shareEntity);
            shareDialog.setListener(new ForumShareDialog.ShareActionListener() {
                @Override
                public void onRefresh() {
                    // A refresh from the dialog saves nothing until paging is reset, then saves
                    // the scroll and reloads page 1.
                    resetPageState();
                    saveScrollState();
                    checkSettingsThenLoad();
                }

                @Override
                public void onImageModeChanged(int sortType) {
                    // Changing the image mode restarts at page 1 and keeps the current filter.
                    X5PostActivity.this.sortType = sortType;
                    currentPage = 1;
                    checkSettingsThenLoad();
                }

                @Override
                public void onFilterChanged(int topicStatus) {
                    // Filter 1 also forces sortField back to 2, and any filter change restarts at
                    // page 1.
                    filterStatus = topicStatus;
                    if (filterStatus == 1) {
                        sortField = 2;
                    }
                    currentPage = 1;
                    checkSettingsThenLoad();
                }

                @Override
                public void onJumpPage() {
                    // Clears the input and sets a hint such as "当前2/5页" (page 2 of 5), opening the
                    // keyboard together with the dialog.
                    commentDialog.getEditText().setText(null);
                    String hintContent = "当前" + currentPage + "/" + totalPages + "页";
                    commentDialog.getHintText().setText(hintContent);
                    commentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    commentDialog.show();
                }

                @Override
                public void onCollectChanged(int isCollection) {
                    // Keeps the native collect icon and shareEntity in step when collection is
                    // changed from inside the dialog.
                    isCollected = isCollection;
                    if (null != shareEntity) {
                        shareEntity.setIsCollect(isCollection);
                    }
                    if (isCollected == 1) {
                        imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                    } else {
                        imvCollect.setImageDrawable(DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                    }
                }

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
     * JavaScript is switched back on here because onStop turns it off; resumeTimers pairs with
     * pauseTimers in onPause.
     */
    @Override
    protected void onResume() {
        if (null != webView) {
            webView.resumeTimers();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        super.onResume();
    }

    /**
     * JavaScript and automatic window opening are turned off while the activity is not visible,
     * and onResume turns them back on.
     */
    @Override
    protected void onStop() {
        if (null != webView) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            webView.pauseTimers();
        }
    }

    /**
     * The scroll position is saved first, while the WebView can still report its offset. Then the
     * global image selection is released, the bus registration dropped, the decor view emptied,
     * and the JS bridges removed before the WebView is destroyed and detached. Exceptions are
     * caught so that super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            saveScrollState();
            MyApplication.removemSeletedImg();
            MyApplication.getBus().unregister(this);
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            if (null != webView) {
                webView.removeJavascriptInterface("QFNew");
                webView.removeJavascriptInterface("QFH5");
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
            }
            if (null != webView) {
                webView.destroy();
            }
            if (null != webView) {
                rel_root.removeView(webView);
            }
            handler.removeCallbacksAndMessages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Stores the WebView's current scroll offset under the numeric tid, creating the record (with
     * the extra value 1) when none exists yet. It is called before a refresh, on login and in
     * onDestroy, and loadScrollState reads it back.
     */
    private void saveScrollState() {
        ForumViewStateEntity previousState = DraftService.getViewState(Integer.parseInt(tid));
        if (previousState == null) {
            DraftService.saveViewState(Integer.parseInt(tid), webView.getWebScrollY(), 1);
        } else {
            previousState.setScrollY(webView.getWebScrollY());
            previousState.save();
        }
    }

    /**
     * Returns 0 when the thread has no saved record, so the first visit starts at the top.
     */
    private int loadScrollState() {
        ForumViewStateEntity previousState = DraftService.getViewState(Integer.parseInt(tid));
        if (previousState == null) {
            return 0;
        } else {
            return previousState.getScrollY();
        }
    }

    /**
     * Completes a cash reward. Only a result code of 9000 whose order id equals the rewardId
     * stored from RewardResultEvent calls client_reward_success, passing the user's id, name and
     * avatar, the constant 2, the amount and the reward name.
     */
    public void onEvent(PayResultEvent payResultEvent) {
        if (payResultEvent.getResultCode() == 9000 && rewardId == payResultEvent.getOrderId()) {
            String url = "javascript:client_reward_success(" + UserManager.getInstance().getUid() + "," +
                    JSON.toJSONString("" + UserManager.getInstance().getUserName()) + "," + JSON.toJSONString("" + UserManager.getInstance().getAvatar()) + "," + 2 + "," + rewardGold + "," + JSON.toJSONString("" + rewardName) + ")";
            if (null != webView) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * The page reports its current sort and filter. The fields and the share dialog follow it
     * without reloading, so the next request uses these values.
     */
    public void onEvent(X5PostFilterEvent item) {
        if (!item.getPageTag().equals(pageTag))
            return;
        sortType = item.getImageFilterType();
        sortField = item.getSortType();
        filterStatus = item.getFilterType();
        if (null != shareDialog) {
            shareDialog.updateAdapterFlags(sortType, filterStatus);
        }
    }

    /**
     * Launches that made this activity the task root go through exitToMain instead of just
     * finishing.
     */
    @Override
    public void onBackPressed() {
        if(isGoToMain){
            exitToMain();
        } else {
            finish();
        }
    }

    /**
     * Opens the share dialog when the page asks; exceptions are caught so a failure does not crash
     * the page's call.
     */
    public void onEvent(X5OpenShareDialogEvent item) {
        if (!item.getPageTag().equals(pageTag))
            return;
        try {
            showShareDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地圈上传成功
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        // Upload events are not filtered by pageTag; they are answered only after the page
        // registered a callback id through StringPair. Success returns sid and uid with status 1.
        if (TextUtils.isEmpty(paiCallbackId))
            return;

        String sid = "" + event.getSid();
        String uid = "" + UserManager.getInstance().getUid();
        JSONObject object = new JSONObject();
        object.put("sid", sid);
        object.put("uid", uid);
        FunctionCallback.callBack(webView, 1, object.toString(), paiCallbackId);
        LogUtil.logVerbose("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    /**
     * 本地圈上传失败
     */
    public void onEvent(UploadPaiFailedEvent event) {
        // Failure returns status 0 with the pai_name text followed by "发布失败" (publish failed).
        if (TextUtils.isEmpty(paiCallbackId))
            return;
        JSONObject object = new JSONObject();
        String error = mContext.getString(R.string.pai_name);
        object.put("error", "" + error + "发布失败");
        FunctionCallback.callBack(webView, 0, object.toJSONString(), paiCallbackId);
        LogUtil.logVerbose("UploadPaiFailedEvent", "本地圈发布失败");

    }

    /**
     * 本地圈上传回调
     */
    public void onEvent(StringPair pair) {
        // The second value must equal this pageTag, and the first value becomes the callback id
        // that the upload handlers use.
        if (!pageTag.equals(pair.getSecond()))
            return;
        paiCallbackId = pair.getFirst();
    }

    /**
     * 论坛上传失败
     */
    public void onEvent(UploadForumFailedEvent event) {
        // A failed thread upload answers the registered callback with status 2 and a "thread
        // publish failed" error.
        if (TextUtils.isEmpty(forumCallbackId))
            return;
        JSONObject object = new JSONObject();
        object.put("error", "帖子发布失败");
        FunctionCallback.callBack(webView, 2, object.toString(), forumCallbackId);
        LogUtil.logVerbose("UploadForumFailedlEvent", "帖子发布失败");
    }

    /**
     * 论坛发布成功
     */
    public void onEvent(UploadForumSuccessEvent item) {
        // A successful thread upload returns the new thread's tid, fid and title together with the
        // current uid; the local tid here hides the field.
        if (TextUtils.isEmpty(forumCallbackId))
            return;
        String tid = "" + item.getTid();
        String fid = "" + item.getFid();
        String title = "" + item.getTitle();
        String uid = "" + UserManager.getInstance().getUid();
        JSONObject object = new JSONObject();
        object.put("tid", tid);
        object.put("fid", fid);
        object.put("title", title);
        object.put("uid", uid);

        FunctionCallback.callBack(webView, 1, object.toString(), forumCallbackId);
        LogUtil.logVerbose("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    /**
     * No pageTag check; the named callback receives status 1 with empty data.
     */
    public void onEvent(X5JumpNewWebviewEvent x5JumpNewWebviewEvent) {
        LogUtil.logVerbose("QfH5_jumpNewWebviewEvent", "收到QfH5_jumpNewWebviewEvent 回调");
        if (TextUtils.isEmpty("" + x5JumpNewWebviewEvent.getCallbackName()))
            return;
        FunctionCallback.callBack(webView, 1, "", x5JumpNewWebviewEvent.getCallbackName());
    }

    /**
     * 论坛上传回调
     */
    public void onEvent(X5ForumPublishCallbackEvent pair) {
        // The second value must equal this pageTag, and the first value becomes the callback id
        // for thread uploads.
        if (!pageTag.equals(pair.getSecond()))
            return;
        forumCallbackId = pair.getFirst();
    }

    /**
     * Status 1 returns the order id, gift name and count with status 1; any other status returns
     * an empty object with status 0.
     */
    public void onEvent(GiftSendResultEvent giftEvent) {
        if (!pageTag.equals(giftEvent.getPageTag()))
            return;
        JSONObject object = new JSONObject();
        if (giftEvent.getStatus() == 1) {
            object.put("order_id", giftEvent.getOrderId());
            object.put("name", giftEvent.getGift().getGiftName());
            object.put("num", giftEvent.getGift().getGiftCount());
            FunctionCallback.callBack(webView, 1, object.toString(), giftEvent.getCallbackName());
            LogUtil.logMessage("赠送礼物成功");
        } else {
            FunctionCallback.callBack(webView, 0, object.toString(), giftEvent.getCallbackName());
            LogUtil.logMessage("赠送礼物失败");
        }
    }

    /**
     * Reloads when a red packet event names a post whose id, written as a decimal string, equals
     * tid; for example, target id 88 matches tid "88". The reload refreshes the packet button from
     * new params.
     */
    public void onEvent(RedPacketTarget redPacketTarget) {
        if (redPacketTarget.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                && tid.equals(Integer.toString(redPacketTarget.getTargetId()))) {
            checkSettingsThenLoad();
        }
    }

    /**
     * Same match as RedPacketTarget: a status change for this post reloads the thread.
     */
    public void onEvent(RedPacketStatusEvent redPacketStatusEvent) {
        if (redPacketStatusEvent.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                && tid.equals(Integer.toString(redPacketStatusEvent.getTargetId()))) {
            checkSettingsThenLoad();
        }
    }

    public void getAuthorId() {

    }

    @Deprecated
    public void onEvent(ForumLegacyEvent legacyEvent) {

    }

    /**
     * Chrome client for the post WebView: it handles fullscreen custom views, file choosers, load
     * progress and JS alerts.
     */
    private class ChromeClient extends WebChromeClient {
        /**
         * customView is the fullscreen view shown in place of the WebView, originalView is the
         * WebView it replaced, and customViewCallback must be told when the custom view goes away.
         */
        View customView;
        IX5WebChromeClient.CustomViewCallback customViewCallback;
        View originalView;

        //在js中调用window.open时触发此回调
        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            LogUtil.logVerbose("onCreateWindow", "执行了onCreateWindow");
            // The new window is served by this same WebView: the transport receives view itself,
            // so content opened by window.open loads here.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // Swaps the WebView out of its parent for the fullscreen view, and keeps both views
            // and the callback so onHideCustomView can reverse the swap.
            WebView webView = (WebView) X5PostActivity.this.findViewById(R.id.webview);
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            originalView = webView;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // The callback is told first and cleared, then the fullscreen view is replaced by the
            // original WebView in the same parent.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(originalView);
            }
        }

        /**
         * 可选择文件或拍照
         *
         * @return true
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An earlier unanswered request is answered with null before the new one is stored.
            // keepCallback is true while the dialog shows, so a plain dismissal answers null. The
            // global selection is cleared so the album branch of onActivityResult reads only new
            // picks. Returning true tells the WebView that the chooser is handled here.
            LogUtil.logVerbose("onShowFileChooser==>", "执行了");
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            fileCallback = filePathCallback;
            keepCallback = true;
            if (photoDialog == null)
                initPhotoDialog();
            photoDialog.show();
            keepCallback = true;
            MyApplication.getmSeletedImg().clear();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            // Older-style file input: launches the system content chooser for any type with
            // request code 0. It does not set fileCallback, so onActivityResult answers nothing
            // for it.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            X5PostActivity.this.startActivityForResult(Intent.createChooser(intent, "choose files"), 0);
            super.openFileChooser(uploadMsgs, acceptType, capture);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // Progress is shown in three steps: up to 80 shows 80, 81 to 90 shows 90, and
                // anything above shows 100. For example, 85 displays as 90.
                if (!isCommentJump) {
                    if (null != progressbar) {
                        if (newProgress <= 80) {
                            progressbar.setProgress(80);
                        } else if (newProgress <= 90) {
                            progressbar.setProgress(90);
                        } else {
                            progressbar.setProgress(100);
                        }
                    }

                    // At 100 the bar is hidden, the bottom bar shown and the pull-to-refresh
                    // closed; any lower value keeps the bar visible.
                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);
                        linBottom.setVisibility(View.VISIBLE);
                        rotate_header_web_view_frame.refreshComplete();
                    } else
                        progressbar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, final String message, final JsResult result) {
            LogUtil.logVerbose("onJsAlert", "onJsAlert");

            // Shows the page's alert as a native dialog; result.confirm on its button lets the
            // page's script continue, and returning true tells the WebView the alert is handled.
            AlertDialog.Builder builder = new AlertDialog.Builder(X5PostActivity.this).setTitle("提示").setMessage(message).setPositiveButton("好", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            // Not cancelable, so the dialog can only be closed through the button that confirms
            // the result.
            builder.setCancelable(false);
            builder.create();
            builder.show();

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
            return super.onJsConfirm(webView, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(webView, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }
    }
}
