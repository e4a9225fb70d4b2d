/*
 * Shows a pairing screen: the signed-in user's avatar on the left, and the other user's avatar and
 * name, taken from the launch intent, on the right. Pairing opens ChatActivity with that user's
 * details forwarded, or opens the login screen when nobody is signed in. Rejecting or closing
 * finishes the activity. Intent values are read once in initViews and kept in fields until a click
 * uses them.
 */
package com.fentavex.net.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.UserManager;

public class PaiFriendPairActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The other user's id from the uid extra, 0 when missing. It is forwarded to chat as a String.
     */
    private int uid;
    /**
     * The is_join extra, 0 when absent. It is only forwarded to ChatActivity, unchanged, as an
     * int.
     */
    private int isJoin;
    private String userName;
    private String userAvatar;
    private Toolbar toolbar;
    private Button btnPair;
    private Button btnReject;
    private SimpleDraweeView smvLeft;
    private SimpleDraweeView smvRight;
    private TextView tvName;
    private ImageView ivFinish;
    private String age;
    private String distance;
    private String height;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_friend_pair);
        ivFinish = (ImageView) findViewById(R.id.iv_finish);
        toolbar = (Toolbar) findViewById(R.id.pai_friend_tool_bar);
        btnPair = (Button) findViewById(R.id.btn_pair);
        btnReject = (Button) findViewById(R.id.btn_reject);
        smvLeft = (SimpleDraweeView) findViewById(R.id.smv_left);
        smvRight = (SimpleDraweeView) findViewById(R.id.smv_right);
        tvName = (TextView) findViewById(R.id.tv_name);

        // Zero insets let the toolbar's content reach its edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        btnPair.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
        // The string fields below are filled only inside this check, so they stay null when there
        // is no intent.
        if (getIntent() != null) {
            uid = getIntent().getIntExtra("uid", 0);
            isJoin = getIntent().getIntExtra("is_join", 0);
            // Each string extra falls back to an empty string. The later setText, image load and
            // putExtra calls then get empty text instead of null.
            if (getIntent().getStringExtra("user_name") != null) {
                userName = getIntent().getStringExtra("user_name");
            } else {
                userName = "";
            }
            if (getIntent().getStringExtra("user_avater") != null) {
                userAvatar = getIntent().getStringExtra("user_avater");
            } else {
                userAvatar = "";
            }
            if (getIntent().getStringExtra("age") != null) {
                age = getIntent().getStringExtra("age");
            } else {
                age = "";
            }
            if (getIntent().getStringExtra("distance") != null) {
                distance = getIntent().getStringExtra("distance");
            } else {
                distance = "";
            }
            if (getIntent().getStringExtra("height") != null) {
                height = getIntent().getStringExtra("height");
            } else {
                height = "";
            }
        }

        // The current user's avatar comes from UserManager and the other user's from the intent.
        // Both strings go through parseImageUrl before loading.
        ImageLoader.loadImage(mContext, smvLeft, ImageLoader.parseImageUrl(UserManager.getInstance().getAvatar()));
        ImageLoader.loadImage(mContext, smvRight, ImageLoader.parseImageUrl(userAvatar));
        tvName.setText(userName);

    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pair:
                // Login is checked on every tap. When signed out, the login screen opens on top
                // and this screen stays, so the tap can be repeated after signing in.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent2 = new Intent(mContext, ChatActivity.class);
                    // uid goes over as a String and is_join as an int, so a receiver must read
                    // each with the matching getter.
                    intent2.putExtra("uid", String.valueOf(uid));
                    intent2.putExtra("nickname", userName);
                    intent2.putExtra("headimagename", userAvatar);
                    intent2.putExtra("isFromPaiFriend", true);
                    intent2.putExtra("is_join", isJoin);
                    intent2.putExtra("age", age);
                    intent2.putExtra("distance", distance);
                    intent2.putExtra("height", height);
                    startActivity(intent2);
                } else
                    startActivity(new Intent(mContext, LoginActivity.class));
                break;

            // Reject and the close icon both just finish; nothing is sent.
            case R.id.btn_reject:
                finish();
                break;
            case R.id.iv_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
