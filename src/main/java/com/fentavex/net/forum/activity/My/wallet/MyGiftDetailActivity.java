/*
 * Shows a paged list of gift records from WalletApi.getWalletGiftList, with pull-to-refresh and
 * loading more on scroll. loadData requests the current page. Its callback replaces the adapter
 * rows on page 1 or appends them on later pages, moves page forward and sets the footer state, so
 * page is the cursor that the refresh, scroll and retry paths all share. Failures go to the
 * loading view when there is one and to the list footer otherwise. GiftDetailHandler is handed to
 * the adapter, holds the activity weakly and calls loadData when it receives message 1103.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.adapter.GiftDetailAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.wallet.MyGiftDetailEntity;
import com.fentavex.net.forum.request.WalletApi;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

public class MyGiftDetailActivity extends BaseActivity {
  /**
   * Created with the field, so it already exists when initRecyclerView passes it to the adapter;
   * onDestroy clears it.
   */
  private GiftDetailHandler handler = new GiftDetailHandler(this);
  private Toolbar toolbar;
  private RecyclerView recyclerView;
  private GiftDetailAdapter adapter;
  private WalletApi<MyGiftDetailEntity> loader;
  /**
   * Next page to request: starts at 1, goes back to 1 on pull-to-refresh, and is increased only
   * after a successful, non-empty page.
   */
  private int page = 1;
  /**
   * The scroll listener checks this before it starts a load-more request.
   */
  private boolean hasMore = true;
  private SwipeRefreshLayout refreshLayout;
  private LinearLayoutManager layoutManager;

  @Override
  protected void initLayout() {}

  @Override protected void initViews(Bundle savedInstanceState) {
    setContentView(R.layout.activity_my_gift_detail);
    setSlidrCanBack();
    findViews();
    toolbar.setContentInsetsAbsolute(0, 0);
    initRecyclerView();
    // The loading view is shown after the first request is issued; the callback later dismisses it
    // or switches it to the failed or empty state.
    loadData();
    if(loadingView!=null){
      loadingView.showLoading(false);
    }
  }

  private void findViews() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    refreshLayout= (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
  }

  private void initRecyclerView() {
    refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    layoutManager=new LinearLayoutManager(context);
    adapter =new GiftDetailAdapter(this,handler);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // Updated on every scroll event so the idle check below knows whether the last row is on
      // screen.
      private int lastVisiblePosition;
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Loads more once scrolling stops with the last adapter row visible: 10 records plus the
        // footer give getItemCount 11, so a last visible position of 10 starts the next page.
        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
            lastVisiblePosition + 1 == adapter.getItemCount() &&hasMore) {
          adapter.setFooterState(LoadMoreFooterHolder.LOADING);
          loadData();
        }
      }
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // last visible position.
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        super.onScrolled(recyclerView, dx, dy);
      }
    });
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Resetting page makes the success callback replace the rows through setData instead of
        // appending them.
        page=1;
        loadData();
      }
    });

  }

  private void loadData() {
    // The loader is created lazily once and then reused for every page, refresh and retry.
    if (loader==null){
      loader=new WalletApi<>();
    }

    loader.getWalletGiftList(page, new ApiResultCallback<MyGiftDetailEntity>() {
      @Override
      public void onAfter() {
        super.onAfter();
        // Only the refresh spinner is handled here; the footer and loading-view states are set in
        // onError and onSuccess.
        if(refreshLayout!=null&&refreshLayout.isRefreshing()){
          refreshLayout.setRefreshing(false);
        }
      }

      @Override
      public void onError(Request call, Exception e, int errorCode) {
        // With a loading view, the failure fills the screen and its retry calls loadData with the
        // unchanged page; without one, the footer shows the failure.
        if(loadingView!=null){
          loadingView.showFailed(false, errorCode);
          loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              loadData();
            }
          });
        }else{
          adapter.setFooterState(LoadMoreFooterHolder.FAILED);
        }

      }

      @Override
      public void onSuccess(final MyGiftDetailEntity myGiftDetailEntity){
        super.onSuccess(myGiftDetailEntity);
        // A nonzero ret is handled the same way as a transport error, with ret passed as the error
        // code.
        if (myGiftDetailEntity.getRet() != 0) {
          if(loadingView!=null){
            loadingView.showFailed(false, myGiftDetailEntity.getRet());
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                loadData();
              }
            });
          }else{
            adapter.setFooterState(LoadMoreFooterHolder.FAILED);
          }
        } else {
          if(loadingView!=null){
            loadingView.dismissLoadingView();
          }
          if (myGiftDetailEntity.getData() != null && myGiftDetailEntity.getData().size() > 0) {
            // Page 1 replaces the existing rows, so a refresh drops old records; later pages are
            // appended.
            if(page==1){
              adapter.setData(myGiftDetailEntity.getData());
            }else{
              adapter.addData(myGiftDetailEntity.getData());
            }

            adapter.setFooterState(LoadMoreFooterHolder.LOAD_MORE);
            // page moves forward only here, so an empty or failed response leaves it on the same
            // page for the next attempt.
            page++;
          } else {
            adapter.setFooterState(LoadMoreFooterHolder.NO_MORE);
            // Only the footer row is left, so there are no records: an empty first page gives
            // getItemCount 1 with the footer at position 0, and the empty state is shown.
            if(adapter.getItemCount()==1&&adapter.getItemViewType(0) == LoadMoreFooterHolder.TYPE_FOOTER){
              loadingView.showEmpty(R.mipmap.draft_empty,"还没有任何记录哦～",false);
            }
          }
        }
      }
    });
  }


  @Override public void onBackPressed() {
    finish();
  }

  public void backClick(View view) {
    onBackPressed();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The field is cleared and the adapter detached when the activity is destroyed; the handler
    // itself also checks isFinishing before it acts.
    handler=null;
    recyclerView.setAdapter(null);
  }

  /**
   * Static, so it holds no implicit reference to the outer activity and reaches it only through
   * the weak reference.
   */
  public static class GiftDetailHandler extends Handler {

    // 使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
    private WeakReference<MyGiftDetailActivity> activityRef;

    GiftDetailHandler(MyGiftDetailActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      MyGiftDetailActivity activity = activityRef.get();
      if (activity == null || activity.isFinishing()) {
        //Activity已经回收，无需再处理UI了
        //不再处理消息队列中剩余的消息
        removeCallbacksAndMessages(null);
        return;
      }
      if (activityRef != null) {
        switch (msg.what) {
          // Message 1103 runs loadData, which requests whatever page currently holds.
          case 1103:
            activity.loadData();
            break;
          default:
            break;
        }
      }
    }
  }
}
