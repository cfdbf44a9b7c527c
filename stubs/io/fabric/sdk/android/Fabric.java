/*
 * Stand-in for the Fabric SDK start-up, which no registry serves: it keeps the kits it is given
 * and starts nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private final Object[] kits;

    private Fabric(Object[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric(kits);
    }
}
