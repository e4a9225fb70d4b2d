/*
 * Shows a ranking list whose kind comes from the "type" intent extra and whose scope comes from
 * the "tid" extra. Pages are fetched through ThreadApi.getRewardList. A first-page response fills
 * three header slots with avatar, name and amount, and hands every entry after the third to
 * RankAdapter. Later pages are appended to the adapter unchanged. Pull-to-refresh and a
 * RewardResultEvent restart from page 1. Reaching the scroll bottom requests the next page,
 * guarded by the loading flag. Tapping a header slot opens that user's home page, and the reward
 * button's action depends on the type.
 */
package com.fentavex.net.forum.activity.Forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.activity.Forum.adapter.RankAdapter;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.activity.Pai.RewardActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.detail.RewardResultEvent;
import com.fentavex.net.forum.event.RewardJumpEvent;
import com.fentavex.net.forum.entity.forum.RankDetailEntity;
import com.fentavex.net.forum.entity.forum.RankInfoEntity;
import com.fentavex.net.forum.entity.reward.RewardDataEntity;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PlaceholderDrawables;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.CustomRecyclerView;
import com.fentavex.net.forum.wedgit.CustomScrollView;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 排行榜
 */

public class RankListActivity extends BaseActivity {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_rank_content)
    CustomRecyclerView rv_rank_content;
    @BindView(R.id.sv_content)
    CustomScrollView sv_content;
    @BindView(R.id.sdv_no1)
    SimpleDraweeView sdv_no1;
    @BindView(R.id.sdv_no2)
    SimpleDraweeView sdv_no2;
    @BindView(R.id.sdv_no3)
    SimpleDraweeView sdv_no3;
    @BindView(R.id.tv_no2_title)
    TextView tv_no2_title;
    @BindView(R.id.tv_no1_title)
    TextView tv_no1_title;
    @BindView(R.id.tv_no3_title)
    TextView tv_no3_title;
    @BindView(R.id.tv_no2_follow)
    TextView tv_no2_follow;
    @BindView(R.id.tv_no1_follow)
    TextView tv_no1_follow;
    @BindView(R.id.tv_no3_follow)
    TextView tv_no3_follow;
    @BindView(R.id.ll_no_reward)
    AutoLinearLayout ll_no_reward;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdv_image;
    @BindView(R.id.tv_reward)
    TextView tv_reward;
    @BindView(R.id.fl_user_head2)
    AutoFrameLayout fl_user_head2;

    /**
     * Holds the ranks from the fourth onward: page 1 replaces its data and later pages append to
     * it.
     */
    private RankAdapter adapter;
    /**
     * Page number sent with each request, starting at 1. Refresh and the reward event reset it to
     * 1; reaching the scroll bottom increments it.
     */
    private int page = 1;
    /**
     * Keeps repeated bottom-of-scroll callbacks from each starting a request. It is set before a
     * next-page load and cleared only in the success branch that updates the screen.
     */
    private boolean loading = false;
    /**
     * The whole first page as received. onClick reads positions 0 to 2 from it to open the
     * matching top-three user.
     */
    private List<RankDetailEntity> rankList;
    /**
     * Page-1 entries from index 3 to the end, the list handed to the adapter.
     */
    private List<RankDetailEntity> otherRankList;
    private ThreadApi<RankInfoEntity> rankLoader;
    /**
     * Read from the "tid" extra, defaulting to 0, and sent to the request as a string.
     */
    private int tid;
    private RewardDataEntity rewardData;
    /**
     * Read from the "type" extra, defaulting to 0. It is passed to every request and picks what
     * tv_reward does.
     */
    private int rankType;
    private String headerUrl;
    @Override
    protected void initLayout() {

    }


    /**
     * setContentView and ButterKnife.bind must run before any bound field is touched, and the
     * extras must be read before loadData, which sends rankType and tid.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setSlidrCanBack();
        // Zero insets let the toolbar's content start at the screen edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        srf_refresh.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        rankLoader = new ThreadApi<>();
        rankList = new ArrayList<>();
        otherRankList = new ArrayList<>();
        adapter = new RankAdapter(mContext);

        // With vertical scrolling disabled, the outer CustomScrollView moves the header and list
        // together, and its bottom callback drives paging.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rv_rank_content.setLayoutManager(layoutManager);
        rv_rank_content.setHasFixedSize(true);
        rv_rank_content.setAdapter(adapter);
        // The overlay shown here is dismissed in onAfter, so every request outcome hides it.
        mLoadingView.showLoading();
        rewardData = (RewardDataEntity) getIntent().getSerializableExtra("data");
        rankType = getIntent().getIntExtra("type",0);

        tid = getIntent().getIntExtra("tid",0);

        // The "type_header" extra is used, falling back to the reward data's face URL when the
        // extra is empty and reward data was passed.
        headerUrl = getIntent().getStringExtra("type_header");
        if (StringUtils.isEmpty(headerUrl) && rewardData!=null){
            headerUrl = rewardData.getFaceUrl();
        }

        // Applies AutoLayout scaling to the head frame, which is not otherwise resized.
        com.zhy.autolayout.utils.AutoUtils.autoSize(fl_user_head2);

        loadData();

        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1, so the success handler replaces the header and adapter data
                // instead of appending.
                page = 1;
                loadData();
            }
        });

        sv_content.setOnScrollToBottomLintener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean scrollToTop) {
                // Acts only when the listener passes true and no page request is in flight.
                if (scrollToTop && !loading) {
                    loading = true;
                    // Incremented before loadData, so the request and its snapshot carry the new
                    // number: on page 1 this sends page 2.
                    page++;
                    loadData();
                }
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires login. Type 2 opens RewardActivity with the same "data" extra, type 1
                // posts a RewardJumpEvent on the app bus, and any other type does nothing.
                if (UserManager.getInstance().isLogin()) {
                    if (rankType== 2){
                        Intent intent = new Intent(mContext, RewardActivity.class);
                        intent.putExtra("data", rewardData);
                        mContext.startActivity(intent);
                }else if (rankType == 1){
                        MyApplication.getBus().post(new RewardJumpEvent());
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

    }

    /**
     * Back always finishes the activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * 获取排行
     */
    private void loadData() {
        // This snapshot is compared with page when the response arrives. For example, a page-2
        // request that returns after a refresh has reset page to 1 is ignored, because 2 differs
        // from 1.
        final int requestPage = page;

        //type: 2 为悬赏排行榜
        rankLoader.getRewardList(rankType, String.valueOf(tid), page, new ApiResultCallback<RankInfoEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner and hides the loading overlay after every request,
                // whether or not data was shown.
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }
                mLoadingView.dismissLoading();
            }

            @Override
            public void onSuccess(RankInfoEntity resultItem) {
                super.onSuccess(resultItem);
                if (srf_refresh != null && srf_refresh.isRefreshing()) {
                    srf_refresh.setRefreshing(false);
                }
                // The screen updates only when the response is for the current page, ret is 0 and
                // the list is non-empty. Otherwise nothing changes here.
                if (requestPage == page && resultItem.getRet() == 0 && resultItem.getData() != null && resultItem.getData().getList() != null && resultItem.getData().getList().size() > 0) {
                    // Only page 1 rebuilds the header slots and the adapter list. Any later page
                    // takes the append branch.
                    if (page == 1) {
                        rankList.clear();
                        rankList.addAll(resultItem.getData().getList());
                        if (resultItem.getData().getList().size() > 0) {
                            RankDetailEntity rankDetailEntity = resultItem.getData().getList().get(0);
                            if (rankDetailEntity != null) {
                                // A slot is filled only when the response has an entry for it. A
                                // slot beyond the returned count is cleared.
                                setController(mContext, sdv_no1, rankDetailEntity.getAvatar());
                                tv_no1_title.setText(rankDetailEntity.getUsername());
                                // The amount goes into the view named "follow".
                                tv_no1_follow.setText(rankDetailEntity.getAmount());
                            }
                        }

                        if (resultItem.getData().getList().size() > 1) {
                            RankDetailEntity rankDetailEntity = resultItem.getData().getList().get(1);
                            if (rankDetailEntity != null) {
                                setController(mContext, sdv_no2, rankDetailEntity.getAvatar());
                                tv_no2_title.setText(rankDetailEntity.getUsername());
                                tv_no2_follow.setText(rankDetailEntity.getAmount());
                            }
                        } else {
                            // With one entry, slots 2 and 3 are both cleared, and the
                            // three-or-fewer branch below shows ll_no_reward.
                            sdv_no2.setImageURI((Uri) null);
                            tv_no2_title.setText("");
                            tv_no2_follow.setText("");
                        }

                        if (resultItem.getData().getList().size() > 2) {
                            RankDetailEntity rankDetailEntity = resultItem.getData().getList().get(2);
                            if (rankDetailEntity != null) {
                                setController(mContext, sdv_no3, rankDetailEntity.getAvatar());
                                tv_no3_title.setText(rankDetailEntity.getUsername());
                                tv_no3_follow.setText(rankDetailEntity.getAmount());
                            }
                        } else {
                            sdv_no3.setImageURI((Uri) null);
                            tv_no3_title.setText("");
                            tv_no3_follow.setText("");
                        }

                        // Example: 12 entries put indices 0 to 2 in the header and subList(3, 12),
                        // nine entries, into the adapter.
                        if (resultItem.getData().getList().size() > 3) {
                            ll_no_reward.setVisibility(View.GONE);
                            rv_rank_content.setVisibility(View.VISIBLE);
                            otherRankList.clear();
                            otherRankList.addAll(resultItem.getData().getList().subList(3, resultItem.getData().getList().size()));
                            adapter.setData(otherRankList);
                        } else {
                            // With three or fewer entries, the placeholder layout replaces the
                            // list.
                            ll_no_reward.setVisibility(View.VISIBLE);
                            rv_rank_content.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages go to the adapter whole, with no top-three split.
                        adapter.addData(resultItem.getData().getList());
                    }
                    loading = false;
                    // The footer state depends only on the size of this response.
                    updateFooter(resultItem.getData().getList().size());
                    mLoadingView.dismissLoading();

                    if (UserManager.getInstance().isLogin()){
                        // sdv_image shows the logged-in user's avatar, or a bundled resource URI
                        // when no one is logged in.
                        ImageLoader.loadImage(mContext, sdv_image, UserManager.getInstance().getAvatar());
                    }else{
                        ImageLoader.loadImage(mContext,sdv_image, "res://"+ mContext.getPackageName()+"/2131493661");
                    }
                }
            }
        });
    }

    /**
     * Only these three ids are bound to this method, so clicks arrive from the three header slots.
     */
    @OnClick({R.id.fl_no1,R.id.ll_no2,R.id.ll_no3})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_no1_follow:
            case R.id.tv_no1_title:
            case R.id.fl_no1:
                // Does nothing when the list is too short for the slot. A uid of 0 shows the
                // username in a toast instead of opening a profile.
                if (rankList.size() > 0) {
                    if (rankList.get(0).getUid()!=0) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        // PersonHomeActivity receives the uid as a String extra, not an int.
                        intent.putExtra("uid",String.valueOf(rankList.get(0).getUid()));
                        mContext.startActivity(intent);
                    }else{
                        Toast.makeText(mContext, rankList.get(0).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_no2:
                // Same rule for the second slot, using rankList index 1.
                if (rankList.size() > 1) {
                    if (rankList.get(1).getUid()!=0) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid",String.valueOf(rankList.get(1).getUid()));
                        mContext.startActivity(intent);
                    }else{
                        Toast.makeText(mContext, rankList.get(1).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_no3:
                // Same rule for the third slot, using rankList index 2.
                if (rankList.size() > 2) {
                    if (rankList.get(2).getUid()!=0) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("uid",String.valueOf(rankList.get(2).getUid()));
                        mContext.startActivity(intent);
                    }else{
                        Toast.makeText(mContext, rankList.get(2).getUsername(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

    }

    /**
     * 收到值为 1 的事件时刷新第一页
     */
    public void onEvent(RewardResultEvent rewardResultEvent) {
        // Only a result of 1 triggers the reload, and it goes through the page-1 replace path.
        if (rewardResultEvent.getResult() == 1) {
            page = 1;
            loadData();
        }
    }


    /**
     * Responses of 10 or more entries set footer state 1, and 0 to 9 set state 2. For example, 7
     * entries give state 2.
     */
    private void updateFooter(int listSize) {
        if (listSize >= 10) {
            adapter.setFooterState(1);
        } else if (listSize >= 0 && listSize < 10) {
            adapter.setFooterState(2);
        }
    }

    /**
     * 随机设置默认图片，并加载网络图片
     *
     * @param context         context
     * @param simpleDraweeView 控件
     * @param path            图片地址
     */
    public static void setController(Context context, SimpleDraweeView simpleDraweeView, String path) {
        // Static, so the same avatar handling could serve other screens. It changes the view's
        // hierarchy directly.
        GenericDraweeHierarchy genericDraweeHierarchy = simpleDraweeView.getHierarchy();
        //随机显示默认图片
        Random random = new Random();
        // nextInt(7) yields 0 to 6, so PlaceholderDrawables.drawables must hold at least seven
        // entries.
        int i = random.nextInt(7);
        Drawable drawable = PlaceholderDrawables.drawables[i];
        // The same random drawable serves as both placeholder and failure image.
        genericDraweeHierarchy.setPlaceholderImage(drawable);
        genericDraweeHierarchy.setFailureImage(drawable);

        // The parsed URI is used only as the cache key for eviction. Loading uses the original
        // path string.
        Uri uri = Uri.parse(path);

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Evicting every cached copy of the URI makes the avatar load fresh instead of from cache.
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
        ImageLoader.loadImage(context, simpleDraweeView, path);
    }

}
