/*
 * Geometry helpers for route polylines: they find which segment of a path a point lies near, give
 * the corner points of a drawn polyline, and sum a route's length. indexOnPath converts the point
 * and the path to radians and walks pairs of consecutive vertices. In geodesic mode it asks
 * isOnSegmentGC, which uses sinDeltaBearing. Otherwise it passes latitudes through
 * MathUtil.mercator and calls closestPointAround with coordinates taken relative to the segment
 * start. The methods share no state and work only on their arguments.
 */
package br.com.renlatec.passenger.taximachine.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.util.List;

public class PolylineUtil {

    /**
     * Builds vectors (a,b) for point 3 and (c,d) for point 2, both relative to point 1, and
     * returns their cross product divided by the product of their lengths, so the result stays
     * within [-1, 1]. When either vector has zero length the denominator is 0 and 1 is returned.
     */
    private static double sinDeltaBearing(final double lat1, final double lng1, final double lat2, final double lng2, final double lat3, final double lng3) {
        double sinLat1 = Math.sin(lat1);
        double cosLat2 = Math.cos(lat2);
        double cosLat3 = Math.cos(lat3);
        double lat31 = lat3 - lat1;
        double lng31 = lng3 - lng1;
        double lat21 = lat2 - lat1;
        double lng21 = lng2 - lng1;
        double a = Math.sin(lng31) * cosLat3;
        double c = Math.sin(lng21) * cosLat2;
        double b = Math.sin(lat31) + 2 * sinLat1 * cosLat3 * MathUtil.hav(lng31);
        double d = Math.sin(lat21) + 2 * sinLat1 * cosLat2 * MathUtil.hav(lng21);
        double denom = (a * a + b * b) * (c * c + d * d);
        return denom <= 0 ? 1 : (a * d - b * c) / Math.sqrt(denom);
    }

    /**
     * The checks run in order: point 3 lies within tolerance of either end; the cross-track value,
     * from the point-1 distance times the bearing sine, is within tolerance; neither end distance
     * exceeds the span term. Every distance is compared as a hav value and never turned back into
     * an angle.
     */
    private static boolean isOnSegmentGC(final double lat1, final double lng1, final double lat2, final double lng2, final double lat3, final double lng3, final double havDistTolerance) {
        double havDist13 = MathUtil.havDistance(lat1, lat3, lng1 - lng3);
        if (havDist13 <= havDistTolerance) {
            return true;
        }
        double havDist23 = MathUtil.havDistance(lat2, lat3, lng2 - lng3);
        if (havDist23 <= havDistTolerance) {
            return true;
        }
        double sinBearing = sinDeltaBearing(lat1, lng1, lat2, lng2, lat3, lng3);
        double sinDist13 = MathUtil.sinFromHav(havDist13);
        double havCrossTrack = MathUtil.havFromSin(sinDist13 * sinBearing);
        if (havCrossTrack > havDistTolerance) {
            return false;
        }
        double havDist12 = MathUtil.havDistance(lat1, lat2, lng1 - lng2);
        double term = havDist12 + havCrossTrack * (1 - 2 * havDist12);
        if (havDist13 > term || havDist23 > term) {
            return false;
        }
        // For spans with havDist12 below 0.74 the checks above decide. Longer spans must also give
        // a positive along-track sum to count as on the segment.
        if (havDist12 < 0.74) {
            return true;
        }
        double cosCrossTrack = 1 - 2 * havCrossTrack;
        double havAlongTrack13 = (havDist13 - havCrossTrack) / cosCrossTrack;
        double havAlongTrack23 = (havDist23 - havCrossTrack) / cosCrossTrack;
        double sinSumAlongTrack = MathUtil.sinSumFromHav(havAlongTrack13, havAlongTrack23);
        return sinSumAlongTrack > 0;
    }

    /**
     * Returns null when x is null or its longitude is not 0. Otherwise it projects b, and b
     * shifted by 2*pi either way in longitude, onto the span x-a and returns the projection
     * closest to its own candidate, with r clamped to [0,1] so the result stays within the span.
     */
    static LatLng closestPointAround(LatLng x, final LatLng a, final LatLng b) {
        if (x == null) {
            return null;
        }
        // indexOnPath passes a first point with longitude 0, so the segment start is the x origin
        // and a.longitude is the x offset of the segment end.
        if (x.longitude != 0) {
            return null;
        }
        LatLng point = b;
        double minDistance = Double.POSITIVE_INFINITY;
        // Because b is also tried shifted a full turn either way, a point across the ±pi wrap can
        // match through its nearer copy. point keeps the projection with the smallest squared
        // planar distance.
        for (LatLng x2 : new LatLng[]{b, new LatLng(b.latitude, b.longitude + 2 * Math.PI), new LatLng(b.latitude, b.longitude - 2 * Math.PI)}) {
            double d = a.latitude - x.latitude;
            double r = a.longitude * a.longitude + d * d;
            if (r <= 0) {
                r = 0;
            } else {
                r = (x2.longitude * a.longitude + (b.latitude - x.latitude) * d) / r;
                r = MathUtil.clamp(r, 0, 1);
            }
            LatLng pt = new LatLng(x.latitude + d * r, a.longitude * r);
            d = (x2.longitude - pt.longitude) * (x2.longitude - pt.longitude) + (x2.latitude - pt.latitude) * (x2.latitude - pt.latitude);
            if (d < minDistance) {
                minDistance = d;
                point = pt;
            }
        }
        return point;
    }

