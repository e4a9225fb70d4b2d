/*
 * Shows the signed-in user's saved items as a paged info-flow list with pull-to-refresh,
 * load-on-scroll-end and two ways to remove an entry. initViews sends a signed-out user to
 * LoginActivity and stops there. Otherwise initView builds the views, and loadData fetches the
 * first page through CollectionApi. Paging state is the pair sideFavId/postFavId: both zero means
 * the first page, and each successful response overwrites them from its ext.last_id block so the
 * next call continues from there. A long press or the swipe menu's single button leads to
 * deleteCollection, which removes the row from the adapter only when the server replies with ret
 * 0.
 */
package com.fentavex.net.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.infoflow.InfoFlowThreeImageAdapter;
import com.fentavex.net.forum.activity.infoflow.NoImageListAdapter;
import com.fentavex.net.forum.activity.infoflow.OneImageListAdapter;
import com.fentavex.net.forum.activity.infoflow.EmptyInfoFlowAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.infoflow.InfoFlowAdapter;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.request.CollectionApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;

/**
 * 个人-我的收藏
 */
public class MyCollectionActivity extends BaseActivity {

    /**
     * The four bound fields are filled by ButterKnife.bind in initView, so they stay null for a
     * signed-out user, who never reaches it.
     */
    @BindView(R.id.listView)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.coll_swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.coll_title)
    TextView collTitle;
    private EmptyInfoFlowAdapter adapter;
    private VirtualLayoutManager layoutManager;

    /**
     * Only the scroll-to-end path checks and sets this flag. onAfter of each page request clears
     * it, so repeated idle scroll events at the end of the list start at most one request at a
     * time.
     */
    private boolean isLoading = false;
    /**
     * Paging cursors sent to getMyCollections. Both zero means the first page (see isFirstPage).
     * Pull-to-refresh resets them to zero, and updateFavIds replaces them after each successful
     * load.
     */
    private int sideFavId = 0, postFavId = 0;

    /**
     * Created on the first delete and reused for later ones. It is shown in onBefore and dismissed
     * on success or error.
     */
    private ProgressDialog progressDialog;
    private CollectionApi<ModuleDataEntity> collectionLoader;
    /**
     * Replaced with a new CollectionApi on every deleteCollection call. collectionLoader, by
     * contrast, is created once in initView and reused for every page.
     */
    private CollectionApi<SimpleReplyEntity> deleteLoader;

    @Override
    protected void initLayout() {
    }

    /**
     * For a signed-out user this opens LoginActivity and finishes, so no layout is set and no
     * request is made. For a signed-in user it builds the views and wires taps on the loading
     * view's failed and empty states to retry. It then shows the loading state and requests the
     * first page while both cursors are still zero.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (UserManager.getInstance().isLogin()) {
            initView();
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        //点击重载
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showLoading(false);
                loadData();
            }
        });
        mLoadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.showLoading(false);
                loadData();
            }
        });
        mLoadingView.showLoading(true);

        loadData();
    }

    /**
     * This must run before loadData(). It sets the content view before ButterKnife binds to it,
     * and it creates collectionLoader and, through initRecyclerView(), the adapter that the callbacks
     * use.
     */
    private void initView() {
        setContentView(R.layout.activity_personal_collection);
        setSlidrCanBack();
        ButterKnife.bind(this);
        collTitle.setText("我的收藏");
        collectionLoader = new CollectionApi<>();
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting both cursors before loading makes isFirstPage true, so onSuccess
                // clears the adapter instead of appending to it.
                sideFavId = 0;
                postFavId = 0;
                loadData();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
    }

    /**
     * 初始化收藏列表：布局管理器、适配器、侧滑菜单、上拉加载和长按删除
     */
    private void initRecyclerView() {
        // The adapter is built with this layout manager and the list's recycled view pool, so both
        // exist and are attached before the adapter is created.
        layoutManager = new VirtualLayoutManager(mContext);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EmptyInfoFlowAdapter(mContext, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //侧滑删除
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {                       //滚动状态改变
                // Paging is checked only when scrolling stops. Example: with 20 items, a last
                // visible position of 19 gives 19 + 1 == 20 and qualifies, while 18 does not. It
                // also needs adapter.isLoadMore(), the top of the swipe layout's last child at or
                // above 0, and no request already in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastPosition + 1 == adapter.getItemCount()) {
                        //滑到最后一个可见Item才开始自动加载
                        if (adapter.isLoadMore()) {
                            View last = swipeRefreshLayout.getChildAt(swipeRefreshLayout.getChildCount() - 1);
                            if (last.getTop() <= 0 && !isLoading) {
                                isLoading = true;
                                // Sets load state 1103 and marks isLoading before the request, so
                                // later idle events are ignored until onAfter clears the flag.
                                adapter.setLoadState(1103);
                                loadData();
                            }
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Long press acts only on the three list item types whose entity is an InfoFlowListEntity;
        // other item types get no dialog. The position captured here is the row removed if the
        // delete succeeds.
        adapter.setItemLongClickListener(new InfoFlowAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(InfoFlowItem item, final int position) {
                if (item instanceof NoImageListAdapter || item instanceof OneImageListAdapter || item instanceof InfoFlowThreeImageAdapter) {
                    final InfoFlowListEntity entity = (InfoFlowListEntity) item.getEntity();
                    final ConfirmDialog dialog = new ConfirmDialog(MyCollectionActivity.this.mContext);
                    dialog.showInfo("确定删除此收藏？", "确定", "取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An entity whose direct string contains "side" is deleted with type
                            // 1, and any other with type 0. The swipe menu path uses the same
                            // rule.
                            int type=entity.getDirect().contains("side")?1:0;
                            deleteCollection(entity.getId(),type,position);
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            }
        });
    }

    /**
     * Requests one page using the current cursors. On ret 0 it sets load state 1104 if any of top,
     * head or feed is non-empty, and 1105 if all are null or empty; then it replaces or appends
     * the items and advances the cursors. On a non-zero ret or a transport error, the full-screen
     * failure view is shown only for the first page. Later pages get load state 1106 on the
     * adapter instead.
     */
    private void loadData() {
        collectionLoader.getMyCollections(sideFavId, postFavId, new ApiResultCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity resultEntity) {
                super.onSuccess(resultEntity);
                try {
                    mLoadingView.dismissLoadingView();
                    if (resultEntity.getRet() == 0) {
                        if (mLoadingView.isShowing()) {
                            mLoadingView.dismissLoadingView();//使主体布局可见
                        }
                        if ((resultEntity.getData().getTop() != null && resultEntity.getData().getTop().size() > 0)
                                || (resultEntity.getData().getHead() != null && resultEntity.getData().getHead().size() > 0)
                                || (resultEntity.getData().getFeed() != null && resultEntity.getData().getFeed().size() > 0)) {
                            adapter.setLoadState(1104);
                        } else {
                            adapter.setLoadState(1105);
                        }


                        // isFirstPage must be read before updateFavIds below. That update makes
                        // the cursors non-zero, so after a refresh the new first page would be
                        // appended to the old rows instead of replacing them.
                        if (isFirstPage()) {
                            //如果是第一页, 清空data数据, 在重新赋值给data
                            adapter.clearItems();
                            adapter.addModuleData(resultEntity.getData());
                        } else {
                            //如果不是第一页，直接将data添加进去
                            adapter.addModuleData(resultEntity.getData());
                        }
                        // Example: a response whose last_id has post_favid 57 and side_favid 12
                        // makes the next call send (12, 57). If a response returns both as zero,
                        // the next load counts as a first page again and clears the list.
                        updateFavIds(resultEntity.getData());
                    } else {
                        adapter.setLoadState(3);
                        if (isFirstPage()) {
                            // 第一页数据加载失败
                            mLoadingView.showFailed(false, resultEntity.getRet());
                        } else {
                            adapter.setLoadState(1106);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Stops the pull-to-refresh spinner if it is showing, and clears isLoading so
                    // the next scroll to the end can page again.
                    if (swipeRefreshLayout != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    adapter.setLoadState(1106);
                    if (isFirstPage()) {
                        // 第一页数据加载失败
                        mLoadingView.showFailed(errorCode);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one right-side item, 70 dp wide and full row height, for every view type. Its index 0
     * is what swipeMenuItemClickListener checks for delete.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = AppUtil.dp2px(mContext, 70.0F);
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };

    private com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener swipeMenuItemClickListener = new com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // This adapter position is used both to find the item and as the row that
            // deleteCollection removes after a successful reply.
            int position = menuBridge.getAdapterPosition();
            menuBridge.closeMenu();
            // Menu item 0 deletes the row through deleteCollection(), which removes it from the
            // adapter once the server confirms.
            if (menuBridge.getPosition() == 0) {
                InfoFlowItem item = adapter.getItems().get(position);
                // Same type filter and side-to-1 rule as the long-press path; other item types are
                // left in place.
                if (item instanceof NoImageListAdapter || item instanceof OneImageListAdapter || item instanceof InfoFlowThreeImageAdapter) {
                    InfoFlowListEntity entity = (InfoFlowListEntity) item.getEntity();
                    deleteCollection(entity.getId(), entity.getDirect().contains("side") ? 1 : 0, position);
                }
            }
        }
    };

    /**
     * Sends a delete for favId with the given type. Only when the reply's ret is 0 does it show a
     * toast and remove adapter row pos. A non-zero ret or an error only dismisses the progress
     * dialog, so the row stays.
     */
    public void deleteCollection(int favId, int type, final int pos) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        deleteLoader = new CollectionApi<SimpleReplyEntity>();
        deleteLoader.deleteCollection(favId, type, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);

                if (simpleReplyEntity.getRet() == 0) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    adapter.removeItem(pos);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // progressDialog is never null here, because it is created before deleteCollection() is
                // called.
                progressDialog.setMessage("正在删除");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reads both cursors from ext.last_id of the latest page. A null ext or last_id throws before
     * either field is assigned; onSuccess catches and prints it, leaving both cursors unchanged.
     */
    private void updateFavIds(ModuleDataEntity.DataEntity dataEntity) {

        postFavId = dataEntity.getExt().getLast_id().getPost_favid();
        sideFavId = dataEntity.getExt().getLast_id().getSide_favid();
    }

    /**
     * True only while both cursors are zero, which holds before the first successful load and
     * right after a pull-to-refresh.
     */
    private boolean isFirstPage() {
        return postFavId == 0 && sideFavId == 0;
    }

    /**
     * Back only finishes, the same as the rl_finish button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
