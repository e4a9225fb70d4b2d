package com.fentavex.net.forum.fragment.packet;

import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.packet.RedPacketRecordEntity;
import com.fentavex.net.forum.request.ForumApi3;

/**
 * The second page of RedPacketListActivity: the records of the cash red packets the user sent or
 * got (package/record, type 0: all of them), page by page; a record opens its packet.
 */
public class RedPacketShareFragment extends RedPacketActivitiesFragment {

    private ForumApi3<RedPacketRecordEntity> recordRequest = new ForumApi3<>();

    public static RedPacketShareFragment newInstance() {
        return new RedPacketShareFragment();
    }

    @Override
    protected void requestPage(int page, ApiResultCallback<RedPacketRecordEntity> callback) {
        recordRequest.getPageByType(0, page, callback);
    }
}
