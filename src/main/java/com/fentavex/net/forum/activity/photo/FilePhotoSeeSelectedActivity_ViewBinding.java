/*
 * Wires the views of FilePhotoSeeSelectedActivity's layout into its fields and clears them again.
 * The constructor looks up each of the seven views by id under the given root and assigns it to
 * the matching target field, failing if one is missing or has the wrong type. unbind must be
 * called at most once, and after it all those fields are null.
 */
package com.fentavex.net.forum.activity.photo;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.photo.photodraweeview.MultiTouchViewPager;

public class FilePhotoSeeSelectedActivity_ViewBinding implements Unbinder{

    /**
     * Held only until unbind; a null value afterwards marks the binding as spent.
     */
    private FilePhotoSeeSelectedActivity target;

    public FilePhotoSeeSelectedActivity_ViewBinding(FilePhotoSeeSelectedActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source,R.id.toolbar,"field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source,R.id.rl_finish,"field 'rl_finish'", RelativeLayout.class);
        target.btn_commit = Utils.findRequiredViewAsType(source,R.id.btn_commit,"field 'btn_commit'", Button.class);
        target.viewpager = Utils.findRequiredViewAsType(source,R.id.viewpager,"field 'viewpager'", MultiTouchViewPager.class);
        target.tv_current_select = Utils.findRequiredViewAsType(source,R.id.tv_current_select,"field 'tv_current_select'", TextView.class);
        target.rel_select = Utils.findRequiredViewAsType(source,R.id.rel_select,"field 'rel_select'", RelativeLayout.class);
        target.cb_seclect = Utils.findRequiredViewAsType(source,R.id.cb_seclect,"field 'cb_seclect'", CheckBox.class);
    }

    @Override
    public void unbind() {
        FilePhotoSeeSelectedActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rl_finish = null;
        target.btn_commit = null;
        target.viewpager = null;
        target.tv_current_select = null;
        target.rel_select = null;
        target.cb_seclect = null;
    }
}
