package com.fentavex.net.forum.webviewlibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.webview.JumpNewWebviewEvent;
import com.fentavex.net.forum.model.X5JumpNewWebviewEvent;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.share.WebViewShareDialog;

/**
 * What SystemWebviewActivity and X5WebviewActivity share: the bar above the page ("title", or else
 * the page's own; back, close, refresh, share) and the progress line. Leaving a page opened from a
 * link as the task root ("isGoToMain") goes to the main screen. The subclass shows the page.
 */
public abstract class WebPageActivity extends BaseActivity {

    TextView tv_title;
    RelativeLayout rl_finish;
    ProgressBar progressbar;
    RelativeLayout icon_share;
    ImageButton imv_close;
    RelativeLayout rel_top_refresh;

    private WebViewShareDialog shareDialog;
    private boolean isGoToMain;
    private boolean hasTitle;

    protected abstract void reloadPage();

    protected abstract boolean pageCanGoBack();

    protected abstract void pageGoBack();

    protected abstract String getPageUrl();

    protected abstract String getPageTitle();

    /**
     * Once the views are bound: the title from the intent and the bar's buttons.
     */
    protected void setUpBar() {
        setSlidrCanBack();
        isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
        String title = getIntent().getStringExtra("title");
        hasTitle = !StringUtils.isEmpty(title) && !"null".equals(title);
        if (hasTitle) {
            tv_title.setText(title);
        }
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        rel_top_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    protected void showProgress(int progress) {
        progressbar.setProgress(progress);
        progressbar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
    }

    protected void showPageTitle(String title) {
        if (!hasTitle) {
            tv_title.setText(title);
        }
    }

    /**
     * Opens a link the web view does not load itself (phone numbers, the app's own links, other
     * apps' schemes) in the app that takes it; true when it is such a link.
     */
    public static boolean openOutside(Activity activity, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void share() {
        if (shareDialog == null) {
            shareDialog = new WebViewShareDialog(this);
            shareDialog.getRefreshLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                    reloadPage();
                }
            });
        }
        shareDialog.showShareDialog("", getPageUrl(), getPageTitle(), getPageUrl(), "", "", 0, null, 0, "", null);
    }

    private void close() {
        if (isGoToMain) {
            exitToMain();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (pageCanGoBack()) {
            pageGoBack();
        } else {
            close();
        }
    }

    /**
     * A page that another page opened by jumpNewWebview ("newFunctionName") calls that page back when it is left.
     */
    @Override
    public void finish() {
        super.finish();
        String callback = getIntent().getStringExtra("newFunctionName");
        if (!StringUtils.isEmpty(callback)) {
            MyApplication.getBus().post(new JumpNewWebviewEvent(callback));
            // the thread screen on the X5 web view waits for it as an X5JumpNewWebviewEvent
            MyApplication.getBus().post(new X5JumpNewWebviewEvent(callback));
        }
    }

    @Override
    protected void initLayout() {

    }
}
