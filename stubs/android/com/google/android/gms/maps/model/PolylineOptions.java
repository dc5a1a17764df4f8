// Stand-in for Google Maps' PolylineOptions (play-services-maps): maps are drawn by Google Play
// services, which is not on these machines. Keeps the points and style a polyline is made from.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float width = 10f;
    private float zIndex = 0f;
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

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public float getWidth() {
        return width;
    }

    // Joint type and caps only change how a line is drawn: not kept.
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
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public PolylineOptions pattern(List<PatternItem> pattern) {
        this.pattern = pattern;
        return this;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }
}
