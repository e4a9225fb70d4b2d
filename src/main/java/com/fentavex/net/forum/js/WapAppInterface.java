package com.fentavex.net.forum.js;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.fentavex.net.forum.entity.RedPacketJsEntity;
import com.fentavex.net.forum.event.PostFilterEvent;
import com.fentavex.net.forum.event.X5PostFilterEvent;
import com.fentavex.net.forum.event.forum.PingThreadEvent;
import com.fentavex.net.forum.event.webview.OpenShareDialogEvent;
import com.fentavex.net.forum.event.webview.ReloadPageEvent;
import com.fentavex.net.forum.model.RedPacketJsData;
import com.fentavex.net.forum.model.X5OpenShareDialogEvent;
import com.fentavex.net.forum.model.X5TotalPageEvent;
import com.fentavex.net.forum.model.X5ReloadPageEvent;
import com.fentavex.net.forum.params.ReplyThreadEvent;
import com.fentavex.net.forum.params.ReportEvent;
import com.fentavex.net.forum.params.TotalPageEvent;
import com.fentavex.net.forum.params.CurrentPageEvent;
import com.fentavex.net.forum.params.ReplyToEvent;
import com.fentavex.net.forum.params.RewardListEvent;
import com.fentavex.net.forum.params.X5PingThreadEvent;

/**
 * The object a post page reaches as "QFNewPost", in webView (the system or the X5 web view): the
 * thread page's own calls, each posted to the screen with the page's tag (as the event that the
 * screen waits for, where SystemPostActivity and X5PostActivity wait for twins).
 */
public class WapAppInterface {

    private final Context context;
    private final View webView;

    public WapAppInterface(Context context, View webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Replying to the thread's author.
     */
    @JavascriptInterface
    public void replyThread() {
        WebAppInterface.post(webView, new ReplyThreadEvent());
    }

    /**
     * A reply's reply link: replying to the reply replyId of the user uid, named name.
     */
    @JavascriptInterface
    public void replyTo(String replyId, String uid, String name, String hintName) {
        WebAppInterface.post(webView, new ReplyToEvent(replyId, uid, name, hintName));
    }

    /**
     * Reporting the reply replyId of the user uid.
     */
    @JavascriptInterface
    public void report(String replyId, String uid) {
        WebAppInterface.post(webView, new ReportEvent(replyId, uid));
    }

    /**
     * Liking the thread; callback gets the liking user.
     */
    @JavascriptInterface
    public void pingThread(String callback) {
        WebAppInterface.post(context, webView, new PingThreadEvent(callback), new X5PingThreadEvent(callback));
    }

    /**
     * The page's count of pages and of likes, for the screen's page indicator and like count.
     */
    @JavascriptInterface
    public void get_totalpage(int pages, int likes) {
        WebAppInterface.post(context, webView, new TotalPageEvent(pages, likes), new X5TotalPageEvent(pages, likes));
    }

    /**
     * The page of replies that the page shows.
     */
    @JavascriptInterface
    public void setCurrentPage(int page) {
        WebAppInterface.post(webView, new CurrentPageEvent(page));
    }

    /**
     * The replies shown: imageFilter 1 without pictures, sort, filter 1 only the author's.
     */
    @JavascriptInterface
    public void setFilter(int imageFilter, int sort, int filter) {
        WebAppInterface.post(context, webView, new PostFilterEvent(imageFilter, sort, filter),
                new X5PostFilterEvent(imageFilter, sort, filter));
    }

    /**
     * Loads the thread again from its first page.
     */
    @JavascriptInterface
    public void reloadPage() {
        WebAppInterface.post(context, webView, new ReloadPageEvent(), new X5ReloadPageEvent());
    }

    @JavascriptInterface
    public void openShareDialog() {
        WebAppInterface.post(context, webView, new OpenShareDialogEvent(), new X5OpenShareDialogEvent());
    }

    /**
     * The thread's reward ranking under header.
     */
    @JavascriptInterface
    public void rewardList(int status, String name, String header) {
        WebAppInterface.post(webView, new RewardListEvent(status, name, header));
    }

    /**
     * The page's red packets (a JSON list), handed back to callback with the thread's link.
     */
    @JavascriptInterface
    public void redPacketLinks(String packets, String callback) {
        WebAppInterface.post(webView, new RedPacketJsData(JSON.parseArray(packets, RedPacketJsEntity.class), callback));
    }
}
