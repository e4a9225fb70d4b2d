/*
 * Lists the signed-in user's locally stored drafts and lets one be removed by swiping or all of
 * them be wiped through a confirm dialog. loadData calls DraftService directly and fills the
 * adapter before returning. initViews never loads the list itself; onResume and pull-to-refresh
 * both clear the adapter and call loadData. The clean button opens confirmDialog, whose OK handler
 * from initListener deletes every draft-related row for the current uid and two compressed-file
 * directories.
 */
package com.fentavex.net.forum.activity.My;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Delete;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.adapter.MyDraftAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.entity.forum.AddImgTextEntity;
import com.fentavex.net.forum.entity.forum.ForumQiNiuKeyEntity;
import com.fentavex.net.forum.entity.forum.Forum_PublishEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;
import com.fentavex.net.forum.entity.my.MyDraftEntity;
import com.fentavex.net.forum.entity.pai.Pai_PublishEntity;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;

import java.util.List;

public class MyDraftActivity extends BaseActivity {


    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_clean)
    TextView tv_clean;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    private MyDraftAdapter adapter;
    private static String TAG = "MyDraftActivity";
    /**
     * Latest list returned by DraftService for the current uid; it is replaced on every loadData.
     */
    private List<MyDraftEntity> drafts;
    private ConfirmDialog confirmDialog;

    @Override
    protected void initLayout() {
    }

    /**
     * Unlike MyCollectionActivity, the layout is set and bound before the login check, so the
     * views exist even for a signed-out user who is sent to LoginActivity.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_draft);
        ButterKnife.bind(this);
        setSlidrCanBack();
        if (UserManager.getInstance().isLogin()) {
            initView();
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            // Returning here skips initListener(). That method needs the confirmDialog created
            // only in initView().
            return;
        }

        initListener();
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        confirmDialog = new ConfirmDialog(this, R.style.DialogTheme);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadData fills the adapter before it returns, so the spinner can be turned off
                // right after it.
                adapter.clearData();
                loadData();
                swiperefreshlayout.setRefreshing(false);
            }
        });
        adapter = new MyDraftAdapter(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        mRecyclerView.setHasFixedSize(true);                       // 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());             // 设置Item默认动画，加也行，不加也行。
        // 侧滑删除
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        mRecyclerView.setAdapter(adapter);
    }

    public void initListener() {
        // For the current uid, deletes the DraftService drafts and the rows of five ActiveAndroid
        // tables tied to publishing. It then clears the list, shows the empty view and hides the
        // clean button, and finally removes the editCompressDir and forumCompressDir directories.
        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
            DraftService.deleteDraftsByUid(String.valueOf(UserManager.getInstance().getUid()));
            // Each where clause binds the uid as a string, built by concatenating it with an empty
            // string.
            new Delete().from(Pai_PublishEntity.class).where(" uid = ? ",""+UserManager.getInstance().getUid()).execute();
            new Delete().from(Forum_PublishEntity.class).where(" uid = ? ",""+UserManager.getInstance().getUid()).execute();

            new Delete().from(ThemeTypeEntity.TypesBean.class).where(" uid = ? ",""+UserManager.getInstance().getUid()).execute();
            new Delete().from(AddImgTextEntity.class).where(" uid = ? ",""+UserManager.getInstance().getUid()).execute();
            new Delete().from(ForumQiNiuKeyEntity.class).where(" uid = ? ",""+UserManager.getInstance().getUid()).execute();
            adapter.clearData();
            confirmDialog.dismiss();
            mLoadingView.showEmpty(R.mipmap.draft_empty,"取消发送或发送失败的内容可以被存为草稿",true);
            tv_clean.setVisibility(View.INVISIBLE);
            FileUtil.deleteDirectory(AppConstants.editCompressDir);
            FileUtil.deleteDirectory(AppConstants.forumCompressDir);
        }
    });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmDialog.dismiss();
        }
    });
    }

    /**
     * 从数据库加载当前用户的草稿
     */
    private void loadData() {

       // syncDrafts is called before getDraftsByUid, so whatever it changes is already reflected
       // in the list read below.
       DraftService.syncDrafts();

        drafts = DraftService.getDraftsByUid(String.valueOf(UserManager.getInstance().getUid()));

        // An empty result shows the empty view and hides the clean button; drafts undo both. The
        // empty list is still passed to the adapter.
        if (drafts.size() ==0){
            mLoadingView.showEmpty(R.mipmap.draft_empty,"取消发送或发送失败的内容可以被存为草稿",true);
            tv_clean.setVisibility(View.INVISIBLE);
        } else {
            mLoadingView.dismissLoadingView();
            tv_clean.setVisibility(View.VISIBLE);
        }
        // Writes each draft's content and title to the log at error level.
        for (MyDraftEntity ddd : drafts){
            Log.e(TAG, "type:"+ddd.getContent()+"title:"+ddd.getTitle());}

        // The list is passed even when empty. onResume and pull-to-refresh, the only callers,
        // clear the adapter first, so rows are not duplicated.
        adapter.addData(drafts);
    }

    // 删除草稿及其关联的发布记录
    public  void deleteDateById(Long id){
        // Looks up the draft by id. If it points to a Pai_PublishEntity through pid, that row is
        // deleted first, then the draft itself; a draft with a null pid deletes only the draft.
        MyDraftEntity entity=DraftService.getDraftById(id);
        if(entity.getPid()!=null){
            new Delete().from(Pai_PublishEntity.class).where(" Id = ? ",entity.getPid()).execute();
        }
       entity.delete();
    }


    /**
     * One 65 dp delete item on the right for every row; index 0 is the one the click listener acts
     * on.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = AppUtil.dp2px(mContext, 65.0F);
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
            // The database row is deleted before the adapter row, using the id of the item at the
            // swiped position. The empty view and clean button keep their state until the next
            // loadData.
            int position = menuBridge.getAdapterPosition();
            menuBridge.closeMenu();

            if (menuBridge.getPosition() == 0) {
                deleteDateById(adapter.getItem(position).getId());
                adapter.removeItem(position);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Detaching the adapter lets the RecyclerView release its item views when the screen is
        // destroyed.
        super.onDestroy();
        mRecyclerView.setAdapter(null);
    }

    @Override
    protected void onResume() {
        // Each return to the foreground clears and rebuilds the list from the database.
        super.onResume();
        adapter.clearData();
        loadData();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * tv_clean only opens the dialog. The wipe itself happens in the OK handler set in
     * initListener.
     */
    @OnClick({R.id.rl_finish, R.id.tv_clean})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_clean:
                confirmDialog.showInfo("确定是清空草稿箱", "确定", "取消");
                break;

        }
    }

}
