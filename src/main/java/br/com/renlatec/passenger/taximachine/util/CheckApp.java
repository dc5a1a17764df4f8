package br.com.renlatec.passenger.taximachine.util;

/**
 * Indica se alguma tela do app esta em primeiro plano (as telas marcam no onResume/onPause).
 */
public class CheckApp {

    private static boolean running = false;

    public static void setRunning(boolean running) {
        // This is a plain flag, not a counter: the last call wins.
        CheckApp.running = running;
    }
}
