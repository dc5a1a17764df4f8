// Stand-in for Google Maps' PolylineOptions (play-services-maps): maps are drawn by Google Play
// services, which is not on these machines. Keeps the points and pattern a polyline is made from.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private List<PatternItem> pattern;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /** The options' own list, as the real class returns it: changes to it change the options. */
    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions pattern(List<PatternItem> pattern) {
        this.pattern = pattern;
        return this;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    // Colour, width, joint type, caps and z-index only change how a line is drawn: not kept.
    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions jointType(int jointType) {
        return this;
    }

    public PolylineOptions startCap(Cap startCap) {
        return this;
    }

    public PolylineOptions endCap(Cap endCap) {
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        return this;
    }
}
