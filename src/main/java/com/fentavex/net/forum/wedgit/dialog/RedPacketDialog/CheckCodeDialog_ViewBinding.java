/*
 * Binds CheckCodeDialog's three view fields to views found by id in a source view, and sets them
 * back to null on unbind.
 */
package com.fentavex.net.forum.wedgit.dialog.RedPacketDialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class CheckCodeDialog_ViewBinding implements Unbinder {
    private CheckCodeDialog target;

    public CheckCodeDialog_ViewBinding(CheckCodeDialog target, View source) {
        this.target = target;

        // The lookup throws if the id is missing or has another view type, and the quoted text
        // names the field in that error.
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        CheckCodeDialog target = this.target;
        // Unbinding works once, because target is cleared first and a second call then throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the dialog from holding its old views after unbind.
        target.etCode = null;
        target.tvConfirm = null;
        target.imvClose = null;
    }
}
