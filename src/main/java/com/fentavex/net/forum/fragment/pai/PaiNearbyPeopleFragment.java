package com.fentavex.net.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.activity.Chat.adapter.ChatNearbyAdapter;
import com.fentavex.net.forum.base.PagedListFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.chat.NearbyEntity;
import com.fentavex.net.forum.entity.pai.PaiNearbyDiaogEntity;
import com.fentavex.net.forum.event.ClearLocationEvent;
import com.fentavex.net.forum.request.ChatApi;

import java.util.List;

/**
 * The first page of PaiNearActivity: the people near the device (side/near-user-list), nearest
 * first, page by page, with the filters of PaiNearActivity's NearbyDialog.
 */
public class PaiNearbyPeopleFragment extends PagedListFragment<NearbyEntity, NearbyEntity.DataEntity> {

    private ChatNearbyAdapter adapter;
    private ChatApi<NearbyEntity> peopleLoader = new ChatApi<>();
    private NearbyLocator locator = new NearbyLocator(this);
    private int gender;
    private int expireLimit;
    private int age;

    @Override
    protected void initAfterCreate() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        super.initAfterCreate();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new ChatNearbyAdapter(context, handler);
        return adapter;
    }

    @Override
    protected void requestPage(final int page, final ApiResultCallback<NearbyEntity> callback) {
        locator.locate(new NearbyLocator.Callback() {
            @Override
            public void onLocated(String longitude, String latitude) {
                peopleLoader.searchPeopleNearby(longitude, latitude, gender, expireLimit, age, page,
                        getClass().getName(), callback);
            }
        });
    }

    @Override
    protected List<NearbyEntity.DataEntity> getItems(NearbyEntity entity) {
        return entity.getData();
    }

    @Override
    protected void showItems(List<NearbyEntity.DataEntity> items, boolean firstPage) {
        if (firstPage) {
            adapter.clear();
        }
        adapter.addAll(items);
    }

    /**
     * The adapter numbers its footer states 5 to 8.
     */
    @Override
    protected void setFooterState(int state) {
        adapter.setFooterState(state - 1103 + 5);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        locator.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * New filters load the first page again. The dialog hands its age choice on as the distance.
     */
    public void onEventMainThread(PaiNearbyDiaogEntity filter) {
        gender = filter.getSex();
        expireLimit = filter.getStatus();
        age = filter.getDistance();
        page = 1;
        loadingView.showLoading(false);
        loadPage();
    }

    /**
     * The user's place is gone from the server: nobody is shown as near until it is found again.
     */
    public void onEventMainThread(ClearLocationEvent event) {
        adapter.clear();
        locator.showEmpty("位置信息已清除");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
