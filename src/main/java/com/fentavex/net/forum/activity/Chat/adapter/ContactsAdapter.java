/*
 * Backs the contact picker used for sharing. The first row opens ShareGroupActivity, and contact
 * rows show a checkbox in multi-choose mode. Selection lives in selectedUids, which changes only
 * through addSelected, removeSelected and addSelectedList. A tap never adds a uid here; it only
 * posts message 3 to the handler. Uids in originData count as chosen, stay ticked and cannot be
 * toggled or sent again.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import com.fentavex.net.forum.activity.Chat.ShareGroupActivity;
import com.fentavex.net.forum.entity.chat.ChatRecentlyEntity;
import com.fentavex.net.forum.entity.chat.ContactsDetailEntity;
import com.fentavex.net.forum.entity.webview.ShareEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The contacts to share with. A tap sends the contact to the screen's handler as message 3; the
 * first row picks groups on ShareGroupActivity, whose choice comes back as request 100. Contacts
 * in originData were picked before and stay ticked.
 */
public class ContactsAdapter extends ContactsRecyclerAdapter {

    private boolean multiChoose;
    private Handler handler;
    private List<String> originData;
    private ShareEntity shareEntity;
    /**
     * Uids are held as strings, and because this is a set, adding the same uid twice keeps a
     * single entry.
     */
    private Set<String> selectedUids = new HashSet<>();

    public ContactsAdapter(Context context, boolean multiChoose, Handler handler, List<ChatRecentlyEntity> selected,
                           ArrayList<String> originData, ShareEntity shareEntity) {
        super(context);
        this.multiChoose = multiChoose;
        this.handler = handler;
        // A null originData becomes an empty list, so the contains checks below never meet null.
        this.originData = originData != null ? originData : new ArrayList<String>();
        this.shareEntity = shareEntity;
        // selected must not be null, since addSelectedList loops over it, and its uids are ticked
        // from the start.
        addSelectedList(selected);
    }

    public void addSelected(String uid) {
        selectedUids.add(uid);
        notifyDataSetChanged();
    }

    public void removeSelected(String uid) {
        selectedUids.remove(uid);
        notifyDataSetChanged();
    }

    public void addSelectedList(List<ChatRecentlyEntity> list) {
        for (ChatRecentlyEntity entity : list) {
            selectedUids.add(entity.getUid());
        }
        notifyDataSetChanged();
    }

    @Override
    protected String getFirstRowText() {
        return "选择群组";
    }

    @Override
    protected void onFirstRowClick() {
        // Duplicates are not removed. With originData ["5"] and selectedUids {"5","8"}, chosen is
        // ["5","5","8"] and chooseNum is 3.
        ArrayList<String> chosen = new ArrayList<>(originData);
        chosen.addAll(selectedUids);
        Intent intent = new Intent(context, ShareGroupActivity.class);
        intent.putExtra("isMultiChoose", multiChoose);
        intent.putExtra("entity", chosen);
        intent.putExtra("chooseNum", chosen.size());
        intent.putExtra("shareEntity", shareEntity);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    @Override
    protected void onContactClick(ContactsDetailEntity contact) {
        // The uid is concatenated into a string so it matches the string uids held in originData
        // and selectedUids.
        String uid = "" + contact.getUid();
        // A contact picked before is ignored. Any other contact is sent as message 3 carrying a
        // new ChatRecentlyEntity whose last argument is 0.
        if (!originData.contains(uid)) {
            handler.obtainMessage(3, new ChatRecentlyEntity(uid, contact.getNickname(), contact.getAvatar(), 0)).sendToTarget();
        }
    }

    @Override
    protected void bindCheckBox(CheckBox checkBox, ContactsDetailEntity contact) {
        String uid = "" + contact.getUid();
        checkBox.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        // A previous pick shows ticked and disabled, while a new pick shows ticked but stays
        // enabled.
        checkBox.setChecked(selectedUids.contains(uid) || originData.contains(uid));
        checkBox.setEnabled(!originData.contains(uid));
    }
}
