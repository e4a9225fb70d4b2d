/*
 * Lists the stored login records in a swipeable list, where rows of view type 1 get a red delete
 * item. Deleting the currently selected account logs out through AccountManager and restarts
 * MainTabActivity; deleting any other account only removes its record. The activity registers on
 * the application bus in initViews and unregisters in onDestroy, and login, count and removal
 * events update the adapter. On back, MainTabActivity is restarted if the adapter reports a
 * switched account.
 */
package com.fentavex.net.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.activity.Setting.adapter.ChooseAccountAdapter;
import com.fentavex.net.forum.event.CountHolder;
import com.fentavex.net.forum.event.AccountRemovedEvent;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.entity.login.UserLoginEntity;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.UserManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.List;

public class ManagerAccountActivity extends BaseActivity implements SwipeMenuItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    ChooseAccountAdapter accountAdapter;
    LinearLayoutManager layoutManager;
    private ProgressDialog progressDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_account);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        MyApplication.getBus().register(this);
        initData();
        initView();
    }

    private void initData() {
        accountAdapter = new ChooseAccountAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        List<UserLoginEntity> list = AccountManager.listAllLoginRecords();
        // If the current uid has no login record, that uid is passed to deleteLoginRecord and the
        // list is loaded again.
        UserLoginEntity currentLoginEntity = AccountManager.findLoginRecord(UserManager.getInstance().getUid());
        if (currentLoginEntity == null) {
            AccountManager.deleteLoginRecord(UserManager.getInstance().getUid());
            list = AccountManager.listAllLoginRecords();
        }
        accountAdapter.setAccounts(list);
    }

    private void initView() {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(this);
        recyclerView.setAdapter(accountAdapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在退出登录");
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Only view type 1 rows get the 70 dp delete item; other rows have no swipe menu.
            if (viewType == 1) {
                int width = AppUtil.dp2px(mContext, 70.0F);
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                        .setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)))
                        .setText("删除").setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(width)
                        .setHeight(-1);
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };

    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the adapter reports a switched account, MainTabActivity is relaunched with
        // CLEAR_TOP and a restart extra before this screen finishes.
        if (accountAdapter != null && accountAdapter.isSwitched()) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("restart", true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        int adapterPosition = menuBridge.getAdapterPosition();
        menuBridge.closeMenu();
        // Index 0 is the only menu item, the delete.
        if (menuBridge.getPosition() == 0) {
            // Adapter positions run one ahead of list indices, so adapter position 3 maps to
            // accounts index 2. The selected-position check uses the adapter position, while list
            // access uses the shifted index.
            final int position = adapterPosition -1;
            if (accountAdapter.getSelectedPosition() == adapterPosition) {
                logoutAccount(position);
            } else {
                // The stored record is deleted first, then removed from the in-memory list, then
                // the list is refreshed.
                accountAdapter.getAccounts().get(position).delete();
                accountAdapter.getAccounts().remove(position);
                accountAdapter.notifyDataSetChanged();
            }
        }
    }

    private void logoutAccount(final int position) {
        // The progress dialog is shown from onStart and closed on either outcome. Failure only
        // shows a toast and keeps the record.
        AccountManager.logout(mContext, new AccountManager.ProgressCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess() {
                // On success the progress dialog is closed and MainTabActivity is restarted
                // with CLEAR_TOP.
                progressDialog.dismiss();
                SettingManager.getInstance().clearUserSettings();
                accountAdapter.getAccounts().get(position).delete();
                Intent intent = new Intent(mContext, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("restart", true);
                startActivity(intent);
            }
            @Override
            public void onFailure(String msg) {
                progressDialog.dismiss();
                Toast.makeText(mContext, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Every handler passes an int from its event to the adapter: a login uid or a count goes to
     * updateAccount, and a removal uid goes to removeAccount.
     */
    public void onEventMainThread(LoginEvent anchor) {
        int distance = anchor.getUid();
        accountAdapter.updateAccount(distance);
    }

    public void onEventMainThread(CountHolder holder) {
        int count = holder.getCount();
        accountAdapter.updateAccount(count);
    }

    public void onEventMainThread(AccountRemovedEvent holder) {
        int position = holder.getUid();
        accountAdapter.removeAccount(position);
    }

}
