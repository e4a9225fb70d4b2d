package com.fentavex.net.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.adapter.MultiLevelAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.forum.MultiLevelEntity;
import com.fentavex.net.forum.entity.forum.SortTypeEntity;
import com.fentavex.net.forum.model.state.ForumFilterState;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one option of a "select" category of the publish screen (the extra under ""), level by
 * level: an option "2.1" lies under "2". Choosing an option with nothing under it posts a
 * ForumFilterState tagged "" with its text in keyword, its id in category and the category's kind
 * id in pageIndex, as the publish screen reads it.
 */
public class MultiLevelSelectActivity extends BaseActivity {

    private SortTypeEntity.DataBean sortType;
    private List<MultiLevelEntity> allOptions = new ArrayList<>();
    private List<MultiLevelEntity> shownOptions = new ArrayList<>();
    private MultiLevelAdapter adapter;
    /**
     * The option whose sub-options are shown; "" for the top level.
     */
    private String parentId = "";

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        setSlidrCanBack();
        findViewById(R.id.tv_forum_commit).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.publish_forum_title)).setText(R.string.publish_multi_level_select);
        sortType = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("");
        if (sortType.getSelect() != null) {
            allOptions.addAll(sortType.getSelect());
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_select_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiLevelAdapter(this, shownOptions);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiLevelAdapter.MultiLevelClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MultiLevelEntity option = shownOptions.get(position);
                if (!showLevel(option.getOptionid())) {
                    select(option);
                }
            }
        });
        findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showLevel("");
    }

    /**
     * Shows the options directly under parent; false when there are none.
     */
    private boolean showLevel(String parent) {
        List<MultiLevelEntity> level = new ArrayList<>();
        String prefix = parent.isEmpty() ? "" : parent + ".";
        for (MultiLevelEntity option : allOptions) {
            String id = option.getOptionid();
            if (id.startsWith(prefix) && id.indexOf('.', prefix.length()) < 0 && !id.equals(parent)) {
                level.add(option);
            }
        }
        if (level.isEmpty()) {
            return false;
        }
        parentId = parent;
        shownOptions.clear();
        shownOptions.addAll(level);
        adapter.notifyDataSetChanged();
        return true;
    }

    private void select(MultiLevelEntity option) {
        ForumFilterState state = new ForumFilterState();
        state.setTag("");
        state.setKeyword(option.getContent());
        state.setCategory(option.getOptionid());
        state.setPageIndex(sortType.getKindid());
        state.setSortType(sortType);
        MyApplication.getBus().post(state);
        finish();
    }

    /**
     * Goes up one level, or closes at the top.
     */
    @Override
    public void onBackPressed() {
        if (parentId.isEmpty()) {
            finish();
        } else {
            showLevel(parentId.contains(".") ? parentId.substring(0, parentId.lastIndexOf('.')) : "");
        }
    }

    @Override
    protected void initLayout() {

    }
}
