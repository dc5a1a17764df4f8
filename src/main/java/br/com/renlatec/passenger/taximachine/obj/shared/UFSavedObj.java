/*
 * Keeps one JSON string in "SHARED_PREFS" under "UFSaved_json" through a single lazily created
 * instance: carregar reads it once, setUfJson changes memory and salvar commits it.
 */
package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class UFSavedObj {

    private String ufJson;

    private static UFSavedObj instance;

    private UFSavedObj() {
    }


    public void salvar( Context ctx ) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences( "SHARED_PREFS", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString( "UFSaved_json", ufJson );

        editor.commit();
    }

    public static UFSavedObj carregar( Context ctx ) {
        if( instance == null ) {
            instance = new UFSavedObj();

            // Carregar as preferencias
            SharedPreferences sharedPreferences = ctx.getSharedPreferences( "SHARED_PREFS", Context.MODE_PRIVATE );

            // Absent key yields an empty string rather than null.
            instance.ufJson = sharedPreferences.getString("UFSaved_json", "" );
        }

        return instance;
    }

    /**
     * Stores an empty string instead of removing the key, so later loads match the never-saved
     * default.
     */
    public void apagar( Context ctx ) {
        this.setUfJson("");
        salvar(ctx);
    }

    public String getUfJson() {
        return ufJson;
    }

    public void setUfJson( String ufJson ) {
        this.ufJson = ufJson;
    }
}
