/*
 * Shows an address field and a next button for the group whose id arrives in the "groupId" extra.
 * Tapping the address opens PickAddressActivity with request 100 on versions below Android M. A
 * successful result with a non-empty "name" then becomes the displayed address.
 */
package com.fentavex.net.forum.activity.Chat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;

public class NewGroupAddressActivity extends BaseActivity implements View.OnClickListener{
    private Toolbar toolbar;
    private TextView addressView;
    private Button nextButton;
    /**
     * Holds the "groupId" extra, or null when the intent lacks it.
     */
    private String groupId;
    @Override
    protected void initLayout() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_group_address);
        setSlidrCanBack();
        // Views are bound before setupViews sets their listeners.
        findViews();
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
        }
        setupViews();
        setupLocation();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        addressView = (TextView) findViewById(R.id.tv_address);
        nextButton = (Button) findViewById(R.id.btn_next);
    }

    private void setupViews() {
        setupToolbarTitle(toolbar, "");
        addressView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                break;
            case R.id.tv_address:
                // On Android M and above, this branch opens nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openAddressPicker();
                }
                break;
        }
    }

    private void openAddressPicker() {
        startActivityForResult(new Intent(this, PickAddressActivity.class), 100);
    }

    private void setupLocation() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold; a missing or empty name leaves the current text
        // unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra("name");
            data.getStringExtra("latitude");
            data.getStringExtra("longitude");
            if (!TextUtils.isEmpty(name)) {
                addressView.setText(name);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        finish();
    }
}
