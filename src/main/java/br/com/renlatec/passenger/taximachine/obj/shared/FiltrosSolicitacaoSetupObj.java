/*
 * Keeps an on/off flag for each request filter, keyed by the filter's string identifier and stored
 * in "SHARED_PREFS" under "FiltrosSolicitacaoSetupObj_" plus that identifier. The first carregar
 * call decides which keys exist, from the filter array passed then. Later calls return the same
 * object and ignore their array. getValue, setValue and limparFiltros work in memory only, so
 * changes persist only after salvar.
 */
package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.renlatec.passenger.taximachine.obj.json.EstimativasCategoriasObj;

import java.util.HashMap;

public class FiltrosSolicitacaoSetupObj {

    private static FiltrosSolicitacaoSetupObj instance = null;

    private HashMap<String, Boolean> filtrosAtivos;

    private FiltrosSolicitacaoSetupObj() {
        super();
    }

    public static FiltrosSolicitacaoSetupObj carregar(Context context, EstimativasCategoriasObj.FiltroSolicitacao[] filtroSolicitacaos)
    {
        SharedPreferences prefs;

        // If the array is null on the first call, the map stays empty for later calls unless
        // setValue adds keys.
        if (instance == null) {
            instance = new FiltrosSolicitacaoSetupObj();

            instance.filtrosAtivos = new HashMap<>();

            prefs = context.getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);

            if(filtroSolicitacaos != null)
            {
                for(int nIndex = 0; nIndex < filtroSolicitacaos.length; nIndex++)
                {
                    String key = filtroSolicitacaos[nIndex].getStringIdentifier();
                    // A filter that was never saved loads as off.
                    boolean value = prefs.getBoolean("FiltrosSolicitacaoSetupObj_" + key, false);

                    instance.filtrosAtivos.put(key, value);
                }
            }
        }

        return instance;
    }

    public void salvar(Context context)
    {
        SharedPreferences prefs;

        prefs = context.getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        for(String key : this.filtrosAtivos.keySet())
        {
            editor.putBoolean("FiltrosSolicitacaoSetupObj_" + key, this.filtrosAtivos.get(key));
        }

        editor.commit();
    }

    public HashMap<String, Boolean> getFiltrosAtivos() {
        return filtrosAtivos;
    }

    public boolean getValue(String key)
    {
        if(filtrosAtivos == null)
        {
            return false;
        }

        // A missing key and a stored null both read as false. For example, an identifier absent
        // from the first array returns false.
        return Boolean.TRUE.equals(filtrosAtivos.get(key));
    }

    public void setValue(String key, boolean value)
    {
        this.filtrosAtivos.put(key, value);
    }

    public void limparFiltros()
    {
        // Overwriting values of existing keys does not change the key set, so putting while
        // iterating keySet is allowed here.
        for(String key : this.filtrosAtivos.keySet())
        {
            this.filtrosAtivos.put(key, false);
        }
    }
}
