// Stand-in for Google Maps' Dash (play-services-maps): maps are drawn by Google Play services,
// which is not on these machines. A plain value: a dash of the given length in a stroke pattern.
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {

    public final float length;

    public Dash(float length) {
        this.length = Math.max(length, 0f);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Dash && Float.compare(((Dash) o).length, length) == 0;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(length);
    }

    @Override
    public String toString() {
        return "[Dash: length=" + length + "]";
    }
}
