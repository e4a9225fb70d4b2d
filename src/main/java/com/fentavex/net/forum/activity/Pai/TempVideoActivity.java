/*
 * Shows video entries loaded from DraftService in a three-column grid, and lets the user toggle an
 * edit mode or close the screen. initViews registers on the application bus, finds the views,
 * loads entries and the passed-in content, and then builds the grid. loadData must run before
 * initRecyclerView, because the adapter is built from videoEntities and given content. A
 * FinishEvent on the bus also closes the screen, and the bus registration is removed in onDestroy.
 */
package com.fentavex.net.forum.activity.Pai;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.adapter.TempVideoAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.pai.TempVideoEntity;
import com.fentavex.net.forum.event.FinishEvent;
import com.fentavex.net.forum.service.DraftService;
import com.fentavex.net.forum.util.LogUtil;

import java.util.List;

public class TempVideoActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private TempVideoAdapter adapter;
    private RelativeLayout btnFinish;
    private TextView toolRight;
    private List<TempVideoEntity> videoEntities;
    private String content;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_temp_video);
        // Registered here and unregistered in onDestroy, so onEvent(FinishEvent) can close this
        // screen while it exists.
        MyApplication.getBus().register(this);
        findViews();
        loadData();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Three spans per row. For example, a type 3 item followed by six others lays out as rows
        // of 1, 3 and 3 items. The lookup reads adapter, which is assigned a few lines below; it
        // is only called once the grid lays out items.
        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // items of view type 3 take the whole row
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 3 ? 3 : 1;
            }
        });
        adapter = new TempVideoAdapter(this, videoEntities);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The content extra read in loadData reaches the adapter only through this call, after
        // construction.
        adapter.setContent(content);
        btnFinish.setOnClickListener(this);
        toolRight.setOnClickListener(this);
    }

    private void loadData() {
        DraftService.refreshDrafts();
        videoEntities = DraftService.loadVideoEntities();
        LogUtil.logDefault("--------videoentity size:" + videoEntities.size());
        try {
            content = getIntent().getStringExtra("content");
        } catch (Exception ex) {
            content = "";
        }
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btnFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        toolRight = (TextView) findViewById(R.id.tool_right);
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads entries from DraftService each time the screen returns to the foreground, then
        // asks the adapter to redraw.
        loadData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                exitPage();
                break;
            case R.id.tool_right:
                // The label text itself records the mode: each tap swaps it to the other label and
                // flips the adapter's edit mode in step, so the label and the adapter must start
                // in matching states.
                if (toolRight.getText().toString().equals("编辑")) {
                    toolRight.setText("完成");
                } else {
                    toolRight.setText("编辑");
                }
                adapter.toggleEditMode();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back runs the same exit as the finish button, including the slide-out animation,
            // before the default key handling.
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPage() {
        TempVideoActivity.this.finish();
        // Zero gives no enter animation for the screen being revealed, while this one leaves with
        // slide_out_top.
        TempVideoActivity.this.overridePendingTransition(0,
                R.anim.slide_out_top);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Bus callback: any FinishEvent posted while this screen is registered closes it.
     */
    public void onEvent(FinishEvent event) {
        finish();
    }
}
