/*
 * Shows a group announcement and its record text from intent extras, shows the edit button only to
 * admins, and opens GroupAnnouncementEditActivity with the shown text and the groupId. The screen
 * registers on the bus and closes when a GroupAnnouncementEvent arrives.
 */
package com.fentavex.net.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.model.item.GroupAnnouncementEvent;
import com.fentavex.net.forum.util.AtParser;

/**
 * 群公告
 */
public class GroupAnnouncementActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private TextView noticeText,recordText,editButton;
    private int groupId ;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_announcement);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        findViews();
        if(getIntent() != null) {
            // groupId defaults to 0 when the extra is missing; it is used only to pass on to the
            // editor.
            groupId = getIntent().getIntExtra("groupId",0) ;
            String announcement = getIntent().getStringExtra("announcement");
            String noticeRecord = getIntent().getStringExtra("noticeAt");
            int is_admin = getIntent().getIntExtra("is_admin",0);

            // Empty or missing extras leave the layout's own text in the views.
            if(!TextUtils.isEmpty(announcement)){
                noticeText.setText(AtParser.parse(mContext,noticeText,announcement));
            }
            if(!TextUtils.isEmpty(noticeRecord)){
                recordText.setText(noticeRecord);
            }
            // Only is_admin exactly 1 shows the edit button; any other value, including the
            // default 0, hides it.
            if(is_admin == 1){
                editButton.setVisibility(View.VISIBLE) ;
            }else{
                editButton.setVisibility(View.GONE) ;
            }

        }
        setupViews();
        initData();
    }

    private void initData() {

    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        editButton = (TextView) findViewById(R.id.btn_edit) ;
        recordText = (TextView) findViewById(R.id.tv_record);

    }

    private void setupViews() {
        this.setupToolbarTitle(toolbar, "群公告");
        editButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                Intent intent = new Intent(this,GroupAnnouncementEditActivity.class);
                // Sends the text as displayed, i.e. the AtParser.parse result turned into a
                // string, not the raw extra.
                intent.putExtra("announcement",noticeText.getText().toString()) ;
                intent.putExtra("groupId",groupId) ;
                startActivity(intent);
                break ;
        }
    }

    /**
     * Finishes the screen when invoked with any view.
     */
    public void back(View v) {
        finish() ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bus registration in initViews.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Any GroupAnnouncementEvent on the bus closes the screen. The registration lasts from initViews to
     * onDestroy.
     */
    public void onEvent(GroupAnnouncementEvent mEvent) {
        finish() ;
    }
}
