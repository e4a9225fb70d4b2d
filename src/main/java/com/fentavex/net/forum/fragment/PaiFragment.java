/*
 * Builds a feed tab whose scrolling header holds an ad banner, entry blocks, recommended topics
 * and hot bars, placed above a two-tab ViewPager of nested fragments. initAfterCreate wires views
 * in a fixed order and then fetches header data through PaiApi. Each page-1 response fills the
 * header sections and recomputes the header height from the visible views. Pull-to-refresh,
 * double-tapping the title, onPreload and login or logout events all go through one stored refresh
 * listener, which reloads the header and posts a PaiRecommendHolder on the app bus. The bus
 * registration made during setup is undone in onDestroy, and the bus also delivers upload events
 * that drive the pending-upload indicator.
 */
package com.fentavex.net.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.activity.Chat.RadarActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.Pai.PaiFriendActivity;
import com.fentavex.net.forum.activity.Pai.PaiFriendMeetActivity;
import com.fentavex.net.forum.activity.Pai.PaiNearActivity;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.activity.Pai.PaiSubscribeActivity;
import com.fentavex.net.forum.activity.Pai.PaiTopicActivity;
import com.fentavex.net.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.fentavex.net.forum.activity.Pai.UploadVideoActivity;
import com.fentavex.net.forum.activity.Setting.ManagerAccountActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.base.RetainLazyFragment;
import com.fentavex.net.forum.upload.UploadPaiFailedEvent;
import com.fentavex.net.forum.event.PaiRecommendHolder;
import com.fentavex.net.forum.event.LogoutIconEvent;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.upload.UploadPaiSuccessEvent;
import com.fentavex.net.forum.entity.pai.PaiRecommendEntity;
import com.fentavex.net.forum.entity.pai.Pai_PublishEntity;
import com.fentavex.net.forum.fragment.adapter.BannerAdapter;
import com.fentavex.net.forum.fragment.adapter.HotBarAdapter;
import com.fentavex.net.forum.fragment.adapter.TopicAdapter;
import com.fentavex.net.forum.fragment.pai.adapter.PaiPagerAdapter;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.CyclePaiViewPager;
import com.fentavex.net.forum.wedgit.DoubleTapTextView;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;
import com.fentavex.net.forum.wedgit.PaiViewPager;
import com.fentavex.net.forum.wedgit.PublishChoiceDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.ScrollableLayout;

public class PaiFragment extends RetainLazyFragment {

    /**
     * Upload indicator row. refreshUploadState shows it only while UpLoadService runs and at least
     * one pending video upload is counted.
     */
    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;

