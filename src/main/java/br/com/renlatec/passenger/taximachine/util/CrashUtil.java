/*
 * Writes app errors to the Android log under one tag. Key/value pairs set through setString are
 * appended to every logged exception, and initCrashlytics records the package name first.
 */
package br.com.renlatec.passenger.taximachine.util;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registro de erros do app: escreve no log do Android, junto com as chaves definidas em setString.
 */
public class CrashUtil {

    private static final String TAG = "CrashUtil";

    /**
     * Keeps insertion order, and a repeated key replaces its value. It is only touched through
     * synchronized methods.
     */
    private static final Map<String, String> chaves = new LinkedHashMap<>();

    public static void initCrashlytics(Context ctx) {
        setString("Package", ctx.getPackageName());
        Log.i(TAG, "Registro de erros iniciado");
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "Exception " + getChaves(), t);
    }

    public static synchronized void setString(String chave, String valor) {
        chaves.put(chave, valor);
    }

    private static synchronized String getChaves() {
        return chaves.toString();
    }
}
