package com.fentavex.net.forum.wedgit.share.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.ReportActivity;
import com.fentavex.net.forum.entity.forum.ForumShareEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.StringUtils;

import java.util.List;

/**
 * The thread actions of the thread's share sheet, each told to the sheet's handler: 2 refresh, 3
 * pictures on or off (arg1 1: off), 4 only the author's posts (arg1 the author's id), 5 go to a
 * page, 6 collect (arg1 the new state, the sheet stays open). Report and, on one's own thread,
 * edit open their screens and send 1; while the extra items are on, copying the link does too.
 */
public class ForumShareAdapter extends ShareItemAdapter {

    private static final int REFRESH = 2;
    private static final int IMAGE_MODE = 3;
    private static final int ONLY_AUTHOR = 4;
    private static final int JUMP_PAGE = 5;
    private static final int COLLECT = 6;
    private static final int REPORT = 7;
    private static final int EDIT = 8;

    private ForumShareEntity forumShare;
    private boolean selfFlag = false;
    private boolean reportFlag = true;
    /**
     * 1 while the thread is shown without pictures.
     */
    private int imageOff = 0;

    public ForumShareAdapter(Context context, Handler handler, ForumShareEntity forumShare) {
        super(context, handler);
        this.forumShare = forumShare;
        updateItems();
    }

    /**
     * Whether the thread is one's own, which offers its edit.
     */
    public void setSelfFlag(boolean selfFlag) {
        this.selfFlag = selfFlag;
    }

    public void setReportFlag(boolean reportFlag) {
        this.reportFlag = reportFlag;
    }

    public void refresh() {
        updateItems();
    }

    @Override
    protected void buildItems(List<Item> items) {
        items.add(new Item(R.mipmap.icon_refresh, 0, R.string.forum_refresh, REFRESH));
        items.add(new Item(0, 0xFF999999, R.string.forum_image_mode, IMAGE_MODE));
        items.add(new Item(0, 0xFF50D165, R.string.forum_only_author, ONLY_AUTHOR));
        items.add(new Item(0, 0xFF2B88E0, R.string.forum_jump_page, JUMP_PAGE));
        boolean collected = forumShare.getIsCollect() == 1;
        items.add(new Item(collected ? R.mipmap.icon_collected : R.mipmap.icon_collect_normal, 0,
                collected ? R.string.forum_uncollect : R.string.forum_collect, COLLECT));
        if (reportFlag) {
            items.add(new Item(R.mipmap.icon_report, 0, R.string.forum_report, REPORT));
        }
        if (selfFlag && !StringUtils.isEmpty(forumShare.getAllowEditUrl())) {
            items.add(new Item(0, 0xFFFF961B, R.string.forum_edit, EDIT));
        }
    }

    @Override
    protected void onAction(int action) {
        switch (action) {
            case IMAGE_MODE:
                imageOff = 1 - imageOff;
                sendToSheet(IMAGE_MODE, imageOff);
                break;
            case ONLY_AUTHOR:
                sendToSheet(ONLY_AUTHOR, forumShare.getAuthorId());
                break;
            case COLLECT:
                forumShare.setIsCollect(forumShare.getIsCollect() == 1 ? 0 : 1);
                updateItems();
                sendToSheet(COLLECT, forumShare.getIsCollect());
                break;
            case REPORT:
                Intent report = new Intent(context, ReportActivity.class);
                report.putExtra("user_id", forumShare.getAuthorId());
                report.putExtra("belong_type", 1);
                report.putExtra("belong_id", Integer.valueOf(forumShare.getTid()));
                context.startActivity(report);
                sendToSheet(1, 0);
                break;
            case EDIT:
                AppUtil.openDirect(context, forumShare.getAllowEditUrl(), true);
                sendToSheet(1, 0);
                break;
            case COPY_LINK:
                copyLink(forumShare.getLink());
                sendToSheet(1, 0);
                break;
            default:
                sendToSheet(action, 0);
                break;
        }
    }
}
