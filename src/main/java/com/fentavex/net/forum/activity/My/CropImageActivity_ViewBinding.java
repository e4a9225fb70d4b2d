/*
 * Connects CropImageActivity to its layout. The constructor looks up the required views, stores
 * the clip layout in the activity's field, and sends clicks on btn_ok and rl_finish to the
 * activity's onClick through debouncing listeners; unbind undoes all of it.
 */
package com.fentavex.net.forum.activity.My;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.view.ClipImageLayout;

public class CropImageActivity_ViewBinding implements Unbinder {
    private CropImageActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View btnOkView;

    private View rlFinishView;

    public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
        this.target = target;

        target.mClipImageLayout = Utils.findRequiredViewAsType(source, R.id.id_clipImageLayout, "field 'mClipImageLayout'", ClipImageLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        rlFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CropImageActivity target = this.target;
        // unbind works only once; a second call throws because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClipImageLayout = null;

        // Clearing the listeners stops later clicks from reaching an activity whose fields are now
        // null.
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
    }
}
