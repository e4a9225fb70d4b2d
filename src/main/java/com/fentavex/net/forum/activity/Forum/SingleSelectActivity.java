/*
 * Shows the options of one sort type as a list and reports the option the user taps. The
 * SortTypeEntity.DataBean passed as the SINGLE_SELECT extra supplies both the rows, through
 * getSelect, and the kind id. A tap wraps the row's content and option id, the kind id and the
 * whole DataBean in a ForumFilterState tagged "single_select", posts it on the application bus and
 * closes the screen. Closing by back or by the close button posts nothing.
 */
package com.fentavex.net.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.adapter.MultiLevelAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.forum.MultiLevelEntity;
import com.fentavex.net.forum.entity.forum.SortTypeEntity;
import com.fentavex.net.forum.model.state.ForumFilterState;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectActivity extends BaseActivity {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;

    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;

    /**
     * Filled once from the extra before the adapter is created, and not changed afterwards; the
     * adapter shows this same list.
     */
    private List<MultiLevelEntity> multiLevelList;
    private MultiLevelAdapter multiLevelAdapter;
    /**
     * Stays -1 when the SINGLE_SELECT extra is missing, and in that case the list is also empty.
     */
    private int selectedKindId = -1;                //选中的分类ID
    private SortTypeEntity.DataBean selectedSortType;   //选中的分类信息

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();

        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        tv_forum_commit.setVisibility(View.GONE);
        publish_forum_title.setText(getResources().getString(R.string.publish_single_select));

        multiLevelList = new ArrayList<>();
        selectedSortType = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("SINGLE_SELECT");
        if (selectedSortType != null) {
            List<MultiLevelEntity> select = selectedSortType.getSelect();
            // A null or empty option list leaves the screen with no rows, but the kind id is still
            // taken from the DataBean.
            if (select != null && select.size() > 0) {
                multiLevelList.addAll(select);
            }
            selectedKindId = selectedSortType.getKindid();
        }

        multiLevelAdapter = new MultiLevelAdapter(this, multiLevelList);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_select_content.setLayoutManager(manager);
        rv_select_content.setAdapter(multiLevelAdapter);

        multiLevelAdapter.setOnItemClickListener(new MultiLevelAdapter.MultiLevelClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ForumFilterState entity = new ForumFilterState();
                entity.setTag("single_select");
                // position indexes multiLevelList directly, because the adapter was built over
                // that same list.
                entity.setKeyword(multiLevelList.get(position).getContent());
                entity.setCategory(multiLevelList.get(position).getOptionid());
                // The kind id travels in the pageIndex field of the posted state.
                entity.setPageIndex(selectedKindId);
                entity.setSortType(selectedSortType);

                MyApplication.getBus().post(entity);
                finish();
            }
        });

        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this way posts no event, so the caller receives no selection.
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
