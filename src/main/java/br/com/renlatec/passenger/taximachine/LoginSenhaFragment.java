/*
 * Second login step: takes the login passed in the arguments, collects a password and
 * authenticates through a login service. onViewCreated reads the argument, pre-fills a stored
 * password when the login matches the saved email or phone, and wires the button, the
 * forgot-password link and the text watcher. The button path runs validarSenha, then
 * chamarLoginViaCadastro to build the request, then chamarServicoLogin. That method's callback,
 * posted to the handler, opens the main screen or the registration screen, or shows an error. An
 * activation-pending error opens a dialog that can resend activation through chamarTokenAtivacao,
 * and isActivityInativa guards work that needs a live activity.
 */
package br.com.renlatec.passenger.taximachine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.renlatec.passenger.taximachine.obj.json.LoginObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.FcmConfigObj;
import br.com.renlatec.passenger.taximachine.passageiro.CadastroActivity;
import br.com.renlatec.passenger.taximachine.passageiro.EsqueceuSenhaActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.servico.LoginPassageiroService;
import br.com.renlatec.passenger.taximachine.servico.TokenAtivacaoService;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback2;
import br.com.renlatec.passenger.taximachine.util.EnderecoUtil;
import br.com.renlatec.passenger.taximachine.util.ManagerUtil;
import br.com.renlatec.passenger.taximachine.util.ModalBottomSheet;
import br.com.renlatec.passenger.taximachine.util.StyleUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.facebook.login.LoginManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.Serializable;

public class LoginSenhaFragment extends DialogFragment {

    private TextView txtError, txtHeader;
    private Context ctx;
    private Button btnLogin;
    private TextInputLayout txtFieldSenha;
    private TextInputEditText edtSenha;
    private ClienteSetupObj cliObj;
    private String login;
    /**
     * Argument key under which the caller supplies the login typed in the previous step.
     */
    public static final String INTENT_LOGIN = "LOGIN";

    private LoginPassageiroService serviceLogin;
    private TokenAtivacaoService tokenAtivacao;
    private Handler handler;
    /**
     * Compared case-insensitively with the trimmed server error message to decide whether to offer
     * the activation resend dialog.
     */
    private static final String ERROR_ATIVACAO = "Aguardando ativação. Verifique seu email e ative.";

    public LoginSenhaFragment() {
    }

    public static LoginSenhaFragment newInstance() {
        return new LoginSenhaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the thread running onCreate, the main thread, so service callbacks posted to
        // it can touch views.
        this.handler = new Handler();
        this.cliObj = ClienteSetupObj.carregar(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the login service's progress indicator when the fragment pauses.
        if(serviceLogin != null) {
            serviceLogin.hideProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_senha, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments, login stays null.
        Bundle args = getArguments();
        if(args != null)
            login = args.getString(INTENT_LOGIN, null);

        // Found in the activity's layout, not this view, so it may be null and is checked before
        // use.
        this.txtHeader = requireActivity().findViewById(R.id.layModalTitle);
        this.btnLogin = view.findViewById(R.id.btnLogin);
        TextView txtEsqueceuSenha = view.findViewById(R.id.txtEsqueceuSenha);
        this.edtSenha = view.findViewById(R.id.edtSenha);
        this.txtFieldSenha = view.findViewById(R.id.txtFieldSenha);

        txtError = view.findViewById(R.id.txtError);

        this.ctx = getContext();

        StyleUtil.corrigirContrasteTextoButton(this.ctx, this.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!LoginSenhaFragment.this.validarSenha()) {
                    return;
                }

                LoginSenhaFragment.this.chamarLoginViaCadastro();
            }
        });

        // Exibir
        if(this.txtHeader != null)
            this.txtHeader.setText(R.string.acesseSuaConta);

