// Stand-in for Google Maps' CameraUpdate (play-services-maps): maps are drawn by Google Play
// services, which is not on these machines. Made by CameraUpdateFactory: the new target and/or
// zoom that GoogleMap.moveCamera applies (null / NaN keep the current one).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
