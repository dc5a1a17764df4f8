/*
 * Collects an email or phone login in a dialog fragment, checks it locally, then asks a
 * verification service which step comes next. onViewCreated finds the views and pre-fills the
 * field, first from a static value saved in onPause, otherwise from the stored client setup. It
 * then installs listeners, including a text watcher that applies or strips a phone mask as the
 * user types. Pressing the button runs verificarLoginDigitado and then chamarServicoLogin, which
 * shows a progress dialog and sends the request. The service callback dismisses that dialog and
 * passes the next step and the trimmed login to the host, so setCallbacks must run before a reply
 * or a tap on the Facebook area arrives.
 */
package br.com.renlatec.passenger.taximachine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import br.com.renlatec.passenger.taximachine.obj.json.VerificarLoginObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.servico.VerificarLoginService;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;
import br.com.renlatec.passenger.taximachine.util.CrashUtil;
import br.com.renlatec.passenger.taximachine.util.IBasicCallback;
import br.com.renlatec.passenger.taximachine.util.IDoubleCallback;
import br.com.renlatec.passenger.taximachine.util.ISimpleCallback;
import br.com.renlatec.passenger.taximachine.util.ModalBottomSheet;
import br.com.renlatec.passenger.taximachine.util.Util;

import java.io.Serializable;

public class LoginEmailFragment extends DialogFragment {

    private ConstraintLayout clFacebook;
    private Button btnContinuar;
    private Context ctx;
    private EditText edtLogin;
    private TextView txtError, txtHeader;
    private VerificarLoginService verificarLoginService;
    private ProgressDialog pdValidandoLogin;
    private Handler handler;
    private ClienteSetupObj cliObj;
    /**
     * Set only by exibirErroLogin and cleared only by ocultarErroLogin, so the text watcher knows
     * whether the error background needs resetting.
     */
    private boolean exibindoErro = false;

    /**
     * Static, so the last typed login outlives this instance and pre-fills the next one created in
     * the same process, for example after returning from the password step.
     */
    private static String login;
    /**
     * True once the watcher has applied the phone mask, so a later edit that no longer matches the
     * pattern knows it must strip the mask characters.
     */
    private boolean isTelefone = false;

    private IBasicCallback onBackPressed;
    private IDoubleCallback<String, String> onLoginDigitado;
    private ISimpleCallback<String> onFacebookLogin;

    public LoginEmailFragment() {
    }

