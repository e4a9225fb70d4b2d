package com.fentavex.net.forum.activity.Pai;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.fragment.pai.PaiTopicRankFragment;

/**
 * 话题 of the pai tab: the ranking of the topics, each to follow or open.
 */
public class PaiTopicActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_topic);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "话题");
        loadRootFragment(R.id.fl_container, new PaiTopicRankFragment());
    }

    @Override
    protected void initLayout() {

    }
}
