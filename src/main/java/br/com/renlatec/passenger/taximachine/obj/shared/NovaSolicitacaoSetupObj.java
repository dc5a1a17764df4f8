/*
 * Keeps one shared set of values (an origin address, an ordered list of stop addresses, a note, a
 * category object, a coupon code and a discount value) and persists it in the "SHARED_PREFS"
 * preferences file under keys built from SP_PREFIX. carregar creates the single instance once and
 * fills it through carregarDasPreferences; later calls return that same object without rereading
 * storage. Setters change memory only, so salvar must run to persist them; apagar, limparParadas,
 * removerParada and limpar call it themselves. The stops, origin and category are stored as Gson
 * JSON, while the note and coupon are plain strings and the discount is a float.
 */
package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.renlatec.passenger.taximachine.obj.json.CategoriaObj;
import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.renlatec.passenger.taximachine.servico.core.BooleanJsonAdapter;
import br.com.renlatec.passenger.taximachine.servico.core.HashMapJsonAdapter;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedList;

public class NovaSolicitacaoSetupObj {

    /**
     * Prepended to every key so these entries stay apart from other keys in the same shared
     * preferences file.
     */
    private static String SP_PREFIX = "NovaSolicitacaoSetupObj_";
    private static final String ENDERECO_ORIGEM = "enderecoOrigemJson";
    private static final String LISTA_PARADAS = "listaParadasJson";
    private static final String OBSERVACAO = "observacao";
    private static final String CATEGORIA = "categoria";
    private static final String PERC_DESCONTO = "perc_desconto";
    private static final String CODIGO_CUPOM = "codigo_cupom";

    /**
     * The last element doubles as the destination (see getEnderecoDestino); it stays null until
     * carregarDasPreferences runs, which carregar guarantees.
     */
    private LinkedList<EnderecoObj> listaParadas;
    private EnderecoObj enderecoOrigem;
    private String observacao;
    private CategoriaObj categoriaObj;
    private String codigo_cupom;
    /**
     * Boxed so null can mean "no discount"; salvar then removes the key, but a reload turns that
     * absence into 0.0f.
     */
    private Float perc_desconto;

    private static NovaSolicitacaoSetupObj instance;

    private NovaSolicitacaoSetupObj() {
    }

    /**
     * All values go through one editor and one commit, so they are written together. Stops and
     * origin are always written, while a null note, category, coupon or discount has its key
     * removed so the next load sees the default.
     */
    public void salvar( Context ctx ) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences( "SHARED_PREFS", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String json;

        json = gson.toJson( listaParadas );
        editor.putString( SP_PREFIX + LISTA_PARADAS , json );

        json = gson.toJson( enderecoOrigem );
        editor.putString( SP_PREFIX + ENDERECO_ORIGEM, json );

        if( observacao != null )
            editor.putString( SP_PREFIX + OBSERVACAO, observacao );
        else
            editor.remove( SP_PREFIX + OBSERVACAO );

        if( categoriaObj != null ) {
            json = gson.toJson( categoriaObj );
            editor.putString( SP_PREFIX + CATEGORIA, json );
        }
        else
            editor.remove( SP_PREFIX + CATEGORIA );

        if( codigo_cupom != null )
            editor.putString( SP_PREFIX + CODIGO_CUPOM, codigo_cupom );
        else
            editor.remove( SP_PREFIX + CODIGO_CUPOM );

        if( perc_desconto != null )
            editor.putFloat( SP_PREFIX + PERC_DESCONTO, perc_desconto );
        else
            editor.remove( SP_PREFIX + PERC_DESCONTO );

        // commit writes synchronously and blocks the calling thread.
        editor.commit();
    }

    /**
     * ctx is used only on the first call; afterwards the cached instance is returned as is.
     */
    public static NovaSolicitacaoSetupObj carregar(Context ctx ) {
        if( instance == null ) {
            instance = new NovaSolicitacaoSetupObj();
            instance.carregarDasPreferences( ctx );
        }

        return instance;
    }

    /**
     * The Gson used here registers adapters for Boolean and for HashMap, the latter built with
     * CategoriaObj.EstimativaPagamentoObj[] as its value type, so stored CategoriaObj JSON is read
     * with those adapters.
     */
    public void carregarDasPreferences( Context ctx ) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences( "SHARED_PREFS", Context.MODE_PRIVATE );

        Gson gson = new GsonBuilder()
                .registerTypeAdapter( Boolean.class, new BooleanJsonAdapter() )
                .registerTypeAdapter( HashMap.class, new HashMapJsonAdapter<CategoriaObj.EstimativaPagamentoObj[]>( CategoriaObj.EstimativaPagamentoObj[].class) )
                .create();
        String json;

        // Carregando paradas
        json = sharedPreferences.getString( SP_PREFIX + LISTA_PARADAS, "" );
        // A missing or empty entry yields a new empty list, so listaParadas is never null after
        // loading.
        if( !Util.ehVazio(json) )
            listaParadas = gson.fromJson( json, new TypeToken<LinkedList<EnderecoObj>>(){}.getType());
        else
            listaParadas = new LinkedList<EnderecoObj>();

