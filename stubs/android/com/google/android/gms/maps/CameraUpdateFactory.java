// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps): maps are drawn by Google Play
// services, which is not on these machines. Makes the CameraUpdates GoogleMap.moveCamera applies.
// The stand-in map has no size, so fitting bounds centres the camera on them and keeps the zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // padding is ignored here, unlike the real update, which fits the bounds inside it.
        return new CameraUpdate(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2), Float.NaN);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
