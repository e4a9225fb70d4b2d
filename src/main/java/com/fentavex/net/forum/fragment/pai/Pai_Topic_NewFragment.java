/*
 * A tab of PaiTagActivity that lists the newest items in a vertical RecyclerView with an
 * InfoFlowPaiAdapter, while the host activity does the loading. Its scroll listener remembers the
 * last visible row and reports fast scrolls to an optional NewScrollListener. When scrolling stops
 * on the last row, it calls NewListLoadMore. A handler message 1 calls newListTryAgain. onDestroy
 * releases the adapter before the base teardown.
 */
package com.fentavex.net.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiTagActivity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.entity.pai.PaiFloatEntity;
import com.fentavex.net.forum.fragment.adapter.InfoFlowPaiAdapter;
import com.fentavex.net.forum.fragment.pai.base.TagTabFragment;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.PlaceholderDrawables;

import java.util.ArrayList;
import java.util.List;

public class Pai_Topic_NewFragment extends TagTabFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Inverted gate: load-more fires only while this is false and then sets it to true, so the
     * next request waits until code outside this class sets it false again. It starts true, so the
     * first trigger also depends on that.
     */
    public boolean canLoadMore = true;
    /**
     * Minimum absolute dy, in pixels, of one onScrolled step before show or hide is reported.
     */
    public int scrollThreshold = 0;
    public InfoFlowPaiAdapter newAdapter;
    private PaiTagActivity tagActivity;
    /**
     * Optional; every call on it is null-checked.
     */
    private Pai_Topic_NewFragment.NewScrollListener scrollListener;
    private LinearLayoutManager linearLayoutManager;
    private List<InfoFlowPaiEntity> dataList = new ArrayList<>();
    private boolean firstVisibleLoad = true;

    public static Pai_Topic_NewFragment newInstance() {
        return new Pai_Topic_NewFragment();
    }

    @Override
    protected void initViews() {
        firstVisibleLoad = PreferenceUtil.getInstance().isTopicListEnabled();
        initRecyclerView();
        bindActivity();
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stored for onScrollStateChanged, which has no position of its own.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                boolean isFloatButtonScroll = Math.abs(dy) > scrollThreshold;
                if (isFloatButtonScroll) {
                    PaiFloatEntity paiFloatEntity = new PaiFloatEntity();
                    if (dy > 0) {
                        paiFloatEntity.setIsScrollUp(false);
                    } else {
                        paiFloatEntity.setIsScrollUp(true);
                    }
                    // Downward steps above 5 pixels call onHide and upward steps below -5 call
                    // onShow; together with the threshold check above, the larger of the two
                    // limits applies.
                    if (dy > 5) {
                        if (Pai_Topic_NewFragment.this.scrollListener != null) {
                            Pai_Topic_NewFragment.this.scrollListener.onHide();
                        }
                    } else if (dy < -5) {
                        if (Pai_Topic_NewFragment.this.scrollListener != null) {
                            Pai_Topic_NewFragment.this.scrollListener.onShow();
                        }
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 25 rows, for example, the last visible position must be 24.
                    if ((lastVisibleItem + 1) == newAdapter.getItemCount() && !canLoadMore) {
                        canLoadMore = true;
                        // Fires on any stop at the end, whatever the scroll direction.
                        tagActivity.NewListLoadMore();
                        LogUtil.logDebug("onScrollStateChanged==》", "到底啦");
                    }
                }
            }
        });
        // Gets the handler below, so a message 1 it sends reaches newListTryAgain; it also gets
        // the fragment manager.
        newAdapter = new InfoFlowPaiAdapter(getActivity(), dataList,handler,getFragmentManager());
        recyclerView.setAdapter(newAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_tag_new;
    }

    private void bindActivity() {
        tagActivity = (PaiTagActivity) getActivity();
    }

    @Override
    public String getTitle() {
        return ((PlaceholderDrawables.TagTitles) null).newTitle;
    }

    @Override
    public boolean canScrollUp(int direction) {
        // False while the view is unbound.
        return recyclerView != null ? recyclerView.canScrollVertically(direction) : false;
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            // Jumps to row 20 first, for example from row 80, so the smooth scroll covers at most
            // 20 rows.
            if(linearLayoutManager.findFirstVisibleItemPosition() > 20) recyclerView.scrollToPosition(20);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Needs initViews to have run, since newAdapter is created there.
        newAdapter.release();
        super.onDestroy();
    }

    public void setScrollListener(Pai_Topic_NewFragment.NewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    //最新
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 retries through the host, once bindActivity has set it.
            if (msg.what == 1) {
                if (tagActivity != null) {
                    tagActivity.newListTryAgain();
                }
            }
        }
    };

    /**
     * Receives the show and hide calls from the scroll listener.
     */
    public interface NewScrollListener {
        void onShow();
        void onHide();
    }
}