    /**
     * Returns the index of the path segment containing pt or -1 if pt's distance from the
     * path is not less than tolerance meters.
     */
    public static int indexOnPath(LatLng pt, List<LatLng> path, boolean geodesic, double tolerance) {
        // An empty path has no segments, so -1 is returned without reading pt.
        if (path.size() == 0) {
            return -1;
        }
        // Turns meters into an angle on a sphere of radius 6371009 m; for example, a tolerance of
        // 6371 m gives about 0.001 radians.
        double toleranceEarth = tolerance / 6371009;
        double hav = MathUtil.hav(toleranceEarth);
        double projectedLat = Math.toRadians(pt.latitude);
        double projectedLng = Math.toRadians(pt.longitude);
        LatLng start = path.get(0);
        double prevSrcLat = Math.toRadians(start.latitude);
        // The previous vertex starts as the first vertex itself, so the first pass tests a
        // zero-length segment at idx 0. That is why a match is reported as idx - 1, clamped to 0.
        double prevSrcLng = Math.toRadians(start.longitude);
        {
            int idx = 0;
            if (geodesic) {
                for (LatLng latLng : path) {
                    double srcLat = Math.toRadians(latLng.latitude);
                    double srcLng = Math.toRadians(latLng.longitude);
                    // Returns on the first segment that matches, not the nearest. For a 3-point
                    // path with pt near the span from vertex 1 to vertex 2, the match comes at idx
                    // 2 and 1 is returned.
                    if (isOnSegmentGC(prevSrcLat, prevSrcLng, srcLat, srcLng, projectedLat, projectedLng, hav)) {
                        return Math.max(0, idx - 1);
                    }
                    prevSrcLat = srcLat;
                    prevSrcLng = srcLng;
                    idx++;
                }
            } else {
                double minAcceptableLat = projectedLat - toleranceEarth;
                double maxAcceptableLat = projectedLat + toleranceEarth;
                double y1 = MathUtil.mercator(prevSrcLat);
                double y3 = MathUtil.mercator(projectedLat);
                int bestSegment = -1;
                double bestDist = Double.POSITIVE_INFINITY;
                for (LatLng latLng : path) {
                    double srcLat = Math.toRadians(latLng.latitude);
                    double y2 = MathUtil.mercator(srcLat);
                    double srcLng = Math.toRadians(latLng.longitude);
                    // Skips segments whose whole latitude range is more than toleranceEarth from
                    // pt's latitude.
                    if (Math.max(prevSrcLat, srcLat) >= minAcceptableLat &&
                            Math.min(prevSrcLat, srcLat) <= maxAcceptableLat) {
                        // Longitudes are taken relative to the previous vertex and wrapped to
                        // [-pi, pi], so a segment that crosses the antimeridian keeps a small x
                        // span.
                        double x1 = MathUtil.wrap(srcLng - prevSrcLng, -Math.PI, Math.PI);
                        double x3 = MathUtil.wrap(projectedLng - prevSrcLng, -Math.PI, Math.PI);
                        LatLng xTrack = closestPointAround(new LatLng(y1, 0), new LatLng(y2, x1), new LatLng(y3, x3));
                        if (xTrack != null) {
                            double projectedLatOnTrack = MathUtil.inverseMercator(xTrack.latitude);
                            double d1 = MathUtil.havDistance(projectedLat, projectedLatOnTrack, x3 - xTrack.longitude);
                            // Unlike the geodesic branch, this scans all segments and keeps the
                            // closest one under tolerance; on a tie the earlier segment stays,
                            // because the comparison is strict.
                            if (d1 < hav) {
                                if (d1 < bestDist) {
                                    bestDist = d1;
                                    bestSegment = idx;
                                }
                            }
                        }
                    }
                    y1 = y2;
                    prevSrcLat = srcLat;
                    prevSrcLng = srcLng;
                    idx++;
                }
                if (bestSegment >= 0) {
                    return Math.max(0, bestSegment - 1);
                }
            }
            return -1;
        }
    }

    /**
     * Scans each point once and returns {north-east, south-west}; with no points both corners hold
     * infinite values.
     */
    public static LatLng[] getBounds(Polyline polyline) {
        double swLat;
        double swLng;
        double neLat;
        double neLng;
        neLat = neLng = Double.NEGATIVE_INFINITY;
        swLat = swLng = Double.POSITIVE_INFINITY;
        for (LatLng pt : polyline.getPoints()) {
            if (pt.latitude > neLat) {
                neLat = pt.latitude;
            }
            if (pt.latitude < swLat) {
                swLat = pt.latitude;
            }
            if (pt.longitude > neLng) {
                neLng = pt.longitude;
            }
            if (pt.longitude < swLng) {
                swLng = pt.longitude;
            }
        }
        return new LatLng[]{new LatLng(neLat, neLng), new LatLng(swLat, swLng)};
    }

    /**
     * Adds SphericalUtil.computeDistanceBetween over consecutive point pairs, in meters; fewer
     * than two points gives 0.
     */
    public static double calcularDistanciaPolyline(PolylineOptions routePolyline) {
        double calultedDistanceByGoogleMaps = 0;
        List<LatLng> pontos = routePolyline.getPoints();
        if (pontos.size() >= 2) {
            for (int i = 0; i < pontos.size() - 1; i++) {
                LatLng start = pontos.get(i);
                LatLng end = pontos.get(i + 1);
                calultedDistanceByGoogleMaps += SphericalUtil.computeDistanceBetween(start, end);
            }
        }
        return calultedDistanceByGoogleMaps;
    }
}
