/*
 * Keeps one shared on/off flag under "MessageVoiceSetupObj_ativo" in "SHARED_PREFS". carregar
 * loads it once with a default of false. setAtivo changes memory only, and salvar commits the flag
 * synchronously.
 */
package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageVoiceSetupObj {
    private static MessageVoiceSetupObj instance = null;

    private Boolean ativo;

    private MessageVoiceSetupObj() {
        super();
    }

    public static MessageVoiceSetupObj carregar(Context context)
    {
        SharedPreferences prefs;
        if (instance == null) {
            instance = new MessageVoiceSetupObj();

            prefs = context.getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);

            instance.ativo = prefs.getBoolean("MessageVoiceSetupObj_ativo", false);
        }

        return instance;
    }

    public void salvar(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // this.ativo is unboxed for putBoolean, so it must be non-null when salvar runs. carregar
        // always gives it a value.
        editor.putBoolean("MessageVoiceSetupObj_ativo", this.ativo);
        editor.commit();
    }

    public Boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
