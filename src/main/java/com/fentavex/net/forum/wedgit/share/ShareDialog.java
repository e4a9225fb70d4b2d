/*
 * A bottom-anchored share dialog whose constructor only inflates the layout, looks up its rows and
 * loads their icons; nothing is shown until showShareDialog runs. That call builds a ShareEntity
 * and attaches a new ShareAdapter, holding the dialog's Handler, to the horizontal list. It then
 * hides a fixed set of optional rows, decides the admin row from MyApplication's admin flag and
 * the entity's from value, and shows the dialog. Callers turn rows back on afterwards through the
 * visibility setters, reach row views through the getters, and set the collect and follow labels
 * through updateCollectState and updateFollowState. The Handler opens the chat share screen for
 * what code 200 and closes the dialog for 1.
 */
package com.fentavex.net.forum.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.wedgit.share.adapter.ShareAdapter;

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog {

    /**
     * Used for image loading, clipboard access, toasts and navigation from the click handlers.
     */
    private Context context;
    /**
     * Null until showShareDialog runs. The manager click and handler case 200 both read it.
     */
    private ShareEntity shareEntity;

    private LinearLayout rootView;
    private RecyclerView shareList;
    private Button cancelButton;
    /**
     * Optional action rows. showShareDialog hides some of them on every showing, and callers turn
     * them on through the setters below.
     */
    private LinearLayout refreshLayout, reportLayout, bakNameLayout;
    private LinearLayout copyUrlLayout;
    private LinearLayout collectLayout;
    private LinearLayout deleteLayout;
    private LinearLayout followLayout;
    private LinearLayout managerLayout;
    private LinearLayout addRedPacketLayout;
    private LinearLayout redPacketRecordLayout;
    private LinearLayout pullIntoBlacklistLayout;
    private LinearLayout pullOutBlacklistLayout;

    /**
     * Changed only through setNewBadgeVisibility; showShareDialog leaves it as it is.
     */
    private ImageView newBadge;

    /**
     * Set to the link argument of showShareDialog; the copy row puts it on the clipboard.
     */
    private String webUrl;

    private SimpleDraweeView collectIcon;
    private SimpleDraweeView followIcon;
    private SimpleDraweeView deleteIcon;
    private SimpleDraweeView managerIcon;
    private SimpleDraweeView addRedPacketIcon;
    private SimpleDraweeView redPacketRecordIcon;
    private SimpleDraweeView bakNameIcon, reportIcon, copyIcon, refreshIcon, pullIntoBlacklistIcon, pullOutBlacklistIcon;

    private TextView collectText;
    private TextView followText;

    /**
     * 构造
     */
    public ShareDialog(Context context) {
        // The window is anchored to the bottom, animated with AnimBottom, full screen width and
        // wrap-content high. Unlike the forum dialog, the constructor does not show it.
        super(context, R.style.DialogTheme);
        this.context = context;
        rootView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dialog_share, null);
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
     * Looks up every row and icon once. The collect and follow icons get no image here;
     * updateCollectState and updateFollowState load them. bindClicks must run after the lookups
     * because it sets listeners on the views found here.
     */
    private void initViews() {
        shareList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_refresh);
        copyUrlLayout = (LinearLayout) rootView.findViewById(R.id.ll_copy_url);
        collectLayout = (LinearLayout) rootView.findViewById(R.id.ll_collect);
        reportLayout = (LinearLayout) rootView.findViewById(R.id.ll_report);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        followLayout = (LinearLayout) rootView.findViewById(R.id.ll_follow);
        managerLayout = (LinearLayout) rootView.findViewById(R.id.ll_manager);
        bakNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_bak_name);
        addRedPacketLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_red_packet);
        redPacketRecordLayout = (LinearLayout) rootView.findViewById(R.id.ll_red_packet_record);
        pullIntoBlacklistLayout = (LinearLayout) rootView.findViewById(R.id.ll_pull_into_blacklist);
        pullOutBlacklistLayout = (LinearLayout) rootView.findViewById(R.id.ll_pull_out_blacklist);

        collectIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_collect);
        collectText = (TextView) rootView.findViewById(R.id.text_collect);
        followText = (TextView) rootView.findViewById(R.id.tv_follow);
        deleteIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_delete);
        followIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_follow);
        newBadge = (ImageView) rootView.findViewById(R.id.imv_new);
        managerIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_manager);
        addRedPacketIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_add_red_packet);
        redPacketRecordIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_red_packet_record);
        bakNameIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_bak_name);
        reportIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_report);
        copyIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_copy);
        refreshIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_refresh);
        pullIntoBlacklistIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_pull_into_blacklist);
        pullOutBlacklistIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_pull_out_blacklist);

        ImageLoader.loadResource(context, managerIcon, R.mipmap.icon_manager);
        ImageLoader.loadResource(context, addRedPacketIcon, R.mipmap.icon_add_red_packet);
        ImageLoader.loadResource(context, redPacketRecordIcon, R.mipmap.icon_red_packet_record);
        ImageLoader.loadResource(context, bakNameIcon, R.mipmap.icon_bakname);
        ImageLoader.loadResource(context, reportIcon, R.mipmap.icon_report);
        ImageLoader.loadResource(context, copyIcon, R.mipmap.icon_copy_url);
        ImageLoader.loadResource(context, refreshIcon, R.mipmap.icon_refresh);
        ImageLoader.loadResource(context, pullIntoBlacklistIcon, R.mipmap.icon_pull_into_blacklist);
        ImageLoader.loadResource(context, pullOutBlacklistIcon, R.mipmap.icon_pull_out_blacklist);
        ImageLoader.loadResource(context, deleteIcon, R.mipmap.icon_btn_delete_normal);


        bindClicks();
    }

    /**
     * Each call builds a new ShareEntity and a new ShareAdapter, so the only state kept from a
     * previous showing is the visibility of rows this method does not reset.
     */
    public void showShareDialog(String tid, String title, String link, String content,
                                String imgUrl, int from, int shareType, String direct) {
        shareEntity = new ShareEntity(tid, title, link, content, imgUrl, from, shareType, direct);
        LogUtil.logVerbose("ShareDialog", "showDialog===>>> " + shareEntity);
        this.webUrl = link;
        // The adapter gets the dialog's handler, which routes its messages to the switch at the
        // bottom of this class.
        ShareAdapter shareAdapter = new ShareAdapter(context,
                handler, shareEntity);
        shareList.setAdapter(shareAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        shareList.setLayoutManager(layoutManager);
        shareList.setItemAnimator(new DefaultItemAnimator());
        // A from value of 2 hides the adapter's direct items; other from values leave the adapter
        // as created.
        if (from == 2) {
            shareAdapter.hideDirectItems();
        }
        // Seven rows are reset to GONE on every showing: refresh, collect, report, delete, follow
        // and both blacklist rows. Bak name, add red packet, red packet record and the new badge
        // keep whatever visibility they had. To show any of the reset rows, callers must call its
        // setter after this method returns.
        setRefreshVisibility(View.GONE);
        setCollectVisibility(View.GONE);
        setReportVisibility(View.GONE);
        setDeleteVisibility(View.GONE);
        setFollowVisibility(View.GONE);
        setPullIntoBlacklistVisibility(View.GONE);
        setPullOutBlacklistVisibility(View.GONE);
        // The manager row appears only when the app reports an admin and from is 1. For example,
        // an admin sharing with from 2 sees no manager row.
        if (MyApplication.getInstance().getIsAdmin() && shareEntity.getFrom() == 1) {
            managerLayout.setVisibility(View.VISIBLE);
        } else {
            managerLayout.setVisibility(View.GONE);
        }
        show(); // 显示分享对话框
    }

    /**
     * pid and redPacketStatus are written after the dialog is already shown, onto the field that
     * handler case 200 and the manager click read.
     */
    public void showShareDialogWithIds(String tid, String title, String link, String content,
                                       String imgUrl, int from, int pid, int redPacketStatus,
                                       int shareType, String direct) {
        showShareDialog(tid, title, link, content, imgUrl, from, shareType, direct);
        shareEntity.setPid(pid);
        shareEntity.setRedPacketStatus(redPacketStatus);
    }

    /**
     * Each setter takes a View visibility constant such as VISIBLE or GONE and applies it to one
     * row.
     */
    public void setRefreshVisibility(int visibility) {
        refreshLayout.setVisibility(visibility);
    }

    public void setReportVisibility(int visibility) {
        reportLayout.setVisibility(visibility);
    }

    public void setBakNameVisibility(int visibility) {
        bakNameLayout.setVisibility(visibility);
    }

    public void setCollectVisibility(int visibility) {
        collectLayout.setVisibility(visibility);
    }

    public void setDeleteVisibility(int visibility) {
        deleteLayout.setVisibility(visibility);
    }

    public void setFollowVisibility(int visibility) {
        followLayout.setVisibility(visibility);
    }

    public void setNewBadgeVisibility(int visibility) {
        newBadge.setVisibility(visibility);
    }

    public void setAddRedPacketVisibility(int visibility) {
        addRedPacketLayout.setVisibility(visibility);
    }

    public void setRedPacketRecordVisibility(int visibility) {
        redPacketRecordLayout.setVisibility(visibility);
    }

    public void setPullIntoBlacklistVisibility(int visibility) {
        pullIntoBlacklistLayout.setVisibility(visibility);
    }

    public void setPullOutBlacklistVisibility(int visibility) {
        pullOutBlacklistLayout.setVisibility(visibility);
    }

    /**
     * Only the copy, refresh, cancel and manager rows get listeners here; the other rows are
     * reached through the getters.
     */
    private void bindClicks() {
        // 复制链接
        copyUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies webUrl, the link passed to showShareDialog. This row shows a toast but
                // leaves the dialog open.
                cmb.setPrimaryClip(ClipData.newPlainText("label", webUrl));
                Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
            }
        });
        // 刷新
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "刷新", Toast.LENGTH_SHORT).show();
            }
        });
        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 管理员
        managerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tid of 42 gives ApiUrls.adminSide followed by ?id=42, which opens in
                // a webview before the dialog closes.
                String url = ApiUrls.adminSide + "?id=" + shareEntity.getTid();
                ActivityNavigator.openWebview(context, url, null);
                dismiss();
            }
        });
    }

    /**
     * The getters return the row views found in initViews, so callers can attach listeners to them
     * or change them directly.
     */
    public LinearLayout getReportLayout() {
        return reportLayout;
    }

    public LinearLayout getBakNameLayout() {
        return bakNameLayout;
    }

    public LinearLayout getCollectLayout() {
        return collectLayout;
    }

    public LinearLayout getDeleteLayout() {
        return deleteLayout;
    }

    public LinearLayout getCopyUrlLayout() {
        return copyUrlLayout;
    }

    public RecyclerView getShareList() {
        return shareList;
    }

    public LinearLayout getPullIntoBlacklistLayout() {
        return pullIntoBlacklistLayout;
    }

    public LinearLayout getPullOutBlacklistLayout() {
        return pullOutBlacklistLayout;
    }

    public LinearLayout getAddRedPacketLayout() {
        return addRedPacketLayout;
    }

    public LinearLayout getRedPacketRecordLayout() {
        return redPacketRecordLayout;
    }

    /**
     * 更新收藏状态
     */
    public void updateCollectState(int collectType) {
        // Only 1 means collected. 0 and every other value show the uncollected icon and label.
        if (collectType == 1) { // 已收藏
            ImageLoader.loadResource(context, collectIcon, R.mipmap.icon_collected);
            collectText.setText("已收藏");
        } else { // 收藏
            ImageLoader.loadResource(context, collectIcon, R.mipmap.icon_collect_normal);
            collectText.setText("收藏");
        }
    }

    /**
     * 更新关注状态
     */
    public void updateFollowState(int followType) {
        // Same rule as collect: 1 shows the followed icon and the text from string resources, and
        // any other value shows the follow prompt.
        if (followType == 1) { // 已关注
            ImageLoader.loadResource(context, followIcon, R.mipmap.icon_topic_already_follow);
            followText.setText(context.getString(R.string.dialog_has_follow_topic));
        } else {
            ImageLoader.loadResource(context, followIcon, R.mipmap.icon_topic_follow_normal);
            followText.setText(context.getString(R.string.dialog_follow_topic));
        }
    }

    /**
     * Created by a field initializer, so it exists before the constructor body runs and is bound
     * to the Looper of the constructing thread. Only codes 200 and 1 do anything, and both close
     * the dialog. Returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // Uses the entity from the latest showShareDialog call, including any pid and
                    // red packet status set afterwards.
                    ActivityNavigator.openChatShare(context, shareEntity);
                    dismiss();
                    break;
                case 1:
                    dismiss();
                    break;
            }
            return false;
        }
    });

}
