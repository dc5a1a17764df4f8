// Stand-in for Google Maps' Gap (play-services-maps): maps are drawn by Google Play services,
// which is not on these machines. A gap in a stroke pattern (its length only changes the drawing).
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    /**
     * length is dropped here; the real Gap keeps it.
     */
    public Gap(float length) {
    }
}
