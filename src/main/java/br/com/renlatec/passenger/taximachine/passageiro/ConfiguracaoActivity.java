/*
 * Builds the passenger settings screen from the locally saved client setup. inicializarView loads
 * the setup and fills in the name, rating and app version. It wires each row to open its own
 * screen with a fade transition, and hides rows whose feature the setup turns off. The header back
 * button and the hardware back key both return to MainPassageiroActivity, clearing the activities
 * stacked above it. On a trial server URL, a colour row opens a picker; a chosen colour is saved
 * and the screen is rebuilt. onResume and onPause switch the CheckApp running flag on and off.
 */
package br.com.renlatec.passenger.taximachine.passageiro;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.renlatec.passenger.taximachine.ExtratoCreditosActivity;
import br.com.renlatec.passenger.taximachine.FooterControllerActivity;
import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.obj.json.TipoPagamentoObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.util.CheckApp;
import br.com.renlatec.passenger.taximachine.util.EnvironmentUtil;
import br.com.renlatec.passenger.taximachine.util.ModalBottomSheet;
import br.com.renlatec.passenger.taximachine.util.Util;

import petrov.kristiyan.colorpicker.ColorPicker;
import petrov.kristiyan.colorpicker.ColorPicker.OnChooseColorListener;

/**
 * Row views are kept as fields once inicializarView has looked them up; all of them come from the
 * configuracao layout.
 */
public class ConfiguracaoActivity extends FooterControllerActivity {

