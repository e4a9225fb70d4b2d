package com.fentavex.net.forum.fragment.pai;

import android.content.pm.PackageManager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.entity.BaiduEntity;
import com.fentavex.net.forum.util.LocationHelper;
import com.fentavex.net.forum.util.PermissionHelper;

/**
 * Finds the device's place for a page of PaiNearActivity before each load: asks for the location
 * permission first (the page hands its permission result on), then locates once. While the place
 * stays unknown the page shows its empty state instead of loading.
 */
public class NearbyLocator {

    private static final int REQUEST_LOCATION = 124;

    public interface Callback {
        void onLocated(String longitude, String latitude);
    }

    private final BaseFragment page;
    private Callback waiting;

    public NearbyLocator(BaseFragment page) {
        this.page = page;
    }

    public void locate(Callback callback) {
        waiting = callback;
        if (PermissionHelper.checkGpsPermissionForFragment(page.getActivity(), page)) {
            requestLocation();
        }
    }

    /**
     * The page's permission result: a grant locates, a refusal leaves the place unknown.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION || waiting == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        } else {
            showEmpty("没有定位权限，看不到附近的内容哦");
        }
    }

    public void showEmpty(String text) {
        page.loadingView.showEmpty(R.mipmap.icon_empty, text, false);
    }

    private void requestLocation() {
        LocationHelper.getInstance().requestLocation(new LocationClient(page.getActivity()),
                new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity place) {
                        if (!page.isAdded()) {
                            return;
                        }
                        if (place.getErrorCode() == BDLocation.TypeGpsLocation
                                || place.getErrorCode() == BDLocation.TypeNetWorkLocation) {
                            waiting.onLocated(place.getLongitude().toString(), place.getLatitude().toString());
                        } else {
                            showEmpty("获取不到你的位置，请检查定位是否开启");
                        }
                    }
                });
    }
}
