// Stand-in for Google Maps' GoogleMap (play-services-maps): maps are drawn by Google Play services,
// which is not on these machines. Nothing is drawn: the map keeps what it is given (polylines,
// markers, camera, padding, UI settings, style, listeners, max zoom) so that it can be read back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private float maxZoom = 21f;
    private final int[] padding = new int[4];
    private final UiSettings uiSettings = new UiSettings();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        // This never throws. The real map rejects a bounds update made before the map has been
        // laid out.
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.min(update.zoom, maxZoom);
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
        zoom = Math.min(zoom, maxZoom);
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /** Stand-in only: the padding last set, as {left, top, right, bottom}. */
    public int[] getPadding() {
        return padding.clone();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Returns whether the style parsed (a JSON array); null clears the style. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            return true;
        }
        try {
            new JSONArray(style.getJson());
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        return true;
    }

    /** Nothing taps the stand-in's markers, so the listener is not kept. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Stand-in only: the polylines on the map (added and not removed). */
    public List<Polyline> getPolylines() {
        List<Polyline> lista = new ArrayList<>();
        for (Polyline polyline : polylines) {
            if (!polyline.isRemoved()) {
                lista.add(polyline);
            }
        }
        return lista;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Stand-in only: the markers on the map (added and not removed). */
    public List<Marker> getMarkers() {
        List<Marker> lista = new ArrayList<>();
        for (Marker marker : markers) {
            if (!marker.isRemoved()) {
                lista.add(marker);
            }
        }
        return lista;
    }
}
