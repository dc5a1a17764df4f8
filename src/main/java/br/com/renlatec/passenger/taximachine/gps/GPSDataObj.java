/*
 * Immutable snapshot of one Location's latitude and longitude, copied into doubles when it is
 * built, so later changes to that Location do not affect it.
 */
package br.com.renlatec.passenger.taximachine.gps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Uma leitura de posicao do aparelho.
 */
public class GPSDataObj {

    private final double latitude;
    private final double longitude;

    public GPSDataObj(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Builds a new LatLng on every call.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}
