/*
 * Base for dialog fragments that show a subclass layout with an EmptyStateView stacked over it in
 * a FrameLayout. The dialog uses R.style.DialogTheme. onCreateView inflates the layout, binds
 * ButterKnife fields, then runs initViews, initData and initListeners in that order, and
 * onDestroyView releases the binding. setupDialog receives the dialog in onStart, before the base
 * class shows it.
 */
package com.fentavex.net.forum.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.EmptyStateView;

public abstract class BaseDialogFragment extends DialogFragment {
    private EmptyStateView loadingView;
    private Unbinder bind;
    protected EmptyStateView getLoadingView() {
        return loadingView;
    }
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.DialogTheme);
    }

    protected abstract void setupDialog( Dialog dialog);

    @Override
    public  View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        FrameLayout rs = null;
        try {
            // Inflated with no parent, so the layout root's layout_ attributes are not applied,
            // and the FrameLayout gives it default params when it is added.
            View rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
            loadingView=new EmptyStateView(getContext());
            rs = new FrameLayout(getContext());
            rs.addView(rootView);
            // Added second, so the loading view draws above the content.
            rs.addView(loadingView);

         bind = ButterKnife.bind(this, rootView);
            initViews();
            initData();
            initListeners();
            return rs;
        } catch (Exception e) {
            e.printStackTrace();
            return rs;
        }

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @Override
    public void onStart() {
       setupDialog(getDialog());
        super.onStart();
    }
}
