// Stand-in for Google Maps' Gap (play-services-maps): maps are drawn by Google Play services,
// which is not on these machines. A plain value: a gap of the given length in a stroke pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    public final float length;

    public Gap(float length) {
        this.length = Math.max(length, 0f);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Gap && Float.compare(((Gap) o).length, length) == 0;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(length);
    }

    @Override
    public String toString() {
        return "[Gap: length=" + length + "]";
    }
}
