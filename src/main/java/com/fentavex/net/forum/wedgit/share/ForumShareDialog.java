/*
 * A bottom-anchored dialog for sharing a forum thread, built from a ForumShareEntity and shown as
 * soon as it is constructed. The entity becomes a ShareEntity whose webview URL is
 * ApiUrls.viewThreadByTid plus the thread id. Two horizontal RecyclerViews are filled, one by
 * ShareAdapter and one by ForumShareAdapter, and both adapters get the same Handler. Each message
 * on that Handler picks an action by its what code: open the chat share screen, close, or call an
 * optional ShareActionListener. updateData rebuilds the entity and both adapters, and the other
 * public methods pass flags and item changes to whichever adapters are current.
 */
package com.fentavex.net.forum.wedgit.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.entity.forum.ForumShareEntity;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.share.adapter.ForumShareAdapter;
import com.fentavex.net.forum.wedgit.share.adapter.ShareAdapter;

/**
 * 帖子分享对话框
 */
public class ForumShareDialog extends Dialog {

    /**
     * Assigned in the constructor before setupRecyclers runs, because both adapters are created
     * with it.
     */
    private Context context;
    private LinearLayout rootView;
    private ShareAdapter shareAdapter; // 分享适配器
    private ForumShareAdapter forumAdapter;
    RecyclerView shareRecycler;
    RecyclerView forumRecycler;
    Button cancelButton;
    /**
     * Rebuilt from forumShare on each bindEntity call; handler case 200 passes whichever instance
     * is current to openChatShare.
     */
    private ShareEntity shareEntity;
    private ForumShareEntity forumShare;

    /**
     * Optional. When it is null, handler cases 2 to 7 skip the callback, but cases 2 to 5 still
     * dismiss the dialog.
     */
    private ShareActionListener listener;

    /**
     * 构造
     */
    public ForumShareDialog(Context context, ForumShareEntity forumShare) {
        // Field initializers, including the Handler below, have already run when this body
        // executes, so setupRecyclers gives both adapters a non-null handler.
        super(context, R.style.DialogTheme);
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_forum_share, null);
        setContentView(rootView);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // Full screen width with wrap-content height, so the sheet spans the bottom edge and is
        // only as tall as its rows.
        dialogWindow.setLayout(AppUtil.getScreenWidth(context),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setCanceledOnTouchOutside(true);
        // The order matters: bindEntity sets forumShare and shareEntity, initViews finds the
        // recyclers, and only then can setupRecyclers use all three. The constructor ends by
        // showing the dialog.
        bindEntity(forumShare);
        initViews();
        setupRecyclers();
        this.show();
    }

    /**
     * Replaces both entities and builds fresh adapters, so flags or extra items set earlier
     * through updateAdapterFlags or addExtraItems do not carry over and must be applied again.
     */
    public void updateData(ForumShareEntity forumShare) {
        bindEntity(forumShare);
        setupRecyclers();
    }

    private void bindEntity(ForumShareEntity forumShare) {
        this.forumShare = forumShare;
        // A null argument throws NullPointerException at getTid.
        this.shareEntity = new ShareEntity(forumShare.getTid(),
                forumShare.getTitle(), forumShare.getLink(), forumShare.getContent(),
                forumShare.getImageUrl(), forumShare.getFrom(), forumShare.getPid(), forumShare.getRedPacketStatus(), forumShare.getShareType(), forumShare.getDirect());
        // Example: a tid of 123 gives ApiUrls.viewThreadByTid followed directly by 123; no
        // separator is added here.
        this.shareEntity.setWebviewUrl(ApiUrls.viewThreadByTid + forumShare.getTid()); // 设置分享链接地址
    }

    private void initViews() {
        shareRecycler = (RecyclerView) rootView.findViewById(R.id.share_recyclerView);
        forumRecycler = (RecyclerView) rootView.findViewById(R.id.forum_recyclerView);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupRecyclers() {
        // Every call creates new adapter instances, and setAdapter replaces the ones attached
        // before.
        shareAdapter = new ShareAdapter(context, handler);
        shareRecycler.setAdapter(shareAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        shareRecycler.setLayoutManager(layoutManager);
        shareRecycler.setItemAnimator(new DefaultItemAnimator());
        // The bitmap comes from the forum entity and is passed to the share adapter together with
        // the ShareEntity.
        shareAdapter.setShareData(shareEntity, this.forumShare.getBitmap());

        forumAdapter = new ForumShareAdapter(context, handler, this.forumShare);
        forumRecycler.setAdapter(forumAdapter);
        LinearLayoutManager forumLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        forumRecycler.setLayoutManager(forumLayoutManager);
        forumRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * The two flags are encoded in opposite ways. A selfForumFlag of 0 turns the self flag on,
     * while a reportFlag of 0 turns the report flag off. Example: (0, 1) gives self true and
     * report true, and (1, 0) gives both false. refresh runs once, after both flags are set.
     */
    public void updateAdapterFlags(int selfForumFlag, int reportFlag) {
        if (selfForumFlag == 0) {
            forumAdapter.setSelfFlag(true);
        } else {
            forumAdapter.setSelfFlag(false);
        }
        if (reportFlag == 0) {
            forumAdapter.setReportFlag(false);
        } else {
            forumAdapter.setReportFlag(true);
        }
        forumAdapter.refresh();
    }

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both adapters change together; after updateData these calls act on the newly built adapters.
     */
    public void addExtraItems() {
        shareAdapter.addExtraItems();
        forumAdapter.addExtraItems();
    }

    public void removeExtraItems() {
        shareAdapter.removeExtraItems();
        forumAdapter.removeExtraItems();
    }

    public void updateForumItems() {
        forumAdapter.updateItems();
    }

    public void updateShareItems() {
        shareAdapter.updateItems();
    }

    public void refreshShareItems() {
        shareAdapter.resetItems();
    }

    // 处理两个适配器发来的消息
    Handler handler = new Handler(new Handler.Callback() {
        // Dispatches on msg.what. 200 opens the chat share screen with the current shareEntity. 1
        // only closes. 2 to 5 call the listener and close. 6 and 7 call the listener and leave the
        // dialog open. Other codes are ignored. arg1 carries the value for codes 3, 4 and 6.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    ActivityNavigator.openChatShare(context, shareEntity);
                    dismiss();
                    break;
                case 1:
                    dismiss();
                    break;
                case 2:
                    if (listener != null) listener.onRefresh();
                    dismiss();
                    break;
                case 3:
                    if (listener != null) listener.onImageModeChanged(msg.arg1);
                    dismiss();
                    break;
                case 4:
                    if (listener != null) listener.onFilterChanged(msg.arg1);
                    dismiss();
                    break;
                case 5:
                    if (listener != null) listener.onJumpPage();
                    dismiss();
                    break;
                case 6:
                    if (listener != null) listener.onCollectChanged(msg.arg1);
                    break;
                case 7:
                    if (listener != null) listener.onFinish();
                    break;
            }
            return false;
        }
    });

    /**
     * 分享动作回调
     */
    public interface ShareActionListener {
        /**
         * These callbacks run on the handler's thread. onImageModeChanged, onFilterChanged and
         * onCollectChanged receive the message's arg1 unchanged.
         */
        void onRefresh();

        void onImageModeChanged(int thumb);

        void onFilterChanged(int filter);

        void onJumpPage();

        void onCollectChanged(int isCollect);

        void onFinish();
    }

}
