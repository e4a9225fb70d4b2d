package com.fentavex.net.forum.activity.My.mypai;

import com.fentavex.net.forum.activity.Chat.TipMessageListActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.ResultTipMessageEntity;
import com.fentavex.net.forum.entity.my.TipMessageEntity;
import com.fentavex.net.forum.request.UserApi;

import java.util.List;

/**
 * The replies and likes on the user's own pai posts (the push notice of type 60 opens it with
 * "type" 1): user/message-list of that type, each page from the number of notices loaded so far.
 */
public class PaiMessageActivity extends TipMessageListActivity {

    private UserApi<ResultTipMessageEntity> messageRequest = new UserApi<>();

    public PaiMessageActivity() {
        super("消息", null);
    }

    @Override
    protected void requestTips(List<TipMessageEntity> loaded, ApiResultCallback<ResultTipMessageEntity> callback) {
        messageRequest.getMessageList(getIntent().getIntExtra("type", 1), "" + loaded.size(), callback);
    }
}
