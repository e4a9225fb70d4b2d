/*
 * Lists the current user's browsing history from a local ActiveAndroid table, highest id first.
 * Rows can be removed by swiping left, or all at once through a confirmed clear action. initViews
 * creates the adapter and calls loadData, which fills it or shows the empty state. It then calls
 * initView, which attaches the adapter, the swipe helper and the click listeners.
 */
package com.fentavex.net.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.ViewHistoryAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.ViewHistoryItemEntity;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

import java.util.List;

public class ViewHistoryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    ViewHistoryAdapter adapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_history);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The adapter must exist before loadData fills it; initView attaches it to the
        // RecyclerView afterwards.
        adapter = new ViewHistoryAdapter(this);
        loadData();
        initView();
    }

    private void loadData() {
        try {
            // Selects only rows whose uid matches the logged-in user and sorts them by id in
            // descending order.
            List<ViewHistoryItemEntity> list = new Select()
                    .from(ViewHistoryItemEntity.class)
                    .orderBy("id DESC")
                    .where("uid=?", UserManager.getInstance().getUid())
                    .execute();
            // With no rows, the clear button is hidden and the empty view with its hint text is
            // shown instead of the list.
            if (list.size() > 0) {
                adapter.setData(list);
                rl_clear_msg.setVisibility(View.VISIBLE);
            } else {
                rl_clear_msg.setVisibility(View.GONE);
                statusView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //左滑删除记录
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position of the swiped holder is handed to the adapter, which
                // removes that item.
                int position = viewHolder.getAdapterPosition();
                adapter.removeItem(position);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false refuses every move, which fits the drag flags of 0.
                return false;
            }
        }
        ).attachToRecyclerView(recyclerView);
        setClickListeners();
    }

    private void setClickListeners() {
        rl_finish.setOnClickListener(this);
        rl_clear_msg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.rl_clear_msg:
                // final so the inner button listeners can dismiss this dialog.
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setup(
                        "确定要清空吗",
                        "清空",
                        "取消"
                );
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empties the adapter and then shows the same empty view that loadData
                        // uses for an empty query.
                        adapter.clear();
                        statusView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~", true);
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    
    /**
     * No extra layout setup is done for this screen.
     */
    @Override
    protected void initLayout() {

    }

}
