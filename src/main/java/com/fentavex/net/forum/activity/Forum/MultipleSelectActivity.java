/*
 * Builds a multiple-choice list from the category's options and ticks each row whose text is among
 * the texts passed in. On commit it gathers the ticked rows back into two parallel lists of texts
 * and option ids, then closes. The list rows and the options list share positions, which is what
 * lets commit read options.get(i) for a checked row i. The back area closes without posting
 * anything, so the caller keeps what it had.
 */
package com.fentavex.net.forum.activity.Forum;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.forum.MultiLevelEntity;
import com.fentavex.net.forum.entity.forum.SortTypeEntity;
import com.fentavex.net.forum.model.state.ForumFilterState;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks any number of the options of a checkbox category of the publish screen (extra MU_SELECT),
 * with the ones chosen before (SELECTED, their texts) already ticked. Commit posts a
 * ForumFilterState tagged "mu_commite": the texts in selectedTags, the option ids in options and
 * the category's kind id in pageIndex.
 */
public class MultipleSelectActivity extends BaseActivity {

    /**
     * The category received through MU_SELECT; commit reads its kind id and posts it back whole.
     */
    private SortTypeEntity.DataBean sortType;
    /**
     * Copied from the category's select list, so row i of the list view shows options.get(i) and
     * the two must stay aligned; it stays empty when the category has none, giving an empty list.
     */
    private List<MultiLevelEntity> options = new ArrayList<>();
    private ListView listView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_multiple_select);
        setSlidrCanBack();
        ((TextView) findViewById(R.id.publish_forum_title)).setText(R.string.publish_multiple_select);
        // Read with a cast to the category type, so the caller must put that type under MU_SELECT.
        sortType = (SortTypeEntity.DataBean) getIntent().getSerializableExtra(ForumPublishActivity.MU_SELECT);
        if (sortType.getSelect() != null) {
            options.addAll(sortType.getSelect());
        }
        // Texts, not ids: a row is ticked when its text equals one of these, so two options with
        // the same text are ticked together; null means nothing was chosen before.
        List<String> selected = getIntent().getStringArrayListExtra(ForumPublishActivity.SELECTED);
        List<String> texts = new ArrayList<>();
        for (MultiLevelEntity option : options) {
            texts.add(option.getContent());
        }
        listView = (ListView) findViewById(R.id.lv_select);
        // Multiple mode makes the list keep a checked state per position, which commit reads back.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, texts));
        for (int i = 0; i < texts.size(); i++) {
            // Sets every row explicitly, e.g. options A, B, C with selected [C] leaves rows 0 and
            // 1 unchecked and row 2 checked.
            listView.setItemChecked(i, selected != null && selected.contains(texts.get(i)));
        }
        TextView commit = (TextView) findViewById(R.id.tv_forum_commit);
        commit.setText(R.string.sure);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Walks positions 0 to options.size()-1 and keeps those the list reports checked, so texts and
     * ids come out in list order and in step; e.g. rows 0 and 2 of A, B, C give texts [A, C] and
     * their two ids, and with nothing ticked both lists are empty but still posted.
     */
    private void commit() {
        List<String> selectedTexts = new ArrayList<>();
        List<String> selectedIds = new ArrayList<>();
        // Positions never toggled are absent from this array and read as false.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < options.size(); i++) {
            if (checked.get(i)) {
                selectedTexts.add(options.get(i).getContent());
                selectedIds.add(options.get(i).getOptionid());
            }
        }
        ForumFilterState state = new ForumFilterState();
        state.setTag("mu_commite");
        state.setSelectedTags(selectedTexts);
        state.setOptions(selectedIds);
        state.setPageIndex(sortType.getKindid());
        state.setSortType(sortType);
        MyApplication.getBus().post(state);
        finish();
    }

    @Override
    protected void initLayout() {

    }
}
