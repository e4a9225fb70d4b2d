/*
 * Bottom menu built from a bare pai id that reuses the reply-menu layout. It attaches only cancel
 * and the admin link itself. Copy and report actions come from the caller through setCopyListener
 * and setReportListener, and getReportView lets the caller change that item directly. Because init
 * runs in the constructor, the views exist as soon as the object is built, so these setters can be
 * called right away.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.util.ActivityNavigator;

public class PaiSimpleMenuDialog extends Dialog {

    TextView copyView;
    TextView cancelView;
    TextView reportView;
    TextView managerView;

    Context context;
    int paiId;

    public PaiSimpleMenuDialog(Context context, int paiId) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.paiId = paiId;
        init();
    }

    public void init() {
        setContentView(R.layout.pai_reply_dialog);

        bindViews();
        configureWindow();
        bindListeners();
    }

    private void bindViews() {
        LayoutInflater.from(context).inflate(R.layout.pai_reply_dialog, null);

        copyView = (TextView) getWindow().findViewById(R.id.copy);
        cancelView = (TextView) getWindow().findViewById(R.id.cancel);
        reportView = (TextView) getWindow().findViewById(R.id.report);
        managerView = (TextView) getWindow().findViewById(R.id.tv_manager);

        // The manager item is shown only when the app reports admin rights.
        if (MyApplication.getInstance().getIsAdmin()) {
            managerView.setVisibility(View.VISIBLE);
        } else {
            managerView.setVisibility(View.GONE);
        }
    }

    private void configureWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(params);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        managerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin link uses the pai id; for example, 42 produces ApiUrls.adminSideReply
                // followed by "?id=42".
                final String url = ApiUrls.adminSideReply + "?id=" + paiId;

                ActivityNavigator.openWebview(context, url, null);
                dismiss();
            }
        });
    }

    /**
     * Replaces any copy action; none is attached until the caller sets one.
     */
    public void setCopyListener(View.OnClickListener listener) {
        copyView.setOnClickListener(listener);
    }

    public void setReportListener(View.OnClickListener listener) {
        reportView.setOnClickListener(listener);
    }

    /**
     * Returns the report view so that the caller can relabel it or change its visibility.
     */
    public TextView getReportView() {
        return reportView;
    }

}
