/*
 * Holds the passenger's chosen payment setup as one shared object: payment type, category, card,
 * voucher details, credit-balance flag, discount estimate and coupon. carregar reads the plain
 * fields from "SHARED_PREFS" and resolves the stored type identifier and category id through
 * ClienteSetupObj, so ClienteSetupObj must be loadable whenever this object is first loaded.
 * salvar writes the type, category, voucher fields and credit flag, while card, discount and
 * coupon live in memory only. apagar resets everything to the client's defaults and the main card
 * from ClienteCartoesObj, then saves.
 */
package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.renlatec.passenger.taximachine.obj.json.CategoriaObj;
import br.com.renlatec.passenger.taximachine.obj.json.ResgatarCupomObj;
import br.com.renlatec.passenger.taximachine.obj.json.TipoPagamentoObj;

public class FormaPagamentoSetupObj {
    private static FormaPagamentoSetupObj instance = null;

    /**
     * Changing it through setTipoPagamento also drops any discount estimate.
     */
    private TipoPagamentoObj tipoPagamento;
    private String bandeira_voucher_id;
    private String serie;
    private String numero;
    private String bandeira_name;
    private boolean saldoCreditosHabilitado;
    /**
     * The card, discount and coupon are not read by carregar or written by salvar, so after a
     * restart they start as null.
     */
    private ClienteCartoesObj.CartaoObj cartaoObj;
    private CategoriaObj.EstimativaPagamentoObj desconto;
    private ResgatarCupomObj.ResgatarCupomJson cupom;

    private CategoriaObj categoria;

    private FormaPagamentoSetupObj() {
        super();
    }

    public static FormaPagamentoSetupObj carregar(Context context)
    {
        SharedPreferences prefs;

        if (instance == null) {
            instance = new FormaPagamentoSetupObj();

            prefs = context.getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);

            // Missing text keys load as "", so on a first run the voucher fields are empty.
            instance.bandeira_voucher_id = prefs.getString("FormaPagamentoSetupObj_bandeira_voucher_id", "");
            instance.serie = prefs.getString("FormaPagamentoSetupObj_serie", "");
            instance.numero = prefs.getString("FormaPagamentoSetupObj_numero", "");
            instance.bandeira_name = prefs.getString("FormaPagamentoSetupObj_bandeira_name", "");
            instance.saldoCreditosHabilitado = prefs.getBoolean("FormaPagamentoSetupObj_saldo_creditos_habilitado", false);

            ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(context);

            // Unlike the text fields, the default is null, so a type that was never saved reaches
            // ClienteSetupObj.getTipoPagamento as null, and that method decides the result.
            String stringIdentifier = prefs.getString("FormaPagamentoSetupObj_tipoPagamento", null);
            instance.setTipoPagamento(clienteSetupObj.getTipoPagamento(stringIdentifier));

            // The stored category id, or null, is turned into an object by
            // ClienteSetupObj.getCategoria in the same way.
            String categoriaId = prefs.getString("FormaPagamentoSetupObj_categoria", null);
            instance.setCategoria(clienteSetupObj.getCategoria(categoriaId));
        }

