/*
 * Stand-in for Huawei Mobile Services (not served by any registry): part of a small replacement of
 * the HMS map and location services that keeps what it is given and computes what is asked, so the
 * app's map screen runs; it draws nothing but a plain placeholder.
 */
package com.huawei.hms.api;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
