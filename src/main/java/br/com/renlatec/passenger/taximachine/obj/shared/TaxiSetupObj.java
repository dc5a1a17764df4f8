/*
 * Holds a set of string, boolean, integer and status fields in one lazily created instance backed
 * by "SHARED_PREFS" keys prefixed "TaxiSetupObj_". carregar reads them once, with a default for
 * each absent key, and returns the same object on every later call. Setters change memory only,
 * and salvar writes the values back, replacing null statuses with their defaults first. The two
 * statuses are stored as their getData() strings and mapped back to enum values on load.
 */
package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.renlatec.passenger.taximachine.obj.enumerator.StatusTaxiEnum;
import br.com.renlatec.passenger.taximachine.obj.enumerator.StatusTaxistaEnum;

public class TaxiSetupObj {

    private String placa;
    private String modelo;
    private Boolean cadeirante;
    private Integer numeroPassageiros;

    private String taxistaID;
    private StatusTaxiEnum statusTaxi;

    /**
     * Neither saved by salvar nor read by carregar, so it lives only in memory.
     */
    private String taxistaLoginID;
    private StatusTaxistaEnum statusTaxista;
    private String login;

    private static TaxiSetupObj instance;

    private TaxiSetupObj() {
    }


    /**
     * putInt and putBoolean unbox numeroPassageiros and cadeirante, so a null set through their
     * setters throws NullPointerException here; after carregar both are non-null.
     */
    public void salvar( Context ctx ) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences( "SHARED_PREFS", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString( "TaxiSetupObj_placa", placa );
        editor.putInt( "TaxiSetupObj_numeroPassageiros", numeroPassageiros );
        editor.putBoolean( "TaxiSetupObj_cadeirante", cadeirante );
        editor.putString( "TaxiSetupObj_modelo", modelo );
        editor.putString( "TaxiSetupObj_login", login );
        editor.putString( "TaxiSetupObj_taxistaID", taxistaID );

        // The default is written into the field as well as to storage, so after salvar getStatus
        // does not return null.
        if( statusTaxi == null )
            statusTaxi = StatusTaxiEnum.LIVRE;
        editor.putString( "TaxiSetupObj_statusTaxi", statusTaxi.getData() );

        if( statusTaxista == null )
            statusTaxista = StatusTaxistaEnum.INATIVO;
        editor.putString( "TaxiSetupObj_statusTaxista", statusTaxista.getData() );

        // Synchronous write; it blocks until the values are on disk.
        editor.commit();
    }

    public static TaxiSetupObj carregar( Context ctx ) {
        if( instance == null ) {
            instance = new TaxiSetupObj();

            // Carregar as preferencias
            SharedPreferences sharedPreferences = ctx.getSharedPreferences( "SHARED_PREFS", Context.MODE_PRIVATE );
            instance.placa = sharedPreferences.getString( "TaxiSetupObj_placa", "" );
            instance.modelo = sharedPreferences.getString( "TaxiSetupObj_modelo", "" );
            instance.cadeirante = sharedPreferences.getBoolean( "TaxiSetupObj_cadeirante", false );
            // Falls back to 5 when nothing has been saved.
            instance.numeroPassageiros = sharedPreferences.getInt( "TaxiSetupObj_numeroPassageiros", 5 );

            instance.login = sharedPreferences.getString("TaxiSetupObj_login", "" );
            instance.taxistaID = sharedPreferences.getString( "TaxiSetupObj_taxistaID", "");

            // Any stored string other than LIVRE's data, including unknown ones, becomes OCUPADO;
            // a missing key yields LIVRE.
            instance.statusTaxi = StatusTaxiEnum.LIVRE.getData().equals( sharedPreferences.getString( "TaxiSetupObj_statusTaxi", StatusTaxiEnum.LIVRE.getData() ) )? StatusTaxiEnum.LIVRE: StatusTaxiEnum.OCUPADO;

            // The stored string is mapped back through StatusTaxistaEnum.getEnumData, defaulting
            // to INATIVO's data string when the key is absent.
            instance.statusTaxista = StatusTaxistaEnum.getEnumData( sharedPreferences.getString( "TaxiSetupObj_statusTaxista", StatusTaxistaEnum.INATIVO.getData() ));
        }

        return instance;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca( String placa ) {
        this.placa = placa;
    }

    public Integer getNumeroPassageiros() {
        return numeroPassageiros;
    }

    public void setNumeroPassageiros( Integer numeroPassageiros ) {
        this.numeroPassageiros = numeroPassageiros;
    }

    public Boolean getCadeirante() {
        return cadeirante;
    }

    public void setCadeirante( Boolean cadeirante) {
        this.cadeirante = cadeirante;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo( String modelo) {
        this.modelo = modelo;
    }

    public String getTaxistaID() {
        return taxistaID;
    }

    public void setTaxistaID( String taxistaID ) {
        this.taxistaID = taxistaID;
    }

    public StatusTaxiEnum getStatus() {
        return statusTaxi;
    }

    public void setStatus( StatusTaxiEnum statusTaxi) {
        this.statusTaxi = statusTaxi;
    }

    /**
     * Compares data strings and throws NullPointerException if statusTaxi was set to null and
     * salvar has not run since.
     */
    public boolean isLivre() { return StatusTaxiEnum.LIVRE.getData().equals( this.statusTaxi.getData() ); }

    public boolean isOcupado() { return StatusTaxiEnum.OCUPADO.getData().equals( this.statusTaxi.getData() ); }


    public String getTaxistaLoginID() {
        return taxistaLoginID;
    }

    public void setTaxistaLoginID( String taxistaLoginID ) {
        this.taxistaLoginID = taxistaLoginID;
    }

    public StatusTaxistaEnum getStatusTaxista() {
        return statusTaxista;
    }

    public void setStatusTaxista( StatusTaxistaEnum statusTaxista ) {
        this.statusTaxista = statusTaxista;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin( String login ) {
        this.login = login;
    }
}
