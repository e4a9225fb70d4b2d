/*
 * Shows forums as a parent-forum list and a list of the selected parent's subforums. initViews
 * registers on the application event bus and decides whether back should lead to the main screen.
 * It then sets up both lists, clears the application's cached parent list and requests the parent
 * forums. On success, the first parent is selected by posting EVENT_CLICK_PARENT_FORUM to
 * mHandler. Both adapters hold mHandler, which also handles follow toggles and load-more;
 * load-more fetches the next subforum page and appends it to the selected parent. The handler and
 * the request callbacks pass forums_sum_list to addAllForumData after changing it, and follow
 * changes are posted as ForumFavorEvent.
 */
package com.fentavex.net.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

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
import com.fentavex.net.forum.event.ForumFavorEvent;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Forum_AllActivity extends BaseActivity {

  @Override protected void initLayout() {

  }

  @BindView(R.id.parent_fourm_recyclerview) RecyclerView parent_forum_recyclerview;
  @BindView(R.id.child_forum_recyclerview) RecyclerView child_forum_recyclerview;
  @BindView(R.id.iv_publish) FloatingActionButton iv_publish;
  ParentForumAdapter parent_Adapter;
  SubforumAdapter child_Adapter;
  ThreadApi<ResultAllForumEntity> parent_request;
  ThreadApi<ResultSubForumEntity> child_request;
  /**
   * Parent forums, each holding its subforum list; both adapters are refilled from this list.
   */
  List<ResultAllForumEntity.DataEntity.ForumsEntity> forums_sum_list;
  /**
   * Index into forums_sum_list of the selected parent, not a forum id. It is set from arg1 of
   * EVENT_CLICK_PARENT_FORUM and used by load-more, follow and bus events.
   */
  private int fid_tag = 0;
  /**
   * Next subforum page to request for the selected parent; it is reset to 1 on each parent click
   * and advanced after each successful load-more response.
   */
  private int page = 1;
  //事件类型==》零级菜单点击,加载二级菜单
  public static final int EVENT_CLICK_PARENT_FORUM = 0;
  //事件类型==》二级菜单点击,更新加关注状态
  public static final int EVENT_FOLLOW_CHILD_FORUM = 1;
  //事件类型==》加载更多显示更多子论坛数据
  public static final int EVENT_LOAD_MORE_FORUM = 2;

  /**
   * 返回时是否回到主页
   */
  private boolean isFromMain = false;

  @Override protected void initViews(Bundle savedInstanceState) {
    setContentView(R.layout.activity_all_forum);
    //设置滑动关闭
    setSlidrCanBack();
    // 先绑定 ButterKnife
    ButterKnife.bind(this);
    //注册 EventBus //更新加关注数据
    MyApplication.getBus().register(this);
    //请求一级菜单
    parent_request = new ThreadApi<>();
    child_request = new ThreadApi<>();
    //1级菜单的数据为空
    forums_sum_list = new ArrayList<>();
    isFromMain = getIntent().getBooleanExtra("isGoToMain", false);
    // The extra is read first, then overridden when the activity was opened with ACTION_VIEW. In
    // that case back leads to main only if this activity is the root of its task.
    if (null != getIntent() && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
      if (isTaskRoot()) {
        isFromMain = true;
      } else {
        isFromMain = false;
      }
    }

    initView();
    //清除缓存的父论坛数据
    if (MyApplication.getInstance().getParentForumsList().size() != 0) {
      MyApplication.getInstance().getParentForumsList().clear();
    }
    // 请求一级论坛数据
    loadForums();
    // 加载 设置信息
    SettingManager.getInstance().load();
  }

  /**
   * The subforum list hides the publish button on any vertical scroll movement and shows it again
   * when the scroll state returns to 0, the idle state.
   */
  private void initView() {
    parent_Adapter = new ParentForumAdapter(mContext, mHandler);
    parent_forum_recyclerview.setAdapter(parent_Adapter);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    parent_forum_recyclerview.setLayoutManager(mLayoutManager);
    parent_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
    child_Adapter = new SubforumAdapter(mContext, mHandler);
    child_forum_recyclerview.setAdapter(child_Adapter);
    LinearLayoutManager chile_mLayoutManager =
        new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    child_forum_recyclerview.setLayoutManager(chile_mLayoutManager);
    child_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
    child_forum_recyclerview.setNestedScrollingEnabled(false);
    child_forum_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy != 0 && null != iv_publish) {
          iv_publish.hide();
        }
      }

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == 0 && null != iv_publish) iv_publish.show();
      }
    });
  }

  /**
   * Fetches the parent forums. On success it fills forums_sum_list and selects the first forum; on
   * a failure or a nonzero ret it shows the failed view, whose click calls loadForums again.
   */
  private void loadForums() {
    parent_request.getForums(0, 1, new ApiResultCallback() {
      @Override public void onSuccess(Object o) {
        handleSuccess((ResultAllForumEntity) o);
      }

      @Override public void onBefore(Request request) {
        super.onBefore(request);
        mLoadingView.showLoading(false);
      }

      @Override public void onAfter() {
        super.onAfter();
      }

      @Override public void onError(Request request, Exception e, int errorCode) {
        mLoadingView.dismissLoadingView();
        mLoadingView.showFailed(errorCode);
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            loadForums();
          }
        });
      }

      public void handleSuccess(ResultAllForumEntity result) {
        super.onSuccess(result);
        mLoadingView.dismissLoadingView();
        int ret = result.getRet();
        if (ret == 0) {//成功的显示部分
          //保存父论坛的数据
          forums_sum_list.clear();
          // The list is replaced rather than appended to, and its first entry is then marked
          // selected, so this path expects at least one forum in the response.
          forums_sum_list.addAll(result.getData().getForums());
          //设置默认当前点击
          forums_sum_list.get(0).setIsSelected(true);
          //绑定一级论坛列表
          parent_Adapter.clear();
          parent_Adapter.addData(forums_sum_list);
          //缓存一级父论坛数据
          MyApplication.getInstance().addAllForumData(forums_sum_list);
          //默认点击第0个父论坛
          Message msg = new Message();
          // Index 0 is selected through mHandler just like a user click, so the subforum list
          // refill, page reset and cache update follow the same path.
          msg.what = EVENT_CLICK_PARENT_FORUM;
          msg.arg1 = 0;
          mHandler.sendMessage(msg);
        } else {//失败的显示部分
          mLoadingView.showFailed(result.getRet());
          mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              loadForums();
            }
          });
        }
      }
    });
  }

  // 加载二级菜单
  private void loadSubForums() {
    // Requests the current page of subforums for the selected parent, sending its fid and the page
    // number as strings.
    child_request.getSubforums(forums_sum_list.get(fid_tag).getFid() + "", page + "",
        new ApiResultCallback() {
          @Override public void onSuccess(Object o) {
            handleSuccess((ResultSubForumEntity) o);
          }

          @Override public void onBefore(Request request) {
            super.onBefore(request);
            // While the request runs, the load-more listener disables the clicked button; onAfter
            // installs a listener that enables it.
            child_Adapter.setLoadMoreListener(new SubforumAdapter.LoadMoreListener() {
              @Override public void onLoadMoreClick(Button button) {
                button.setEnabled(false);
              }
            });
          }

          @Override public void onAfter() {
            super.onAfter();
            child_Adapter.setLoadMoreListener(new SubforumAdapter.LoadMoreListener() {
              @Override public void onLoadMoreClick(Button button) {
                button.setEnabled(true);
              }
            });
          }

          // Only a toast is shown; page is not advanced, so the next load-more asks for the same
          // page again.
          @Override public void onError(Request request, Exception e, int errorCode) {
            String tip = mContext.getString(R.string.http_request_failed);
            Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
          }

          public void handleSuccess(ResultSubForumEntity result) {
            super.onSuccess(result);
            int ret = result.getRet();
            if (ret == 0) {//成功的显示部分
              //点击更多==》页面+1
              page++;
              // page has already advanced at this point, even if this response turns out to be
              // empty.
              List<ResultSubForumEntity.SubForumEntity> forum_sub_list = result.getData();
              if (null != forum_sub_list && forum_sub_list.size() > 0) {
                for (ResultSubForumEntity.SubForumEntity entity : forum_sub_list) {
                  // Each result is copied into the parent-list subforum type and appended to the
                  // selected parent's list. The adapter is then cleared and refilled with the
                  // whole list, not just the new page.
                  ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforumEntity =
                      new ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity();
                  subforumEntity.setFid(entity.getFid());
                  subforumEntity.setLogo(entity.getLogo());
                  subforumEntity.setIsfavor(entity.getIsfavor());
                  subforumEntity.setFavors(entity.getFavors());
                  subforumEntity.setName(entity.getName());
                  //新加载的子论坛加入数据源
                  forums_sum_list.get(fid_tag).getSubforum().add(subforumEntity);
                }
                //更新子论坛数据
                MyApplication.getInstance().addAllForumData(forums_sum_list);
                //绑定适配器
                child_Adapter.clear();
                child_Adapter.addData(forums_sum_list.get(fid_tag).getSubforum());
              } else {
                // An empty or null page sets showextra to 0 on the parent and the adapter. The
                // parent-click path reads the value back with setShowExtra, so the setting is kept
                // for each parent.
                forums_sum_list.get(fid_tag).setShowextra(0);
                MyApplication.getInstance().addAllForumData(forums_sum_list);
                child_Adapter.setShowExtra(0);
              }
            }
          }
        });
  }

  @OnClick({ R.id.iv_publish, R.id.btn_finish }) public void onClick(View v) {
    switch (v.getId()) {
      //发帖
      case R.id.iv_publish:
        AppUtil.startPublish(this);
        break;
      case R.id.btn_finish:
        onBackPressed();
        break;
      default:
        break;
    }
  }

  /**
   * Unregisters the bus subscription made in initViews.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    //反注册eventbus
    MyApplication.getBus().unregister(this);
  }

  /**
   * For events marked isFromAllPlat, updates the favor flag in the cached parent list at the
   * selected parent and the given child index, then in the adapter. Events posted by this activity
   * set fromAllPlat to false. An index out of range ends in the catch.
   */
  public void onEventMainThread(ForumFavorEvent event) {
    try {
      //如果加入关注点击
      if (event.isFromAllPlat()) {
        MyApplication.getInstance().getParentForumsList().get(fid_tag).getSubforum().get(event.getChildPlatIndex())
            .setIsfavor(event.getIsFavor());
        child_Adapter.updateFavor(event.getChildPlatIndex(), event.getIsFavor());
      }
    } catch (Exception ee) {
      ee.printStackTrace();
    }
  }

  /**
   * 处理论坛列表的点击、关注和加载更多事件
   */
  Handler mHandler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
        //零级菜单点击,加载二级菜单
        case EVENT_CLICK_PARENT_FORUM:
          // arg1 is the parent index. All entries are deselected first so that only this one stays
          // selected, then the parent adapter is refilled.
          fid_tag = msg.arg1;
          //赋值点击
          for (ResultAllForumEntity.DataEntity.ForumsEntity entity : forums_sum_list) {
            entity.setIsSelected(false);
          }
          //绑定一级论坛列表
          forums_sum_list.get(fid_tag).setIsSelected(true);
          parent_Adapter.clear();
          parent_Adapter.addData(forums_sum_list);
          //缓存数据
          MyApplication.getInstance().addAllForumData(forums_sum_list);
          // 重置子论坛分页和显示状态
          child_Adapter.clear();
          child_Adapter.addData(forums_sum_list.get(fid_tag).getSubforum());
          child_Adapter.setShowExtra(forums_sum_list.get(fid_tag).getShowextra());
          // Load-more for the newly selected parent starts again from page 1.
          page = 1;
          break;
        // 二级菜单点击,更新加关注状态
        case EVENT_FOLLOW_CHILD_FORUM:
          // arg1 is the subforum index within the selected parent, and arg2 is the new favor
          // value.
          int index = msg.arg1;
          int isfavor = msg.arg2;
          forums_sum_list.get(fid_tag).getSubforum().get(index).setIsfavor(isfavor);
          MyApplication.getInstance().addAllForumData(forums_sum_list);
          //发送关注状态事件
          ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforumEntity =
              forums_sum_list.get(fid_tag).getSubforum().get(index);
          String fid = subforumEntity.getFid();
          String name = subforumEntity.getName();
          String logo = subforumEntity.getLogo();
          ForumFavorEvent forumFavorEvent = new ForumFavorEvent();
          // Integer.valueOf throws NumberFormatException when the fid string is not a number.
          forumFavorEvent.setId(Integer.valueOf(fid));
          forumFavorEvent.setName(name);
          forumFavorEvent.setLogo(logo);
          forumFavorEvent.setIsFavor(isfavor);
          forumFavorEvent.setFromAllPlat(false);
          MyApplication.getBus().post(forumFavorEvent);
          break;
        case EVENT_LOAD_MORE_FORUM:
          //加载子论坛数据
          loadSubForums();
          break;
      }
      // Returning false lets the Handler run its own handleMessage as well, which does nothing by
      // default.
      return false;
    }
  });

  /**
   * Uses exitToMain when isFromMain was set in initViews; otherwise it just finishes.
   */
  @Override public void onBackPressed() {
    if (isFromMain) {
      exitToMain();
    } else {
      finish();
    }
  }
}
