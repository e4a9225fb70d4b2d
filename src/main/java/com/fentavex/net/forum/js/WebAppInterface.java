package com.fentavex.net.forum.js;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.activity.Forum.SelectTypeActivity;
import com.fentavex.net.forum.activity.Forum.X5PostActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.BindPhoneActivity;
import com.fentavex.net.forum.activity.My.wallet.MyShippingAddressActivity;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.activity.Pai.RewardActivity;
import com.fentavex.net.forum.base.BaseModel;
import com.fentavex.net.forum.entity.gift.GiftSourceEntity;
import com.fentavex.net.forum.entity.reward.RewardDataEntity;
import com.fentavex.net.forum.event.gift.GiftItemState;
import com.fentavex.net.forum.event.webview.ForumPublishCallbackEvent;
import com.fentavex.net.forum.event.webview.MenuVisibilityEvent;
import com.fentavex.net.forum.event.webview.PaiPublishCallbackEvent;
import com.fentavex.net.forum.event.webview.ShareMenuEvent;
import com.fentavex.net.forum.model.SetShareInfoEvent;
import com.fentavex.net.forum.model.OpenShareEvent;
import com.fentavex.net.forum.model.X5ForumPublishCallbackEvent;
import com.fentavex.net.forum.model.SetSharableEvent;
import com.fentavex.net.forum.model.SetOutOpenEvent;
import com.fentavex.net.forum.model.StringPair;
import com.fentavex.net.forum.params.ClosePageEvent;
import com.fentavex.net.forum.params.FollowUserEvent;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.wedgit.dialog.gift.GiftDialog;

/**
 * The object a post page reaches as "QFNew" and "QFH5": the page of thread tid shown in webView
 * (the system or the X5 web view). Each call is handed to the screen on the main thread: as an
 * event with the page's tag (the web view's tag), or as a screen opened with the tag and the
 * page's function to call back when it is done ("tag", "functionName").
 */
public class WebAppInterface {

    private final Context context;
    private final View webView;
    private final boolean fromWebviewActivity;
    private final String tid;

    public WebAppInterface(Context context, View webView, boolean fromWebviewActivity, String tid) {
        this.context = context;
        this.webView = webView;
        this.fromWebviewActivity = fromWebviewActivity;
        this.tid = tid;
    }

    /**
     * Posts the event on the main thread; a page's event (a BaseModel) gets the tag of webView.
     */
    static void post(final View webView, final Object event) {
        if (event instanceof BaseModel) {
            ((BaseModel) event).setWebviewTag(String.valueOf(webView.getTag()));
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.getBus().post(event);
            }
        });
    }

    /**
     * Posts event, or its twin x5Event when the page is the thread's on X5PostActivity, which waits for that.
     */
    static void post(Context context, View webView, Object event, Object x5Event) {
        post(webView, context instanceof X5PostActivity ? x5Event : event);
    }

    private void start(final Intent intent) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
    }

    private void open(Intent intent, String callback) {
        start(intent.putExtra("tag", String.valueOf(webView.getTag())).putExtra("functionName", callback));
    }

    /**
     * The page's follow button of the thread's author: type 1 when the author is followed (the tap
     * unfollows); the page's function callback gets the new state.
     */
    @JavascriptInterface
    public void followUser(int type, String callback) {
        GiftItemState follow = new GiftItemState();
        follow.setGiftLabel(String.valueOf(webView.getTag()));
        follow.setGiftCount(type);
        follow.setGiftExtra(callback);
        post(context, webView, new FollowUserEvent(String.valueOf(webView.getTag()), type, callback), follow);
    }

    /**
     * What the share dialog and openShare share of the page (type is the share type, direct the
     * link inside the app); callback is told how a share went.
     */
    @JavascriptInterface
    public void setShareInfo(String title, String link, String image, String content, int type, String direct,
                             String callback) {
        post(webView, new SetShareInfoEvent(null, callback, title, image, content, link, type, direct));
    }

    /**
     * Shares the page: 1 WeChat, 2 its moments, 3 QQ, 4 QZone, 5 Weibo, 6 a chat of the app.
     */
    @JavascriptInterface
    public void openShare(int platform) {
        post(webView, new OpenShareEvent(platform));
    }

    /**
     * sharable 1 adds copying the link to the share dialog, 0 takes it away.
     */
    @JavascriptInterface
    public void setSharable(int sharable) {
        post(webView, new SetSharableEvent(sharable));
    }

    /**
     * hide 0 sets the share dialog's share row back to its first items.
     */
    @JavascriptInterface
    public void setOutOpen(int hide) {
        post(webView, new SetOutOpenEvent(hide));
    }

    /**
     * type 2: the share and collect buttons, which hide 1 hides.
     */
    @JavascriptInterface
    public void setMenu(int type, int hide) {
        post(context, webView, new MenuVisibilityEvent(type, hide), new ShareMenuEvent(type, hide));
    }

    /**
     * Leaves the page; toHome 1 goes to the home page.
     */
    @JavascriptInterface
    public void closePage(int toHome) {
        post(webView, new ClosePageEvent(toHome));
    }

    /**
     * The reward screen for data (a RewardDataEntity as JSON).
     */
    @JavascriptInterface
    public void reward(String data, String callback) {
        open(new Intent(context, RewardActivity.class).putExtra("data", JSON.parseObject(data, RewardDataEntity.class)),
                callback);
    }

    /**
     * The login screen; callback hears of leaving it without logging in.
     */
    @JavascriptInterface
    public void jumpLogin(String callback) {
        open(new Intent(context, LoginActivity.class).putExtra("isNeedCakkback", true), callback);
    }

    @JavascriptInterface
    public void jumpBindMobile(String callback) {
        open(new Intent(context, BindPhoneActivity.class).putExtra("webview_bind_phone", true), callback);
    }

    /**
     * My shipping addresses, to pick one; callback gets its id.
     */
    @JavascriptInterface
    public void chooseAddress(String callback) {
        open(new Intent(context, MyShippingAddressActivity.class).putExtra("from_js", true), callback);
    }

    /**
     * The gift dialog for target (a GiftSourceEntity as JSON); callback gets the gift sent, or none.
     */
    @JavascriptInterface
    public void sendGift(final String target, final String callback) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                new GiftDialog().showGiftWithTag(((FragmentActivity) context).getSupportFragmentManager(),
                        JSON.parseObject(target, GiftSourceEntity.class), String.valueOf(webView.getTag()), callback);
            }
        });
    }

    /**
     * Publishing a thread in the forum fid; callback gets the thread once it is published.
     */
    @JavascriptInterface
    public void publishForum(String fid, String fname, String callback) {
        post(context, webView, new ForumPublishCallbackEvent(callback),
                new X5ForumPublishCallbackEvent(callback, String.valueOf(webView.getTag())));
        open(new Intent(context, SelectTypeActivity.class).putExtra("fid", fid).putExtra("fname", fname)
                .putExtra("webview_publish_forum", true), callback);
    }

    /**
     * Publishing a pai post; callback gets it once it is published.
     */
    @JavascriptInterface
    public void publishPai(String callback) {
        post(context, webView, new PaiPublishCallbackEvent(callback),
                new StringPair(callback, String.valueOf(webView.getTag())));
        start(new Intent(context, PaiPublishActivity.class));
    }

    /**
     * Opens url in a new web page; callback is called when that page is left.
     */
    @JavascriptInterface
    public void jumpNewWebview(String url, String callback) {
        start(ActivityNavigator.createWebviewIntent(context, url, null).putExtra("newFunctionName", callback));
    }
}
