/*
 * Builds the share sheet's row of destinations and turns a tap into a share through ShareUtil or a
 * copy of the link. The rows depend only on showDirect, the base class's showExtra and the build's
 * app flags, so each flag setter rebuilds them at once. The entity and bitmap are read only when a
 * tap comes.
 */
package com.fentavex.net.forum.wedgit.share.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ShareUtil;
import com.fentavex.net.forum.util.StringUtils;

import java.util.List;

/**
 * Where a share goes: the in-app chat ("direct", what 200 to the sheet, which opens the chat
 * share), then the apps that this build shares to (has_weixin, has_qq, has_weibo), and, while the
 * extra items are on, copying the link. Sharing to an app or copying sends what 1, which closes
 * the sheet.
 */
public class ShareAdapter extends ShareItemAdapter {

    /**
     * Action codes of the rows; only CHAT is passed to the sheet as its own what, while the others
     * choose the ShareUtil call inside onAction.
     */
    private static final int CHAT = 200;
    private static final int WECHAT = 1;
    private static final int MOMENTS = 2;
    private static final int QQ = 3;
    private static final int QZONE = 4;
    private static final int WEIBO = 5;

    private ShareEntity shareEntity;
    private Bitmap bitmap;
    private boolean showDirect = true;

    /**
     * Rows are built here, before any entity is known, which works because buildItems reads no
     * entity data.
     */
    public ShareAdapter(Context context, Handler handler) {
        super(context, handler);
        updateItems();
    }

    /**
     * The entity is set after this(...) has built the rows, which the rows do not need.
     */
    public ShareAdapter(Context context, Handler handler, ShareEntity shareEntity) {
        this(context, handler);
        this.shareEntity = shareEntity;
    }

    /**
     * No rebuild here, since entity and bitmap are used only by onAction when a row is tapped.
     */
    public void setShareData(ShareEntity shareEntity, Bitmap bitmap) {
        this.shareEntity = shareEntity;
        this.bitmap = bitmap;
    }

    public void showDirectItems() {
        showDirect = true;
        updateItems();
    }

    public void hideDirectItems() {
        showDirect = false;
        updateItems();
    }

    /**
     * Back to the first state: the chat shown, no extra items.
     */
    public void resetItems() {
        // showExtra belongs to the base class; both flags are set before the single rebuild, so
        // the row changes once.
        showDirect = true;
        showExtra = false;
        updateItems();
    }

    @Override
    protected void buildItems(List<Item> items) {
        if (showDirect) {
            items.add(new Item(0, 0xFF2B88E0, R.string.share_chat, CHAT));
        }
        // Each app appears only when its build flag is true; with all three false and showDirect
        // off, the row holds at most the copy item.
        if (AppUtil.getBoolean(R.string.has_weixin)) {
            items.add(new Item(0, 0xFF50D165, R.string.share_wechat, WECHAT));
            items.add(new Item(0, 0xFF15BFFF, R.string.share_moments, MOMENTS));
        }
        if (AppUtil.getBoolean(R.string.has_qq)) {
            items.add(new Item(0, 0xFF0072FF, R.string.share_qq, QQ));
            items.add(new Item(0, 0xFFFF961B, R.string.share_qzone, QZONE));
        }
        if (AppUtil.getBoolean(R.string.has_weibo)) {
            items.add(new Item(0, 0xFFFE2641, R.string.share_weibo, WEIBO));
        }
    }

    @Override
    protected void onAction(int action) {
        // The sheet opens the chat share itself, so it is not also sent the closing what 1.
        if (action == CHAT) {
            sendToSheet(CHAT, 0);
            return;
        }
        if (action == COPY_LINK) {
            // The web view address wins when non-empty; an entity with an empty webview URL copies
            // getLink() instead.
            String web = shareEntity.getWebviewUrl();
            copyLink(StringUtils.isEmpty(web) ? shareEntity.getLink() : web);
        } else {
            // A new ShareUtil per tap, built from the entity as it stands now, so the entity must
            // have been given by the third constructor or setShareData before such a tap.
            ShareUtil share = new ShareUtil(context, shareEntity.getTid(), shareEntity.getTitle(), shareEntity.getLink(),
                    shareEntity.getContent(), shareEntity.getImageUrl(), shareEntity.getShareType(), 0, shareEntity.getWxParams());
            share.setBitmap(bitmap);
            if (action == WECHAT) {
                share.shareToWechat();
            } else if (action == MOMENTS) {
                share.shareToWechatMoments();
            } else if (action == QQ) {
                share.shareToQQ();
            } else if (action == QZONE) {
                share.shareToQzone();
            } else {
                // Any code that reaches this branch and is none of the four above shares to Weibo.
                share.shareToWeibo();
            }
        }
        // A copy and every app share both end by telling the sheet to close.
        sendToSheet(1, 0);
    }
}
