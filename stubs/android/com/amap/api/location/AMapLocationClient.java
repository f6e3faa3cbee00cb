// Stand-in for AMap location's com.amap.api.location.AMapLocationClient: the platform's last known location, address by Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    /** AMap's code for a missing location permission. */
    static final int ERROR_NO_PERMISSION = 12;
    /** AMap's code for no location available. */
    static final int ERROR_NO_LOCATION = 13;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private Runnable mPending;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * The option is ignored here, whereas the AMap client applies its location mode and its
     * once-only setting.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Locates now and posts the result to the listener on the main thread.
     */
    public void startLocation() {
        stopLocation();
        // Locates on the calling thread from last known fixes only and posts at most one result,
        // whereas the AMap client keeps reporting fresh fixes until stopped unless it is set to
        // locate once.
        final AMapLocation location = locate();
        mPending = new Runnable() {
            @Override
            public void run() {
                mPending = null;
                if (mListener != null) {
                    mListener.onLocationChanged(location);
                }
            }
        };
        mHandler.post(mPending);
    }

    public void stopLocation() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_PERMISSION, "缺少定位权限");
        }
        if (best == null) {
            return new AMapLocation(ERROR_NO_LOCATION, "定位失败，没有可用的位置信息");
        }
        AMapLocation result = new AMapLocation(best);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(mContext).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.setAddress(addresses.get(0));
                }
            } catch (IOException e) {
                // no address: the location is still reported, with empty address fields
            }
        }
        return result;
    }
}
