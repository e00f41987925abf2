// Stand-in for AMap Location SDK 5.x: plain stand-in; reports the location set in system property "amap.location", else a failure result.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The location source is a setting, not a device:
 * <ul>
 * <li>{@code amap.location} = "latitude,longitude" (e.g. "30.27,120.15") gives a fix (error code 0);</li>
 * <li>{@code amap.location.address} = the address reported with that fix when the option asks for one.</li>
 * </ul>
 * Without {@code amap.location} (or with a value that is not two numbers in range) each report is a
 * failure: an AMapLocation with error code {@link AMapLocation#ERROR_CODE_FAILURE_LOCATION}.
 * startLocation reports on the main thread after it returns, then every interval of the option
 * unless the option asks for one location; stopLocation and onDestroy end the reports.
 */
public class AMapLocationClient {
    public static final String PROPERTY_LOCATION = "amap.location";
    public static final String PROPERTY_ADDRESS = "amap.location.address";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationListener current = listener;
            if (current != null) {
                current.onLocationChanged(readLocation());
            }
            if (started && !option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            } else {
                started = false;
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("lbs");
        double[] latLng = parseLatLng(System.getProperty(PROPERTY_LOCATION));
        if (latLng == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no location source: system property " + PROPERTY_LOCATION + " is not set");
            return location;
        }
        location.setLatitude(latLng[0]);
        location.setLongitude(latLng[1]);
        location.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            String address = System.getProperty(PROPERTY_ADDRESS);
            location.setAddress(address == null ? "" : address);
        }
        return location;
    }

    private static double[] parseLatLng(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                return null;
            }
            return new double[] {lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
