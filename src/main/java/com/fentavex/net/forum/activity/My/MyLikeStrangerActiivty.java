/*
 * Shows a paged list of users who liked the user given by the "uid" extra. loadData asks
 * FeedApi.getStrangerLikerList for the current page and appends the rows to likeList, which
 * MyLikeStrangerAdapter displays. Pull-to-refresh resets page to 1 and sets refreshing so the next
 * non-empty reply replaces the list, while stopping the scroll at the last item loads the next
 * page. The footer state reports loading, more, none or failure, and a WeakHandler given to the
 * adapter can also start loadData by message.
 */
package com.fentavex.net.forum.activity.My;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.adapter.MyLikeStrangerAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.MyLikeEntity;
import com.fentavex.net.forum.request.FeedApi;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyLikeStrangerActiivty extends BaseActivity {

	private SwipeRefreshLayout swipeRefresh;
	private RecyclerView recyclerView;
	private MyLikeStrangerAdapter adapter;
	private LinearLayout llFinish;
	private List<MyLikeEntity.MyLikeData> likeList;
	private LinearLayoutManager layoutManager;
	private FeedApi<MyLikeEntity> likeRequest;
	private boolean hasMore = true;
	private WeakHandler handler = new WeakHandler(this);
	/**
	 * page is the next page to request; it starts at 1 and grows only after a reply with rows. A
	 * uid of 0 means no user was supplied.
	 */
	private int page = 1,uid = 0;
	/**
	 * Set by pull-to-refresh so the next reply with rows clears likeList before appending.
	 */
	private boolean refreshing = false;
	/**
	 * Keeps a second load-more from starting while one is running; onAfter clears it.
	 */
	private boolean loadingMore = false;

	@Override
	protected void initLayout() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_like_stranger);

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		llFinish = (LinearLayout) findViewById(R.id.rl_finish);

		if (getIntent() != null){
			uid = getIntent().getIntExtra("uid",0);
		}

		// A missing extra leaves uid at its default of 0, which gets a toast and finish.
		if (uid == 0){
			Toast.makeText(mContext, "uid不能为空", Toast.LENGTH_SHORT).show();
			finish();
		}

		swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		likeList = new ArrayList<MyLikeEntity.MyLikeData>();
		// likeList is handed to the adapter and later changed in place, each change followed by
		// notifyDataSetChanged.
		adapter = new MyLikeStrangerAdapter(this,likeList,handler);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setSmoothScrollbarEnabled(true);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);
		initListener();
		loadData();
		if (mLoadingView != null){
			mLoadingView.showLoading();
		}
	}

	private void initListener() {
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshing = true;
				page = 1;
				loadData();
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
			private int lastVisiblePosition;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Loads more only when scrolling has stopped with the adapter's last item visible
				// and no load-more pending; e.g. with getItemCount of 11 the check passes once
				// position 10 is the last visible.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1==adapter.getItemCount() && hasMore && !loadingMore) {
					loadingMore = true;
					adapter.setFooterState(LoadMoreFooterHolder.LOADING);
					loadData();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Records the last visible position on every scroll so the idle check above has
				// it.
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
				super.onScrolled(recyclerView, dx, dy);
			}

		});

		llFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void loadData() {
		// One FeedApi instance is made on the first call and reused for every page.
		if (likeRequest == null){
			likeRequest = new FeedApi<MyLikeEntity>();
		}
		likeRequest.getStrangerLikerList(uid,page, new ApiResultCallback<MyLikeEntity>() {
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Clears the load-more guard and stops the refresh spinner once the request is
				// over.
				loadingMore = false;
				if(swipeRefresh != null && swipeRefresh.isRefreshing()){
					swipeRefresh.setRefreshing(false);
				}
			}

			@Override
			public void onSuccess(MyLikeEntity response) {
				super.onSuccess(response);
				// A nonzero ret: with a loading view it shows the failure and a retry that calls
				// loadData again for the same page; without one the footer shows FAILED.
				if (response.getRet() != 0) {
					if (mLoadingView != null){
						mLoadingView.showFailed(response.getRet());
						mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadData();
							}
						});
						return;
					}else {
						adapter.setFooterState(LoadMoreFooterHolder.FAILED);
						return;
					}
				}
				if (mLoadingView != null && mLoadingView.isShown()) {
					mLoadingView.dismissLoadingView();
				}
				if (response.getData() != null && response.getData().size() > 0) {
					// The list is cleared only when a refresh reply has rows; an empty reply
					// leaves the old rows and the refreshing flag as they are.
					if (refreshing) {
						likeList.clear();
						refreshing = false;
					}
					likeList.addAll(response.getData());
					adapter.notifyDataSetChanged();
					// page advances only after rows arrive, e.g. once page 1 returns rows the next
					// load asks for page 2.
					page++;
					adapter.setFooterState(LoadMoreFooterHolder.LOAD_MORE);
				} else {
					adapter.setFooterState(LoadMoreFooterHolder.NO_MORE);
					// A count of 1 whose only item is the footer means there are no rows, so the
					// empty state is shown.
					if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == LoadMoreFooterHolder.TYPE_FOOTER){
						mLoadingView.showEmpty(R.mipmap.draft_empty,"成为第一次喜欢TA的人吧～",true);
					}
				}
			}

			@Override
			public void onError(Request request, Exception e, int beanRet) {
				// Transport or parse failure, handled the same way as a nonzero ret.
				if (mLoadingView != null){
					mLoadingView.showFailed(beanRet);
					mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadData();
						}
					});
				}else {
					adapter.setFooterState(LoadMoreFooterHolder.FAILED);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the adapter and drops queued handler messages so none can reach loadData after
		// destruction.
		recyclerView.setAdapter(null);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Holds the activity weakly, so a queued message does not keep it alive; handleMessage does
	 * nothing once it has been collected.
	 */
	public static class WeakHandler extends Handler {
		private WeakReference<MyLikeStrangerActiivty> activityRef;
		WeakHandler(MyLikeStrangerActiivty activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyLikeStrangerActiivty activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
					// Message 1103 reruns loadData with the current page and flags.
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
