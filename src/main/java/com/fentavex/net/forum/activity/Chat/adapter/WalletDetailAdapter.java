/*
 * Shows a wallet's notices as avatar rows: each row gets the message's title as the name with no
 * image, plus its content and time. Loading and the footer are left to LoadMoreAdapter, which
 * receives the screen's list and handler.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.WalletDetailActivity;
import com.fentavex.net.forum.activity.adapter.LoadMoreAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.WalletEntity;

import java.util.List;

/**
 * The wallet notices (rewards, invitations) from the screen's own list, with a load-more footer
 * whose retry sends 1103.
 */
public class WalletDetailAdapter extends LoadMoreAdapter<WalletEntity.WalletDetailData.WalletMessageData> {

    public WalletDetailAdapter(Context context, List<WalletEntity.WalletDetailData.WalletMessageData> messages, Handler handler) {
        super(context, messages, handler, WalletDetailActivity.FootView_GET_DATA_AGAIN);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_avatar_row;
    }

    @Override
    protected void bindItem(View row, WalletEntity.WalletDetailData.WalletMessageData message, int position) {
        RowBinder.bindPerson(row, null, message.getTitle());
        RowBinder.setText(row, R.id.tv_content, message.getContent());
        RowBinder.setText(row, R.id.tv_time, message.getTime());
    }
}
