package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumPlateActivity;
import com.fentavex.net.forum.activity.Forum.Forum_AllActivity;
import com.fentavex.net.forum.entity.forum.ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot forums of the forum tab in pages of two rows of four (the screen puts the "all forums"
 * entry, which has no forum id, as the eighth of each page). A tap opens the forum, the entry's
 * link, or for "all forums" the list of all forums.
 */
public class ForumHotPagerAdapter extends PagerAdapter {

    private static final int COLUMNS = 4;
    private static final int PAGE_SIZE = 8;
    private Context context;
    private List<ForumHotPlatEntity> forums = new ArrayList<>();

    public ForumHotPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ForumHotPlatEntity> list) {
        forums.clear();
        forums.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (forums.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        int end = Math.min(forums.size(), (position + 1) * PAGE_SIZE);
        for (int i = position * PAGE_SIZE; i < end; i++) {
            if ((i % PAGE_SIZE) % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(COLUMNS);
                page.addView(row);
            }
            row.addView(createCell(row, forums.get(i)));
        }
        container.addView(page);
        return page;
    }

    private View createCell(ViewGroup row, final ForumHotPlatEntity forum) {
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // New data rebuilds every page.
        return POSITION_NONE;
    }
}
