package br.com.renlatec.passenger.taximachine.util;

/**
 * Fórmulas esféricas usadas pelo PolylineUtil. Ângulos em radianos; distâncias como haversines.
 */
class MathUtil {

    static double clamp(double x, double low, double high) {
        return x < low ? low : (x > high ? high : x);
    }

    /** Leva n para o intervalo [min, max). */
    static double wrap(double n, double min, double max) {
        // Values already in range come back unchanged, and max itself maps to min.
        if (n >= min && n < max) {
            return n;
        }
        double m = max - min;
        // Java's % keeps the sign of the dividend, so m is added and % applied again. wrap(-190,
        // -180, 180) gives 170 and wrap(190, -180, 180) gives -170.
        return (((n - min) % m) + m) % m + min;
    }

    /** Coordenada y de Mercator da latitude. */
    static double mercator(double lat) {
        // mercator(0) is 0, and the result grows without bound as lat nears ±pi/2.
        return Math.log(Math.tan(lat * 0.5 + Math.PI / 4));
    }

    /** Latitude da coordenada y de Mercator. */
    static double inverseMercator(double y) {
        return 2 * Math.atan(Math.exp(y)) - Math.PI / 2;
    }

    /** Haversine: hav(x) = sin²(x / 2). */
    static double hav(double x) {
        double sinHalf = Math.sin(x * 0.5);
        return sinHalf * sinHalf;
    }

    /** sin(x) a partir de h = hav(x), para x em [0, pi]. */
    static double sinFromHav(double h) {
        return 2 * Math.sqrt(h * (1 - h));
    }

    /** hav(x) a partir de sin(x), para x em [-pi/2, pi/2]. */
    static double havFromSin(double x) {
        double x2 = x * x;
        // This is (1 - cos) / 2 rewritten as x² / (1 + sqrt(1 - x²)), which avoids cancellation
        // when x is small. |x| must not exceed 1, or the sqrt is NaN.
        return x2 / (1 + Math.sqrt(1 - x2)) * 0.5;
    }

    /** sin(a + b) a partir de x = hav(a) e y = hav(b). */
    static double sinSumFromHav(double x, double y) {
        double a = Math.sqrt(x * (1 - x));
        double b = Math.sqrt(y * (1 - y));
        return 2 * (a + b - 2 * (a * y + b * x));
    }

    /** Haversine da distância entre dois pontos, dadas as latitudes e a diferença de longitude. */
    static double havDistance(double lat1, double lat2, double dLng) {
        return hav(lat1 - lat2) + hav(dLng) * Math.cos(lat1) * Math.cos(lat2);
    }
}
