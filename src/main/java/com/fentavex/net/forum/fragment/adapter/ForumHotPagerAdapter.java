package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumPlateActivity;
import com.fentavex.net.forum.activity.Forum.Forum_AllActivity;
import com.fentavex.net.forum.base.adapter.GridPagerAdapter;
import com.fentavex.net.forum.entity.forum.ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;

/**
 * The hot forums of the forum tab in pages of two rows of four (the screen puts the "all forums"
 * entry, which has no forum id, as the eighth of each page). A tap opens the forum, the entry's
 * link, or for "all forums" the list of all forums.
 */
public class ForumHotPagerAdapter extends GridPagerAdapter<ForumHotPlatEntity> {

    public ForumHotPagerAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createCell(ViewGroup row, final ForumHotPlatEntity forum, int page) {
        View cell = LayoutInflater.from(context).inflate(R.layout.item_hot_forum, row, false);
        ImageLoader.loadImage(context, (SimpleDraweeView) cell.findViewById(R.id.sdv_icon), forum.getLogo());
        ((TextView) cell.findViewById(R.id.tv_name)).setText(forum.getName());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.handleSkip(context, forum.getIs_skip(), forum.getUrl())) {
                    return;
                }
                Intent intent;
                if (TextUtils.isEmpty(forum.getFid())) {
                    intent = new Intent(context, Forum_AllActivity.class);
                } else {
                    intent = new Intent(context, ForumPlateActivity.class);
                    intent.putExtra("fid", forum.getFid());
                    intent.putExtra("FNAME", forum.getName());
                }
                context.startActivity(intent);
            }
        });
        return cell;
    }
}
