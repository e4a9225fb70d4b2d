package com.fentavex.net.forum.wedgit.dialog.RedPacketDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentavex.net.forum.R;

/**
 * Base of the red packet dialogs: shows the layout from getLayoutId(), binds its views, then runs
 * the three init steps in the order progress, listeners, rest.
 */
public abstract class BaseRedPacketDialog extends DialogFragment {
    private Unbinder unbinder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initProgress();
        bindListeners();
        afterInit();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected abstract void initProgress();

    protected abstract void bindListeners();

    protected abstract void afterInit();
}
