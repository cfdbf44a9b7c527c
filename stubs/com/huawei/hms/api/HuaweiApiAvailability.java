/*
 * Stand-in for Huawei Mobile Services (not served by any registry): part of a small replacement of
 * the HMS map and location services that keeps what it is given and computes what is asked, so the
 * app's map screen runs; it draws nothing but a plain placeholder.
 */
package com.huawei.hms.api;

import android.content.Context;

/** The stand-in services are present wherever the app runs, so they report SUCCESS. */
public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
