/*
 * A tab of PaiTagActivity that shows hot items in a two-column staggered grid, while the host
 * activity does the loading. The first time the tab becomes visible with the activity bound, it
 * calls HotListLoadDatas. Scrolling near the end calls HotListLoadMore, and a handler message 1
 * calls hotListTryAgain. The same scroll listener reports fast scrolls to an optional
 * HotScrollListener, as hide on the way down and show on the way up. Load-more fires only while
 * the public flags canLoadMore and isLoading are both true, and it clears canLoadMore; this class
 * never sets canLoadMore back to true or isLoading to true.
 */
package com.fentavex.net.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiTagActivity;
import com.fentavex.net.forum.entity.pai.PaiFloatEntity;
import com.fentavex.net.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.fentavex.net.forum.fragment.pai.adapter.HotAdapter;
import com.fentavex.net.forum.fragment.pai.base.TagTabFragment;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PlaceholderDrawables;

import java.util.ArrayList;
import java.util.List;

public class Pai_Topic_HotFragment extends TagTabFragment {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public HotAdapter hotAdapter;
    public boolean canLoadMore = true;
    public boolean isLoading = false;
    public int scrollThreshold = 0;
    /**
     * Prefetch distance, set once from the first scroll that sees more than two items to min(item
     * count, 10), for example 6 for 6 items and 10 for 40.
     */
    public int pendingLoadCount;
    private PaiTagActivity tagActivity;
    private Pai_Topic_HotFragment.HotScrollListener scrollListener;
    private List<Pai_Tag_HotFragmentEntity.DataEntity> dataList = new ArrayList<>();
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Makes the visibility-triggered first load happen once. It stays true while tagActivity is
     * still null, so a later visible call tries again.
     */
    private boolean firstVisibleLoad = true;


    public static Pai_Topic_HotFragment newInstance() {
        return new Pai_Topic_HotFragment();
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        // tagActivity is null until this runs, which the visibility and handler checks allow for.
        bindActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && firstVisibleLoad && tagActivity != null) {
            firstVisibleLoad = false;
            tagActivity.HotListLoadDatas();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initRecyclerView() {
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollY;
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY = dy;
                // Returns one position per span; with two spans, the larger one is the last
                // visible item.
                int[] positions = staggeredLayoutManager.findLastVisibleItemPositions(null);
                lastVisibleItem = Math.max(positions[0], positions[1]);

                boolean isFloatButtonScroll = Math.abs(dy) > scrollThreshold;
                if (isFloatButtonScroll) {
                    PaiFloatEntity paiFloatEntity = new PaiFloatEntity();
                    if (dy > 0) {
                        paiFloatEntity.setIsScrollUp(false);
                    } else {
                        paiFloatEntity.setIsScrollUp(true);
                    }
                    // Within a scroll beyond the threshold, downward steps over 5 pixels call
                    // onHide and upward steps below -5 call onShow.
                    if (dy > 5) {
                        if (Pai_Topic_HotFragment.this.scrollListener != null) {
                            Pai_Topic_HotFragment.this.scrollListener.onHide();
                        }
                    } else if (dy < -5) {
                        if (Pai_Topic_HotFragment.this.scrollListener != null) {
                            Pai_Topic_HotFragment.this.scrollListener.onShow();
                        }
                    }
                }

                if (pendingLoadCount == 0) {
                    if (hotAdapter.getItemCount() > 2) {
                        pendingLoadCount = hotAdapter.getItemCount() < 10 ? hotAdapter.getItemCount() : 10;
                    }
                }
                // Both tests must hold. For example, with 30 items and pendingLoadCount 10 they
                // first pass at last visible 20, since 21 >= 20 and 30 - 20 = 10.
                if ((lastVisibleItem + 1) >= hotAdapter.getItemCount() - pendingLoadCount && hotAdapter.getItemCount() - lastVisibleItem <= 10) {
                    // dy > 0 limits this to downward scrolling, and clearing canLoadMore stops the
                    // next onScrolled from asking again.
                    if (canLoadMore && isLoading && dy > 0) {
                        LogUtil.logDebug("onScrollStateChanged==》", "lastVisibleItem1=" + lastVisibleItem + ",totalCount=" + (hotAdapter.getItemCount() - 1));
                        canLoadMore = false;
                        tagActivity.HotListLoadMore();
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Second trigger, for a scroll that stops exactly on the last item after a
                    // downward step.
                    if ((lastVisibleItem + 1) == hotAdapter.getItemCount() && canLoadMore && isLoading && scrollY > 0) {
                        canLoadMore = false;
                        tagActivity.HotListLoadMore();
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The adapter receives the handler below, so a message 1 it sends reaches hotListTryAgain.
        hotAdapter = new HotAdapter(getActivity(), dataList, handler);
        recyclerView.setAdapter(hotAdapter);
    }

    private void bindActivity() {
        tagActivity = (PaiTagActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the adapter each time the tab resumes, once the adapter has been created.
        if (hotAdapter != null) hotAdapter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_tag_hot;
    }

    @Override
    public String getTitle() {
        return ((PlaceholderDrawables.TagTitles) null).hotTitle;
    }

    @Override
    public boolean canScrollUp(int direction) {
        // False while the view is unbound.
        return recyclerView != null ? recyclerView.canScrollVertically(direction) : false;
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            final int[] positions = staggeredLayoutManager.findFirstVisibleItemPositions(new int[2]);
            // Jumps to position 10 when the first span is further down, so the smooth scroll stays
            // short.
            if (positions[0] > 10) recyclerView.scrollToPosition(10);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void setScrollListener(Pai_Topic_HotFragment.HotScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (tagActivity != null) {
                    tagActivity.hotListTryAgain();
                }
            }
        }
    };

    /**
     * Receives the show and hide calls from the scroll listener; it is set through
     * setScrollListener.
     */
    public interface HotScrollListener {
        void onShow();
        void onHide();
    }
}