    /**
     * Adapter for the two tabs. It is created in initViewPager, and the scroll delegate, onPreload
     * and onReload call it by tab index.
     */
    private PaiPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai;
    }


    /**
     * Filled by addTabTitles before initViewPager hands the list to the adapter. Its order fixes
     * tab indexes 0 and 1, which onPreload and onReload rely on.
     */
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Publish button. A tap opens a photo-or-video choice dialog and a long press goes straight to
     * text publishing. Both require login.
     */
    @BindView(R.id.iv_pai)
    SimpleDraweeView imv_pai;

    /**
     * Avatar view. setIcon switches it between the user's avatar and a tinted default image.
     */
    @BindView(R.id.sdv_icon_pai)
    SimpleDraweeView sdv_icon_pai;

    /**
     * Double-tapping the title calls onReload.
     */
    @BindView(R.id.tv_pai)
    DoubleTapTextView tvPai;

    @BindView(R.id.paifragment_tool_bar)
    Toolbar paifragment_tool_bar;

    /**
     * Outer scroll container. A scrollY of 0 is the state in which onPreload and onReload start a
     * header refresh.
     */
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;

    @BindView(R.id.vp)
    PaiViewPager viewPager;

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabLayout;

    /**
     * Shown and hidden together with the hot-bar block by showHotBar, and counted in
     * getHeaderHeight.
     */
    @BindView(R.id.tab_hold)
    View tabHold;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.divider_tab)
    View dividerTab;
    /**
     * Created lazily on the first non-empty ad list and reused on later loads.
     */
    BannerAdapter bannerAdapter;

    @BindView(R.id.divider_block)
    View dividerBlock;
    @BindView(R.id.ll_header)
    LinearLayout llHeader;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    @BindView(R.id.vp_cycle)
    CyclePaiViewPager cycleViewPager;

    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @BindView(R.id.ll_block)
    LinearLayout llBlock;
    @BindView(R.id.rl_block_friend)
    RelativeLayout rlBlockFriend;
    @BindView(R.id.rl_block_nearby)
    RelativeLayout rlBlockNearby;
    @BindView(R.id.rl_block_talent)
    RelativeLayout rlBlockTalent;

    @BindView(R.id.rl_block_topic)
    RelativeLayout rlBlockTopic;
    @BindView(R.id.img_red_point)
    ImageView imvRedPoint;

    @BindView(R.id.divider_recommend)
    View dividerRecommend;

    @BindView(R.id.ll_recommend_topic)
    LinearLayout llRecommendTopic;
    @BindView(R.id.rl_recommend_topic_top)
    RelativeLayout rlRecommendTopicTop;
    @BindView(R.id.rv_topic)
    RecyclerView rvTopic;
    private TopicAdapter topicAdapter;

    @BindView(R.id.ll_recommend_hot)
    LinearLayout llRecommendHot;
    @BindView(R.id.rl_day_hot_top)
    RelativeLayout rlDayHotTop;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    private HotBarAdapter hotBarAdapter;
    @BindView(R.id.rl_block_meet)
    RelativeLayout rl_block_meet;

    /**
     * Must be created before the first loadData call. initAfterCreate creates it before loadData
     * runs.
     */
    private PaiApi<PaiRecommendEntity> recommendPresenter;

    /**
     * Reset to 1 on each refresh. Inside loadData's callback, `page` means the method parameter,
     * not this field.
     */
    private int page = 1;
    private int pageOffset;
    /**
     * Kept so that login and logout events, onPreload and onReload trigger the same refresh as a
     * pull gesture.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Order matters here. Titles must exist before initViewPager builds the adapter, and
     * recommendPresenter must exist before loadData. The scroll delegate set in
     * initScrollableLayout reads pagerAdapter only when scrolling happens, so it can be installed
     * before the adapter is created.
     */
    @Override
    protected void initAfterCreate() {
        ButterKnife.bind(getActivity());
        initListeners();
        setIcon();
        recommendPresenter = new PaiApi<>();
        // Pads the loading view 50dp from the top and shows it until a successful page-1 response
        // dismisses it.
        if (loadingView != null) {
            loadingView.setPaddingTop(AppUtil.dip2px(context, 50.0F));
            loadingView.showLoading(false);
        }
        initScrollableLayout();
        initSwipeRefresh();
        initAdLayout();
        initBlocks();
        initTopicBlock();
        initHotBlock();
        addTabTitles();
        initViewPager();
        loadData(page, pageOffset);
    }

    private void initListeners() {
        // Paired with unregister in onDestroy. The onEvent and onEventMainThread methods below
        // receive events only while registered.
        MyApplication.getBus().register(this);
        // Removes the toolbar's default content insets so its custom views start at the edge.
        paifragment_tool_bar.setContentInsetsAbsolute(0, 0);
        imv_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    int type = 2;
                    // Returns without a dialog when AppUtil.checkPublishAllowed rejects publish
                    // type 2.
                    if (!AppUtil.checkPublishAllowed(context, type)) return;
                    final PublishChoiceDialog dialog = new PublishChoiceDialog(context);
                    // The first listener starts video recording with request code 0. The second
                    // opens the photo publish screen. Each one dismisses the dialog after starting
                    // its action.
                    dialog.setOnChoiceListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.requestRecordVideoFromFragment(PaiFragment.this, 0);
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PaiPublishActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    // The dialog is shown in both cases. When AccountTypeUtil.isRecordVideo(0) is
                    // false, the video choice is disabled first.
                    if (AccountTypeUtil.isRecordVideo(0)) {
                        dialog.show();
                    } else {
                        dialog.setVideoEnabled(false);
                        dialog.show();
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });


        tvPai.setText(R.string.pai_name);
        tvPai.setOnDoubleTapListener(new DoubleTapTextView.OnDoubleTapListener() {
            @Override
            public void onDoubleTap() {
                onReload();
            }
        });
        imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    int type = 2;
                    // Returning false when publishing is not allowed leaves the long press
                    // unconsumed. Every other path returns true.
                    if (!AppUtil.checkPublishAllowed(context, type)) return false;
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    // These extras ask the publish screen for text-only mode, without opening the
                    // photo picker.
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtil.logVerbose("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
        // Casts the host to MainTabActivity, so this fragment must be hosted there or a
        // ClassCastException is thrown.
        sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).openDragLayout();
            }
        });
        // Opens account management only for a logged-in user, but consumes the long press either
        // way.
        sdv_icon_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
                }
                return true;
            }
        });

        rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, UploadVideoActivity.class));
            }
        });

    }

    @BindView(R.id.tv_upload_size)
    TextView tvUploadSize;

    /**
     * Called on creation and in every onResume, so the icon follows the current login state.
     * Failures while loading the avatar are caught and printed instead of propagating.
     */
    private void setIcon() {
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon_pai == null) {
                LogUtil.logVerbose("PaiFragment_setIcon", "setIcon is null");
            } else {
                LogUtil.logVerbose("PaiFragment_setIcon", "setIcon not null");
                try {
                    ImageLoader.load(sdv_icon_pai, Uri.parse("" + UserManager.getInstance().getAvatar()));
                    // Clears the tint that the logged-out branch applies to the default image.
                    sdv_icon_pai.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (sdv_icon_pai != null) {
            ImageLoader.load(sdv_icon_pai, Uri.parse("res:///" + R.drawable.icon_head_default_page_top));
            sdv_icon_pai.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
        }
    }


    private void initScrollableLayout() {
        updateHeaderHeight();
        // Reports whether the current tab's page is loaded, based on pagerAdapter.isPageLoaded.
        slRoot.setCanScrollVerticallyDelegate(new ru.noties.scrollable.CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return pagerAdapter.isPageLoaded(PaiFragment.this.viewPager.getCurrentItem());
            }
        });
    }

    private void initSwipeRefresh() {
        if (swipeRefreshLayout == null && loadingView != null) {
            loadingView.showLoading(false);
        }
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A refresh restarts header paging at page 1 with offset 0. The PaiRecommendHolder with
        // index 2 notifies bus subscribers of the refresh. Index 1 is used separately when page-1
        // data arrives.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                pageOffset = 0;
                loadData(page, pageOffset);
                PaiRecommendHolder eventProxy = new PaiRecommendHolder();
                eventProxy.setIndex(2);
                MyApplication.getBus().post(eventProxy);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }


    private void initAdLayout() {
        // Banner height is screen width divided by 3.3023. For example, 1080 px gives 327.04,
        // which truncates to 327 px. getHeaderHeight later reads this height from rlAd.
        rlAd.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
        cycleViewPager.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
        // Stops pull-to-refresh from starting while the banner is being dragged.
        setTouchListener(cycleViewPager);
    }

    private void initBlocks() {

        // A ClosePaiBlock setting of 1 hides the whole entry-block row. Any other value shows it.
        if(SettingManager.getInstance().getClosePaiBlock()==1){

            llBlock.setVisibility(View.GONE);

        }else{

            llBlock.setVisibility(View.VISIBLE);
        }

        // hasRead is read once here, and the click handlers test this captured value. A first
        // click stores the read flag and hides the red dot.
        boolean hasRead = PreferenceUtil.getInstance().isPaiFriendRead();
        if (!hasRead) {
            imvRedPoint.setVisibility(View.VISIBLE);
        } else {
            imvRedPoint.setVisibility(View.GONE);
        }
        // Friend type 0 shows the native friend and meet entries. Any other type routes the friend
        // entry to a web page, or hides both entries when no URL is configured.
        if (SettingManager.getInstance().getPaiFriendType() == 0) {
            rlBlockFriend.setVisibility(View.VISIBLE);

            rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hasRead) {
                        PreferenceUtil.getInstance().setPaiFriendRead(true);
                        imvRedPoint.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent(context, PaiFriendActivity.class);
                    intent.putExtra("IsFromPaiFragment",true);
                    startActivity(intent);
                }
            });

            rl_block_meet.setVisibility(View.VISIBLE);
            rl_block_meet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiFriendMeetActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            if(StringUtils.isEmpty(SettingManager.getInstance().getPaiFriendUrl())){
                rlBlockFriend.setVisibility(View.GONE);
                rl_block_meet.setVisibility(View.GONE);
            }else{
                rl_block_meet.setVisibility(View.GONE);
                rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!hasRead) {
                            PreferenceUtil.getInstance().setPaiFriendRead(true);
                            imvRedPoint.setVisibility(View.GONE);
                        }
                        ActivityNavigator.openWebview(context, SettingManager.getInstance().getPaiFriendUrl(), null);
                    }
                });
                rl_block_meet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiFriendMeetActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        rlBlockTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTopicActivity.class);
                startActivity(intent);
            }
        });
        rlBlockNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    // The nearby entry requires login. It opens the radar screen when isOpenRadar
                    // is set, and the nearby list otherwise.
                    if(SettingManager.getInstance().isOpenRadar()){
                        Intent intent = new Intent(context, RadarActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, PaiNearActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        rlBlockTalent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiSubscribeActivity.class);
                startActivity(intent);
            }
        });
    }


    private void initTopicBlock() {
        rlRecommendTopicTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTopicActivity.class);
                startActivity(intent);
            }
        });
        // The topic list scrolls horizontally, so touches on it suspend pull-to-refresh while
        // dragging.
        setTouchListener(rvTopic);
    }


    private void initHotBlock() {
        rlDayHotTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Pai_WeekorMonthHotWithChooseActivity.class);
                startActivity(intent);
            }
        });
        // Same touch handling as the topic list, applied to the horizontal hot-bar list.
        setTouchListener(rvHot);
    }


    private void addTabTitles() {
        // Adds two titles, so pages 0 and 1 are the only tab indexes.
        tabTitles.add("最新动态");
        tabTitles.add("好友动态");
    }


    private void initViewPager() {
        // Uses the child fragment manager because the tab pages are fragments nested inside this
        // one. The tab strip is bound only after the adapter is set.
        pagerAdapter = new PaiPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }


    private void updateHeaderHeight() {
        // The -1 width is MATCH_PARENT. This runs during setup and after each page-1 load so the
        // container matches the sections showAd, showTopics and showHotBar left visible.
        llHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, getHeaderHeight()));
    }


    private void loadData(int page, int offset) {
        recommendPresenter.getSideRecommendAd(page, offset, new ApiResultCallback<PaiRecommendEntity>() {

            @Override
            public void onError(Request request, Exception e, int errCode) {
                // A failure stops the spinner and shows the error code. Retrying reads the current
                // page and pageOffset fields, so a refresh that happens in between changes what
                // the retry loads.
                swipeRefreshLayout.setRefreshing(false);
                loadingView.showFailed(errCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(PaiFragment.this.page, pageOffset);
                    }
                });
            }

            @Override
            public void onSuccess(PaiRecommendEntity data) {
                super.onSuccess(data);
                swipeRefreshLayout.setRefreshing(false);
                // A ret of 0 means success. Any other ret is shown as the failure code with the
                // same retry handler.
                if (data.getRet() == 0) {
                    // Only page 1 updates the header and dismisses the loading view. Responses for
                    // other pages only stop the spinner.
                    if (page == 1) {
                        // Passes the whole response to bus subscribers with index 1.
                        PaiRecommendHolder eventProxy = new PaiRecommendHolder();
                        eventProxy.setIndex(1);
                        eventProxy.setRecommend(data);
                        MyApplication.getBus().post(eventProxy);
                        // A null list leaves that section as it was. An empty list hides it inside
                        // the matching show method.
                        if (data.getData().getTop_ad() != null) {
                            List<PaiRecommendEntity.DataEntity.TopAdEntity> topAd = data.getData().getTop_ad();
                            showAd(topAd);
                        }

                        if (data.getData().getTopics() != null) {
                            List<PaiRecommendEntity.DataEntity.TopicsEntity> topic = data.getData().getTopics();
                            showTopics(topic,data.getData().isClose_topics_cover());
                        }

                        if (data.getData().getBar() != null) {
                            List<PaiRecommendEntity.DataEntity.BarEntity> bar = data.getData().getBar();
                            showHotBar(bar);
                        }
                        // Recalculated after all visibility changes so the header container fits
                        // the sections now shown.
                        updateHeaderHeight();
                        loadingView.dismissLoadingView();
                    }
                } else {
                    loadingView.showFailed(data.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(PaiFragment.this.page, pageOffset);
                        }
                    });
                }
            }
        });
    }

    /**
     * An empty list hides the banner area. More than one ad selects pager type 1 with a visible
     * indicator. A single ad uses type 0 with no indicator. Auto-scroll is started in both
     * non-empty cases.
     */
    private void showAd(List<PaiRecommendEntity.DataEntity.TopAdEntity> topAd) {
        if (topAd.size() == 0) {
            rlAd.setVisibility(View.GONE);
        } else {
            rlAd.setVisibility(View.VISIBLE);
            if (bannerAdapter == null) bannerAdapter = new BannerAdapter(context);
            bannerAdapter.setData(topAd);
            cycleViewPager.setAdapter(bannerAdapter);
            cycleViewPager.setItemCount(topAd.size());
            indicator.setViewPager(cycleViewPager);
            if (topAd.size() > 1) {
                cycleViewPager.setPagerType(1);
                indicator.setVisibility(View.VISIBLE);
                indicator.setCyclePager(cycleViewPager);
            } else {
                cycleViewPager.setPagerType(0);
                indicator.setVisibility(View.GONE);
            }
            cycleViewPager.startAutoScroll();
        }
    }

    /**
     * The adapter and horizontal layout manager are created once, and later loads only replace the
     * data. isHiddenTopics is forwarded to the adapter as its close-cover flag.
     */
    private void showTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> topic,boolean isHiddenTopics) {
        if (topic.size() == 0) {
            llRecommendTopic.setVisibility(View.GONE);
            dividerRecommend.setVisibility(View.GONE);
        } else {
            llRecommendTopic.setVisibility(View.VISIBLE);
            dividerRecommend.setVisibility(View.VISIBLE);
            if (topicAdapter == null) {
                topicAdapter = new TopicAdapter(context);
                rvTopic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                rvTopic.setAdapter(topicAdapter);
            }
            topicAdapter.setData(topic);
            topicAdapter.setCloseCover(isHiddenTopics);
        }
    }


    /**
     * An empty list hides the hot block and tabHold. The adapter still receives the list in either
     * case, and it is created on first use.
     */
    private void showHotBar(List<PaiRecommendEntity.DataEntity.BarEntity> bar) {
        if (bar.size() == 0) {
            llRecommendHot.setVisibility(View.GONE);
            tabHold.setVisibility(View.GONE);
        } else {
            llRecommendHot.setVisibility(View.VISIBLE);
            tabHold.setVisibility(View.VISIBLE);
        }
        if (hotBarAdapter == null) {
            hotBarAdapter = new HotBarAdapter(context);
            rvHot.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvHot.setAdapter(hotBarAdapter);
        }
        hotBarAdapter.setData(bar);

    }


    /**
     * A MOVE event disables the swipe refresh layout, and UP or CANCEL enables it again, so
     * horizontal drags inside the header cannot start a pull-to-refresh. Returning false leaves
     * the touch to the view's own handling.
     */
    private void setTouchListener(ViewGroup viewGroup) {
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Sums the layout-param heights of the header views whose visibility is exactly VISIBLE, so
     * both GONE and INVISIBLE views add nothing. Each counted view needs a fixed pixel height,
     * since MATCH_PARENT and WRAP_CONTENT are negative constants. For example, a 327 px banner
     * plus a 200 px block row gives 527.
     */
    private int getHeaderHeight() {
        int height = 0;
        if (rlAd.getVisibility() == View.VISIBLE) {
            height += rlAd.getLayoutParams().height;
        }
        if (llBlock.getVisibility() == View.VISIBLE) {
            height += llBlock.getLayoutParams().height;
        }
        if (dividerBlock.getVisibility() == View.VISIBLE) {
            height += dividerBlock.getLayoutParams().height;
        }
        if (llRecommendTopic.getVisibility() == View.VISIBLE) {
            height += llRecommendTopic.getLayoutParams().height;
        }
        if (dividerRecommend.getVisibility() == View.VISIBLE) {
            height += dividerRecommend.getLayoutParams().height;
        }
        if (llRecommendHot.getVisibility() == View.VISIBLE) {
            height += llRecommendHot.getLayoutParams().height;
        }

        if(tabLayout.getVisibility()== View.VISIBLE){
            height += tabLayout.getLayoutParams().height;
        }
        if (tabHold.getVisibility() == View.VISIBLE) {
            height += tabHold.getLayoutParams().height;
        }
        if (dividerTab.getVisibility() == View.VISIBLE) {

            height += dividerTab.getLayoutParams().height;
        }
        return height;
    }

    /**
     * Each time the fragment resumes it recounts uploads, restarts the banner and reloads the
     * avatar for the current login state.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUploadState();
        startBanner();
        setIcon();

    }

    /**
     * Both upload outcomes trigger a recount, so the indicator number follows finished and failed
     * uploads.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        refreshUploadState();
    }

    public void onEvent(UploadPaiFailedEvent event) {
        refreshUploadState();
    }

    /*检查上传状态是否有需要显示的上传*/
    private void refreshUploadState() {
        // While the service runs, only the current user's records with a video, state 1 or 2, and
        // an existing video file are counted. For example, a state-1 record with its file, a
        // state-2 record whose file is gone and a state-3 record give a count of 1.
        if (AppUtil.isServiceRunning(context, UpLoadService.class.getName())) {
            int count = 0;
            for (Pai_PublishEntity pai_publishEntity : new com.activeandroid.query.Select().from(Pai_PublishEntity.class)
                    .where(" uid = ? ", UserManager.getInstance().getUid()).orderBy(" id desc").execute()) {
                if (pai_publishEntity.getVideo() != null && (pai_publishEntity.getState() == 1 || pai_publishEntity.getState() == 2) && FileUtil.isFileExists(pai_publishEntity.getVideo().getUrl())) {
                    ++count;
                }
            }
            if (count <= 0) {
                if (rlUpload != null)
                    rlUpload.setVisibility(View.GONE);
            } else {
                if (rlUpload != null)
                    rlUpload.setVisibility(View.VISIBLE);
                if (tvUploadSize != null) {
                    tvUploadSize.setText("" + count);
                }
            }
        } else {
            if (rlUpload != null)
                rlUpload.setVisibility(View.GONE);
            // When the service is not running, every state-1 or state-2 record of the user is
            // saved as state 4. The counting branch then no longer includes those records.
            for (Pai_PublishEntity pai_publishEntity : new com.activeandroid.query.Select().from(Pai_PublishEntity.class)
                    .where(" uid = ? ", UserManager.getInstance().getUid()).orderBy(" id desc").execute()) {
                if (pai_publishEntity.getState() == 1 || pai_publishEntity.getState() == 2) {
                    pai_publishEntity.setState(4);
                    pai_publishEntity.save();
                }
            }
        }
    }


    public void onEventMainThread(LogoutIconEvent logoutIconEvent) {
        final String url = "res://" + getActivity().getPackageName() + "/" + R.drawable.icon_head_default_page_top;
        ImageLoader.load(sdv_icon_pai, Uri.parse(url));
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // A login also refreshes the header.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onPreload() {
        if (slRoot != null && swipeRefreshLayout != null) {
            // When the outer layout is not fully scrolled, it jumps back to the top. If the
            // maximum scroll is 0, the check is false and the refresh branch runs anyway. For
            // example, scrollY 120 of a maximum of 400 resets to 0 and refreshes, while 400 of 400
            // keeps the position and loads the current tab.
            if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
                slRoot.stopScroll();
                slRoot.setScrollY(0);
            }
            LogUtil.logDefault("sl root scrollY===>" + slRoot.getScrollY());
            if (slRoot.getScrollY() == 0) {
                swipeRefreshLayout.setRefreshing(true);
                // The spinner appears at once, and the refresh listener runs 300 ms later. That
                // listener must already be set by initSwipeRefresh.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListener.onRefresh();
                    }
                }, 300L);
            } else {
                if (viewPager == null) return;
                // With exactly two tabs, any index other than 0 means tab 1.
                if (viewPager.getCurrentItem() == 0) {
                    pagerAdapter.loadPage(0);
                } else {
                    pagerAdapter.loadPage(1);
                }
            }
        }
    }

    /**
     * Left empty. Header loading goes through the two-argument loadData.
     */
    @Override
    public void loadData() {

    }

    /**
     * Works like onPreload but releases the current tab's page instead of loading it. Unlike
     * onPreload, it has no null checks on slRoot or swipeRefreshLayout, so it must run after the
     * views are bound.
     */
    @Override
    public void onReload() {
        if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
            slRoot.stopScroll();
            slRoot.setScrollY(0);
        }
        LogUtil.logDefault("sl root scrollY===>" + slRoot.getScrollY());
        if (slRoot.getScrollY() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListener.onRefresh();
                }
            }, 300L);
        } else {
            if (viewPager == null) return;
            if (viewPager.getCurrentItem() == 0) {
                pagerAdapter.releasePage(0);
            } else {
                pagerAdapter.releasePage(1);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopBanner();
        } else {
            startBanner();
        }
    }

    @Override
    public void onPause() {
        // Stopping here pairs with startBanner in onResume.
        super.onPause();
        stopBanner();
    }

    private void startBanner() {
        // Acts only when the banner pager exists and is VISIBLE. stopBanner below uses the same
        // condition.
        if (cycleViewPager != null && cycleViewPager.getVisibility() == View.VISIBLE) {
            cycleViewPager.startAutoScroll();
        }
    }

    private void stopBanner() {
        if (cycleViewPager != null && cycleViewPager.getVisibility() == View.VISIBLE) {
            cycleViewPager.stopAutoScroll();
        }
    }

    @Override
    public void reloadData() {
    }
}
