/*
 * Connects ChatFragment's view fields to views found by id in the inflated layout, and later
 * clears them. The constructor looks up and casts each view. unbind sets every field back to null
 * and drops the target reference, so the binding can be released only once.
 */
package com.fentavex.net.forum.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;

public class ChatFragment_ViewBinding implements Unbinder {
    private ChatFragment target;

    public ChatFragment_ViewBinding(ChatFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // from source or the view is of another type, so a layout change surfaces here rather than
        // as a later null.
        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.ll_nologin = Utils.findRequiredViewAsType(source, R.id.ll_nologin, "field 'll_nologin'", LinearLayout.class);
        target.btn_gologin = Utils.findRequiredViewAsType(source, R.id.btn_gologin, "field 'btn_gologin'", Button.class);
        target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
        target.imvChatSetting = Utils.findRequiredViewAsType(source, R.id.imv_chat_setting, "field 'imvChatSetting'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.fragment_Chat = Utils.findRequiredViewAsType(source, R.id.fragment_Chat, "field 'fragment_Chat'", RelativeLayout.class);
        target.psts_tab = Utils.findRequiredViewAsType(source, R.id.psts_tab, "field 'psts_tab'", PagerSlidingTabStrip.class);
    }

    @Override
    public void unbind() {
        ChatFragment target = this.target;
        // A second unbind throws, because target was already cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields are cleared, which makes any repeat
        // call hit the check above.
        this.target = null;

        target.tool_bar = null;
        target.ll_nologin = null;
        target.btn_gologin = null;
        target.sdv_icon = null;
        target.imvChatSetting = null;
        target.viewPager = null;
        target.fragment_Chat = null;
        target.psts_tab = null;
    }
}
