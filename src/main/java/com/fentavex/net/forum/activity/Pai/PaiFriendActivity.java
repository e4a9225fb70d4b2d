/*
 * Hosts PaiFriendFragment as the root fragment, passing it the launch extras plus two flags. It
 * also decides, from how the activity was opened, whether leaving should go to the main screen or
 * simply finish.
 */
package com.fentavex.net.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.fragment.pai.PaiFriendFragment;

public class PaiFriendActivity extends BaseActivity {

    private Unbinder unbinder;
    /**
     * When true, leaving goes through exitToMain. Read by onBackPressed and passed to
     * setSlidrCanBackIsGoMain.
     */
    private boolean isFromAppContext = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_live);
        unbinder = ButterKnife.bind(this);
        Bundle bundle = null;
        try {
            if (getIntent() != null) {
                bundle = getIntent().getExtras();
                isFromAppContext = getIntent().getBooleanExtra("isFromAppContext", false);
                // For a VIEW intent the task-root check overrides the extra. If this activity is
                // alone in its task, the flag becomes true; otherwise it becomes false.
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    if (isTaskRoot()) {
                        isFromAppContext = true;
                    } else {
                        isFromAppContext = false;
                    }
                }
            }
            // Extras may be absent, so a fresh bundle keeps the fragment arguments non-null.
            if (bundle == null) {
                bundle = new Bundle();
            }
            // The fragment receives the final flag value, after the VIEW-intent override.
            bundle.putBoolean("isFromActivity", true);
            bundle.putBoolean("isFromAppContext", isFromAppContext);
            loadRootFragment(R.id.fl_container, PaiFriendFragment.newInstance(bundle));
        } catch (Exception e) {
            // A failure while building the fragment is only logged. The swipe-back setting below
            // still runs with the flag as it stood.
            e.printStackTrace();
        }
        setSlidrCanBackIsGoMain(isFromAppContext);
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void onDestroy() {
        // unbinder stays null if initViews never reached ButterKnife.bind.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isFromAppContext) {
            exitToMain();
        } else {
            finish();
        }
    }
}
