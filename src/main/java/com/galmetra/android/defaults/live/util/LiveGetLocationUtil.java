package com.galmetra.android.defaults.live.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.Utils;

/**
 * Looks up the device's address once (AMap location) and keeps it for the live screens, where a
 * new live takes it as its place.
 */
public class LiveGetLocationUtil {

    /** Told when a lookup has ended, found or not. */
    public interface MapInterface {
        void addressBack();
    }

    /**
     * Created lazily; getInstance is synchronized so two threads cannot make two instances.
     */
    private static LiveGetLocationUtil instance;
    private AMapLocationClient client;
    /**
     * Kept across lookups: a failed lookup leaves the last address in place.
     */
    private String address = "";

    public static synchronized LiveGetLocationUtil getInstance() {
        if (instance == null) {
            instance = new LiveGetLocationUtil();
        }
        return instance;
    }

    /** The address the last successful lookup found; "" before that. */
    public String getAddress() {
        return address;
    }

    public void startMap(final MapInterface callback) {
        // Only one client lives at a time; an earlier one is destroyed before a new lookup.
        if (client != null) {
            client.onDestroy();
        }
        // The application context keeps the client from holding an activity.
        client = new AMapLocationClient(Utils.getApp());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // One fix only; the listener then destroys the client.
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The address changes only on a successful fix that carries an address.
                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS
                        && location.getAddress() != null) {
                    address = location.getAddress();
                }
                if (client != null) {
                    client.onDestroy();
                    client = null;
                }
                // Called after every result, found or not, so callers must check getAddress
                // themselves.
                if (callback != null) {
                    callback.addressBack();
                }
            }
        });
        client.startLocation();
    }
}
