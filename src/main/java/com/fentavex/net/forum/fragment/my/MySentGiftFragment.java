package com.fentavex.net.forum.fragment.my;

import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.wallet.MyGiftDetailEntity;

/**
 * The second page of MyGiftActivity: the gifts the user gave (user/mygift-send), to whom and when.
 */
public class MySentGiftFragment extends MyReceivedGiftFragment {

    @Override
    protected void requestPage(int page, ApiResultCallback<MyGiftDetailEntity> callback) {
        giftRequest.getSentGifts(page, callback);
    }
}
