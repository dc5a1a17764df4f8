/*
 * Two callbacks: one for each position reading and one for a connection failure.
 */
package br.com.renlatec.passenger.taximachine.gps;

import com.google.android.gms.common.ConnectionResult;

/**
 * Quem recebe as leituras de LocationGooglePlayRetriever.
 */
public interface ICallbackLocalization {

    void measurementTaken(GPSDataObj dataObj, boolean isNewLocation);

    void measurementError(ConnectionResult error);
}
