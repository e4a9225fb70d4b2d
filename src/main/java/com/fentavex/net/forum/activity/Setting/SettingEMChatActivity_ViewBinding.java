/*
 * Binds the four views of SettingEMChatActivity by id into its package-private fields, and clears
 * them again. The constructor looks up each id in source and casts the result, failing at once if
 * a required view is missing or has the wrong type. unbind nulls the fields and may be called only
 * once.
 */
package com.fentavex.net.forum.activity.Setting;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.ToggleButton;

/**
 * <p/>
 * <p/>
 * 定义 : ButterKnife的视图绑定类
 * <p/>
 */
public class SettingEMChatActivity_ViewBinding implements Unbinder {
  private SettingEMChatActivity target;

  public SettingEMChatActivity_ViewBinding(SettingEMChatActivity target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.setting_easemob_msg_speaker_togglebutton = Utils.findRequiredViewAsType(source, R.id.setting_easemob_msg_speaker_togglebutton, "field 'setting_easemob_msg_speaker_togglebutton'", ToggleButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_emchat, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingEMChatActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        target.rl_finish = null;
        target.toolbar = null;
        target.setting_easemob_msg_speaker_togglebutton = null;
        target.recyclerView = null;
  }
}
