package com.fentavex.net.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;

/**
 * Shown once a new password is set. Confirm sends the user to log in again with it, as the
 * settings' own password change does: MainTabActivity with should_login.
 */
public class PswUpdateSuccessActivity extends BaseActivity {

    RelativeLayout rlFinish;
    VariableStateButton btnConfirm;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_psw_update_success);
        ButterKnife.bind(this);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PswUpdateSuccessActivity.this, MainTabActivity.class);
                intent.putExtra("should_login", true);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {

    }
}
