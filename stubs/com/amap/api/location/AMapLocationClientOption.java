/* Stand-in for the AMap location SDK (com.amap.api.location), replaced by a plain client over Android's LocationManager: only the members this app calls. */
package com.amap.api.location;

/** Location options. The stand-in client always reports a single fix, as with setOnceLocation(true). */
public class AMapLocationClientOption {

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }
}
