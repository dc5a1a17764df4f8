// Stand-in for Google Maps' SupportMapFragment (play-services-maps): maps are drawn by Google Play
// services, which is not on these machines. A Fragment whose view is a plain coloured View; it owns
// one stand-in GoogleMap and hands it to every getMapAsync callback, posted on the main looper.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xE0));
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The map is delivered even before onCreateView, unlike the real fragment, which
                // waits for its view.
                callback.onMapReady(map);
            }
        });
    }
}
