/*
 * Caches a messaging registration token and an integer version in one shared object. The first
 * carregar call loads them from "SHARED_PREFS", and it is synchronized so that concurrent first
 * calls still build only one object. salvar writes both values back.
 */
package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class FcmConfigObj {
    private static FcmConfigObj instance;

    /**
     * Loads as 0 when no version has been stored.
     */
    private int version;
    private String token;

    public static synchronized FcmConfigObj carregar(Context context) {
        SharedPreferences prefs;
        if (instance == null) {
            instance = new FcmConfigObj();
            prefs = context.getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);
            // Loads as "" when no token has been stored.
            instance.setToken(prefs.getString("Configuracao_registrationID",""));
            instance.setVersion(prefs.getInt("Configuracao_version", 0));
        }

        return instance;
    }

    public void salvar(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Configuracao_registrationID", this.token);
        editor.putInt("Configuracao_version", this.getVersion());
        // commit writes synchronously, so both values are stored when salvar returns.
        editor.commit();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
