package br.com.renlatec.passenger.taximachine.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import br.com.renlatec.passenger.taximachine.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Aviso em bottom sheet com titulo, mensagem e ate dois botoes. O botao de confirmacao executa a
 * sua acao e fecha; o outro fecha e executa a sua acao, se houver.
 */
public class ModalBottomSheet {

    /** Aviso simples com um botao OK. */
    public static BottomSheetDialog show(Context ctx, String titulo, String mensagem) {
        return show(ctx, titulo, mensagem, null, 0, 0, ctx.getString(R.string.ok), null,
                null, null, true, null);
    }

    public static BottomSheetDialog show(Context ctx, String titulo, String mensagem,
                                         int iconeResId, int corIconeResId,
                                         String textoConfirmar, IBasicCallback acaoConfirmar,
                                         String textoOutro, IBasicCallback acaoOutro) {
        return show(ctx, titulo, mensagem, null, iconeResId, corIconeResId, textoConfirmar, acaoConfirmar,
                textoOutro, acaoOutro, true, null);
    }

    /**
     * @param observacao    texto menor abaixo da mensagem (oculto quando vazio)
     * @param iconeResId    drawable exibido acima do titulo (0: sem icone)
     * @param corIconeResId cor aplicada ao icone (0: cores do proprio drawable)
     * @param textoConfirmar, textoOutro botoes (texto nulo: botao oculto)
     * @param cancelavel    se o aviso fecha pelo voltar ou tocando fora dele
     * @param aoCancelar    executado quando o aviso eh fechado assim, sem um dos botoes
     */
    public static BottomSheetDialog show(Context ctx, String titulo, String mensagem, String observacao,
                                         int iconeResId, int corIconeResId,
                                         String textoConfirmar, final IBasicCallback acaoConfirmar,
                                         String textoOutro, final IBasicCallback acaoOutro,
                                         boolean cancelavel, final IBasicCallback aoCancelar) {
        final BottomSheetDialog dialog = new BottomSheetDialog(ctx);
        // Inflated with the dialog's context so the view takes the sheet's theme. setContentView
        // attaches it further down.
        View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.modal_bottom_sheet, null);

        ImageView imgIcone = view.findViewById(R.id.imgModalIcone);
        // With 0, the icon view keeps the visibility and image the layout gives it.
        if (iconeResId != 0) {
            imgIcone.setImageResource(iconeResId);
            if (corIconeResId != 0) {
                ImageViewCompat.setImageTintList(imgIcone,
                        ColorStateList.valueOf(ContextCompat.getColor(ctx, corIconeResId)));
            }
            imgIcone.setVisibility(View.VISIBLE);
        }

        setTexto(view.findViewById(R.id.txtModalTitulo), titulo);
        setTexto(view.findViewById(R.id.txtModalMensagem), mensagem);
        setTexto(view.findViewById(R.id.txtModalObservacao), observacao);

        Button btnConfirmar = view.findViewById(R.id.btnModalConfirmar);
        StyleUtil.corrigirContrasteTextoButton(dialog.getContext(), btnConfirmar);
        setTexto(btnConfirmar, textoConfirmar);
        // The action runs while the sheet is still open. If it throws, dismiss is not reached.
        btnConfirmar.setOnClickListener(v -> {
            if (acaoConfirmar != null) {
                acaoConfirmar.callback();
            }
            dialog.dismiss();
        });

        Button btnOutro = view.findViewById(R.id.btnModalOutro);
        setTexto(btnOutro, textoOutro);
        // The order is reversed here: the sheet is dismissed first, then the action runs.
        btnOutro.setOnClickListener(v -> {
            dialog.dismiss();
            if (acaoOutro != null) {
                acaoOutro.callback();
            }
        });

        dialog.setContentView(view);
        // With false, back and outside touches do nothing, so aoCancelar cannot be reached that
        // way.
        dialog.setCancelable(cancelavel);
        if (aoCancelar != null) {
            // A cancel listener runs on back or outside touch but not on dismiss(), so neither
            // button ever triggers aoCancelar.
            dialog.setOnCancelListener(d -> aoCancelar.callback());
        }
        // The sheet opens fully expanded instead of at its peek height.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        dialog.show();
        return dialog;
    }

    /**
     * Aviso de que o e-mail esta ligado a uma conta do Facebook: o primeiro botao (entrar com o
     * Facebook) fica nas cores do Facebook.
     */
    public static BottomSheetDialog showAvisoFacebook(Context ctx, String titulo, String mensagem,
                                                      String textoFacebook, IBasicCallback acaoFacebook,
                                                      String textoOutro, IBasicCallback acaoOutro) {
        BottomSheetDialog dialog = show(ctx, titulo, mensagem, null, 0, 0, textoFacebook, acaoFacebook,
                textoOutro, acaoOutro, true, null);

        // This lookup works because show() has already set the content view. The restyling is
        // applied to a sheet that is already showing.
        Button btnFacebook = dialog.findViewById(R.id.btnModalConfirmar);
        btnFacebook.setBackgroundResource(R.drawable.bg_facebook);
        btnFacebook.setTextColor(ContextCompat.getColor(ctx, android.R.color.white));
        return dialog;
    }

    /**
     * Null, empty or whitespace-only text hides the view instead of showing it blank.
     */
    private static void setTexto(TextView txt, String texto) {
        if (Util.ehVazio(texto)) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setText(texto);
            txt.setVisibility(View.VISIBLE);
        }
    }
}
