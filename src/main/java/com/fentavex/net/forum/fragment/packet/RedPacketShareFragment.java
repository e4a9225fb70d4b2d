package com.fentavex.net.forum.fragment.packet;

import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.packet.RedPacketRecordEntity;
import com.fentavex.net.forum.request.WalletApi;

/**
 * The second page of RedPacketListActivity: the records of the cash red packets the user sent or
 * got (package/record, type 0: all of them), page by page; a record opens its packet.
 */
public class RedPacketShareFragment extends RedPacketActivitiesFragment {

    private WalletApi<RedPacketRecordEntity> recordRequest = new WalletApi<>();

    public static RedPacketShareFragment newInstance() {
        return new RedPacketShareFragment();
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<RedPacketRecordEntity> callback) {
        recordRequest.getPackageRecord(0, page, callback);
    }
}
