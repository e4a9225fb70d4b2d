/*
 * Binds MakeFriendPhotoActivity's grid and close button. The constructor fills rv_content and
 * routes rl_finish clicks to target.onClick through a debouncing listener, and unbind clears the
 * field and detaches that listener.
 */
package com.fentavex.net.forum.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class MakeFriendPhotoActivity_ViewBinding implements Unbinder {

    private MakeFriendPhotoActivity target;

    /**
     * Kept so that unbind can remove the click listener, which would otherwise keep referencing
     * the activity.
     */
    private View finishView;

    public MakeFriendPhotoActivity_ViewBinding(final MakeFriendPhotoActivity target, View source) {
        this.target = target;
        View view = source;
        target.rv_content = Utils.findRequiredViewAsType(view,R.id.rv_content,"field 'rv_content'", RecyclerView.class);
        finishView = Utils.findRequiredView(view, R.id.rl_finish, "method 'onClick'");
        finishView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MakeFriendPhotoActivity target = this.target;
        // Unbinding twice throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;

        finishView.setOnClickListener(null);
        finishView = null;
    }
}
