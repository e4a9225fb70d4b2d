package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentavex.net.forum.R;

/**
 * The layer that screens lay over their content while it loads, when there is none, or when
 * loading failed. It shows a spinner, or a picture with a line of text; a tap on the empty or the
 * failed state goes to that state's listener, and hiding it uncovers the content. It starts
 * hidden.
 * <p>
 * The boolean the show methods take is fullScreen: true covers the whole parent, false leaves
 * the top inset uncovered (the status bar height given to the constructor, or the one set with
 * setPaddingTop). In a screen with a bar, BaseActivity lays it under the bar, which it never
 * covers. The callers name the same states several ways.
 */
public class EmptyStateView extends FrameLayout {
    private static final int HIDDEN = 0, LOADING = 1, EMPTY = 2, FAILED = 3;

    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    private int topInset;
    private int state = HIDDEN;
    private OnClickListener onFailedClickListener;
    private OnClickListener onEmptyClickListener;

    public EmptyStateView(Context context) {
        this(context, 0);
    }

    public EmptyStateView(Context context, int topInset) {
        super(context);
        this.topInset = topInset;
        LayoutInflater.from(context).inflate(R.layout.view_empty_state, this, true);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        imageView = (ImageView) findViewById(R.id.iv_state);
        textView = (TextView) findViewById(R.id.tv_state);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
        // Clickable while shown, so the content under it gets no touches.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickListener listener = state == FAILED ? onFailedClickListener
                        : state == EMPTY ? onEmptyClickListener : null;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private void showState(int newState, boolean fullScreen, int imageRes, String text) {
        state = newState;
        setPadding(0, fullScreen ? 0 : topInset, 0, 0);
        progressBar.setVisibility(newState == LOADING ? VISIBLE : GONE);
        imageView.setVisibility(imageRes != 0 ? VISIBLE : GONE);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        textView.setVisibility(text != null ? VISIBLE : GONE);
        textView.setText(text);
        setVisibility(VISIBLE);
    }

    public void setPaddingTop(int topInset) {
        this.topInset = topInset;
    }

    // Loading.

    public void showLoading(boolean fullScreen) {
        showState(LOADING, fullScreen, 0, null);
    }

    public void showLoading() {
        showLoading(false);
    }

    public void setLoading(boolean fullScreen) {
        showLoading(fullScreen);
    }

    public void showDefaultLoading() {
        showLoading();
    }

    public void show() {
        showLoading();
    }

    // Hidden, the content shows.

    public void dismissLoadingView() {
        state = HIDDEN;
        setVisibility(GONE);
    }

    public void dismissLoading() {
        dismissLoadingView();
    }

    public void dismiss() {
        dismissLoadingView();
    }

    public void hide() {
        dismissLoadingView();
    }

    public void hideLoading() {
        dismissLoadingView();
    }

    public void hideStatus() {
        dismissLoadingView();
    }

    public void showContent() {
        dismissLoadingView();
    }

    // Empty: a picture and a text; without them the defaults.

    public void showEmpty(int imageRes, String text, boolean fullScreen) {
        showState(EMPTY, fullScreen, imageRes, text);
    }

    /** topInset leaves that much of the top uncovered, such as a search bar's height. */
    public void showEmpty(int imageRes, String text, int topInset) {
        showEmpty(imageRes, text, false);
        setPadding(0, topInset, 0, 0);
    }

    public void showEmpty(int imageRes, String text) {
        showEmpty(imageRes, text, false);
    }

    public void showEmpty(boolean fullScreen, String text) {
        showEmpty(R.mipmap.icon_empty, text, fullScreen);
    }

    public void showEmpty(String text, boolean fullScreen) {
        showEmpty(fullScreen, text);
    }

    public void showEmpty(boolean fullScreen, int imageRes) {
        showEmpty(imageRes, "暂无数据", fullScreen);
    }

    public void showEmpty(boolean fullScreen) {
        showEmpty(fullScreen, "暂无数据");
    }

    public void showEmpty(String text) {
        showEmpty(false, text);
    }

    public void showEmpty() {
        showEmpty(false);
    }

    public void showEmptyMessage(int imageRes, String text, boolean fullScreen) {
        showEmpty(imageRes, text, fullScreen);
    }

    public void showEmptyWithText(String text) {
        showEmpty(text);
    }

    public void showNoData(boolean fullScreen) {
        showEmpty(fullScreen);
    }

    public void showNoData() {
        showEmpty();
    }

    // Failed: the error code or the server's message; a tap retries through the listener.

    public void showFailed(boolean fullScreen, String message) {
        showState(FAILED, fullScreen, 0, message + "，点击重试");
    }

    public void showFailed(boolean fullScreen, int code) {
        showFailed(fullScreen, "加载失败(" + code + ")");
    }

    public void showFailed(int code) {
        showFailed(false, code);
    }

    public void showFailedWithRet(boolean fullScreen, int code) {
        showFailed(fullScreen, code);
    }

    public void showError(boolean fullScreen, int code) {
        showFailed(fullScreen, code);
    }

    public void showError(int code) {
        showFailed(code);
    }

    public void showError(String message) {
        showFailed(false, message);
    }

    public void showErrorCode(int code) {
        showFailed(code);
    }

    public void showMessage(boolean fullScreen, String message) {
        showFailed(fullScreen, message);
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        onFailedClickListener = listener;
    }

    public void setOnEmptyClickListener(OnClickListener listener) {
        onEmptyClickListener = listener;
    }

    // State.

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isStatusShowing() {
        return isShowing();
    }

    public boolean isFailed() {
        return isShowing() && state == FAILED;
    }

    public boolean isShowFailed() {
        return isFailed();
    }

    public boolean isErrorShown() {
        return isFailed();
    }
}
