/*
 * Shows a paged list of hot threads, sorted by "hits", with pull-to-refresh and a load-more step
 * when scrolling reaches the bottom. initViews binds the views and calls initView, which builds
 * the ThreadApi request object and the adapter. It then wires the buttons and loads page 1. Each
 * loadData response goes through its callback, which clears the adapter for page 1, appends the
 * items, and sets the adapter footer state and the isLoading flag that gates the next page.
 * Pull-to-refresh resets page to 1, scrolling to the last item increments it, and a TRYAGAIN
 * message sent to mHandler reloads the current page.
 */
package com.fentavex.net.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.adapter.HotForumAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.forum.Forum_48HotActivityEntity;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 48小时热门
 */

public class Forum_48HotActivity extends BaseActivity {
  @BindView(R.id.rl_finish) RelativeLayout rl_finish;
  @BindView(R.id.imv_publish) ImageButton imv_publish;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swiperefreshlayout;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  public static final int TRYAGAIN = 1;
  private HotForumAdapter adapter;
  private ThreadApi<Forum_48HotActivityEntity> dataManager;
  private LinearLayoutManager layoutManager;
  /**
   * Starts true so the scroll listener cannot ask for page 2 before the first page has answered.
   * handleSuccess clears it only when a page returned items, and sets it again after an empty page
   * so no further pages are requested.
   */
  private boolean isLoading = true;
  /**
   * Page currently being requested, where 1 means a fresh load that replaces the list; refresh,
   * scroll load-more, the failed-view retry and the TRYAGAIN handler all share it.
   */
  private int page = 1;
  /**
   * Sort key sent with every request; nothing in this class reassigns it.
   */
  private String order = "hits";
  private List<Forum_48HotActivityEntity.DataEntity> dataList = new ArrayList<>();

  @Override protected void initLayout() {

  }

  @Override protected void initViews(Bundle savedInstanceState) {
    setContentView(R.layout.activity_forum_48hot);
    // 先绑定 ButterKnife
    ButterKnife.bind(this);
    setSlidrCanBack();
    initView();
    initListeners();
    // 开始加载
    mLoadingView.showLoading();
    // initView must run before this call, because it creates dataManager and the
    // adapter that loadData's callbacks use.
    loadData(page, order);
  }

  private void initView() {
    toolbar.setContentInsetsAbsolute(0, 0);
    dataManager = new ThreadApi<>();
    //swipe to refresh
    swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
        android.R.color.holo_green_light, android.R.color.holo_orange_light,
        android.R.color.holo_red_light);

    swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // 第一页
        page = 1;
        //加载数据
        loadData(page, order);
      }
    });
    //设置recyclerview
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    layoutManager.setSmoothScrollbarEnabled(true);
    layoutManager.setRecycleChildrenOnDetach(true);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    //对recyclerview进行滑动监听
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      private int lastVisibleItem;

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Saved on every scroll so the idle-state check below can compare it with the item count.
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        super.onScrolled(recyclerView, dx, dy);
      }

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Triggers when scrolling stops with the last adapter position visible, e.g. 20 items
        // means position 19 must be visible. Setting isLoading before the request blocks repeat
        // triggers until the callback answers.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
            && lastVisibleItem + 1 == adapter.getItemCount()
            && !isLoading) {
          isLoading = true;
          //加载更多
          page++;
          //加载数据
          loadData(page, order);
          LogUtil.logVerbose("onScrollStateChanged==》", "到底啦");
        }
        super.onScrollStateChanged(recyclerView, newState);
      }
    });
    //绑定适配器
    adapter = new HotForumAdapter(this, dataList, mHandler);
    // The adapter is given mHandler, which is how TRYAGAIN messages can reach this activity.
    recyclerView.setAdapter(adapter);
  }

  private void initListeners() {
    rl_finish.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    imv_publish.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Toast.makeText(mContext,"点击了发布",Toast.LENGTH_SHORT).show();
      }
    });
  }

  // 加载数据
  private void loadData(final int pageIndex, final String order) {
    // Every request passes the same order; pageIndex is captured so the callbacks can tell a
    // first-page load from a later page.
    dataManager.getHotThreads(pageIndex, order, new ApiResultCallback() {

      @Override public void onSuccess(Object o) {
        handleSuccess((Forum_48HotActivityEntity) o);
      }

      @Override public void onBefore(Request request) {
        super.onBefore(request);
      }

      // Stops the pull-to-refresh spinner if it is showing; the catch keeps an exception here
      // inside the callback.
      @Override public void onAfter() {
        super.onAfter();
        try {
          if (swiperefreshlayout.isRefreshing()) {
            swiperefreshlayout.setRefreshing(false);
          }
        } catch (Exception ee) {
          ee.printStackTrace();
        }
      }

      // A failed first page replaces the screen with the failed view, whose click reloads the
      // current page; a failed later page only sets footer state 3.
      @Override public void onError(Request request, Exception e, int errorCode) {
        if (pageIndex == 1) {
          mLoadingView.showFailed(errorCode);
          mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              mLoadingView.showLoading();
              loadData(page, order);
            }
          });
        } else {
          adapter.setFooterState(3);
        }
      }

      public void handleSuccess(Forum_48HotActivityEntity result) {
        super.onSuccess(result);
        try {
          mLoadingView.dismissLoadingView();
          int ret = result.getRet();
          // A ret other than 0 is handled like a failure: footer state 3, plus the failed view
          // when it was the first page.
          if (ret == 0) {//成功的显示部分
            int resultSize = result.getData().size();
            // Page 1 replaces the old data, and an empty page 1 also shows the empty view.
            if (pageIndex == 1) {//默认清除原数据
              adapter.clear();
              if (resultSize == 0) mLoadingView.showEmpty();
            }
            // Items are inserted at the current item count, so they are appended after what is
            // already shown.
            adapter.addData(result.getData(), adapter.getItemCount());
            // Footer state 1 and isLoading false after a page with items; footer state 2 and
            // isLoading true after an empty page, which stops further scroll loads.
            if (resultSize > 0) {
              isLoading = false;
              adapter.setFooterState(1);
            } else {
              isLoading = true;
              adapter.setFooterState(2);
            }
          } else {//失败的显示部分
            adapter.setFooterState(3);
            if (pageIndex == 1) {
              mLoadingView.showFailed(result.getRet());
              mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                  mLoadingView.showLoading();
                  loadData(page, order);
                }
              });
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Back closes the activity directly.
   */
  @Override public void onBackPressed() {
    finish();
  }

  /**
   * Reloads the current page, not page 1, when it receives TRYAGAIN.
   */
  private Handler mHandler = new Handler() {

    @Override public void handleMessage(Message msg) {
      int what = msg.what;
      switch (what) {
        // 重新加载当前页
        case TRYAGAIN:
          loadData(page, order);
          break;
      }
    }
  };
}
