// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps): maps are drawn by Google Play
// services, which is not on these machines. SupportMapFragment.getMapAsync calls it with the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
