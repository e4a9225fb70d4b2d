/*
 * Form screen with a group-name field and an introduction field. save only checks that the name is
 * not empty and then shows a toast; nothing is sent.
 */
package com.fentavex.net.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;

public class NewChatRoomActivity extends BaseActivity {
    private Toolbar toolBar;
    private EditText chatRoomName;
    private EditText chatRoomIntroduction;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_chat_room);
        setSlidrCanBack();
        findViews();
        initToolbar();
    }

    private void findViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        chatRoomName = (EditText) this.findViewById(R.id.edit_chat_room_name);
        chatRoomIntroduction = (EditText) findViewById(R.id.edit_chat_room_introduction);
    }

    private void initToolbar() {
        setupToolbarTitle(toolBar, "创建群组");
    }

    /**
     * Public with a View parameter so it can be used as a click handler; it closes the screen.
     */
    public void back(View view){
        this.finish();
    }

    public void save(View view){
        String roomName = chatRoomName.getText().toString();
        String roomIntroduction = chatRoomIntroduction.getText().toString();

        // TextUtils.isEmpty is true only for null or zero length, so a name of spaces passes this
        // check.
        if(TextUtils.isEmpty(roomName)){
            Toast.makeText(context, "请填写群名称", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(context, "只有服务器才能创建群", Toast.LENGTH_SHORT).show();

    }
}
