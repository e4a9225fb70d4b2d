/*
 * Binds the footer row's views for BlackListAdapter.FooterViewHolder. The constructor finds five
 * views by id inside the given row view and stores each in the matching holder field. unbind()
 * sets those fields back to null and detaches the holder, so it can run only once.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class BlackListAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It stays set until unbind(), and null afterwards means the
   * bindings are already cleared.
   */
  private BlackListAdapter.FooterViewHolder target;

  public BlackListAdapter$FooterViewHolder_ViewBinding(BlackListAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the row or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvFooterLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadMore'", TextView.class);
  }

  @Override
  public void unbind() {
    BlackListAdapter.FooterViewHolder target = this.target;
    // The holder is read and cleared before its fields are nulled, so a second unbind() throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadMore = null;
  }
}
