package com.fentavex.net.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;

import java.util.List;

/**
 * The members of a group chat to @ one of. A tap returns the member to the chat under "entity".
 */
public class PickAtUserAdapter extends ContactsListAdapter {

    public PickAtUserAdapter(Context context) {
        super(context);
    }

    public void setData(List<ContactsDetailEntity> members) {
        setRows(sortByLetter(members));
    }

    @Override
    protected void onContactClick(ContactsDetailEntity contact) {
        Activity activity = (Activity) context;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("entity", contact));
        activity.finish();
    }
}
