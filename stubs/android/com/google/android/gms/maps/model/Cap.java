// Stand-in for Google Maps' Cap (play-services-maps): maps are drawn by Google Play services,
// which is not on these machines. Base of the line end styles (RoundCap).
package com.google.android.gms.maps.model;

public class Cap {

    Cap() {
    }
}
