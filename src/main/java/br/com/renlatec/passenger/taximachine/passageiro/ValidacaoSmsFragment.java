/*
 * Asks the server for an SMS code for one phone number as soon as the view is created, and keeps
 * the token from the answer. When the trimmed input reaches exactly TAMANHO_CODIGO characters, it
 * hides the keyboard and passes code and token to the onCodigo callback. The phone number comes
 * from the arguments set by newInstance, or from setTelefone. A failed request shows its message
 * in txtError with a red field background, and the next edit clears both. The two callbacks have
 * an effect only after setCallbacks has been called.
 */
package br.com.renlatec.passenger.taximachine.passageiro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.obj.json.CodigoSmsObj;
import br.com.renlatec.passenger.taximachine.servico.EnviarCodigoSmsService;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;
import br.com.renlatec.passenger.taximachine.util.IBasicCallback;
import br.com.renlatec.passenger.taximachine.util.IDoubleCallback;
import br.com.renlatec.passenger.taximachine.util.ManagerUtil;
import br.com.renlatec.passenger.taximachine.util.StyleUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import java.io.Serializable;

/**
 * Etapa do login por SMS: pede um código para o telefone e, com o código digitado por inteiro,
 * entrega código e token ao login.
 */
public class ValidacaoSmsFragment extends Fragment {

    /**
     * The callback fires only when the trimmed text is exactly this long: "1234" fires it, while
     * "123" and "12345" do not.
     */
    private static final int TAMANHO_CODIGO = 4;
    private static final String ARG_TELEFONE = "TELEFONE";

    /**
     * Set by setTelefone or read from the arguments in onCreate. onCreate reads the arguments only
     * while this is still null, so an earlier setTelefone call wins.
     */
    private String telefone;
    /**
     * Cleared at the start of each request and filled only by a successful answer. A code typed
     * before the answer arrives is therefore passed with a null token.
     */
    private String token;

    private TextView txtTelefone, txtError;
    private EditText edtCodigo;
    /**
     * Created in onCreate on the main thread. The service callback posts its work through it, so
     * the views are only touched on that thread.
     */
    private Handler handler;

    private IBasicCallback onUsarSenha;
    private IDoubleCallback<String, String> onCodigo;

    /**
     * The phone number goes into the arguments rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static ValidacaoSmsFragment newInstance(String telefone) {
        ValidacaoSmsFragment fragment = new ValidacaoSmsFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TELEFONE, telefone);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();

        if (telefone == null && getArguments() != null) {
            telefone = getArguments().getString(ARG_TELEFONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_validacao_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title view belongs to the hosting activity, not to this layout, so it may be absent
        // and is null-checked.
        TextView txtHeader = requireActivity().findViewById(R.id.layModalTitle);
        if (txtHeader != null)
            txtHeader.setText(R.string.codigoDeVerificacao);

        txtTelefone = view.findViewById(R.id.txtTelefoneSms);
        txtError = view.findViewById(R.id.txtErrorSms);
        edtCodigo = view.findViewById(R.id.edtCodigoSms);
        TextView txtUsarSenha = view.findViewById(R.id.txtUsarSenha);

        txtTelefone.setText(telefone);

        StyleUtil.corrigirContrasteTexto(getContext(), txtUsarSenha);
        txtUsarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUsarSenha != null)
                    onUsarSenha.callback();
            }
        });

        edtCodigo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears an earlier send error and restores the normal background, even
                // before the code is complete.
                txtError.setVisibility(View.GONE);
                edtCodigo.setBackgroundResource(R.drawable.edit_text_selector_bigger_radius);
            }

            @Override
            public void afterTextChanged(Editable text) {
                String codigo = text.toString().trim();

                // Código completo: segue para o login com o token do pedido
                if (codigo.length() == TAMANHO_CODIGO && onCodigo != null) {
                    // The keyboard is hidden before the handoff, because the callback may move on
                    // to another screen.
                    ManagerUtil.hideSoftKeyboard(requireActivity());
                    onCodigo.callback(codigo, token);
                }
            }
        });

        // This runs on every view creation, so a recreated view requests a new code and resets the
        // token.
        solicitarCodigo();
    }

    public void setCallbacks(IBasicCallback onUsarSenha, IDoubleCallback<String, String> onCodigo) {
        this.onUsarSenha = onUsarSenha;
        this.onCodigo = onCodigo;
    }

    /**
     * This only updates the stored number and the label. A new code for the new number still needs
     * a call to solicitarCodigo.
     */
    public void setTelefone(String telefone) {
        this.telefone = telefone;

        if (txtTelefone != null)
            txtTelefone.setText(telefone);
    }

    /**
     * Pede ao servidor um novo código para o telefone; o token da resposta acompanha o código no
     * login.
     */
    public void solicitarCodigo() {
        final Context ctx = getContext();
        // A detached fragment has no context, so no request is sent and the old token is kept.
        if (ctx == null) return;

        token = null;

        EnviarCodigoSmsService service = new EnviarCodigoSmsService(ctx, new ICallback() {
            @Override
            public void callback(final String msgErro, final Serializable resposta) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request can deliver a null response, and that case falls into
                        // the error branch.
                        CodigoSmsObj obj = (CodigoSmsObj) resposta;

                        if (obj != null && obj.isSuccess() && obj.getResponse() != null) {
                            token = obj.getResponse().getToken();
                        } else if (getContext() != null && txtError != null) {
                            edtCodigo.setBackgroundResource(R.drawable.edit_text_selector_bigger_radius_error);
                            txtError.setVisibility(View.VISIBLE);
                            txtError.setText(Util.ehVazio(msgErro) ? getString(R.string.sms_erro_envio) : msgErro);
                        }
                    }
                });
            }
        });

        CodigoSmsObj obj = new CodigoSmsObj();
        obj.setLogin(telefone);

        // The service's own error display is turned off; the error is shown inline below instead,
        // with a generic text when msgErro is empty.
        service.setShowError(false);
        service.enviar(obj);
    }

    public void esvaziarInputs() {
        // Before the view exists there is nothing to clear. The setText("") below goes through the
        // watcher: it hides the error, and with length 0 it never fires onCodigo.
        if (edtCodigo == null) return;

        edtCodigo.setText("");
        edtCodigo.setBackgroundResource(R.drawable.edit_text_selector_bigger_radius);
        txtError.setVisibility(View.GONE);
    }
}
