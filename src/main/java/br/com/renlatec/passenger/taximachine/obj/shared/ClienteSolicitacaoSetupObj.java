/*
 * Keeps one process-wide copy of nine client text fields and mirrors them in the private
 * "SHARED_PREFS" store. carregar builds that copy from the store on its first call and returns the
 * same object afterwards, so later calls ignore their Context and never reread the store. Setters
 * change memory only, and a caller must call salvar to persist them. apagar blanks every field and
 * persists the blanks in one step.
 */
package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Classe que guarda informacao de nome, email, sobrenome, nome_contato, etc..
 */
public class ClienteSolicitacaoSetupObj {

    /**
     * After carregar, a field with no stored value holds "" rather than null, unless a setter
     * later stores null.
     */
    private String id, tipo_cliente, nome_razao, sobrenome, telefone, nome_contato;
    private String email, endereco, bairro;

    /**
     * Shared instance, which stays null until the first carregar call.
     */
    private static ClienteSolicitacaoSetupObj instance = null;

    /**
     * Private, so carregar is the only way to obtain an object.
     */
    private ClienteSolicitacaoSetupObj() {
        super();
    }

    /**
     * A key missing from the store yields "", so a fresh install loads an object with every field
     * empty.
     */
    public static ClienteSolicitacaoSetupObj carregar(Context context) {
        SharedPreferences prefs;
        // Loading happens once per process, so values written to the store by other code after
        // this point are not seen here.
        if (instance == null) {
            instance = new ClienteSolicitacaoSetupObj();
            // Each key is the class name, an underscore and the field name, and salvar writes the
            // same nine keys.
            prefs = context.getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);
            instance.id = prefs.getString("ClienteSolicitacaoSetupObj_id", "");
            instance.tipo_cliente = prefs.getString("ClienteSolicitacaoSetupObj_tipo_cliente", "");
            instance.nome_razao = prefs.getString("ClienteSolicitacaoSetupObj_nome_razao", "");
            instance.sobrenome = prefs.getString("ClienteSolicitacaoSetupObj_sobrenome", "");
            instance.telefone = prefs.getString("ClienteSolicitacaoSetupObj_telefone", "");
            instance.nome_contato = prefs.getString("ClienteSolicitacaoSetupObj_nome_contato", "");
            instance.email = prefs.getString("ClienteSolicitacaoSetupObj_email", "");
            instance.endereco = prefs.getString("ClienteSolicitacaoSetupObj_endereco", "");
            instance.bairro = prefs.getString("ClienteSolicitacaoSetupObj_bairro", "");
        }
        return instance;
    }

    /**
     * Writes all nine fields under the keys carregar reads; commit writes synchronously and blocks
     * until the store is updated.
     */
    public void salvar(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("ClienteSolicitacaoSetupObj_id", this.id);
        editor.putString("ClienteSolicitacaoSetupObj_tipo_cliente", this.tipo_cliente);
        editor.putString("ClienteSolicitacaoSetupObj_nome_razao", this.nome_razao);
        editor.putString("ClienteSolicitacaoSetupObj_sobrenome", this.sobrenome);
        editor.putString("ClienteSolicitacaoSetupObj_telefone", this.telefone);
        editor.putString("ClienteSolicitacaoSetupObj_nome_contato", this.nome_contato);
        editor.putString("ClienteSolicitacaoSetupObj_email", this.email);
        editor.putString("ClienteSolicitacaoSetupObj_endereco", this.endereco);
        editor.putString("ClienteSolicitacaoSetupObj_bairro", this.bairro);
        editor.commit();
    }

    /**
     * Blanking and saving together means the next process start also loads empty values, not the
     * old ones.
     */
    public void apagar(Context context) {
        this.id = "";
        this.tipo_cliente = "";
        this.nome_razao = "";
        this.sobrenome = "";
        this.telefone = "";
        this.nome_contato = "";
        this.email = "";
        this.endereco = "";
        this.bairro = "";
        // Saving here, after every field is set, keeps the store and the in-memory copy equal.
        salvar(context);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTipo_cliente() {
        return tipo_cliente;
    }

    public void setTipo_cliente(String tipo_cliente) {
        this.tipo_cliente = tipo_cliente;
    }

    public String getNome_razao() {
        return nome_razao;
    }

    public void setNome_razao(String nome_razao) {
        this.nome_razao = nome_razao;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getNome_contato() {
        return nome_contato;
    }

    public void setNome_contato(String nome_contato) {
        this.nome_contato = nome_contato;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }
}
