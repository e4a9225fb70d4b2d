/*
 * A bottom-anchored share dialog for web pages that builds one ShareAdapter in its constructor and
 * reuses it for every showing. showShareDialog fills a ShareEntity with the page URL and WxParams,
 * passes it and a bitmap to the adapter, shows or hides the adapter's direct items depending on
 * direct, and shows the dialog. The copy row puts the webview URL on the clipboard and closes the
 * dialog. The Handler given to the adapter opens the chat share screen for what code 200, in some
 * cases after evicting an http image from Fresco's caches, and closes the dialog for 1.
 */
package com.fentavex.net.forum.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.WxParams;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.share.adapter.ShareAdapter;

/**
 * WebView分享对话框
 */
public class WebViewShareDialog extends Dialog {

    private Context context;
    private ShareEntity shareEntity;

    private LinearLayout rootView;
    private LinearLayoutManager layoutManager; // 线性管理器
    /**
     * Built once in initViews and reused by every showShareDialog call and by the item methods
     * below.
     */
    private ShareAdapter shareAdapter; // 分享适配器
    private RecyclerView shareList;
    private Button cancelButton;
    private LinearLayout refreshLayout;
    private LinearLayout copyUrlLayout;

    /**
     * Holds the entity's webview URL, not the link, and is what the copy row puts on the
     * clipboard.
     */
    private String webUrl;

    private SimpleDraweeView refreshIcon;
    private SimpleDraweeView copyIcon;

    public WebViewShareDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        rootView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_webview_share, null);
        setContentView(rootView);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialogWindow.setLayout(AppUtil.getScreenWidth(this.context),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * The handler field initializer runs before the constructor body, so the adapter created here
     * gets a non-null handler.
     */
    private void initViews() {
        shareList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_refresh);
        copyUrlLayout = (LinearLayout) rootView.findViewById(R.id.ll_copy_url);

        refreshIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_refresh);
        copyIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_copy);

        ImageLoader.loadResource(context, refreshIcon, R.mipmap.icon_refresh);
        ImageLoader.loadResource(context, copyIcon, R.mipmap.icon_copy_url);

        shareAdapter = new ShareAdapter(context, handler);
        shareList.setAdapter(shareAdapter);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        shareList.setLayoutManager(layoutManager);
        shareList.setItemAnimator(new DefaultItemAnimator()); // 设置Item增加、移除动画

        bindClicks();
    }

    /**
     * 显示分享对话框
     *
     * @param tid - 为空时使用"0"
     * @param webviewUrl - WebView链接
     * @param title - 分享的标题
     * @param link - 分享的链接地址
     * @param content - 分享的内容
     * @param imageUrl - 图片链接地址
     * @param from - 来源
     * @param bitmap - 分享位图数据
     * @param direct - 不为空时调用适配器的直接分享项
     * @param params - {@link WxParams}
     */
    public void showShareDialog(String tid, String webviewUrl, String title, String link,
                                String content, String imageUrl, int from, Bitmap bitmap, int shareType, String direct, WxParams params) {
        // An empty tid is replaced by "0" before the entity is built.
        tid = StringUtils.isEmpty(tid) ? "0" : tid;
        this.shareEntity = new ShareEntity(tid, title, link, content,
                imageUrl, from, shareType, direct);
        // String concatenation turns a null webviewUrl into the text "null" instead of leaving the
        // URL null.
        this.shareEntity.setWebviewUrl("" + webviewUrl);
        this.shareEntity.setWxParams(params);
        this.webUrl = shareEntity.getWebviewUrl();
        shareAdapter.setShareData(shareEntity, bitmap);
        // A non-empty direct shows the adapter's direct items, and an empty or null one hides
        // them, so every showing sets this explicitly.
        if (!TextUtils.isEmpty(direct)) {
            shareAdapter.showDirectItems();
        } else {
            shareAdapter.hideDirectItems();
        }
        show(); // 显示对话框
    }

    private void bindClicks() {
        // 拷贝链接
        copyUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("label", webUrl));
                // Unlike the plain share dialog, copying here also closes the dialog. The toast is
                // built from context, not from the dialog.
                dismiss();
                Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                LogUtil.logVerbose("copy_cilciListener", "link: " + webUrl);
            }
        });
        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public LinearLayout getRefreshLayout() {
        return refreshLayout;
    }

    public LinearLayout getCopyUrlLayout() {
        return copyUrlLayout;
    }

    /**
     * addExtraItems and removeExtraItems call the adapter's add and remove of extra items.
     * updateShareItems and refreshShareItems call its update and reset.
     */
    public void addExtraItems() {
        shareAdapter.addExtraItems();
    }

    public void removeExtraItems(){
        shareAdapter.removeExtraItems();
    }

    public void updateShareItems() {
        shareAdapter.updateItems();
    }

    public void refreshShareItems() {
        shareAdapter.resetItems();
    }

    /**
     * 接收消息
     */
    Handler handler = new Handler(new Handler.Callback() {
        // In case 200, && binds tighter than ||, so eviction runs when the image URL starts with
        // http (which includes https) and either the title and content are both empty or shareType
        // is 2. Example: an empty title and content with an https image evicts; a present title
        // with shareType 1 does not; an image URL starting with file never evicts.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    if (TextUtils.isEmpty(shareEntity.getTitle()) &&
                            TextUtils.isEmpty(shareEntity.getContent()) &&
                            !TextUtils.isEmpty(shareEntity.getImageUrl()) && shareEntity.getImageUrl().startsWith("http") ||
                            shareEntity.getShareType() == 2 && !TextUtils.isEmpty(shareEntity.getImageUrl()) && shareEntity.getImageUrl().startsWith("http")) {
                        // 清除该图片的缓存
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        // The image URI is evicted from the memory cache, the disk cache and both
                        // together before the chat share screen opens, so a later load of that URI
                        // is not served from cache.
                        Uri uri = Uri.parse(shareEntity.getImageUrl());
                        imagePipeline.evictFromMemoryCache(uri);
                        imagePipeline.evictFromDiskCache(uri);
                        imagePipeline.evictFromCache(uri);
                    }
                    ActivityNavigator.openChatShare(context, shareEntity);
                    dismiss();
                    break;
                // Any other what code falls through the switch and does nothing.
                case 1: // 取消
                    dismiss();
                    break;
            }
            return false;
        }
    });
}
