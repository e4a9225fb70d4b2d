/*
 * Connects DeclarationActivity to its layout. It finds the required rl_finish, et_declaration and
 * tv_count views, stores them in the activity's fields, and routes rl_finish clicks to onClick
 * through a debouncing listener; unbind clears the fields and the listener.
 */
package com.fentavex.net.forum.activity.My;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class DeclarationActivity_ViewBinding implements Unbinder {
    private DeclarationActivity target;

    private View rlFinishView;

    public DeclarationActivity_ViewBinding(final DeclarationActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
        // rl_finish is looked up once for both the field and the click handler, then cast to
        // LinearLayout for the field.
        target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", LinearLayout.class);
        rlFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.et_declaration = Utils.findRequiredViewAsType(source, R.id.et_declaration, "field 'et_declaration'", EditText.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    }

    @Override
    public void unbind() {
        DeclarationActivity target = this.target;
        // A second unbind throws because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_finish = null;
        target.et_declaration = null;
        target.tv_count = null;

        // Removing the listener keeps later clicks from calling onClick on an unbound activity.
        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
    }
}
