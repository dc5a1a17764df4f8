package br.com.renlatec.passenger.taximachine.mapa;

import com.google.android.gms.maps.model.LatLng;

/**
 * Ponto entre a e b na fracao dada (0 = a, 1 = b), para animar marcadores e linhas.
 */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Interpolacao linear em graus; a longitude segue o caminho mais curto pelo meridiano 180.
     */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            // Latitude is interpolated linearly with no wrap. A fraction outside 0..1 extrapolates
            // past a or b.
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            // Example: a at 170 and b at -170 gives a delta of -340, which becomes +20. At 0.5
            // that yields 180 rather than 0, and LatLng normalizes 180 to -180.
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
