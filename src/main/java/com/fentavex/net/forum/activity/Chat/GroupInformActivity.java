/*
 * Shows a paged list of group notices and sends taps on them to other screens. initViews marks the
 * group-notice conversation as read, refreshes the unread badge and loads page 1. Each later page
 * is requested when scrolling settles on the last row, and page is raised before the request.
 * Results reach handleListResult, which replaces the adapter data for page 1 and appends it for
 * any later page. Type 1 rows open a review screen for a result, which onActivityResult writes
 * back into the matching row; type 2 rows first ask the server whether the user may join; type 3
 * rows open the group chat.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.adapter.GroupInformAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.easemob.ChatNotifier;
import com.fentavex.net.forum.entity.chat.CanAddGroupEntity;
import com.fentavex.net.forum.entity.chat.GroupInformData;
import com.fentavex.net.forum.entity.chat.GroupInformEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.squareup.okhttp.Request;

import java.util.List;

public class GroupInformActivity extends BaseActivity {
    /**
     * data
     */
    private int page = 1;


    /**
     * members
     */
    private GroupInformAdapter adapter;
    /**
     * Both request objects are created in initView, so initView must run before loadData or
     * checkCanAddGroup.
     */
    private ChatApi<GroupInformEntity> informRequest;
    private ChatApi<CanAddGroupEntity> canAddRequest;
    private LinearLayoutManager layoutManager;


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_group_inform);

        this.setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);

        // initView has to come before loadData because the load callback writes into the adapter
        // that initView creates.
        this.initView();
        // 将群通知会话的未读数清零
        EMClient.getInstance().chatManager()
                .getConversation("qianfan_group_notice", EMConversation.EMConversationType.Chat, true).markAllMessagesAsRead();
        // Refreshing after markAllMessagesAsRead lets the unread badge pick up the cleared count.
        ChatNotifier.getInstance().getUnreadNotifier().refresh();

        // statusView is checked for null here and in most other places before it is used.
        if (statusView != null) {
            statusView.showLoading();
        }

        this.loadData();
    }

    private void initView() {
        adapter = new GroupInformAdapter(this);
        // The third argument reverses the layout, so adapter position 0 sits at the bottom and
        // higher positions stack upward; the last visible position read in the scroll listener is
        // the highest adapter position on screen.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        informRequest = new ChatApi<>();
        canAddRequest = new ChatApi<>();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupInformActivity.this.finish();
            }
        });

        // load the next page once scrolling stops on the last item
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Holds the last visible position recorded by the most recent onScrolled call, so that
            // onScrollStateChanged can test it when the scroll stops.
            int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = adapter.getItemCount();
                // With 10 rows (positions 0 to 9), a stop with position 9 visible gives 9 + 1 ==
                // 10, so page goes up and the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == totalItemCount) {
                    page++;

                    loadData();
                }
            }
        });

        adapter.setOnItemClickListener(new GroupInformAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GroupInformData data) {
                // The type codes decide the action: 1 opens the application review screen, 2
                // checks whether joining is allowed, 3 opens the group chat, and any other value
                // does nothing.
                switch (data.getType()) {
                    case 1:  // 处理入群申请
                        Intent intent = new Intent(context, AddGroupCheckActivity.class);
                        intent.putExtra("APPLY_ID", data.getApply_id());
                        // Request code 1001 is the one onActivityResult checks before it updates a
                        // row.
                        startActivityForResult(intent, 1001);
                        break;
                    case 2:  // 申请加群
                        checkCanAddGroup(data.getGid());
                        break;
                    case 3:  // 进入群聊
                        // An exception here, such as a null group, is caught and printed, and no
                        // chat screen opens.
                        try {
                            Intent intent3 = new Intent(context, ChatActivity.class);
                            intent3.putExtra(ChatActivity.EXTRA_CHAT_TYPE, ChatActivity.CHATTYPE_GROUP);
                            intent3.putExtra("uid", data.getGroup().getEid());
                            intent3.putExtra("nickname", data.getGroup().getName());
                            intent3.putExtra("headimagename", data.getGroup().getCover());
                            startActivity(intent3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * gid is final so the anonymous callback can pass it on to the apply screen.
     */
    private void checkCanAddGroup(final int gid) {
        canAddRequest.checkGroupCanAdd(gid, new ApiResultCallback() {
            @Override
            public void onSuccess(Object entity) {
                this.handleCanAddResult((CanAddGroupEntity) entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            public void handleCanAddResult(CanAddGroupEntity entity) {
                // The base class's onSuccess is called from this helper, so its handling still
                // runs before the result is read.
                super.onSuccess(entity);
                try {
                    // If ret is 0 and in is 1, the user is told they are already in the group. If
                    // ret is 0 with another in value, the apply screen opens with the server's tip
                    // text and the gid. If ret is not 0, the server text is shown. If ret is 0 but
                    // data is null, nothing happens.
                    if (entity.getRet() == 0) {
                        if (entity.getData() != null) {
                            if (entity.getData().getIn() == 1) {
                                Toast.makeText(context, "您已经在此群中", Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(context, ApplyAddGroupActivity.class);
                                intent.putExtra("add_tips", entity.getData().getText());
                                intent.putExtra("add_gid", gid);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(context, entity.getText(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests whatever page the field holds at call time; the initial load, scroll loads and
     * retries all come through here.
     */
    private void loadData() {
        informRequest.getGroupNotices(page, new ApiResultCallback() {
            @Override
            public void onSuccess(Object entity) {
                this.handleListResult((GroupInformEntity) entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                // On a request error, the error view shows the code, and its retry button shows
                // loading again before it reloads the same page.
                if (statusView != null) {
                    statusView.showError(code);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (statusView != null) {
                                statusView.showLoading();
                            }
                            GroupInformActivity.this.loadData();
                        }
                    });
                }
            }

            public void handleListResult(GroupInformEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        if (statusView != null) {
                            statusView.hideLoading();
                        }
                        if (entity.getData() != null && entity.getData().getList() != null) {
                            int len = entity.getData().getList().size();
                            if (len > 0) {
                                // Page 1 replaces the adapter contents, and any later page is
                                // appended to them.
                                if (page == 1) {
                                    adapter.setData(entity.getData().getList());
                                } else {
                                    adapter.addData(entity.getData().getList());
                                }
                                // A page with fewer than 10 items is taken as the last one. For
                                // example, 7 returned items clear the adapter's has-more flag.
                                if (len < 10) {
                                    adapter.setHasMore(false);
                                }
                            } else {
                                // An empty list also clears has-more, and the adapter data is left
                                // as it was.
                                adapter.setHasMore(false);
                            }
                        } else {
                            // A missing data object or list shows the empty view, whatever the
                            // page number.
                            statusView.showEmpty();
                        }
                    } else {
                        if (statusView != null) {
                            // A non-zero ret is passed to the error view as its code, and the
                            // retry button reloads the current page.
                            statusView.showError(entity.getRet());
                            statusView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GroupInformActivity.this.loadData();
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
     * Handles the result from the review screen. The matching row is the first one whose apply_id
     * equals the returned APPLY_ID, and its bottom label changes according to STATUS.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null) {
            // If no row matches, position stays 0 and row 0 is still rebound.
            int position = 0;
            int apply_id = data.getIntExtra("APPLY_ID", 0);
            int type = data.getIntExtra("STATUS", 0);
            List<GroupInformData> list = adapter.getData();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    GroupInformData gmd = list.get(i);
                    if (gmd.getApply_id() == apply_id) {
                        // STATUS 1 sets the approved label and STATUS 2 the rejected label; any
                        // other status keeps the old label, but the colour below is still applied.
                        if (type == 1) {
                            gmd.setBottom("已通过");
                        } else if (type == 2) {
                            gmd.setBottom("已拒绝");
                        }
                        gmd.setBottom_color("#222222");
                        position = i;
                        break;
                    }
                }
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void initLayout() {
        // The status bar is made translucent below API 21 and from API 23 upward; API 21 and 22
        // keep the default status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setBarStatus(false);
            StatusBarUtil.setTranslucent(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
