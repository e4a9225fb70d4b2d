package com.fentavex.net.forum.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.EmptyInfoFlowAdapter;
import com.fentavex.net.forum.base.LazyLoadFragment;
import com.fentavex.net.forum.base.infoflow.InfoFlowAdapter;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.home.HomeSpecialTopicEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.fentavex.net.forum.request.FeedApi;
import com.fentavex.net.forum.wedgit.scrollablelayoutlib.helper.ScrollableChild;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * One tag of a special topic (HomeSpecialTopicActivity): its modules, page after page. The first
 * tag's first page comes from the activity through setData; the other tags load their own when
 * first shown. Its list is the view the activity's header scrolls with.
 */
public class TopicListFragment extends LazyLoadFragment implements ScrollableChild {

    protected RecyclerView recyclerView;
    protected EmptyInfoFlowAdapter adapter;
    private FeedApi<HomeSpecialTopicEntity> requester = new FeedApi<>();
    private int specialTopicId;
    private int tagId;
    private boolean loadSelf;
    protected int page = 1;
    private int lastTime;
    /**
     * A page handed in before the view exists, shown once it does.
     */
    private List<ModuleItemEntity> pendingList;
    protected boolean loading;

    /**
     * @param type     the kind of list; 0, the module list, is the only one
     * @param loadSelf true when the fragment loads its first page itself
     */
    public static TopicListFragment newInstance(int type, int specialTopicId, int tagId, boolean loadSelf) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putInt("sid", specialTopicId);
        args.putInt("tag_id", tagId);
        args.putBoolean("load_self", loadSelf);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }

    @Override
    protected void initAfterCreate() {
        if (getArguments() != null) {
            specialTopicId = getArguments().getInt("sid");
            tagId = getArguments().getInt("tag_id");
            loadSelf = getArguments().getBoolean("load_self");
        }
        recyclerView = findListView();
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EmptyInfoFlowAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.isLoadMore() && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    page++;
                    adapter.setLoadState(1103);
                    requestPage();
                }
            }
        });
        adapter.setFooterClickListener(new InfoFlowAdapter.FooterClickListener() {
            @Override
            public void onFooterClick() {
                adapter.setLoadState(1103);
                requestPage();
            }
        });
        if (pendingList != null) {
            showPage(feedOf(pendingList), true);
            pendingList = null;
        }
    }

    protected RecyclerView findListView() {
        return (RecyclerView) getContentView().findViewById(R.id.rv_content);
    }

    /**
     * The first page of this tag, as the activity got it: it replaces the modules shown.
     */
    public void setData(int lastTime, List<ModuleItemEntity> list) {
        this.lastTime = lastTime;
        page = 1;
        if (adapter == null) {
            pendingList = list;
        } else {
            showPage(feedOf(list), true);
        }
    }

    @Override
    public void loadData() {
        if (loadSelf && page == 1 && adapter.getItemCount() <= 1) {
            loadingView.showLoading(false);
            requestPage();
        }
    }

    protected void requestPage() {
        loading = true;
        requester.getSubjectIndex(specialTopicId, tagId, page, lastTime, new PageCallback<HomeSpecialTopicEntity>() {
            @Override
            protected ModuleDataEntity.DataEntity pageOf(HomeSpecialTopicEntity response) {
                if (response.getData() == null) {
                    return null;
                }
                lastTime = response.getData().getLast_time();
                return feedOf(response.getData().getList());
            }
        });
    }

    /**
     * Shows the page of modules that an answer holds, or the failure.
     */
    public abstract class PageCallback<E extends BaseResultEntity> extends ApiResultCallback<E> {
        @Override
        public void onAfter() {
            super.onAfter();
            loading = false;
        }

        @Override
        public void onError(Request request, Exception e, int code) {
            showFailure(code);
        }

        @Override
        public void onSuccess(E response) {
            super.onSuccess(response);
            ModuleDataEntity.DataEntity data = response.getRet() == 0 ? pageOf(response) : null;
            if (data == null) {
                showFailure(response.getRet());
                return;
            }
            showPage(data, page == 1);
        }

        /**
         * The page of a successful answer, null when it has none.
         */
        protected abstract ModuleDataEntity.DataEntity pageOf(E response);
    }

    /**
     * For an answer that is a page of modules itself.
     */
    public class ModulePageCallback extends PageCallback<ModuleDataEntity> {
        @Override
        protected ModuleDataEntity.DataEntity pageOf(ModuleDataEntity response) {
            return response.getData();
        }
    }

    private static ModuleDataEntity.DataEntity feedOf(List<ModuleItemEntity> list) {
        ModuleDataEntity.DataEntity data = new ModuleDataEntity.DataEntity();
        data.setFeed(list);
        return data;
    }

    /**
     * Shows the modules of a page; an empty feed means there are no more pages.
     */
    protected void showPage(ModuleDataEntity.DataEntity data, boolean firstPage) {
        loadingView.dismissLoadingView();
        if (firstPage) {
            adapter.clearItems();
        }
        adapter.addModuleData(data);
        adapter.setLoadState(data.getFeed() != null && data.getFeed().size() > 0 ? 1104 : 1105);
    }

    protected void showFailure(int code) {
        if (page == 1) {
            loadingView.showFailed(false, code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading(false);
                    requestPage();
                }
            });
        } else {
            adapter.setLoadState(1106);
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
