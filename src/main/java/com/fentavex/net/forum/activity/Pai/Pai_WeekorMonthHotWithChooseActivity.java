package com.fentavex.net.forum.activity.Pai;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.fragment.pai.PaiLastedDynamicFragment;

/**
 * The hottest pai posts of the week or of the month (side/hot-list), with a choice between the
 * two; "type" picks the first shown.
 */
public class Pai_WeekorMonthHotWithChooseActivity extends BaseActivity {

    private static final int TYPE_WEEK = 1, TYPE_MONTH = 2;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_week_or_month_hot);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "热门");
        RadioGroup hotType = (RadioGroup) findViewById(R.id.rg_hot_type);
        hotType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showHot(checkedId == R.id.rb_month ? TYPE_MONTH : TYPE_WEEK);
            }
        });
        hotType.check(getIntent().getIntExtra("type", TYPE_WEEK) == TYPE_MONTH ? R.id.rb_month : R.id.rb_week);
    }

    /**
     * The type shown; RadioGroup.check tells of one choice twice.
     */
    private int shownType;

    private void showHot(int type) {
        if (type == shownType) {
            return;
        }
        shownType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        HotFragment fragment = new HotFragment();
        fragment.setArguments(args);
        // Shown at once rather than when paged to, so it loads as soon as it is created.
        fragment.setUserVisibleHint(true);
        loadRootFragment(R.id.fl_container, fragment);
    }

    @Override
    protected void initLayout() {

    }

    /**
     * The pai posts of side/hot-list of the "type" argument.
     */
    public static class HotFragment extends PaiLastedDynamicFragment {

        @Override
        protected void requestPage() {
            feedLoader.listTypedItems(page, getArguments().getInt("type"), new FeedCallback());
        }
    }
}
