package br.com.renlatec.passenger.taximachine.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import br.com.renlatec.passenger.taximachine.gps.GPSDataObj;
import br.com.renlatec.passenger.taximachine.gps.ICallbackLocalization;

import java.util.ArrayList;
import java.util.List;

/**
 * Posicao do aparelho pelo LocationManager do Android (provedores GPS e rede). As leituras vao para
 * o ICallbackLocalization de quem chamou startRetrieval por ultimo.
 */
public class LocationGooglePlayRetriever {

    private static final long INTERVALO_MINIMO_MS = 5000;
    private static final float DISTANCIA_MINIMA_METROS = 5;

    private static LocationGooglePlayRetriever instance;

    private final LocationManager locationManager;
    private final Context ctx;
    private ICallbackLocalization callback;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) {
                callback.measurementTaken(new GPSDataObj(location), true);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationGooglePlayRetriever(Context ctx) {
        // The application context keeps the singleton from holding an Activity.
        this.ctx = ctx.getApplicationContext();
        this.locationManager = (LocationManager) this.ctx.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationGooglePlayRetriever getInstance(Context ctx) {
        if (instance == null) {
            instance = new LocationGooglePlayRetriever(ctx);
        }
        return instance;
    }

    /**
     * Passa a receber as leituras dos provedores GPS e rede (na thread principal) e a entrega-las
     * ao callback. Sem permissao de localizacao nenhum provedor eh registrado.
     */
    public void startRetrieval(Context ctx, ICallbackLocalization callback) {
        // There is only one callback: a new call replaces the previous caller's.
        this.callback = callback;

        // Remove o registro anterior para nao receber cada leitura em dobro.
        locationManager.removeUpdates(listener);

        for (String provider : getProvedoresPermitidos()) {
            // Updates come no more often than every 5 s and not for moves under 5 m. The main
            // looper runs the listener on the main thread. GPS and network readings arrive
            // interleaved.
            locationManager.requestLocationUpdates(provider, INTERVALO_MINIMO_MS, DISTANCIA_MINIMA_METROS,
                    listener, Looper.getMainLooper());
        }
    }

    /**
     * Deixa de receber as leituras e solta o callback.
     */
    public void stopRetrieval() {
        locationManager.removeUpdates(listener);
        // The callback is cleared so a reading already queued is dropped.
        callback = null;
    }

    /**
     * Ultima posicao conhecida: a mais recente que os provedores guardam. null sem permissao ou sem
     * nenhuma leitura.
     */
    public Location getCurrentLocation() {
        Location melhor = null;
        for (String provider : getProvedoresPermitidos()) {
            Location location = locationManager.getLastKnownLocation(provider);
            // This picks the newest fix regardless of accuracy: a network fix 2 s old beats a GPS
            // fix 10 s old.
            if (location != null && (melhor == null || location.getTime() > melhor.getTime())) {
                melhor = location;
            }
        }
        return melhor;
    }

    /**
     * Indica se a localizacao esta ligada: com somenteGps, o provedor GPS; senao GPS ou rede.
     */
    public boolean checkGPSActive(boolean somenteGps, Context ctx) {
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (somenteGps) {
            return gps;
        }
        return gps || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Abre as configuracoes de localizacao do aparelho para o usuario liga-la; a volta chega no
     * onActivityResult da activity com requestCode.
     */
    public void showDialog(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    /**
     * Provedores que o aparelho tem e que a permissao concedida deixa usar: o GPS pede a localizacao
     * precisa; a rede, a precisa ou a aproximada.
     */
    private List<String> getProvedoresPermitidos() {
        // Permissions are checked on every call because they can be revoked at any time.
        // Requesting a provider without permission throws SecurityException.
        boolean precisa = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean aproximada = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        List<String> existentes = locationManager.getAllProviders();
        List<String> provedores = new ArrayList<>();
        // Only providers the device has are used, because asking for a missing one throws
        // IllegalArgumentException.
        if (precisa && existentes.contains(LocationManager.GPS_PROVIDER)) {
            provedores.add(LocationManager.GPS_PROVIDER);
        }
        if ((precisa || aproximada) && existentes.contains(LocationManager.NETWORK_PROVIDER)) {
            provedores.add(LocationManager.NETWORK_PROVIDER);
        }
        return provedores;
    }
}