        return instance;
    }

    public void salvar(Context context)
    {
        SharedPreferences prefs;

        prefs = context.getSharedPreferences("SHARED_PREFS",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The type is stored as its getTipo string, the same value carregar later passes to
        // getTipoPagamento. With no type, null is written, and the next carregar reads it back as
        // its null default.
        if(this.tipoPagamento != null)
        {
            editor.putString("FormaPagamentoSetupObj_tipoPagamento", this.tipoPagamento.getTipo());
        }
        else
        {
            editor.putString("FormaPagamentoSetupObj_tipoPagamento", null);
        }
        editor.putString("FormaPagamentoSetupObj_bandeira_voucher_id", this.bandeira_voucher_id);
        editor.putString("FormaPagamentoSetupObj_serie", this.serie);
        editor.putString("FormaPagamentoSetupObj_numero", this.numero);
        editor.putString("FormaPagamentoSetupObj_bandeira_name", this.bandeira_name);
        editor.putBoolean("FormaPagamentoSetupObj_saldo_creditos_habilitado", this.saldoCreditosHabilitado);

        // With no category, this key is left as it was, so the next carregar resolves whatever id
        // was stored before.
        if(this.categoria != null)
        {
            editor.putString("FormaPagamentoSetupObj_categoria", categoria.getId());
        }

        // apply queues the write and returns at once, and the in-memory object already holds the
        // new values for readers in this process.
        editor.apply();
    }

    public void apagar(Context context)
    {
        ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(context);
        ClienteCartoesObj clienteCartoesObj = ClienteCartoesObj.getInstance(context);

        // setTipoPagamento also clears the discount, and nothing sets it again afterwards, so
        // after apagar getDesconto returns null.
        setTipoPagamento(clienteSetupObj.getTipoPagamentoDefault());
        setCategoria(clienteSetupObj.getCategoriaDefault());
        setCartaoObj(clienteCartoesObj.getCartaoPrincipal());
        setBandeira_voucher_id("");
        setSerie("");
        setNumero("");
        setBandeira_name("");
        setCupom(null);
        setSaldoCreditosHabilitado(false);
        salvar(context);
    }

    public TipoPagamentoObj getTipoPagamento() {
        return this.tipoPagamento;
    }

    public String getBandeira_voucher_id() {
        return bandeira_voucher_id;
    }

    public void setBandeira_voucher_id(String bandeira_voucher_id) {
        this.bandeira_voucher_id = bandeira_voucher_id;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBandeira_name() {
        return bandeira_name;
    }

    public void setBandeira_name(String bandeira_name) {
        this.bandeira_name = bandeira_name;
    }

    public boolean isSaldoCreditosHabilitado()
    {
        return saldoCreditosHabilitado;
    }

    public void setSaldoCreditosHabilitado(boolean saldoCreditosHabilitado)
    {
        this.saldoCreditosHabilitado = saldoCreditosHabilitado;
    }

    /**
     * Each of these checks returns false when no type is set. Otherwise it compares through
     * TipoPagamentoObj.isTipo against the matching constant.
     */
    public boolean isDinheiro() {
        return (this.tipoPagamento != null && this.tipoPagamento.isTipo(TipoPagamentoObj.DINHEIRO));
    }

    public boolean isCredito() {
        return (this.tipoPagamento != null && this.tipoPagamento.isTipo(TipoPagamentoObj.CREDITO));
    }

    public boolean isDebito() {
        return (this.tipoPagamento != null && this.tipoPagamento.isTipo(TipoPagamentoObj.DEBITO));
    }

    public boolean isETicket() {
        return (this.tipoPagamento != null && this.tipoPagamento.isTipo(TipoPagamentoObj.E_TICKET));
    }

    public boolean isVoucher() {
        return (this.tipoPagamento != null && this.tipoPagamento.isTipo(TipoPagamentoObj.VOUCHER));
    }

    public boolean isCartaoApp() {
        return (this.tipoPagamento != null && this.tipoPagamento.isTipo(TipoPagamentoObj.CARTAO_APP));
    }

    /**
     * Because the discount is cleared here, code that changes the type must set a new discount
     * afterwards if one applies.
     */
    public void setTipoPagamento(TipoPagamentoObj tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
        this.desconto = null;
    }

    public ClienteCartoesObj.CartaoObj getCartao() {
        return cartaoObj;
    }

    public void setCartaoObj(ClienteCartoesObj.CartaoObj cartaoObj) {
        this.cartaoObj = cartaoObj;
    }

    public CategoriaObj.EstimativaPagamentoObj getDesconto() {
        return desconto;
    }

    public void setDesconto(CategoriaObj.EstimativaPagamentoObj desconto) {
        this.desconto = desconto;
    }

    public ResgatarCupomObj.ResgatarCupomJson getCupom()
    {
        return this.cupom;
    }

    public void setCupom(ResgatarCupomObj.ResgatarCupomJson cupom)
    {
        this.cupom = cupom;
    }

    public CategoriaObj getCategoria() {
        return categoria;
    }

    public void setCategoria(CategoriaObj categoria) {
        this.categoria = categoria;
    }
}
