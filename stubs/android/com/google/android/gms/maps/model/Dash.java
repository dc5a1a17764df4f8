// Stand-in for Google Maps' Dash (play-services-maps): maps are drawn by Google Play services,
// which is not on these machines. A dash in a stroke pattern (its length only changes the drawing).
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {

    /**
     * length is dropped here; the real Dash keeps it.
     */
    public Dash(float length) {
    }
}
