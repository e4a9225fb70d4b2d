/*
 * Shows a disclaimer read from an app asset in a text view. The text is rendered as HTML when it
 * contains "html" and shown as plain text otherwise. ButterKnife binds the toolbar, the text view
 * and the back button, and both the back button and the system back key simply finish the
 * activity.
 */
package com.fentavex.net.forum.activity.Setting;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.AppUtil;

public class DisclaimerActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_disclaimer)
    TextView tvDisclaimer;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_disclaimer);
        setSlidrCanBack();
        // Binding has to follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        // Removes the toolbar's default start and end insets so its content reaches both edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        String notice = AppUtil.readAssetFile(this, "mianzeshenming.html");
        if (notice.contains("html")) {
            // API 24 and later use the two-argument fromHtml in compact mode; older versions only
            // have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvDisclaimer.setText(Html.fromHtml(notice, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvDisclaimer.setText(Html.fromHtml(notice));
            }
        } else {
            tvDisclaimer.setText(notice);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
