/*
 * Connects RankListActivity's annotated fields to views in the inflated layout, and routes clicks
 * on the three top-rank slots to its onClick. Each lookup uses ButterKnife's required-view
 * helpers, which fail if the id is absent or the view has the wrong type. unbind reverses the
 * setup by nulling every bound field and detaching the three click listeners. It works only once
 * per instance.
 */
package com.fentavex.net.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.CustomRecyclerView;
import com.fentavex.net.forum.wedgit.CustomScrollView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Follows the ButterKnife Unbinder contract: the constructor performs all binding, and unbind
 * releases it.
 */
public class RankListActivity_ViewBinding implements Unbinder {
    private RankListActivity target;

    /**
     * The three click sources are kept so unbind can remove their listeners.
     */
    private View viewNo1;
    private View viewNo2;
    private View viewNo3;

    /**
     * Runs all lookups eagerly, so a missing or mistyped view fails here instead of on first use.
     */
    public RankListActivity_ViewBinding(final RankListActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description names the field in the error raised when the id is absent.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
        target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", SwipeRefreshLayout.class);
        target.rv_rank_content = Utils.findRequiredViewAsType(source, R.id.rv_rank_content, "field 'rv_rank_content'", CustomRecyclerView.class);
        target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", CustomScrollView.class);
        target.sdv_no1 = Utils.findRequiredViewAsType(source, R.id.sdv_no1, "field 'sdv_no1'", SimpleDraweeView.class);
        target.sdv_no2 = Utils.findRequiredViewAsType(source, R.id.sdv_no2, "field 'sdv_no2'", SimpleDraweeView.class);
        target.sdv_no3 = Utils.findRequiredViewAsType(source, R.id.sdv_no3, "field 'sdv_no3'", SimpleDraweeView.class);
        target.tv_no2_title = Utils.findRequiredViewAsType(source, R.id.tv_no2_title, "field 'tv_no2_title'", TextView.class);
        target.tv_no1_title = Utils.findRequiredViewAsType(source, R.id.tv_no1_title, "field 'tv_no1_title'", TextView.class);
        target.tv_no3_title = Utils.findRequiredViewAsType(source, R.id.tv_no3_title, "field 'tv_no3_title'", TextView.class);
        target.tv_no2_follow = Utils.findRequiredViewAsType(source, R.id.tv_no2_follow, "field 'tv_no2_follow'", TextView.class);
        target.tv_no1_follow = Utils.findRequiredViewAsType(source, R.id.tv_no1_follow, "field 'tv_no1_follow'", TextView.class);
        target.tv_no3_follow = Utils.findRequiredViewAsType(source, R.id.tv_no3_follow, "field 'tv_no3_follow'", TextView.class);
        target.ll_no_reward = Utils.findRequiredViewAsType(source, R.id.ll_no_reward, "field 'll_no_reward'", AutoLinearLayout.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.sdv_image = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdv_image'", SimpleDraweeView.class);
        target.tv_reward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tv_reward'", TextView.class);
        target.fl_user_head2 = Utils.findRequiredViewAsType(source, R.id.fl_user_head2, "field 'fl_user_head2'", AutoFrameLayout.class);
        // Binds ll_no2, ll_no3 and fl_no1, the same three ids listed in onClick's annotation.
        view = Utils.findRequiredView(source, R.id.ll_no2, "method 'onClick'");
        viewNo2 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_no3, "method 'onClick'");
        viewNo3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_no1, "method 'onClick'");
        viewNo1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RankListActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a failure partway still marks the binding as
        // released.
        this.target = null;

        target.toolbar = null;
        target.srf_refresh = null;
        target.rv_rank_content = null;
        target.sv_content = null;
        target.sdv_no1 = null;
        target.sdv_no2 = null;
        target.sdv_no3 = null;
        target.tv_no2_title = null;
        target.tv_no1_title = null;
        target.tv_no3_title = null;
        target.tv_no2_follow = null;
        target.tv_no1_follow = null;
        target.tv_no3_follow = null;
        target.ll_no_reward = null;
        target.rl_finish = null;
        target.sdv_image = null;
        target.tv_reward = null;
        target.fl_user_head2 = null;

        // Removing listeners ends the anonymous classes' references to the activity held by these
        // views.
        viewNo2.setOnClickListener(null);
        viewNo2 = null;
        viewNo3.setOnClickListener(null);
        viewNo3 = null;
        viewNo1.setOnClickListener(null);
        viewNo1 = null;
    }
}
