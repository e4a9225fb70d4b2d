/*
 * Small floating dialog showing who sent which gift and how many, placed at the left edge and
 * shifted by a step per stack index so several can stand on screen at once. setDisplayData must
 * run before show, since initViews fills the views from the stored entity and leaves them
 * untouched when it is null. show and dismiss add and remove the fragment with state loss allowed.
 */
package com.fentavex.net.forum.wedgit.dialog.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseDialogFragment;
import com.fentavex.net.forum.entity.gift.GiftDisplayEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;

public class GiftDisplayDialog extends BaseDialogFragment {
  private GiftDisplayEntity displayEntity;
  @BindView(R.id.sdv_avatar) SimpleDraweeView sdvAvatar;
  @BindView(R.id.tv_user_name) TextView tvUserName;
  @BindView(R.id.tv_gift_name) TextView tvGiftName;
  @BindView(R.id.sdv_gift_cover) SimpleDraweeView sdvGiftCover;
  @BindView(R.id.tv_gift_num) TextView tvGiftNum;

  @Override protected int getLayoutId() {
    return R.layout.layout_gift_toast;
  }

  @Override protected void initViews() {
    if (displayEntity != null) {
      ImageLoader.load(sdvAvatar, Uri.parse(displayEntity.getAvatar()));
      tvUserName.setText(displayEntity.getUserName());
      // The gift line is the send_gift string followed by the gift name, and the count shows as ×
      // then the number, e.g. ×5.
      tvGiftName.setText(getString(R.string.send_gift) + displayEntity.getGiftName());
      sdvGiftCover.setImageURI(Uri.parse(displayEntity.getGiftCover()));
      tvGiftNum.setText("×" + displayEntity.getGiftCount());
    }
  }

  @Override protected void initData() {

  }

  @Override protected void initListeners() {

  }

  @Override protected void setupDialog(Dialog dialog) {
    WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
    // Not touch-modal and not focusable, so touches outside reach the screen below and it never
    // takes key focus.
    attr.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    dialog.getWindow().getAttributes().x = AppUtil.dp2px(getContext(), 15);
    // Each stack index moves the toast another 55 dp from the vertical centre: index 0 sits at the
    // centre and index 2 is 110 dp off.
    dialog.getWindow()
        .getAttributes().y = AppUtil.dp2px(getContext(), 55) * stackIndex;
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
        | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    dialog.getWindow().setWindowAnimations(R.style.anim_left_toast);
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  private int stackIndex = 0;

  public void setDisplayData(GiftDisplayEntity displayEntity, int stackIndex) {
    this.displayEntity = displayEntity;
    this.stackIndex = stackIndex;
  }

  /**
   * Unlike GiftDialog.showGift, this commits only when the fragment is not yet added.
   */
  public void show(FragmentManager fm) {
    FragmentTransaction transaction = fm.beginTransaction();
    if (!isAdded()) {
      transaction.add(this, this.getClass().getSimpleName());
      transaction.commitAllowingStateLoss();
    }
  }

  @Override public void dismiss() {
    if (getFragmentManager() != null) {
      FragmentTransaction transaction = getFragmentManager().beginTransaction();
      if (isAdded()) {
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
      }
    }
  }

  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }
}
