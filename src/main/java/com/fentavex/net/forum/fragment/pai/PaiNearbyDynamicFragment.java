package com.fentavex.net.forum.fragment.pai;

import com.fentavex.net.forum.event.ClearLocationEvent;

/**
 * The second page of PaiNearActivity: the pai posts near the device
 * (side/get-sides-by-position), nearest first, paged by page number and the id of the last one
 * shown.
 */
public class PaiNearbyDynamicFragment extends PaiLastedDynamicFragment {

    private NearbyLocator locator = new NearbyLocator(this);

    @Override
    protected void requestPage() {
        locator.locate(new NearbyLocator.Callback() {
            @Override
            public void onLocated(String longitude, String latitude) {
                feedLoader.listNearbySides(cursor, page, latitude, longitude, new FeedCallback());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        locator.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * The posts of the user no longer count as near: the page is loaded again.
     */
    public void onEventMainThread(ClearLocationEvent event) {
        releaseData();
    }
}
