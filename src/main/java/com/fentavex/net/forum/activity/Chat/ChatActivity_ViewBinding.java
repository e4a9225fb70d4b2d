/*
 * Binds each of ChatActivity's view fields to its view in the given root by id, checking the type,
 * and clears them all again in unbind. The constructor must run after the layout is set, since
 * each lookup is required; unbind may run only once per binding and drops both the fields and the
 * reference to the activity.
 */
package com.fentavex.net.forum.activity.Chat;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.KeyBoardChangeLinearLayout;
import com.fentavex.net.forum.wedgit.PasteEditText;

/**
 * Binds ChatActivity's view fields by id, and clears them in unbind.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the same activity's fields; it is set to null there, which marks
   * the binding as spent.
   */
  private ChatActivity target;

  /**
   * Writes straight into ChatActivity's fields, so those fields cannot be private; source is the
   * root view holding all the ids.
   */
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails with an exception when the id is absent or the view
    // has another class; the quoted field name is there only for that error message.
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.iv_horn = Utils.findRequiredViewAsType(source, R.id.iv_horn, "field 'iv_horn'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_bak_name = Utils.findRequiredViewAsType(source, R.id.tv_bak_name, "field 'tv_bak_name'", TextView.class);
    target.tv_group_number = Utils.findRequiredViewAsType(source, R.id.tv_group_number, "field 'tv_group_number'", TextView.class);
    target.btn_more_detail = Utils.findRequiredViewAsType(source, R.id.btn_more_detail, "field 'btn_more_detail'", ImageView.class);
    target.imv_finish = Utils.findRequiredViewAsType(source, R.id.imv_finish, "field 'imv_finish'", ImageView.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.tv_followed = Utils.findRequiredViewAsType(source, R.id.tv_followed, "field 'tv_followed'", TextView.class);
    target.tv_no_follow = Utils.findRequiredViewAsType(source, R.id.tv_no_follow, "field 'tv_no_follow'", TextView.class);
    target.ll_black = Utils.findRequiredViewAsType(source, R.id.ll_black, "field 'll_black'", LinearLayout.class);
    target.tv_blacked = Utils.findRequiredViewAsType(source, R.id.tv_blacked, "field 'tv_blacked'", TextView.class);
    target.tv_no_black = Utils.findRequiredViewAsType(source, R.id.tv_no_black, "field 'tv_no_black'", TextView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    // The keyboard container is the custom KeyBoardChangeLinearLayout type, so the layout must
    // declare that class for this id, not a plain LinearLayout.
    target.ll_keyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'll_keyboard'", KeyBoardChangeLinearLayout.class);
    target.recordingContainer = Utils.findRequiredViewAsType(source, R.id.recordingContainer, "field 'recordingContainer'", RelativeLayout.class);
    target.micImage = Utils.findRequiredViewAsType(source, R.id.micImage, "field 'micImage'", ImageView.class);
    // Field and id names differ here: the view with id recording_hint goes into recordingHint.
    target.recordingHint = Utils.findRequiredViewAsType(source, R.id.recording_hint, "field 'recordingHint'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.edittext_layout = Utils.findRequiredViewAsType(source, R.id.edittext_layout, "field 'edittext_layout'", RelativeLayout.class);
    // The voice and keyboard mode buttons come from ids btn_set_mode_voice and
    // btn_set_mode_keyboard, again differing from the field names.
    target.buttonSetModeVoice = Utils.findRequiredViewAsType(source, R.id.btn_set_mode_voice, "field 'buttonSetModeVoice'", Button.class);
    target.buttonSetModeKeyboard = Utils.findRequiredViewAsType(source, R.id.btn_set_mode_keyboard, "field 'buttonSetModeKeyboard'", Button.class);
    // The message input is id et_sendmessage and must be a PasteEditText, the custom edit text
    // subclass.
    target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'mEditTextContent'", PasteEditText.class);
    target.buttonPressToSpeak = Utils.findRequiredViewAsType(source, R.id.btn_press_to_speak, "field 'buttonPressToSpeak'", LinearLayout.class);
    target.iv_emoticons_normal = Utils.findRequiredViewAsType(source, R.id.iv_emoticons_normal, "field 'iv_emoticons_normal'", ImageView.class);
    target.iv_emoticons_checked = Utils.findRequiredViewAsType(source, R.id.iv_emoticons_checked, "field 'iv_emoticons_checked'", ImageView.class);
    target.btnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'btnContainer'", LinearLayout.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", Button.class);
    target.buttonSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'buttonSend'", Button.class);
    // The location button is found by id btn_location but must be an ImageView, not a Button,
    // despite sharing the btn_ prefix with buttons above.
    target.locationImgview = Utils.findRequiredViewAsType(source, R.id.btn_location, "field 'locationImgview'", ImageView.class);
    // The emoji pager uses id emojicons and must be a ViewPager; circleIndicator below uses the
    // custom CircleIndicator type.
    target.expressionViewpager = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'expressionViewpager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.emojiIconContainer = Utils.findRequiredViewAsType(source, R.id.emoji_icon_container, "field 'emojiIconContainer'", LinearLayout.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", LinearLayout.class);
    target.tv_record_text = Utils.findRequiredViewAsType(source, R.id.tv_record_text, "field 'tv_record_text'", TextView.class);
    // The red-packet and gift containers map from container_redpacket and container_gift.
    target.containerRedPacket = Utils.findRequiredViewAsType(source, R.id.container_redpacket, "field 'containerRedPacket'", LinearLayout.class);
    target.containerGift = Utils.findRequiredViewAsType(source, R.id.container_gift, "field 'containerGift'", LinearLayout.class);
    target.llUnreadMsg = Utils.findRequiredViewAsType(source, R.id.ll_unread_msg, "field 'llUnreadMsg'", LinearLayout.class);
    target.tvUnreadMsg = Utils.findRequiredViewAsType(source, R.id.tv_unread_msg, "field 'tvUnreadMsg'", TextView.class);
    target.flCloseUnreadMsg = Utils.findRequiredViewAsType(source, R.id.fl_close_unread_msg, "field 'flCloseUnreadMsg'", FrameLayout.class);
    target.ivRedCircle = Utils.findRequiredViewAsType(source, R.id.iv_red_circle, "field 'ivRedCircle'", ImageView.class);
    // Both call buttons are ImageViews with ids btn_video_call and btn_voice_call; their
    // containers follow as LinearLayouts.
    target.videoCallBtn = Utils.findRequiredViewAsType(source, R.id.btn_video_call, "field 'videoCallBtn'", ImageView.class);
    target.voiceCallBtn = Utils.findRequiredViewAsType(source, R.id.btn_voice_call, "field 'voiceCallBtn'", ImageView.class);
    target.container_video_call = Utils.findRequiredViewAsType(source, R.id.container_video_call, "field 'container_video_call'", LinearLayout.class);
    target.container_voice_call = Utils.findRequiredViewAsType(source, R.id.container_voice_call, "field 'container_voice_call'", LinearLayout.class);
    // The last binding; every field set in this constructor is cleared again in unbind.
    target.tv_voice_press = Utils.findRequiredViewAsType(source, R.id.tv_voice_press, "field 'tv_voice_press'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the field can be nulled before the views are cleared.
    ChatActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop, so the binding no longer keeps the activity alive whether or
    // not the loop completes.
    this.target = null;

    // Every field bound in the constructor is set to null here, so views of a destroyed activity
    // are not kept reachable through it.
    target.tool_bar = null;
    target.iv_horn = null;
    target.tv_name = null;
    target.tv_bak_name = null;
    target.tv_group_number = null;
    target.btn_more_detail = null;
    target.imv_finish = null;
    target.ll_follow = null;
    target.tv_followed = null;
    target.tv_no_follow = null;
    target.ll_black = null;
    target.tv_blacked = null;
    target.tv_no_black = null;
    target.ll_top = null;
    target.ll_keyboard = null;
    target.recordingContainer = null;
    target.micImage = null;
    target.recordingHint = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
    target.edittext_layout = null;
    target.buttonSetModeVoice = null;
    target.buttonSetModeKeyboard = null;
    target.mEditTextContent = null;
    target.buttonPressToSpeak = null;
    target.iv_emoticons_normal = null;
    target.iv_emoticons_checked = null;
    target.btnContainer = null;
    target.btnMore = null;
    target.buttonSend = null;
    target.locationImgview = null;
    target.expressionViewpager = null;
    target.circleIndicator = null;
    target.emojiIconContainer = null;
    target.more = null;
    target.tv_record_text = null;
    target.containerRedPacket = null;
    target.containerGift = null;
    target.llUnreadMsg = null;
    target.tvUnreadMsg = null;
    target.flCloseUnreadMsg = null;
    target.ivRedCircle = null;
    target.videoCallBtn = null;
    target.voiceCallBtn = null;
    target.container_video_call = null;
    target.container_voice_call = null;
    // The clearing list matches the constructor's binding list field for field; a field added to
    // one must be added to the other.
    target.tv_voice_press = null;
  }
}
