/* Stand-in for the AMap location SDK (com.amap.api.location), replaced by a plain client over Android's LocationManager: only the members this app calls. */
package com.amap.api.location;

/** Receives the fixes of an AMapLocationClient. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
