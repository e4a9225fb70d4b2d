package com.fentavex.net.forum.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaiduEntity;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.request.PaiApi;

/**
 * Locates the device through the Baidu location client, once per request.
 */
public class LocationHelper {

    private static LocationHelper instance;

    public interface LocationCallback {
        /**
         * The place found; its error code is the client's location type (61 GPS and 161 network
         * are fixes).
         */
        void response(BaiduEntity entity);
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Starts client and hands its first answer to callback; the client then stops.
     */
    public void locate(final LocationClient client, final LocationCallback callback) {
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                client.unRegisterLocationListener(this);
                BaiduEntity entity = new BaiduEntity();
                entity.setErrorCode(location.getLocType());
                entity.setLatitude(location.getLatitude());
                entity.setLongitude(location.getLongitude());
                entity.setCity(location.getCity());
                callback.response(entity);
            }
        });
        client.start();
    }

    public void requestLocation(LocationClient client, LocationCallback callback) {
        locate(client, callback);
    }

    public void startLocation(LocationClient client, LocationCallback callback) {
        locate(client, callback);
    }

    /**
     * Locates the device and reports the place to the server.
     */
    public void locate(Context context) {
        locate(new LocationClient(context), new LocationCallback() {
            @Override
            public void response(BaiduEntity entity) {
                if (entity.getErrorCode() == BDLocation.TypeGpsLocation || entity.getErrorCode() == BDLocation.TypeNetWorkLocation) {
                    new PaiApi<BaseResultEntity>().reportLocation(entity.getLongitude() + "", entity.getLatitude() + "",
                            new ApiResultCallback<BaseResultEntity>() {
                            });
                }
            }
        });
    }
}
