// Stand-in for Google Maps' MarkerOptions (play-services-maps): maps are drawn by Google Play
// services, which is not on these machines. Keeps where a marker is made.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