        // Carregando endereco origem
        json = sharedPreferences.getString( SP_PREFIX + ENDERECO_ORIGEM, "" );
        // Without a stored origin, a clone() of EnderecoObj.getInstanceOrigem() is used rather
        // than the returned object itself.
        if( !Util.ehVazio(json) )
            enderecoOrigem = gson.fromJson( json, EnderecoObj.class );
        else
            enderecoOrigem = EnderecoObj.getInstanceOrigem().clone();

        // Carregando observacao
        observacao = sharedPreferences.getString( SP_PREFIX + OBSERVACAO, null );

        // Carregando categoria
        json = sharedPreferences.getString( SP_PREFIX + CATEGORIA, null );
        // With no stored category, categoriaObj keeps whatever it held before; on the first load
        // that is null.
        if( !Util.ehVazio(json) )
            categoriaObj = gson.fromJson( json , CategoriaObj.class );

        codigo_cupom = sharedPreferences.getString( SP_PREFIX + CODIGO_CUPOM, null );
        // Default 0 means a discount saved as null comes back as 0.0f: apagar sets null, salvar
        // removes the key, and the next load reads 0.
        perc_desconto = sharedPreferences.getFloat( SP_PREFIX + PERC_DESCONTO, 0 );
    }

    /**
     * Clears note, category, coupon and discount but keeps the stops and the origin, then
     * persists.
     */
    public void apagar(Context ctx) {
        observacao = null;
        categoriaObj = null;

        codigo_cupom = null;
        perc_desconto = null;

        salvar(ctx);
    }


    /**
     * With an empty list, a blank EnderecoObj is appended and returned, so edits to it land in the
     * list; the append is persisted only on the next salvar.
     */
    public EnderecoObj getEnderecoDestino() {
        if( listaParadas.size() == 0 ) {
            EnderecoObj e = new EnderecoObj();
            listaParadas.add( e );

            return e;
        }
        else
            return listaParadas.getLast();
    }

    /**
     * Returns the live list, so changes made by the caller alter this object's state.
     */
    public LinkedList<EnderecoObj> getListaParadas() {
        return listaParadas;
    }

    public void setListaParadas( LinkedList<EnderecoObj> listaParadas ) {
        this.listaParadas = listaParadas;
    }

    /**
     * A null stop is ignored.
     */
    public void addParada( EnderecoObj parada ) {
        if( parada == null )
            return;

        this.listaParadas.add( parada );
    }

    public void limparParadas( Context ctx ) {
        this.listaParadas.clear();
        salvar(ctx);
    }

    /**
     * Linear scan that returns the first stop with a matching internal_id, or null; a null
     * argument throws NullPointerException at intValue().
     */
    public EnderecoObj getParada( Integer internal_id ) {
        for( EnderecoObj e : listaParadas )
            if (e.getInternal_id() == internal_id.intValue())
                return e;

        return null;
    }

    /**
     * internalId is a stop's internal_id. When no stop matches, remove(null) removes nothing but
     * the state is still saved.
     */
    public void removerParada( Context ctx, int internalId ) {
        EnderecoObj parada = getParada( internalId );
        listaParadas.remove( parada );
        salvar(ctx);
    }


    /**
     * Fills a missing origin lazily with a clone of the shared origin instance.
     */
    public EnderecoObj getEnderecoOrigem() {
        if( enderecoOrigem == null )
            setEnderecoOrigem( EnderecoObj.getInstanceOrigem().clone() );

        return enderecoOrigem;
    }

    public void setEnderecoOrigem( EnderecoObj origem ) {
        this.enderecoOrigem = origem;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao( String observacao ) {
        // Values that Util.ehVazio accepts as non-empty are trimmed, e.g. " Gate 2 " becomes "Gate
        // 2"; others are stored unchanged.
        this.observacao = !Util.ehVazio( observacao )? observacao.trim(): observacao;
    }

    public CategoriaObj getCategoriaObj() {
        return categoriaObj;
    }

    public void setCategoriaObj( CategoriaObj categoriaObj ) {
        this.categoriaObj = categoriaObj;
    }


    public String getCodigo_cupom() {
        return codigo_cupom;
    }

    public void setCodigo_cupom( String codigo_cupom ) {
        this.codigo_cupom = codigo_cupom;
    }

    public Float getPerc_desconto() {
        return perc_desconto;
    }

    public void setPercDesconto( Float perc_desconto ) {
        this.perc_desconto = perc_desconto;
    }

    /**
     * Clears the stops and resets the origin while keeping note, category, coupon and discount,
     * the reverse of what apagar clears.
     */
    public void limpar(Context ctx) {
        listaParadas.clear();
        setEnderecoOrigem( EnderecoObj.getInstanceOrigem().clone() );

        salvar(ctx);
    }
}
