// Stand-in for Google Maps' JointType (play-services-maps): maps are drawn by Google Play services,
// which is not on these machines. Constants for how a polyline's segments are joined.
package com.google.android.gms.maps.model;

public final class JointType {

    public static final int ROUND = 2;

    private JointType() {
    }
}
