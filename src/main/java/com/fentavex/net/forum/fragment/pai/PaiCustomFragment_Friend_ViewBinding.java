/*
 * Binds the friend fragment's recycler view by id from the inflated view in the constructor, and
 * unbind clears that field.
 */
package com.fentavex.net.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class PaiCustomFragment_Friend_ViewBinding implements Unbinder {
    private PaiCustomFragment_Friend target;

    public PaiCustomFragment_Friend_ViewBinding(PaiCustomFragment_Friend target, View source) {
        this.target = target;

        // Fails at bind time if the id is missing or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field \'recyclerView\'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PaiCustomFragment_Friend target = this.target;
        // Throws on a second unbind, since the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
