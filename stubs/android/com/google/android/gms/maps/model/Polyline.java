// Stand-in for Google Maps' Polyline (play-services-maps): maps are drawn by Google Play services,
// which is not on these machines. Made by GoogleMap.addPolyline; keeps its points (as a copy, like
// the real one), pattern and tag, and whether it was removed from the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private List<LatLng> points;
    private final List<PatternItem> pattern;
    private Object tag;
    private boolean removed = false;

    /** Called by the stand-in GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
        pattern = options.getPattern();
    }

    /** A copy of the points: changing it does not change the line. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes the line off its map; the stand-in GoogleMap no longer lists it. */
    public void remove() {
        removed = true;
    }

    /** Stand-in only: whether remove() was called. */
    public boolean isRemoved() {
        return removed;
    }
}
