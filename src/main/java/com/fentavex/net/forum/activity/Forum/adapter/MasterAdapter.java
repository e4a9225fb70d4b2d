/*
 * Fits forum moderators into IconTextAdapter: setMasters hands the list to setData, iconOf and
 * textOf give each row its picture and text, and onItemClick starts the home page screen for the
 * tapped moderator.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.base.adapter.IconTextAdapter;
import com.fentavex.net.forum.entity.forum.ForumResultEntity;

import java.util.List;

/**
 * The moderators of a forum: avatar and name; a tap opens the moderator's home page.
 */
public class MasterAdapter extends IconTextAdapter<ForumResultEntity.ForumThreadEntity.MasterEntity> {

    public MasterAdapter(Context context) {
        super(context, R.layout.item_forum_master);
    }

    public void setMasters(List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters) {
        setData(masters);
    }

    @Override
    protected String iconOf(ForumResultEntity.ForumThreadEntity.MasterEntity master) {
        return master.getIcon();
    }

    @Override
    protected CharSequence textOf(ForumResultEntity.ForumThreadEntity.MasterEntity master) {
        return master.getUsername();
    }

    @Override
    protected void onItemClick(ForumResultEntity.ForumThreadEntity.MasterEntity master) {
        Intent intent = new Intent(context, PersonHomeActivity.class);
        // The uid goes into the intent as a string extra under "uid", turned to text by
        // concatenation.
        intent.putExtra("uid", "" + master.getUid());
        context.startActivity(intent);
    }
}
