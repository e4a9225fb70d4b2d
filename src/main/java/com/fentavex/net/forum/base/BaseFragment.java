/*
 * Base for the app's content fragments. onCreateView wraps the subclass layout and an
 * EmptyStateView overlay in a FrameLayout and binds ButterKnife fields against that frame.
 * onActivityCreated logs a timestamp and then calls initAfterCreate. The host activity is kept as
 * context from onAttach, and the ready flag and the empty onPreload and onReload hooks are left
 * for subclasses and callers to use.
 */
package com.fentavex.net.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.wedgit.EmptyStateView;

public abstract class BaseFragment extends Fragment {
    private boolean ready=false;
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    protected Context context;

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        // Stores getActivity() rather than the argument, so context is the host activity as seen
        // at attach time.
        this.context =getActivity();
    }

    /**
     * Null until onCreateView runs, and showLoading calls it without a check.
     */
    public EmptyStateView loadingView;
    @Override
    public void onCreate( Bundle bundle) {
        super.onCreate(bundle);

    }

    private View contentView;
    public abstract int getLayoutId();

    @Override
    public  View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            FrameLayout frameLayout=new FrameLayout(inflater.getContext());
               // Inflated against the frame with attach set to false, so the layout's params are
               // built for a FrameLayout, then added by hand.
               contentView = inflater.inflate(getLayoutId(), frameLayout, false);
               frameLayout.addView(contentView);
            loadingView=new EmptyStateView(inflater.getContext());
               // Added after the content so it is drawn on top.
               frameLayout.addView(loadingView);
            ButterKnife.bind(this, frameLayout);
              return frameLayout;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the error is passed on to the caller.
                throw new RuntimeException(e);
            }
    }

    public void onPreload()
    {}
    public void onReload()
    {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.logDefault("BaseFragment setUserVisibleHint===>"+ System.currentTimeMillis()+" "+getClass().getName());
    }

    public void showLoading()
    {
        loadingView.showLoading();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.logDefault("BaseFragment onActivityCreated===>"+ System.currentTimeMillis()+" "+getClass().getName());
        // Runs after the base callback, so subclasses see created views and an attached activity.
        // LazyLoadFragment's lazy-load check runs only after this returns.
        initAfterCreate();
    }

    protected abstract void initAfterCreate();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The inflated layout without the wrapping frame, or null before onCreateView.
     */
    protected View getContentView()
    {
        return contentView;
    }

}
