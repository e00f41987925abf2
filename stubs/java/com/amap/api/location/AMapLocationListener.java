// Stand-in for AMap Location SDK 5.x: plain stand-in; receives each location result (fix or failure).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
