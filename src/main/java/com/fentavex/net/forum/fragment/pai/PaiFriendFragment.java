/*
 * Shows recommended users in the rows of the likes list it extends, with its own layout, a toolbar
 * whose back button defers to the activity, and an ad pager above. After the inherited list setup,
 * it fetches the ads once; the pager gets an adapter and becomes visible only when ads arrive.
 * Pages of users come from PaiApi instead of the inherited MeetApi, while the adapter mode still
 * follows the "type" argument.
 */
package com.fentavex.net.forum.fragment.pai;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.MyMeetEntity;
import com.fentavex.net.forum.entity.pai.PaiFriendRecommendAdEntity;
import com.fentavex.net.forum.fragment.adapter.PaiRecommendAdPagerAdapter;
import com.fentavex.net.forum.fragment.my.MyMeetListFragment;
import com.fentavex.net.forum.request.PaiApi;

/**
 * The friend recommendations of PaiFriendActivity: the recommended users (meet/list) page by page,
 * in the rows of the likes lists, under the recommendation ads (meet/recommend-ad). Back goes to
 * the activity, which decides where it leads.
 */
public class PaiFriendFragment extends MyMeetListFragment {

    private PaiApi<MyMeetEntity> userRequest = new PaiApi<>();

    public static PaiFriendFragment newInstance(Bundle args) {
        PaiFriendFragment fragment = new PaiFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend;
    }

    @Override
    protected void initAfterCreate() {
        // The inherited setup runs first; the title, back button and ads below only touch views of
        // this fragment's layout.
        super.initAfterCreate();
        ((TextView) getContentView().findViewById(R.id.tv_toolbar_title)).setText("推荐好友");
        getContentView().findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the activity's own onBackPressed, so whatever the activity
                // does there applies here too.
                getActivity().onBackPressed();
            }
        });
        loadAds();
    }

    private void loadAds() {
        new PaiApi<PaiFriendRecommendAdEntity>().getMeetRecommendAd(new ApiResultCallback<PaiFriendRecommendAdEntity>() {
            @Override
            public void onSuccess(PaiFriendRecommendAdEntity entity) {
                super.onSuccess(entity);
                // No ads, a failed answer, or a view already gone leaves the pager untouched, so
                // it keeps its look from the layout.
                if (entity.getRet() != 0 || entity.getData() == null || entity.getData().isEmpty() || getContentView() == null) {
                    return;
                }
                ViewPager adPager = (ViewPager) getContentView().findViewById(R.id.viewpager);
                PaiRecommendAdPagerAdapter adAdapter = new PaiRecommendAdPagerAdapter(context);
                adAdapter.setAds(entity.getData());
                adPager.setAdapter(adAdapter);
                adPager.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Recommended users of either gender.
     */
    @Override
    protected void requestPage(int page, ApiResultCallback<MyMeetEntity> callback) {
        userRequest.listRecommendUsers(page, 0, 1, 0, callback);
    }
}
