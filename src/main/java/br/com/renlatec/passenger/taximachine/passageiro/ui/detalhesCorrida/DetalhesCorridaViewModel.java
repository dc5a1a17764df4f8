/*
 * Holds the LiveData fields that detalhes_corrida_fragment binds to, and the click handlers of its
 * buttons. atualizar reloads the stored ride and the client settings and sets every field on each
 * call; it uses setValue, so it must run on the main thread. The click handlers read the stored
 * ride again rather than the LiveData. They send cancel or route-change requests through the
 * services and report the outcome with informarResultado. Across calls, fotoDecodificada remembers
 * which Base64 photo is already decoded, so an unchanged photo is not decoded again.
 */
package br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.renlatec.passenger.taximachine.obj.json.AlterarPercursoObj;
import br.com.renlatec.passenger.taximachine.obj.json.CancelarSolicitacaoObj;
import br.com.renlatec.passenger.taximachine.obj.json.DetalhesCorridaClienteObj;
import br.com.renlatec.passenger.taximachine.obj.json.RespostaBaseObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.NovaSolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.renlatec.passenger.taximachine.passageiro.MensagensActivity;
import br.com.renlatec.passenger.taximachine.servico.AlterarPercursoService;
import br.com.renlatec.passenger.taximachine.servico.CancelarSolicitacaoService;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;
import br.com.renlatec.passenger.taximachine.util.Util;

/**
 * Dados da corrida ativa para o layout detalhes_corrida_fragment (lidos da corrida guardada em
 * SolicitacaoSetupObj e da configuração em ClienteSetupObj) e as ações dos seus botões.
 */
public class DetalhesCorridaViewModel extends ViewModel {

    public final MutableLiveData<String> avaliacaoTaxista = new MutableLiveData<>();
    /**
     * True only when the status equals the EM_ANDAMENTO value, ignoring case; a missing status
     * gives false.
     */
    public final MutableLiveData<Boolean> solicitacaoEmAndamento = new MutableLiveData<>();
    public final MutableLiveData<String> numeroSolicitacao = new MutableLiveData<>();
    public final MutableLiveData<String> tituloStatusCorrida = new MutableLiveData<>();
    public final MutableLiveData<Boolean> trajetoAlterado = new MutableLiveData<>();
    /**
     * Holds the formatted currency text, or null when the estimate is empty so that the layout can
     * hide it.
     */
    public final MutableLiveData<String> valorEstimado = new MutableLiveData<>();
    public final MutableLiveData<String> nomeTaxista = new MutableLiveData<>();
    /**
     * Replaced only when the Base64 string changes; see the comparison in atualizar.
     */
    public final MutableLiveData<Drawable> fotoTaxista = new MutableLiveData<>();
    public final MutableLiveData<Boolean> permiteAlterarPercurso = new MutableLiveData<>();
    public final MutableLiveData<String> placaTaxista = new MutableLiveData<>();
    public final MutableLiveData<String> tituloBotaoMensagens = new MutableLiveData<>();
    public final MutableLiveData<String> formaPagamento = new MutableLiveData<>();
    public final MutableLiveData<String> subtituloStatusCorrida = new MutableLiveData<>();
    /** Partida e paradas da corrida, na ordem do percurso. */
    public final MutableLiveData<List<EnderecoObj>> enderecos = new MutableLiveData<>();

    /** Foto (Base64) já decodificada em fotoTaxista. */
    private String fotoDecodificada;

