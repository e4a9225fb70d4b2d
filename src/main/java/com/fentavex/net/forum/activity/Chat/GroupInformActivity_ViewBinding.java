/*
 * Binds the three view fields of GroupInformActivity from a source view and clears them again
 * later. The constructor looks up each id and throws if a view is missing or has the wrong type.
 * unbind may run only once per binding.
 */
package com.fentavex.net.forum.activity.Chat;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class GroupInformActivity_ViewBinding implements Unbinder {
    private GroupInformActivity activity;

    public GroupInformActivity_ViewBinding(GroupInformActivity activity, View source) {
        this.activity = activity;
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        activity.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GroupInformActivity target = activity;
        // A null activity means unbind has already run, so a second call throws rather than doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields are nulled, which makes any later unbind call
        // fail at the check above.
        activity = null;

        target.toolbar = null;
        target.rv_content = null;
        target.btn_back = null;
    }
}
