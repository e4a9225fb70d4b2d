/*
 * A DialogFragment that wraps a two-choice bottom sheet, one choice per publish screen. Which
 * screen opens is decided when a choice is tapped: a logged-out user gets the login screen
 * instead.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.fentavex.net.forum.activity.Forum.ForumPublishActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.util.UserManager;

/**
 * The sheet behind the publish tab: post a thread or publish a pai. A logged-out user is sent to
 * login instead.
 */
public class PublishListDialog extends DialogFragment {
    private Activity activity;

    public void showDialog(FragmentManager manager, Activity activity) {
        this.activity = activity;
        // Guards against adding the fragment a second time when the tab is tapped again while the
        // sheet is up.
        if (!isAdded()) {
            show(manager, "PublishListDialog");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the host activity when the dialog is created without showDialog having set
        // one.
        if (activity == null) {
            activity = getActivity();
        }
        // An empty anonymous subclass, since BaseChoiceDialog is abstract.
        BaseChoiceDialog dialog = new BaseChoiceDialog(getActivity(), "发帖", "发动态") {
        };
        dialog.firstView.setOnClickListener(openOnClick(ForumPublishActivity.class));
        dialog.secondView.setOnClickListener(openOnClick(PaiPublishActivity.class));
        return dialog;
    }

    private View.OnClickListener openOnClick(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Login is checked at tap time, not when the sheet opened.
                Class<?> target = UserManager.getInstance().isLogin() ? screen : LoginActivity.class;
                activity.startActivity(new Intent(activity, target));
            }
        };
    }
}
