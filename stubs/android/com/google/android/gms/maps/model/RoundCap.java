// Stand-in for Google Maps' RoundCap (play-services-maps): maps are drawn by Google Play services,
// which is not on these machines. A round line end; all instances are equal.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {

    public RoundCap() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCap;
    }

    @Override
    public int hashCode() {
        return RoundCap.class.hashCode();
    }

    @Override
    public String toString() {
        return "[RoundCap]";
    }
}
