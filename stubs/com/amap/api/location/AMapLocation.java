/* Stand-in for the AMap location SDK (com.amap.api.location), replaced by a plain client over Android's LocationManager: only the members this app calls. */
package com.amap.api.location;

import android.location.Location;

/**
 * A fix: the position of an Android Location, or, when no position could be had, an error code
 * and text with latitude and longitude left at 0.
 */
public class AMapLocation extends Location {

    /** No location permission (the SDK's ERROR_CODE_FAILURE_LOCATION_PERMISSION). */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No provider has a position (the SDK's ERROR_CODE_FAILURE_NOWIFIANDAP). */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** 0 for a fix with a position. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** The street address; empty, as a device fix has none. */
    public String getAddress() {
        return "";
    }
}