    private View laySair;
    private View layConversas;
    private View layMeusCartoes;
    private View layTermosDeUso;
    private View layConta;
    private View layHistorico;
    private View laySobre;
    private View layNotaPassageiro;
    /**
     * Loaded at the start of inicializarView and loaded again before the scheduling, favourites
     * and wallet checks; the colour picker callback loads its own local copy instead of using this
     * field.
     */
    private ClienteSetupObj cliObj;
    private Button btnBackHeader;
    private View layFavorito;
    private View layConfAgendamento;
    private View layMudarCorApp;
    private TextView txtCorEscolhida;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        // Every findViewById in inicializarView depends on the ids in this layout, so a renamed or
        // removed id in it gives a null view there.
        setContentView(R.layout.configuracao);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause below, so the flag is true only between resume and pause of this
        // screen.
        CheckApp.setRunning(true);
    }


    @Override
    public void onPause() {
        super.onPause();
        CheckApp.setRunning(false);
    }

    protected void doConfigPressed() {
        // não faz nada pq já tá na config
    }

    @Override
    protected void doMainButtonPressed() {
        // Same navigation as back(), but it keeps the default transition instead of setting the
        // no-slide and fade animations.
        Intent main = new Intent(ConfiguracaoActivity.this, MainPassageiroActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Força toda activity
        // em cima deste
        // intent a ser
        // finalizada!!!
        startActivity(main);
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        // The visibility decisions below read from this setup object, not from the server.
        cliObj = ClienteSetupObj.carregar(this);


        TextView txtVersao = findViewById(R.id.txtVersao);
        txtVersao.setText(EnvironmentUtil.getAppVersionFormated(this));

        TextView txtLabelMeusTaxistas = findViewById(R.id.txtLabelMeusTaxistas);
        TextView txtNome = findViewById(R.id.txtNomePassageiro);
        TextView txtNota = findViewById(R.id.txtNotaPassageiro);

        Typeface fonteMedium = Util.getCustomFontMedium(this);
        txtLabelMeusTaxistas.setTypeface(fonteMedium);
        // The label is replaced only for moto taxi or executive mode; any other mode keeps the
        // text from the layout.
        if (Util.isMotoTaxi(this)) {
            txtLabelMeusTaxistas.setText(R.string.moto_meusTaxistas);
        } else if (Util.isTaxiExecutivo(this)) {
            txtLabelMeusTaxistas.setText(R.string.carro_meusTaxistas);
        }
        btnBackHeader = findViewById(R.id.btnBackHeader);
        btnBackHeader.setVisibility(View.VISIBLE);
        btnBackHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        laySobre = findViewById(R.id.layConfSobre);
        // With an empty urlSobre the About row is removed from the layout (GONE), so it cannot be
        // tapped.
        laySobre.setVisibility(Util.ehVazio(cliObj.getUrlSobre()) ? View.GONE : View.VISIBLE);
        laySobre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sobre = new Intent(ConfiguracaoActivity.this, SobrePassageiroActivity.class);
                startActivity(sobre);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        });

        layMeusCartoes = findViewById(R.id.layMeusCartoes);
        layMeusCartoes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConfiguracaoActivity.this, MeusCartoesActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        });

        layConversas = findViewById(R.id.layConversas);
        layConversas.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConfiguracaoActivity.this, MensagensActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        });

        laySair = findViewById(R.id.layConfSair);
        laySair.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first: logout() runs only from the "sair" action, and the
                // cancel action is passed as null.
                ModalBottomSheet.show(
                        ConfiguracaoActivity.this,
                        getString(R.string.confirmarSairConta),
                        null,
                        0,
                        0,
                        getString(R.string.sair),
                        () -> logout(),
                        getString(R.string.cancelar),
                        null
                );
            }
        });

        layConta = findViewById(R.id.layConfConta);
        layConta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConfiguracaoActivity.this, MeusDadosActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        });

        layNotaPassageiro = findViewById(R.id.layNotaPassageiro);

        txtNome.setText(cliObj.getNome());
        // An empty average rating removes the whole rating row rather than showing a blank value.
        if (Util.ehVazio(cliObj.getAvaliacaoMedia())) {
            layNotaPassageiro.setVisibility(View.GONE);
        } else {
            layNotaPassageiro.setVisibility(View.VISIBLE);
            txtNota.setText(cliObj.getAvaliacaoMedia());
        }


        layMudarCorApp = findViewById(R.id.layMudarCorApp);
        layMudarCorApp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exibirColorPicker();
            }
        });

        // txtCorEscolhida is looked up only in this branch, so the field stays null when the
        // server is not a trial one.
        if (EnvironmentUtil.isTrial(Util.getURL(this))) {
            layMudarCorApp.setVisibility(View.VISIBLE);

            txtCorEscolhida = findViewById(R.id.txtCorEscolhida);
            // Shows the display name of the stored app colour.
            txtCorEscolhida.setText(cliObj.getNomeCorApp(this, cliObj.getCorApp()));
        } else {
            layMudarCorApp.setVisibility(View.GONE);
        }


        layHistorico = findViewById(R.id.layConfHist);
        layHistorico.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConfiguracaoActivity.this, MinhasCorridasActivity.class);
                i.putExtra(Intent.EXTRA_INTENT, "");
                startActivity(i);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        });

        layFavorito = findViewById(R.id.layConfFavoritos);
        layFavorito.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConfiguracaoActivity.this, MeusTaxistasFavoritosActivity.class);
                i.putExtra(Intent.EXTRA_INTENT, "");
                startActivity(i);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        });

        layConfAgendamento = findViewById(R.id.layConfAgendamento);
        layConfAgendamento.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConfiguracaoActivity.this, ListaCorridasAgendadasActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        });

        // The cards row and its divider are hidden only when app cards are not allowed and the
        // CARTAO_APP payment type is missing or is not of that type. For example, with
        // isPermitirCartaoApp false but a CARTAO_APP entry present and matching, the row stays
        // visible.
        if (!cliObj.isPermitirCartaoApp() && (cliObj.getTipoPagamento(TipoPagamentoObj.CARTAO_APP) == null || !cliObj.getTipoPagamento(TipoPagamentoObj.CARTAO_APP).isTipo(TipoPagamentoObj.CARTAO_APP))) {
            setVisibility(false, layMeusCartoes, findViewById(R.id.divider_one));
        }

        // The checks below read a freshly loaded setup rather than the instance read at the top of
        // the method.
        cliObj = ClienteSetupObj.carregar(this);

        // Scheduled rides row and divider_five are hidden together, so no stray divider is left.
        if (!cliObj.isPermitidoAgendarCorrida()) {
            setVisibility(false, layConfAgendamento, findViewById(R.id.divider_five));
        }

        // Favourite drivers row and divider_six are hidden when driver selection is not permitted.
        if (!cliObj.getPermiteSelecaoTaxista()) {
            setVisibility(false, layFavorito, findViewById(R.id.divider_six));
        }

        RelativeLayout layCarteiraCreditos = findViewById(R.id.layCarteiraCreditos);
        // The wallet row is set explicitly in both branches, and it gets a click listener only
        // when the wallet is allowed.
        if (cliObj.isPermitirCarteiraCreditos()) {
            setVisibility(true, layCarteiraCreditos, findViewById(R.id.divider_nine));
            layCarteiraCreditos.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent extrato = new Intent(ConfiguracaoActivity.this, ExtratoCreditosActivity.class);
                    startActivity(extrato);
                    overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                }
            });
        } else {
            setVisibility(false, layCarteiraCreditos, findViewById(R.id.divider_nine));
        }

        TextView txtMeusCartoes = findViewById(R.id.txtMeusCartoes);
        TextView txtMeusDados = findViewById(R.id.txtMeusDados);
        TextView txtHistorico = findViewById(R.id.txtHistorico);
        TextView txtMensagens = findViewById(R.id.txtMensagens);
        TextView txtCorridasAgendadas = findViewById(R.id.txtCorridasAgendadas);
        TextView txtFaleConosco = findViewById(R.id.txtFaleConosco);
        TextView txtSair = findViewById(R.id.txtSair);
        TextView txtCarteira = findViewById(R.id.txtCarteira);

        // Applies the same medium font used for the drivers label to each row title.
        txtMeusCartoes.setTypeface(fonteMedium);
        txtMeusDados.setTypeface(fonteMedium);
        txtHistorico.setTypeface(fonteMedium);
        txtMensagens.setTypeface(fonteMedium);
        txtCorridasAgendadas.setTypeface(fonteMedium);
        txtFaleConosco.setTypeface(fonteMedium);
        txtSair.setTypeface(fonteMedium);
        txtCarteira.setTypeface(fonteMedium);
    }

    /**
     * Offers 35 fixed theme primary colours in round buttons; nothing is saved unless one of them
     * is chosen.
     */
    private void exibirColorPicker() {
        final ColorPicker colorPicker = new ColorPicker(this);
        colorPicker.setRoundColorButton(true);
        colorPicker.setColors(getResources().getColor(R.color.piscina_theme_color_primary), getResources().getColor(R.color.acqua_theme_color_primary),
                getResources().getColor(R.color.cobalto_theme_color_primary), getResources().getColor(R.color.ardosia_theme_color_primary),
                getResources().getColor(R.color.petroleo_theme_color_primary), getResources().getColor(R.color.azul_theme_color_primary),
                getResources().getColor(R.color.executivo_theme_color_primary), getResources().getColor(R.color.turquesa_theme_color_primary),
                getResources().getColor(R.color.esmeralda_theme_color_primary), getResources().getColor(R.color.lima_theme_color_primary),
                getResources().getColor(R.color.natureza_theme_color_primary), getResources().getColor(R.color.verde_theme_color_primary),
                getResources().getColor(R.color.amazonia_theme_color_primary), getResources().getColor(R.color.nobre_theme_color_primary),
                getResources().getColor(R.color.amarelo_theme_color_primary), getResources().getColor(R.color.caramelo_theme_color_primary),
                getResources().getColor(R.color.ouro_theme_color_primary), getResources().getColor(R.color.laranja_theme_color_primary),
                getResources().getColor(R.color.lirio_theme_color_primary), getResources().getColor(R.color.outono_theme_color_primary),
                getResources().getColor(R.color.coral_theme_color_primary), getResources().getColor(R.color.salmao_theme_color_primary),
                getResources().getColor(R.color.rosa_theme_color_primary), getResources().getColor(R.color.lilas_theme_color_primary),
                getResources().getColor(R.color.violeta_theme_color_primary), getResources().getColor(R.color.roxo_theme_color_primary),
                getResources().getColor(R.color.magenta_theme_color_primary), getResources().getColor(R.color.carmesim_theme_color_primary),
                getResources().getColor(R.color.escarlate_theme_color_primary), getResources().getColor(R.color.vermelho_theme_color_primary),
                getResources().getColor(R.color.carmim_theme_color_primary), getResources().getColor(R.color.grena_theme_color_primary),
                getResources().getColor(R.color.chumbo_theme_color_primary), getResources().getColor(R.color.grafite_theme_color_primary),
                getResources().getColor(R.color.preto_theme_color_primary)
        );
        colorPicker.setTitle("Escolha a cor desejada");
        colorPicker.setOnChooseColorListener(new OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                // A negative position means no colour was picked, so the stored colour is left
                // unchanged.
                if (position < 0) return;
                ClienteSetupObj cliObj = ClienteSetupObj.carregar(ConfiguracaoActivity.this);
                // toHexString gives the colour as ARGB digits. An opaque colour 0xFF1E88E5 becomes
                // "ff1e88e5", which has 8 characters, so the first two (alpha) are dropped,
                // leaving "1e88e5".
                String corHex = Integer.toHexString(color);
                if (corHex.length() == 8) {
                    corHex = corHex.substring(2, 8);
                }
                cliObj.setCorAppEscolhida(ConfiguracaoActivity.this, corHex);
                // Finishing and restarting with the same intent, with no animations, rebuilds the
                // screen so the new colour is applied.
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
            }

            @Override
            public void onCancel() {
            }
        });
        colorPicker.show();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first down event of back is tracked and consumed; repeats from a held key fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Navigation happens only when the press was tracked from onKeyDown and not cancelled;
        // super still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            back();
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns to the main screen; FLAG_ACTIVITY_CLEAR_TOP removes this and any other activity
     * above an existing main instance.
     */
    private void back() {
        Intent main = new Intent(ConfiguracaoActivity.this, MainPassageiroActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Força toda activity
        // em cima deste
        // intent a ser
        // finalizada!!!
        startActivity(main);
        // Keeps the incoming screen still while this one fades out.
        overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_fade_out);
    }

    /**
     * Sets every given view to VISIBLE or GONE; GONE also frees the view's space in the layout,
     * unlike INVISIBLE.
     */
    private void setVisibility(boolean shouldBeVisible, View... views) {
        for (View view : views) view.setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
    }
}
