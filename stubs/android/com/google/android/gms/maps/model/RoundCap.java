// Stand-in for Google Maps' RoundCap (play-services-maps): maps are drawn by Google Play services,
// which is not on these machines. A round line end.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