    /**
     * Relê a corrida guardada e atualiza todos os campos (na thread principal).
     */
    public void atualizar(Context ctx) {
        // Both objects are used without a null check, so the code relies on carregar always
        // returning an object.
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(ctx);
        ClienteSetupObj cliente = ClienteSetupObj.carregar(ctx);
        DetalhesCorridaClienteObj.DetalhesCorridaClienteJson solicitacao = solObj.getSolicitacao();
        DetalhesCorridaClienteObj.TaxistaObj taxista = solObj.getTaxista();

        // These stay null when the ride or its parts are missing, so a refresh with no ride clears
        // the texts instead of keeping old values.
        String status = null;
        String titulo = null;
        String subtitulo = null;
        // The departure comes first and then the stops in order. EnderecosCorridaAdapter labels
        // the first entry as the departure and the last as the destination.
        List<EnderecoObj> lista = new ArrayList<>();
        if (solicitacao != null) {
            if (solicitacao.getStatusSolicitacao() != null) {
                status = solicitacao.getStatusSolicitacao().getStatus();
                titulo = solicitacao.getStatusSolicitacao().getMensagem_clienteCorreta();
            }
            if (solicitacao.getRegistroCorrida() != null) {
                subtitulo = solicitacao.getRegistroCorrida().getNomeCorreto();
            }
            if (solicitacao.getEndereco_partida() != null) {
                lista.add(solicitacao.getEndereco_partida());
            }
            if (solicitacao.getParadas() != null) {
                lista.addAll(Arrays.asList(solicitacao.getParadas()));
            }
        }
        tituloStatusCorrida.setValue(titulo);
        subtituloStatusCorrida.setValue(subtitulo);
        numeroSolicitacao.setValue(solicitacao != null ? solicitacao.getNumero() : null);
        // Calling equalsIgnoreCase on the constant, not on status, makes a null status give false
        // instead of throwing.
        solicitacaoEmAndamento.setValue(StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equalsIgnoreCase(status));
        trajetoAlterado.setValue(solicitacao != null && solicitacao.isTrajeto_alterado());
        valorEstimado.setValue(formatarValor(solicitacao != null ? solicitacao.getValor_estimado() : null));
        formaPagamento.setValue(solicitacao != null ? solicitacao.getForma_pagamento() : null);
        // The button needs both the client permission and an active ride.
        permiteAlterarPercurso.setValue(cliente.isPermiteAlterarPercurso()
                && StatusSolicitacaoEnum.isSolicitacaoAtiva(ctx));
        enderecos.setValue(lista);

        nomeTaxista.setValue(taxista != null ? taxista.getNome() : null);
        avaliacaoTaxista.setValue(taxista != null ? taxista.getAvaliacao() : null);
        placaTaxista.setValue(descreverVeiculo(taxista != null ? taxista.getVeiculo() : null));
        String foto = taxista != null ? taxista.getFoto() : null;
        // The photo is decoded only when the string differs from the last one, including changes
        // to or from null. For example, three refreshes with the same photo decode it once and set
        // fotoTaxista once.
        if (foto == null ? fotoDecodificada != null : !foto.equals(fotoDecodificada)) {
            fotoDecodificada = foto;
            fotoTaxista.setValue(decodificarFoto(ctx, foto));
        }

        // For example, 3 unread messages give the plural string formatted with 3, while 0 gives
        // the plain "mensagens" title.
        int naoLidas = solObj.getNaoLidas();
        tituloBotaoMensagens.setValue(naoLidas > 0
                ? ctx.getString(R.string.detalhesCorridaMensagensNaoLidas, naoLidas)
                : ctx.getString(R.string.mensagens));
    }

