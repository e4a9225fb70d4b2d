/*
 * Opens PersonHomeActivity for one user and passes the user id as a string under the extra "uid".
 */
package com.fentavex.net.forum.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentavex.net.forum.activity.My.PersonHomeActivity;

/**
 * 跳转 到此人用户页的 ClickListener
 */

public class PersonHomeClickListener implements View.OnClickListener {
    private Context context;
    private int userId;

    public PersonHomeClickListener(Context context, int userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // A user id of 0 is treated as no user, and the tap does nothing.
        if (userId == 0){
            return;
        }
        Intent intent = new Intent(context, PersonHomeActivity.class);
        intent.putExtra("uid", "" + userId);
        context.startActivity(intent);
    }
}
