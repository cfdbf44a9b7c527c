/*
 * Stand-in for Huawei Mobile Services (not served by any registry): part of a small replacement of
 * the HMS map and location services that keeps what it is given and computes what is asked, so the
 * app's map screen runs; it draws nothing but a plain placeholder.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;

/** A camera move to a target at a zoom level. */
public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
