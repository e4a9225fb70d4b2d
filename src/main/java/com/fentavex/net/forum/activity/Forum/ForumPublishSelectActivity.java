/*
 * Lets the user pick a parent forum and then one of its subforums as the place to publish a post.
 * The parent list comes either from the forum list cached in MyApplication or from a getForums
 * request, and changes to the forums list are written back to that cache with addAllForumData. The
 * adapters and request callbacks reach the activity through handler, whose three message codes
 * select a parent, record a follow toggle and load the next page of subforums. Picking a subforum
 * either posts a ForumConfig on the application bus or opens SelectTypeActivity, depending on the
 * has_classify extra and the page the adapter reports, and then finishes the screen.
 */
package com.fentavex.net.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.adapter.ParentForumAdapter;
import com.fentavex.net.forum.activity.Forum.adapter.SubforumAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.forum.ResultAllForumEntity;
import com.fentavex.net.forum.entity.forum.ResultSubForumEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;
import com.fentavex.net.forum.model.state.ForumConfig;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumPublishSelectActivity extends BaseActivity {

    @BindView(R.id.parent_fourm_recyclerview)
    RecyclerView parent_forum_recyclerview;

    @BindView(R.id.child_forum_recyclerview)
    RecyclerView child_forum_recyclerview;

    /**
     * Index into forums of the parent whose subforums are shown; only EVENT_CLICK_PARENT_FORUM
     * messages change it.
     */
    private int selectedParentPos = 0;

    ThreadApi<ResultAllForumEntity> allForumRequest;
    ThreadApi<ResultSubForumEntity> subForumRequest;
    /**
     * The fid extra this screen was started with; it is passed on as bef_fid when the user
     * switches to another forum.
     */
    private String beforeFid;
    /**
     * The has_classify extra, or -1 when the intent lacks it; 0 and -1 act on a subforum click at
     * once, and any other value asks first through dialog.
     */
    private int hasClassify;
    private ConfirmDialog dialog;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publishing_all_forum);
        setSlidrCanBack();
        // ButterKnife.bind needs the content view set first, and initView below needs the bound
        // RecyclerViews.
        ButterKnife.bind(this);
        allForumRequest = new ThreadApi<>();
        subForumRequest = new ThreadApi<>();
        forums = new ArrayList<>();
        beforeFid = getIntent().getStringExtra("fid");
        hasClassify = getIntent().getIntExtra("has_classify", -1);
        initView();

        LogUtil.logVerbose("MyApplication size", "" + MyApplication.getInstance().getParentForumsList().size());

        // An empty cache triggers a network load; otherwise the cached parents are copied in and
        // parent 0 is selected.
        if (MyApplication.getInstance().getParentForumsList().size() == 0) {
            loadForums();
        } else {
            forums.clear();
            forums.addAll(MyApplication.getInstance().getParentForumsList());
            // sendMessage only queues the message on this thread's looper, so the adapter is
            // filled just below first, then cleared and refilled when the EVENT_CLICK_PARENT_FORUM
            // message for position 0 runs, which also shows that parent's subforums.
            Message m = new Message();
            m.what = 0;
            m.arg1 = 0;
            handler.sendMessage(m);
            parentForumAdapter.clear();
            parentForumAdapter.addData(forums);
        }
    }


    @Override
    protected void initLayout() {

    }

    /**
     * Both adapters get handler, so their parent clicks, follow toggles and load-more requests
     * come back as messages.
     */
    private void initView() {
        dialog = new ConfirmDialog(this);

        parentForumAdapter = new ParentForumAdapter(mContext, handler);
        parent_forum_recyclerview.setAdapter(parentForumAdapter);
        LinearLayoutManager pLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        parent_forum_recyclerview.setLayoutManager(pLayoutManager);
        parent_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());


        subForumAdapter = new SubforumAdapter(mContext, handler);
        child_forum_recyclerview.setAdapter(subForumAdapter);
        LinearLayoutManager cLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        child_forum_recyclerview.setLayoutManager(cLayoutManager);
        child_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        child_forum_recyclerview.setNestedScrollingEnabled(false);

        subForumAdapter.setOnForumClickListener(new SubforumAdapter.OnForumClickListener() {
            @Override
            public void onForumClick(String fid, String subtitle, int page, ThemeTypeEntity themeType) {

                // There are six outcomes: page 0 with has_classify 0 posts a ForumConfig, page 0
                // with -1 opens SelectTypeActivity with fname and fid, and any other has_classify
                // posts only after confirm; a non-zero page opens SelectTypeActivity, adding
                // bef_fid and fchange for has_classify 0 and, after confirm, for other values.
                if (page == 0) {
                    if (hasClassify == 0 || hasClassify == -1) {
                        if (hasClassify == 0) {
                            // The ForumConfig carries the chosen fid, name, page and theme type
                            // with null init data, for whatever subscribes on MyApplication's bus.
                            ForumConfig fc = new ForumConfig();
                            fc.setFid(fid);
                            fc.setFname(subtitle);
                            fc.setPage(page);
                            fc.setThemeType(themeType);
                            fc.setInitData(null);
                            MyApplication.getBus().post(fc);
                            ForumPublishSelectActivity.this.finish();
                        } else {
                            Intent intent = new Intent(mContext, SelectTypeActivity.class);
                            intent.putExtra("fname", "" + subtitle);
                            intent.putExtra("fid", "" + fid);
                            mContext.startActivity(intent);
                            ForumPublishSelectActivity.this.finish();
                        }

                    } else {
                        // The listeners are set after show and replaced on every click, so confirm
                        // runs only the latest clicked subforum's action; cancel just dismisses
                        // and leaves the user on this screen.
                        dialog.show(mContext.getString(R.string.forum_message_change), mContext.getString(R.string.forum_change),
                                mContext.getString(R.string.forum_cancel));
                        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ForumConfig fc1 = new ForumConfig();
                                fc1.setFid(fid);
                                fc1.setFname(subtitle);
                                fc1.setPage(page);
                                fc1.setThemeType(themeType);
                                fc1.setInitData(null);
                                MyApplication.getBus().post(fc1);
                                ForumPublishSelectActivity.this.finish();
                            }
                        });
                        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }

                } else {
                    if (hasClassify == 0 || hasClassify == -1) {
                        if (hasClassify == 0) {
                            Intent intent = new Intent(mContext, SelectTypeActivity.class);
                            intent.putExtra("fname", "" + subtitle);
                            intent.putExtra("fid", "" + fid);
                            // Unlike the -1 branch, this one also passes beforeFid as bef_fid and
                            // the marker fchange=change.
                            intent.putExtra("bef_fid", "" + beforeFid);
                            intent.putExtra("fchange", "change");
                            mContext.startActivity(intent);
                            ForumPublishSelectActivity.this.finish();
                        } else {
                            Intent it1 = new Intent(mContext, SelectTypeActivity.class);
                            it1.putExtra("fname", "" + subtitle);
                            it1.putExtra("fid", "" + fid);
                            mContext.startActivity(it1);
                            ForumPublishSelectActivity.this.finish();
                        }

                    } else {

                        dialog.show(mContext.getString(R.string.forum_message_change), mContext.getString(R.string.forum_change),
                                mContext.getString(R.string.forum_cancel));

                        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it1 = new Intent(mContext, SelectTypeActivity.class);
                                it1.putExtra("fname", "" + subtitle);
                                it1.putExtra("fid", "" + fid);
                                it1.putExtra("bef_fid", "" + beforeFid);
                                it1.putExtra("fchange", "change");
                                mContext.startActivity(it1);
                                dialog.dismiss();
                                ForumPublishSelectActivity.this.finish();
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
            }

        });
    }

    /**
     * Fetches the full parent list; the loading view shows until success or error, and both a
     * failed request and a non-zero ret offer a retry that calls this method again.
     */
    private void loadForums() {
        allForumRequest.getForums(0, 2, new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ResultAllForumEntity e = (ResultAllForumEntity) data;
                handleAllForums(e);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mLoadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorRetId) {
                mLoadingView.dismissLoadingView();
                mLoadingView.showFailed(errorRetId);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadForums();
                    }
                });
            }

            public void handleAllForums(ResultAllForumEntity e) {
                super.onSuccess(e);
                mLoadingView.dismissLoadingView();
                // A ret of 0 replaces forums, marks the first parent selected and caches the list
                // before its subforums are shown.
                if (e.getRet() == 0) {
                    forums.clear();
                    forums.addAll(e.getData().getForums());
                    forums.get(0).setIsSelected(true);

                    parentForumAdapter.clear();
                    parentForumAdapter.addData(forums);

                    MyApplication.getInstance().addAllForumData(forums);

                    Message m = new Message();
                    m.what = 0;
                    m.arg1 = 0;
                    // EVENT_CLICK_PARENT_FORUM with arg1 0, which also sets subForumPage from
                    // subForumPages (1 for a parent not paged yet).
                    handler.sendMessage(m); //加载子forum

                } else {
                    mLoadingView.showFailed(e.getRet());
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadForums();
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the next page of the selected parent's subforums. subForumLoading drops calls made
     * while one is in flight, and requestParentPos remembers which parent asked, so a late
     * response for a parent the user has since left is ignored.
     */
    private void loadSubForums() {
        if (subForumLoading) {
            return;
        }
        subForumLoading = true;
        final int requestParentPos = selectedParentPos;
        // The page is sent as text taken from subForumPage; for example, after two successful
        // loads for parent 2, subForumPages holds 3 at key 2 and the next request asks for page 3.
        subForumRequest.getSubforums("" + forums.get(selectedParentPos).getFid(), "" + subForumPage, new ApiResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ResultSubForumEntity e = (ResultSubForumEntity) data;
                handleSubForums(e);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // subForumLoading stays set until onAfter, so load-more cannot fire twice in
                // parallel; the adapter's button stays enabled.
                subForumAdapter.setLoadMoreListener(new SubforumAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMoreClick(Button button) {
                        button.setEnabled(true);
                    }
                });
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clearing the flag in onAfter rather than in handleSubForums lets a later
                // load-more run even when this response was dropped or had a non-zero ret.
                subForumLoading = false;
                subForumAdapter.setLoadMoreListener(new SubforumAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMoreClick(Button button) {
                        button.setEnabled(true);
                    }
                });
            }

            public void handleSubForums(ResultSubForumEntity e) {
                super.onSuccess(e);
                if (e.getRet() == 0 && requestParentPos == selectedParentPos) {
                    // The page advances only on ret 0 for the still selected parent; otherwise
                    // the next request asks for the same page again.
                    subForumPage++;
                    subForumPages.put(selectedParentPos, subForumPage);
                    // New entries are copied into the all-forums SubforumEntity type and appended
                    // to the parent's own list, so that list accumulates every page; the adapter
                    // is then refilled from the whole filtered list, not just the new page.
                    List<ResultSubForumEntity.SubForumEntity> newSubForum = e.getData();
                    if (newSubForum != null && newSubForum.size() > 0) {
                        // 获取自己的subforum
                        for (ResultSubForumEntity.SubForumEntity itemE : newSubForum) {
                            ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subForums = new ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity();
                            subForums.setFid(itemE.getFid());
                            subForums.setLogo(itemE.getLogo());
                            subForums.setIsfavor(itemE.getIsfavor());
                            subForums.setFavors(itemE.getFavors());
                            subForums.setName(itemE.getName());
                            forums.get(selectedParentPos).getSubforum().add(subForums);
                        }

                        MyApplication.getInstance().addAllForumData(forums);
                        subForumAdapter.clear();
                        List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> filterDatas =
                                filterSkippedSubForums(forums.get(selectedParentPos).getSubforum());
                        subForumAdapter.addData(filterDatas);
                    } else {
                        // An empty page sets showextra to 0 on the parent and the adapter; the
                        // click handler passes that value back to the adapter when this parent is
                        // selected again.
                        forums.get(selectedParentPos).setShowextra(0);
                        MyApplication.getInstance().addAllForumData(forums);
                        subForumAdapter.setShowExtra(0);
                    }
                }
            }
        });
    }

    public static final int EVENT_CLICK_PARENT_FORUM = 0;
    public static final int EVENT_FOLLOW_CHILD_FORUM = 1;
    public static final int EVENT_LOAD_MORE_FORUM = 2;
    /**
     * Parent forums in display order; each entry also holds its loaded subforums, its selected
     * flag and its showextra value.
     */
    List<ResultAllForumEntity.DataEntity.ForumsEntity> forums;
    SubforumAdapter subForumAdapter;
    ParentForumAdapter parentForumAdapter;
    /**
     * Page of the selected parent. It is restored from subForumPages each time a parent is selected.
     */
    private int subForumPage = 1;
    /**
     * Next page to request per parent position; positions with no entry read as 1. It is an
     * instance field, so it starts empty for each new activity even when forums comes from the
     * cache.
     */
    private final SparseIntArray subForumPages = new SparseIntArray();
    private boolean subForumLoading = false;
    /**
     * The Handler is built on the thread that constructs the activity; because the callback
     * returns false, the Handler's own handleMessage also runs after it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_CLICK_PARENT_FORUM: {
                    // arg1 is the parent position; selecting it clears every other selected flag,
                    // rebuilds both lists from forums and restores that parent's page.
                    selectedParentPos = msg.arg1;
                    for (ResultAllForumEntity.DataEntity.ForumsEntity forumE : forums) {
                        forumE.setIsSelected(false);
                    }
                    forums.get(selectedParentPos).setIsSelected(true);
                    parentForumAdapter.clear();
                    parentForumAdapter.addData(forums);

                    MyApplication.getInstance().addAllForumData(forums);

                    subForumAdapter.clear();

                    List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> filterDatas = filterSkippedSubForums(forums.get(selectedParentPos).getSubforum());
                    subForumAdapter.addData(filterDatas);
                    // showextra is read back from the parent, so a parent whose paging returned an
                    // empty page keeps that state after switching away and back.
                    subForumAdapter.setShowExtra(forums.get(selectedParentPos).getShowextra());
                    subForumPage = subForumPages.get(selectedParentPos, 1);
                }
                break;
                case EVENT_FOLLOW_CHILD_FORUM: {
                    // arg1 is a position in the selected parent's subforum list, which
                    // filterSkippedSubForums has already pruned in place, and arg2 the new isfavor
                    // value; the change goes to the cache, but the adapter is not refilled.
                    int position = msg.arg1;
                    int isFollow = msg.arg2;
                    forums.get(selectedParentPos).getSubforum().get(position).setIsfavor(isFollow);
                    MyApplication.getInstance().addAllForumData(forums);
                }
                break;
                case EVENT_LOAD_MORE_FORUM: {
                    loadSubForums();
                }
                break;
                default:

                    break;

            }

            return false;
        }
    });

    /**
     * 过滤跳板等效果
     */

    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> filterSkippedSubForums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> list) {
        // Removes every entry whose is_skip is 1 and whose url is non-empty from the list passed
        // in, not from a copy, and returns that same list, so forums loses those entries too. For
        // example, entries with skip 1 and a url, skip 1 and no url, and skip 0 leave the last
        // two. Any exception, such as one from a null list, yields a new empty list.
        try {
            List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> needRemoveList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subForumEntity = list.get(i);

                if (subForumEntity.getIs_skip() == 1) {
                    if (!StringUtils.isEmpty(subForumEntity.getUrl())) {
                        needRemoveList.add(subForumEntity);
                    }
                }
            }
            // Removing after the loop keeps the list unchanged while it is being indexed.
            list.removeAll(needRemoveList);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    @OnClick({
            R.id.rl_finish
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish: {
                finish();
            }
            break;
            default:
                break;
        }

    }

    public static final int CODE_RESULT_OK = 1000;

    @Override
    public void onBackPressed() {
        // Back finishes the screen the same way the rl_finish button does.
        finish();
    }

}
