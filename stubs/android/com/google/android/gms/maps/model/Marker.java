// Stand-in for Google Maps' Marker (play-services-maps): maps are drawn by Google Play services,
// which is not on these machines. Made by GoogleMap.addMarker; keeps its position and tag, and
// whether it was removed from the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private Object tag;
    private boolean removed = false;

    /** Called by the stand-in GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        // A null position is kept here; the real addMarker rejects options without one.
        position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes the marker off its map; the stand-in GoogleMap no longer lists it. */
    public void remove() {
        removed = true;
    }

    /** Stand-in only: whether remove() was called. */
    public boolean isRemoved() {
        return removed;
    }
}