    public static LoginEmailFragment newInstance() {
        return new LoginEmailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_login_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handler = new Handler();

        // Looked up in the host activity's layout rather than this fragment's view, so it can be
        // null and is checked before use.
        txtHeader = requireActivity().findViewById(R.id.layModalTitle);

        btnContinuar = view.findViewById(R.id.btnContinuar);
        clFacebook = view.findViewById(R.id.clFacebook);
        edtLogin = view.findViewById(R.id.edtLogin);
        txtError = view.findViewById(R.id.txtError);

        this.ctx = getContext();
        // Without a context, no listeners are installed and verificarLoginService stays null.
        if(ctx == null) {
            return;
        }

        this.cliObj = ClienteSetupObj.carregar(ctx);

        // Exibir
        if(this.txtHeader != null)
            this.txtHeader.setText(R.string.app_name);

        // Because the block below fills the field only when it is empty, a saved value takes
        // precedence over the stored client data.
        if(LoginEmailFragment.login != null) {
            edtLogin.setText(LoginEmailFragment.login);
        }

        clFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEmailFragment.this.onFacebookLogin.callback(edtLogin.getText().toString().trim());
            }
        });

        // Stored login type "T" with a phone pre-fills the phone, otherwise a stored email is
        // used; the button is enabled only when something was filled in.
        if(Util.ehVazio(edtLogin.getText().toString())) {
            //caso o usuario exista
            if("T".equals(cliObj.getTipoLogin()) && !Util.ehVazio(cliObj.getTelefone())) {
                edtLogin.setText(cliObj.getTelefone().trim());
                btnContinuar.setEnabled(true);
            }else if(!Util.ehVazio(cliObj.getEmail())) {
                edtLogin.setText(cliObj.getEmail().trim());
                btnContinuar.setEnabled(true);
            }else {
                btnContinuar.setEnabled(false);
            }
        }else{
            //caso o usuario tenha voltado do login com a senha
            btnContinuar.setEnabled(true);
        }

        edtLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Gaining or losing focus re-evaluates the button; a non-empty field also clears
                // any shown error.
                if(edtLogin.getText().length() > 0) {
                    btnContinuar.setEnabled(true);
                    ocultarErroLogin();
                }else{
                    btnContinuar.setEnabled(false);
                }
            }
        });

        edtLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                if(exibindoErro) {
                    ocultarErroLogin();
                }
                // The error text is hidden on every edit, but the field's normal background is
                // restored by ocultarErroLogin only when exibindoErro is set.
                txtError.setVisibility(View.GONE);
                edtLogin.setBackgroundResource(R.drawable.edit_text_border_focused);

                btnContinuar.setEnabled(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // If the trimmed text matches the masked phone pattern, the mask is applied in
                // place; if a mask was applied before and the text no longer matches, parentheses,
                // whitespace and hyphens are removed, so "(11) 98-7" becomes "11987".
                String s = text.toString().trim();

                if(Util.isTelefoneComMascara(s)) {
                    isTelefone = true;
                    Util.aplicarMascaraTelefone(text);

                }else if(isTelefone) {
                    s = s.replaceAll("[()\\s\\-]", "");
                    // text.replace calls this watcher again; on that call the text already equals
                    // its stripped form, so no further replace happens and the loop ends.
                    if (!text.toString().equals(s)) {
                        text.replace(0, text.length(), s);
                    }
                    isTelefone = false;
                }
            }
        });

        verificarLoginService = new VerificarLoginService(ctx, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {

                // The dialog is dismissed first so it never stays up on the error paths below.
                if ((pdValidandoLogin != null) && pdValidandoLogin.isShowing()) {
                    pdValidandoLogin.dismiss();
                    pdValidandoLogin = null;
                }

                // A null reply is shown as a connection failure, and a non-empty error message
                // shows the same connection text under a warning title; both are logged and return
                // before the cast.
                if(resposta == null) {
                    ModalBottomSheet.show(
                            ctx,
                            getString(R.string.nao_foi_possivel_conectar),
                            getString(R.string.mensagem_erros_conexao)
                    );
                    CrashUtil.logException(new Exception("VerificarLogin: resposta nula"));
                    return;
                }else if(!Util.ehVazio(msgErro)) {
                    ModalBottomSheet.show(
                            ctx,
                            getString(R.string.aviso),
                            getString(R.string.mensagem_erros_conexao)
                    );
                    CrashUtil.logException(new Exception("VerificarLogin - Erro: "+msgErro));
                    return;
                }

                // On success the reply is expected to be a VerificarLoginObj.
                VerificarLoginObj obj = (VerificarLoginObj) resposta;

                // The login is read from the field at reply time, not copied from the request that
                // was sent.
                onLoginDigitado.callback(
                        obj.getResponse().getProximaEtapa(),
                        edtLogin.getText().toString().trim()
                );

            }
        });

        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!verificarLoginDigitado()) {
                    return;
                }
                chamarServicoLogin();
            }
        });
    }

    @Override
    public void onPause() {
        // Saves the trimmed text into the static field that onViewCreated reads back.
        LoginEmailFragment.login = edtLogin.getText().toString().trim();
        super.onPause();
    }


    /**
     * An empty field fails, and so does text that is neither a valid email nor a phone that both
     * matches the mask and passes validarTelefoneFormatado.
     */
    private boolean verificarLoginDigitado() {
        String login = edtLogin.getText().toString().trim();

        // Verificar campo vazio
        if (Util.ehVazio(login)) {
            exibirErroLogin(R.string.campo_nao_pode_ser_vazio);
            return false;
        }

        // Verificar se é e-mail ou telefone válido
        boolean isEmail = Util.ehEmailValido(login);
        // This local shadows the isTelefone field and does not change it.
        boolean isTelefone = Util.isTelefoneComMascara(login) && Util.validarTelefoneFormatado(login);

        if (!isEmail && !isTelefone) {
            exibirErroLogin(R.string.telefoneOuEmailInvalido);
            return false;
        }

        return true;
    }

    private void chamarServicoLogin() {

        // Kept in a field so the service callback can dismiss it.
        pdValidandoLogin = Util.getProgressDialog(ctx);
        pdValidandoLogin.setMessage(getString(R.string.verificando));
        pdValidandoLogin.setIndeterminate(true);
        pdValidandoLogin.show();

        VerificarLoginObj obj = new VerificarLoginObj();
        String login = edtLogin.getText().toString().trim();

        obj.setLogin(login);
        // Masked phone input is sent as type "T" and anything else as "E", the same codes that
        // pre-fill reads from cliObj.getTipoLogin().
        obj.setTipoLogin(Util.isTelefoneComMascara(login) ? "T" : "E");

        // The callback above shows its own error sheets.
        verificarLoginService.setShowError(false);
        verificarLoginService.enviar(obj);
    }

    /**
     * Restores the normal selector background, whereas the text watcher sets the focused border
     * drawable instead.
     */
    private void ocultarErroLogin() {
        txtError.setVisibility(View.GONE);
        edtLogin.setBackgroundResource(R.drawable.edit_text_selector_bigger_radius);
        txtError.setText("");
        exibindoErro = false;
    }

    private void exibirErroLogin(int idMensagem) {
        edtLogin.setBackgroundResource(R.drawable.edit_text_selector_bigger_radius_error);
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(idMensagem);
        exibindoErro = true;
    }

    /**
     * All three callbacks are stored, but only onLoginDigitado and onFacebookLogin are invoked in
     * this class.
     */
    public void setCallbacks(
            IBasicCallback onBackPressed,
            IDoubleCallback<String, String> onLoginDigitado,
            ISimpleCallback<String> onFacebookLogin
    ) {
        this.onBackPressed = onBackPressed;
        this.onLoginDigitado = onLoginDigitado;
        this.onFacebookLogin = onFacebookLogin;
    }
}