        // The visibility toggle is on by default and is removed when a saved password is
        // pre-filled, so that password cannot be toggled visible.
        this.txtFieldSenha.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);

        if(this.cliObj != null && !Util.ehVazio(this.cliObj.getSenha()) &&
                !Util.ehVazio(this.cliObj.getEmail()) &&
                (
                    login.equals(this.cliObj.getEmail().trim()) ||
                    login.equals(this.cliObj.getTelefone().trim())
                )
        ) {
            this.edtSenha.setText(this.cliObj.getSenha().trim());
            btnLogin.setEnabled(true);
            this.txtFieldSenha.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }else{
            this.edtSenha.requestFocus();
            // The keyboard is requested 300 ms later through the field's message queue rather than
            // immediately.
            edtSenha.postDelayed(() -> ManagerUtil.showSoftKeyboard(ctx, edtSenha), 300);

            btnLogin.setEnabled(false);
        }

        StyleUtil.corrigirContrasteTexto(this.ctx, txtEsqueceuSenha);
        txtEsqueceuSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, EsqueceuSenhaActivity.class);

                // Only a valid email is passed on, so phone logins open the recovery screen
                // without a pre-filled address.
                if (Util.ehEmailValido(login)) {
                    intent.putExtra("EMAIL_ESQUECEU_SENHA", login);
                }

                startActivity(intent);
                
                Activity activity = LoginSenhaFragment.this.getActivity();
                // Zero animations for both directions, so the screen change happens without a
                // transition.
                if(activity != null)
                    activity.overridePendingTransition(0, 0);
            }
        });

        edtSenha.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Any edit hides the error text and resets the border; the button is enabled only
                // while the field is non-empty.
                txtError.setVisibility(View.GONE);
                edtSenha.setBackgroundResource(R.drawable.edit_text_border_focused);
                btnLogin.setEnabled(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable text) { }
        });

        this.atualizarView();
    }

    protected boolean validarSenha() {
        // Checks emptiness without trimming, so a password made only of spaces passes here when
        // ehVazio does not trim.
        if (Util.ehVazio(edtSenha.getText().toString())) {
            txtError.setVisibility(View.VISIBLE);
            txtError.setText(R.string.camposObrigatorios);
            return false;
        }

        return true;
    }

    protected void chamarServicoLogin(LoginObj obj) {
        if(this.isActivityInativa()) return;

        // Read before the asynchronous call so the same token is saved with the client data or
        // forwarded to registration.
        final String fbAccessToken = obj.getFbAccessToken();

        this.serviceLogin = new LoginPassageiroService(ctx, new ICallback2() {
            @Override
            public void callback(final String msgErro, final Serializable resposta, final boolean falhaConexao) {
                handler.post(new Runnable() {
                    public void run() {
                        // The reply can arrive after the user has left, so the activity is checked
                        // again on the main thread before any view or intent is touched.
                        if(isActivityInativa())
                            return;

                        boolean erro = false;
                        if(resposta != null) {
                            LoginObj obj = (LoginObj) resposta;
                            if (obj.isSuccess()) {

                                // Stores the reply together with the login, the password exactly
                                // as typed and the token, then refreshes saved addresses before
                                // opening the main screen.
                                cliObj.carregarFromLoginObj(ctx, obj, login, edtSenha.getText().toString(), fbAccessToken);
                                EnderecoUtil.setMeusEnderecos(ctx.getApplicationContext());

                                Intent intent = new Intent(ctx, MainPassageiroActivity.class);
                                startActivity(intent);
                            }else if(
                                    obj.getValidationErrors() != null &&
                                            obj.getValidationErrors().length > 0 &&
                                            obj.getValidationErrors()[0] != null &&
                                            obj.getValidationErrors()[0].getField().equalsIgnoreCase("fb_email")
                            ) {
                                // A failed reply whose first validation error is on field
                                // "fb_email" sends the user to registration with the token instead
                                // of showing an error.
                                Intent intent = new Intent(ctx, CadastroActivity.class);
                                intent.putExtra(Intent.EXTRA_INTENT, "br.com.renlatec.passenger.taximachine");
                                intent.putExtra("FACEBOOK_ACCESS_TOKEN", fbAccessToken);
                                startActivity(intent);
                            }else{
                                erro = true;
                            }
                        }else{
                            erro = true;
                        }

                        // A connection failure skips the red border but shows a sheet; any other
                        // error shows the invalid-password text, unless the message equals
                        // ERROR_ATIVACAO, which opens the activation dialog. The Facebook session
                        // is logged out on every error, and an empty message shows only the
                        // border.
                        if(erro) {
                            if(!falhaConexao)
                                edtSenha.setBackgroundResource(R.drawable.edit_text_border_error_red);

                            LoginManager.getInstance().logOut();

                            if (!Util.ehVazio(msgErro)) {
                                if (msgErro.trim().equalsIgnoreCase(ERROR_ATIVACAO)){
                                    validacaoDialog();
                                }
                                else {
                                    if(falhaConexao)
                                        ModalBottomSheet.show(
                                                ctx,
                                                getString(R.string.nao_foi_possivel_conectar),
                                                getString(R.string.mensagem_erros_conexao)
                                        );
                                    else {
                                        txtError.setVisibility(View.VISIBLE);
                                        txtError.setText(R.string.senhaInvalida);
                                    }
                                }
                            }
                        }

                    }
                });
            }
        });

        // The device token and app version are attached just before sending; the callback is
        // already registered at this point.
        obj.setUser_id(FcmConfigObj.carregar(ctx).getToken());
        obj.setVersao(ManagerUtil.getAppVersion(this.ctx));
        this.serviceLogin.enviar(obj);
    }

    /**
     * A masked phone is converted by obterTelefoneFormatadoComZero and sent as type "T"; any other
     * login is sent unchanged as "E".
     */
    private void chamarLoginViaCadastro() {
        LoginObj obj = new LoginObj();

        boolean isTelefone = Util.isTelefoneComMascara(login);
        obj.setLogin(isTelefone ? Util.obterTelefoneFormatadoComZero(login) : login);
        obj.setTipoLogin(isTelefone ? "T" : "E");
        obj.setSenha(edtSenha.getText().toString());

        chamarServicoLogin(obj);
    }

    /**
     * The activation request carries the raw login, not the phone conversion used by
     * chamarLoginViaCadastro, along with the typed password, token and version.
     */
    private void chamarTokenAtivacao() {
        if(this.isActivityInativa()) return;

        this.tokenAtivacao = new TokenAtivacaoService(ctx, new ICallback() {
            @Override
            public void callback(final String msgErro, final Serializable resposta) {
                handler.post(new Runnable() {
                    public void run() {

                        boolean erro = false;
                        if(resposta != null) {
                            LoginObj obj = (LoginObj) resposta;
                            // Success shows the server's trimmed message; failure shows msgErro in
                            // the error text, or an unavailable sheet when msgErro is empty.
                            if (obj.isSuccess()) {
                                ModalBottomSheet.show(
                                        ctx,
                                        getString(R.string.aviso),
                                        obj.getResponse().getMensagem().trim()
                                );
                            }else{
                                erro = true;
                            }
                        }else{
                            erro = true;
                        }

                        if(erro) {
                            if (!Util.ehVazio(msgErro)) {
                                txtError.setVisibility(View.VISIBLE);
                                txtError.setText(msgErro);
                            } else {
                                ModalBottomSheet.show(
                                        ctx,
                                        getString(R.string.nao_foi_possivel_conectar),
                                        getString(R.string.indisponivel)
                                );
                            }
                        }

                    }
                });
            }
        });

        FcmConfigObj obj = FcmConfigObj.carregar(ctx);
        LoginObj loginObj = new LoginObj();
        loginObj.setUser_id(obj.getToken());
        loginObj.setLogin(login);
        loginObj.setSenha(edtSenha.getText().toString());
        loginObj.setVersao(ManagerUtil.getAppVersion(ctx));
        this.tokenAtivacao.enviar(loginObj);
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; "yes" resends activation and "no"
     * only closes it.
     */
    private void validacaoDialog(){
        if(this.isActivityInativa()) return;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setMessage(getResources().getString(R.string.erroativacao))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.sim), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chamarTokenAtivacao();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.nao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setTitle(R.string.aviso)
                .setIcon(android.R.drawable.ic_dialog_email);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Calls the DialogFragment onResume implementation directly; onViewCreated calls this as its
     * last step.
     */
    public void atualizarView() {
        super.onResume();
    }

    /**
     * Refreshes ctx from getContext on each call, so later code uses the current context; it casts
     * the host context to Activity to check finishing or destroyed.
     */
    private boolean isActivityInativa() {
        this.ctx = getContext();
        return (this.ctx == null) || ((Activity) ctx).isFinishing() || ((Activity) ctx).isDestroyed();
    }
}
