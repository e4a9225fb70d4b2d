/*
 * Shows the name of the file that a chat message points to, taken from the launching intent's data
 * URI, and passes that URI to whatever app accepts ACTION_VIEW for it when the row is tapped. All
 * setup happens in initViews, and without a URI the screen closes before any view is filled in.
 */
package com.fentavex.net.forum.activity.Chat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;

/**
 * Shows the file of a chat message (the intent's data); a tap on it opens the file in an app that
 * can view it.
 */
public class ShowNormalFileActivity extends BaseActivity {

    View ll_showfile;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_normal_file);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "文件");
        final Uri file = getIntent().getData();
        // Without a URI there is nothing to name or open, so the screen finishes, and the return
        // stops the rest of the setup from running on a null file.
        if (file == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_file_name)).setText(file.getLastPathSegment());
        ll_showfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW throws ActivityNotFoundException when no installed app accepts the
                // URI, and the toast is shown in place of that exception.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, file));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initLayout() {

    }
}
