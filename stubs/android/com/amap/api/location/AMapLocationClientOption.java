// Stand-in for AMap location's com.amap.api.location.AMapLocationClientOption.
package com.amap.api.location;

/**
 * Accepted for the callers; the stand-in client answers once per startLocation whatever is set.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
