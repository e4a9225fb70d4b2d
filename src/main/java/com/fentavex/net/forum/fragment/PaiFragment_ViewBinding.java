/*
 * Finds every view field of PaiFragment in the given root view by layout id and assigns it,
 * casting to the field's declared type except for four fields taken as plain View; unbind sets the
 * same fields back to null. Every lookup is required, so a layout lacking one of these ids, or
 * holding a view of another type under it, makes construction throw rather than leave a field
 * null. The binding keeps its fragment only until its first unbind.
 */
package com.fentavex.net.forum.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.CyclePaiViewPager;
import com.fentavex.net.forum.wedgit.DoubleTapTextView;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;
import com.fentavex.net.forum.wedgit.PaiViewPager;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Binds PaiFragment's view fields by id, and clears them in unbind.
 */
public class PaiFragment_ViewBinding implements Unbinder {
  private PaiFragment target;

  /**
   * Runs after the fragment's layout is inflated into source; the fragment is stored so unbind can
   * clear exactly these fields.
   */
  public PaiFragment_ViewBinding(PaiFragment target, View source) {
    this.target = target;

    // Each quoted string only names the field in the exception text when its lookup fails.
    target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
    // Ids and field names differ here and in other lines, such as iv_pai for imv_pai and vp for
    // viewPager, so renaming a layout id means editing its line here.
    target.imv_pai = Utils.findRequiredViewAsType(source, R.id.iv_pai, "field 'imv_pai'", SimpleDraweeView.class);
    target.sdv_icon_pai = Utils.findRequiredViewAsType(source, R.id.sdv_icon_pai, "field 'sdv_icon_pai'", SimpleDraweeView.class);
    target.tvPai = Utils.findRequiredViewAsType(source, R.id.tv_pai, "field 'tvPai'", DoubleTapTextView.class);
    target.paifragment_tool_bar = Utils.findRequiredViewAsType(source, R.id.paifragment_tool_bar, "field 'paifragment_tool_bar'", Toolbar.class);
    target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'slRoot'", ScrollableLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", PaiViewPager.class);
    // The field tabLayout receives a PagerSlidingTabStrip under id tabs, so its declared type must
    // accept that class.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", PagerSlidingTabStrip.class);
    // findRequiredView returns the view without a cast, so tabHold and the three divider fields
    // accept any View subclass the layout holds.
    target.tabHold = Utils.findRequiredView(source, R.id.tab_hold, "field 'tabHold'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.dividerTab = Utils.findRequiredView(source, R.id.divider_tab, "field 'dividerTab'");
    target.dividerBlock = Utils.findRequiredView(source, R.id.divider_block, "field 'dividerBlock'");
    target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
    target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_header_container, "field 'llHeaderContainer'", LinearLayout.class);
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
    target.cycleViewPager = Utils.findRequiredViewAsType(source, R.id.vp_cycle, "field 'cycleViewPager'", CyclePaiViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.llBlock = Utils.findRequiredViewAsType(source, R.id.ll_block, "field 'llBlock'", LinearLayout.class);
    target.rlBlockFriend = Utils.findRequiredViewAsType(source, R.id.rl_block_friend, "field 'rlBlockFriend'", RelativeLayout.class);
    target.rlBlockNearby = Utils.findRequiredViewAsType(source, R.id.rl_block_nearby, "field 'rlBlockNearby'", RelativeLayout.class);
    target.rlBlockTalent = Utils.findRequiredViewAsType(source, R.id.rl_block_talent, "field 'rlBlockTalent'", RelativeLayout.class);
    target.rlBlockTopic = Utils.findRequiredViewAsType(source, R.id.rl_block_topic, "field 'rlBlockTopic'", RelativeLayout.class);
    target.imvRedPoint = Utils.findRequiredViewAsType(source, R.id.img_red_point, "field 'imvRedPoint'", ImageView.class);
    target.dividerRecommend = Utils.findRequiredView(source, R.id.divider_recommend, "field 'dividerRecommend'");
    target.llRecommendTopic = Utils.findRequiredViewAsType(source, R.id.ll_recommend_topic, "field 'llRecommendTopic'", LinearLayout.class);
    target.rlRecommendTopicTop = Utils.findRequiredViewAsType(source, R.id.rl_recommend_topic_top, "field 'rlRecommendTopicTop'", RelativeLayout.class);
    target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
    target.llRecommendHot = Utils.findRequiredViewAsType(source, R.id.ll_recommend_hot, "field 'llRecommendHot'", LinearLayout.class);
    target.rlDayHotTop = Utils.findRequiredViewAsType(source, R.id.rl_day_hot_top, "field 'rlDayHotTop'", RelativeLayout.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
    target.rl_block_meet = Utils.findRequiredViewAsType(source, R.id.rl_block_meet, "field 'rl_block_meet'", RelativeLayout.class);
    // This is the last field bound; the clearing list below follows the same order.
    target.tvUploadSize = Utils.findRequiredViewAsType(source, R.id.tv_upload_size, "field 'tvUploadSize'", TextView.class);
  }

  @Override
  public void unbind() {
    PaiFragment target = this.target;
    // Unbinding twice finds target already null and throws, so each binding supports one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself stops referring to the fragment.
    this.target = null;

    // Nulling all of the fields bound in the constructor leaves the fragment holding none of this
    // layout's views; a field added to the constructor needs a matching line here.
    target.rlUpload = null;
    target.imv_pai = null;
    target.sdv_icon_pai = null;
    target.tvPai = null;
    target.paifragment_tool_bar = null;
    target.slRoot = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.tabHold = null;
    target.swipeRefreshLayout = null;
    target.dividerTab = null;
    target.dividerBlock = null;
    target.llHeader = null;
    target.llHeaderContainer = null;
    target.rlAd = null;
    target.cycleViewPager = null;
    target.indicator = null;
    target.llBlock = null;
    target.rlBlockFriend = null;
    target.rlBlockNearby = null;
    target.rlBlockTalent = null;
    target.rlBlockTopic = null;
    target.imvRedPoint = null;
    target.dividerRecommend = null;
    target.llRecommendTopic = null;
    target.rlRecommendTopicTop = null;
    target.rvTopic = null;
    target.llRecommendHot = null;
    target.rlDayHotTop = null;
    target.rvHot = null;
    target.rl_block_meet = null;
    target.tvUploadSize = null;
  }
}
