/*
 * Shows a paged list of activities on top of PagedListActivity. initViews hands the swipe layout,
 * the list and the adapter to setUpList; requestPage fetches a numbered page through FeedApi;
 * showPage merges each reply into the activities list. The inner adapter reads that same list, so
 * showPage must change it first and then notify the adapter. Each row loads the activity's cover,
 * shows its title and opens the activity's link on tap.
 */
package com.fentavex.net.forum.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.PagedListActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.home.HomeActivitiesEntity;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动: the site's activities (home/activities), a page at a time; a tap opens an activity's link.
 */
public class HomeActivityActivity extends PagedListActivity<HomeActivitiesEntity> {

    /**
     * Created along with the activity, because as an inner class the adapter reads the outer
     * activities list.
     */
    private RecyclerView.Adapter adapter = new ActivitiesAdapter();
    private FeedApi<HomeActivitiesEntity> activitiesRequest = new FeedApi<>();
    private List<HomeActivitiesEntity.DataEntity> activities = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_activity);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "活动");
        setUpList((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout), (RecyclerView) findViewById(R.id.recyclerView), adapter);
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<HomeActivitiesEntity> callback) {
        activitiesRequest.getActivities(page, callback);
    }

    @Override
    protected boolean showPage(HomeActivitiesEntity entity, boolean firstPage) {
        if (firstPage) {
            // Only the first page replaces earlier rows; later pages are added at the end.
            activities.clear();
        }
        // A reply without data adds nothing but still refreshes the list.
        if (entity.getData() != null) {
            activities.addAll(entity.getData());
        }
        adapter.notifyDataSetChanged();
        // The empty view appears only when no activities are held after the merge, not just
        // because a later page came back empty.
        if (activities.isEmpty()) {
            loadingView.showEmpty("暂无活动");
        }
        // True only when this page brought at least one activity; null or empty data gives false.
        return entity.getData() != null && !entity.getData().isEmpty();
    }

    @Override
    protected void initLayout() {

    }

    private class ActivitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_activity, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HomeActivitiesEntity.DataEntity activity = activities.get(position);
            // Concatenation turns the cover into a string, so a null cover reaches Uri.parse as
            // the text "null" rather than as null.
            ImageLoader.load((SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_cover), Uri.parse("" + activity.getCover()));
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(activity.getTitle());
            // The listener is replaced on every bind, so a recycled row opens the link of the
            // activity it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.openLink(HomeActivityActivity.this, activity.getDirect(), 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return activities.size();
        }
    }
}