    /** Risca o texto (valor de um percurso que foi alterado) ou tira o risco. */
    public static void strikeThrough(TextView textView, boolean riscar) {
        if (riscar) {
            // OR adds only the strike-through bit and AND-NOT removes only that bit, so the other
            // paint flags set on the view are kept.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /** Mostra a foto do motorista ampliada. */
    public void onClickVerFoto(View view) {
        Drawable foto = fotoTaxista.getValue();
        // With no decoded photo the tap does nothing.
        if (foto == null) {
            return;
        }
        Context ctx = view.getContext();
        ImageView imagem = new ImageView(ctx);
        imagem.setAdjustViewBounds(true);
        imagem.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imagem.setContentDescription(ctx.getString(R.string.detalhesCorridaFotoMotorista));
        // A new drawable from the constant state gives the dialog its own instance instead of
        // sharing the one shown in the sheet.
        imagem.setImageDrawable(foto.getConstantState().newDrawable(ctx.getResources()));
        new AlertDialog.Builder(ctx, R.style.AppTheme_CustomDialogTxm)
                .setView(imagem)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void onClickMensagens(View view) {
        // The activity is started from the view's context, because the ViewModel holds no context
        // of its own.
        Context ctx = view.getContext();
        ctx.startActivity(new Intent(ctx, MensagensActivity.class));
    }

    /** Abre o discador com o telefone do motorista. */
    public void onClickLigar(View view) {
        Context ctx = view.getContext();
        // The driver is read from storage at the moment of the tap, so the latest stored phone
        // number is used.
        DetalhesCorridaClienteObj.TaxistaObj taxista = SolicitacaoSetupObj.carregar(ctx).getTaxista();
        if (taxista == null || Util.ehVazio(taxista.getTelefone())) {
            Toast.makeText(ctx, R.string.detalhesCorridaSemTelefone, Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + taxista.getTelefone())));
    }

    /** Pede ao servidor que a corrida passe a seguir as paradas atuais da NovaSolicitacaoSetupObj. */
    public void onClickAlterarPercurso(View view) {
        final Context ctx = view.getContext();
        DetalhesCorridaClienteObj.DetalhesCorridaClienteJson solicitacao = SolicitacaoSetupObj.carregar(ctx).getSolicitacao();
        // With no stored ride the tap does nothing, and no message is shown.
        if (solicitacao == null) {
            return;
        }
        AlterarPercursoObj obj = new AlterarPercursoObj();
        obj.setSolicitacao_id(solicitacao.getId());
        // The new stops come from NovaSolicitacaoSetupObj, not from the ride details shown in this
        // sheet.
        obj.setParadas(NovaSolicitacaoSetupObj.carregar(ctx).getListaParadas());
        AlterarPercursoService service = new AlterarPercursoService(ctx,
                (ICallback) (msgErro, resposta) -> informarResultado(ctx, msgErro, resposta, R.string.detalhesCorridaPercursoEnviado));
        service.setShowProgress(true);
        service.enviar(obj);
    }

    /** Confirma e pede ao servidor o cancelamento da corrida. */
    public void onClickCancelar(View view) {
        final Context ctx = view.getContext();
        // The request is sent only after the "sim" button; "nao" just closes the dialog.
        new AlertDialog.Builder(ctx, R.style.AppTheme_CustomDialogTxm)
                .setMessage(R.string.detalhesCorridaConfirmarCancelar)
                .setPositiveButton(R.string.sim, (dialog, which) -> cancelar(ctx))
                .setNegativeButton(R.string.nao, null)
                .show();
    }

    private void cancelar(final Context ctx) {
        DetalhesCorridaClienteObj.DetalhesCorridaClienteJson solicitacao = SolicitacaoSetupObj.carregar(ctx).getSolicitacao();
        // The ride may have ended while the dialog was open, so it is read again and skipped if it
        // is gone.
        if (solicitacao == null) {
            return;
        }
        CancelarSolicitacaoObj obj = new CancelarSolicitacaoObj();
        obj.setSolicitacao_id(solicitacao.getId());
        CancelarSolicitacaoService service = new CancelarSolicitacaoService(ctx,
                (ICallback) (msgErro, resposta) -> informarResultado(ctx, msgErro, resposta, R.string.detalhesCorridaCancelada));
        service.setShowProgress(true);
        service.enviar(obj);
    }

    /**
     * Sucesso: aviso curto. Erro: a mensagem, quando o serviço ainda não a mostrou.
     */
    private static void informarResultado(Context ctx, String msgErro, Serializable resposta, int mensagemSucesso) {
        // Success requires a RespostaBaseObj with isSuccess true. Otherwise only a non-empty
        // msgErro is shown, so a failure without a message gives no feedback here.
        if (resposta instanceof RespostaBaseObj && ((RespostaBaseObj) resposta).isSuccess()) {
            Toast.makeText(ctx, mensagemSucesso, Toast.LENGTH_SHORT).show();
        } else if (!Util.ehVazio(msgErro)) {
            Util.showMessageAviso(ctx, msgErro);
        }
    }

    /** "23.50" -> "R$ 23,50"; vazio fica vazio (o layout esconde o valor). */
    private static String formatarValor(String valor) {
        if (Util.ehVazio(valor)) {
            // Null rather than an empty string, so that the layout hides the value.
            return null;
        }
        try {
            // For example, "23.50" parses to 23.5 and is formatted in the pt-BR currency format.
            // "23,50" or any other non-numeric text makes parseDouble throw, and the raw text is
            // returned unchanged.
            return NumberFormat.getCurrencyInstance(new Locale("pt", "BR")).format(Double.parseDouble(valor));
        } catch (NumberFormatException e) {
            return valor;
        }
    }

    /** "Modelo cor · placa", ou só a placa quando o modelo não vem. */
    private static String descreverVeiculo(DetalhesCorridaClienteObj.VeiculoObj veiculo) {
        if (veiculo == null) {
            return null;
        }
        if (Util.ehVazio(veiculo.getModelo())) {
            return veiculo.getPlaca();
        }
        // For example, model "Onix", color "Prata" and plate "XYZ1234" give "Onix Prata ·
        // XYZ1234". With no color the result is "Onix · XYZ1234".
        String cor = Util.ehVazio(veiculo.getNome_cor()) ? "" : " " + veiculo.getNome_cor();
        return veiculo.getModelo() + cor + " · " + veiculo.getPlaca();
    }

    /** Foto em Base64 (PNG ou JPEG) como Drawable; null sem foto ou com foto inválida. */
    private static Drawable decodificarFoto(Context ctx, String foto) {
        if (Util.ehVazio(foto)) {
            return null;
        }
        try {
            // Invalid Base64 throws IllegalArgumentException, which is caught below. Bytes that
            // are not a decodable image make decodeByteArray return null.
            byte[] bytes = Base64.decode(foto, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : new BitmapDrawable(ctx.getResources(), bitmap);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
