/*
 * Runs the passenger sign-in screen as a four-step flow (welcome, login field, password, SMS
 * code), with the current step kept in etapa so that onBackPressed knows where Back leads.
 * Fragments are swapped into three places: the welcome fragment into its own container, the login
 * and password fragments into containerCampos, and the SMS fragment into a full-screen container
 * that slides in and out over the rest. The SMS-code and Facebook-token paths both build a
 * LoginObj and end in chamarServicoLogin. On success it fills the stored client setup and opens
 * the main passenger screen. Off production a version label is shown, and where EnvironmentUtil
 * allows it a button switches the backend URL and brand key and then restarts the activity.
 */
package br.com.renlatec.passenger.taximachine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import br.com.renlatec.passenger.taximachine.obj.enumerator.TipoLoginEnum;
import br.com.renlatec.passenger.taximachine.obj.json.EnvironmentResponseObj;
import br.com.renlatec.passenger.taximachine.obj.json.LoginObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.FcmConfigObj;
import br.com.renlatec.passenger.taximachine.passageiro.CadastroActivity;
import br.com.renlatec.passenger.taximachine.passageiro.EsqueceuSenhaActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.passageiro.ValidacaoSmsFragment;
import br.com.renlatec.passenger.taximachine.servico.LoginPassageiroService;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback2;
import br.com.renlatec.passenger.taximachine.util.CrashUtil;
import br.com.renlatec.passenger.taximachine.util.EnderecoUtil;
import br.com.renlatec.passenger.taximachine.util.EnvironmentUtil;
import br.com.renlatec.passenger.taximachine.util.ManagerUtil;
import br.com.renlatec.passenger.taximachine.util.ModalBottomSheet;
import br.com.renlatec.passenger.taximachine.util.RefreshDataUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The handler used below to post work back from callbacks is not declared here, so it comes from
 * BaseFragmentActivity.
 */
public class LoginActivity extends BaseFragmentActivity {

    /**
     * Step codes stored in etapa. atualizarVersaoAmbiente tests etapa > ETAPA_BOAS_VINDAS, so the
     * welcome step must stay the lowest value.
     */
    private static final int ETAPA_BOAS_VINDAS = 0;
    private static final int ETAPA_LOGIN = 1;
    private static final int ETAPA_SENHA = 2;
    private static final int ETAPA_SMS = 3;
    /**
     * Length of the slide that moves the full-screen SMS container in and out, used by
     * configurarFragmentSms.
     */
    private static final int ANIMACAO_DURACAO_MS = 200;
    /**
     * Intent extra key. When it is true, onCreate starts a Facebook login at once, reusing the
     * SDK's current token if one exists.
     */
    public static final String LOGIN_AUTOMATICO_FACEBOOK = "login_automatico_facebook";

    /**
     * Current step. It starts at welcome, and each exibir method and configurarFragmentSms(true)
     * overwrites it before the screen changes.
     */
    private int etapa = ETAPA_BOAS_VINDAS;

    private ImageButton btnVoltar;

    private TextView txtHeader, txtVersaoApp;
    private FragmentContainerView containerBoasVindas;
    private FragmentContainerView containerTelaCheia;
    /**
     * The welcome, login and password references are set to null after dismiss.
     * validacaoSmsFragment is never cleared in this class, so the SMS fragment is created once and
     * then reused.
     */
    private BoasVindasFragment boasVindasFragment;
    private LoginEmailFragment loginEmailFragment;
    private LoginSenhaFragment loginSenhaFragment;
    private ValidacaoSmsFragment validacaoSmsFragment;
    /**
     * Receives the Facebook login results forwarded from onActivityResult. Without that forwarding
     * the callback registered in onCreate would never fire.
     */
    private CallbackManager callbackManager;
    /**
     * Persisted client setup. It supplies the first-run flag and the Facebook-error flag, and a
     * successful login fills it.
     */
    private ClienteSetupObj cliObj;
    private View incHeader;
    private ConstraintLayout  clAmbiente, clRoot;

    /**
     * Last login the user typed. The SMS fragment, the SMS LoginObj, the create-password intent
     * and cliObj on success all read it.
     */
    private String login;
    /**
     * Stays null until the environment list has loaded. While it is null, the environment button
     * shows an error toast instead of the chooser.
     */
    private EnvironmentResponseObj.EnvironmentResponseJson[] ambientes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ManagerUtil.setStatusBarTransparente(this, false);

        btnVoltar = findViewById(R.id.layVoltarModalBtn);
        txtHeader = findViewById(R.id.layModalTitle);
        txtVersaoApp = findViewById(R.id.txtVersaoApp);
        containerBoasVindas = findViewById(R.id.fragmentBoasVindas);
        containerTelaCheia = findViewById(R.id.containerTelaCheia);
        incHeader = findViewById(R.id.incHeader);
        clAmbiente = findViewById(R.id.clAmbiente);
        clRoot = findViewById(R.id.clRoot);
        // Loaded before the Facebook callback and the first-run check, because both of them read
        // it.
        cliObj = ClienteSetupObj.carregar(this);

        txtHeader.setText(R.string.app_name);

        btnVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The manager must exist before registerCallback and before any result reaches
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // Only a result that carries an access token goes on to the backend login.
                        // A null result or token is dropped silently.
                        if (loginResult != null && loginResult.getAccessToken() != null) {
                            chamarLoginViaFacebook(loginResult.getAccessToken().getToken());
                        }
                    }

                    @Override
                    public void onCancel() {

                        // A cancel shows the create-password dialog only when the stored setup
                        // flags a Facebook login error. An error always shows it, after being
                        // logged.
                        if (cliObj.getError_facebook_login()) {
                            showDefinirSenhaDialog();
                        }
                    }

                    @Override
                    public void onError(FacebookException e) {

                        CrashUtil.logException(e);

                        showDefinirSenhaDialog();
                    }
                });

        // The first-run flag is cleared and saved before the welcome screen is shown, so every
        // later launch goes straight to the login field.
        if (cliObj.getPrimeiraVez()) {

            cliObj.setPrimeiraVez(false);
            cliObj.salvar(this);

            exibirFragmentBoasVindas();
        }
        else {

            // Called with false only to hide the full-screen SMS container, with the slide
            // transition, before the login field appears.
            configurarFragmentSms(false);
            exibirFragmentLoginEmail();
        }

        // With a non-empty current SDK token the backend login runs directly. Otherwise the
        // Facebook login opens, asking for public_profile and email, and its result comes back
        // through callbackManager.
        if (getIntent().getBooleanExtra(LOGIN_AUTOMATICO_FACEBOOK, false)) {

            String fb_access_token = null;

            AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();

            if (currentAccessToken != null) {
                fb_access_token = currentAccessToken.getToken();
            }

            if (!Util.ehVazio(fb_access_token))
                chamarLoginViaFacebook(fb_access_token);
            else
                LoginManager.getInstance().logInWithReadPermissions(
                        this, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    public void onBackPressed() {

        // Back walks the steps in reverse: password goes to the login field, the login field goes
        // to the welcome screen, SMS asks for confirmation first, and welcome closes the activity.
        if (etapa == ETAPA_SENHA) {

            loginSenhaFragment.dismiss();
            loginSenhaFragment = null;

            configurarFragmentSms(false);
            exibirFragmentLoginEmail();
        }
        else if (etapa == ETAPA_LOGIN) {

            loginEmailFragment.dismiss();
            loginEmailFragment = null;

            exibirFragmentBoasVindas();
        }
        else if (etapa == ETAPA_SMS) {

            // Leaving the SMS step needs confirmation through a bottom sheet. Only its second
            // action hides the SMS container and shows the login field again.
            ModalBottomSheet.show(this,
                    getString(R.string.temCertezaDesejaVoltar),
                    getString(R.string.avisoSaidaTelaSms), 0,
                    0, getString(R.string.aguardarCodigoSms), null, getString(R.string.voltarMesmoAssim),
                    () -> {
                        configurarFragmentSms(false);
                        exibirFragmentLoginEmail();
                    });
        }
        else
            finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A new welcome fragment is created on each call. The header and environment bar are hidden,
     * and the status bar is colored while this screen is up.
     */
    private void exibirFragmentBoasVindas() {

        etapa = ETAPA_BOAS_VINDAS;
        boasVindasFragment = BoasVindasFragment.newInstance();

        containerBoasVindas.setVisibility(View.VISIBLE);
        incHeader.setVisibility(View.GONE);
        clAmbiente.setVisibility(View.GONE);

        boasVindasFragment.setCallback(new ICallback() {
            @Override
            public void callback(String tag, Serializable param) {

                // The welcome fragment's callback restores the status bar style that this method
                // set, then hides its container before showing the login field.
                ManagerUtil.setStatusBarTransparente(LoginActivity.this, false);
                boasVindasFragment.dismiss();
                boasVindasFragment = null;

                containerBoasVindas.setVisibility(View.GONE);

                configurarFragmentSms(false);

                // Exibe a tela de login.
                exibirFragmentLoginEmail();
            }
        });

        ManagerUtil.setStatusBarColorida(this);
        // The fragment is added rather than replaced into its own container. The callback above
        // dismisses it and hides the container when the user moves on.
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragmentBoasVindas, boasVindasFragment)
                .commit();
    }

    private void exibirFragmentLoginEmail() {

        // etapa is set before atualizarVersaoAmbiente runs, so the version label's etapa >
        // ETAPA_BOAS_VINDAS check passes on this screen.
        etapa = ETAPA_LOGIN;
        incHeader.setVisibility(View.VISIBLE);
        loginEmailFragment = LoginEmailFragment.newInstance();

        atualizarVersaoAmbiente();

        // Three callbacks: back to welcome, continue with the login type and typed login, and
        // start a Facebook login.
        loginEmailFragment.setCallbacks(() -> {

            loginEmailFragment.dismiss();
            loginEmailFragment = null;

            exibirFragmentBoasVindas();
        }, (tipoLogin, login) -> {

            // The login is stored before branching, because the SMS fragment and the
            // create-password intent read the field rather than this parameter.
            LoginActivity.this.login = login;

            // An SMS login slides the full-screen container over the login field without
            // dismissing it. A Facebook-linked login shows a warning, a sign-up type opens
            // registration, and any other type moves to the password screen.
            if (TipoLoginEnum.isSms(tipoLogin)) {

                // Exibe a tela de login por SMS.
                configurarFragmentSms(true);
            }
            else if (TipoLoginEnum.isFacebook(tipoLogin)) {

                exibirAvisoFacebook();
            }
            else if (TipoLoginEnum.isCadastro(tipoLogin)) {

                irParaCadastro(login, null);
            }
            else {

                loginEmailFragment.dismiss();
                loginEmailFragment = null;

                configurarFragmentSms(false);

                exibirFragmentLoginSenha(login);
            }
        }, login -> {

            // The typed login is kept so that a later success or a create-password choice still
            // has it.
            this.login = login;

            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        });

        // The login and password fragments share containerCampos, so each replace swaps out
        // whichever one is showing.
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.containerCampos, loginEmailFragment)
                .commit();
    }

    /**
     * Offers two ways out for a login linked to Facebook: run the Facebook login, or open the
     * password-definition screen with the stored login as its email.
     */
    private void exibirAvisoFacebook() {

        ModalBottomSheet.showAvisoFacebook(this, getString(R.string.emailVinculadoFacebook),
                getString(R.string.descricaoErroFacebook), getString(R.string.continuarFacebook),
                () -> LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email")),
                getString(R.string.criarSenha), () -> {

                    // Abre a tela de definição da senha.
                    Intent intent = new Intent(this, EsqueceuSenhaActivity.class);

                    intent.putExtra("DEFINIR_NOVA_SENHA", true);
                    intent.putExtra("EMAIL_ESQUECEU_SENHA", login);

                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_no_slide);
                });
    }

    private void exibirFragmentLoginSenha(String login) {

        // The login is passed to the fragment through its arguments bundle under INTENT_LOGIN.
        etapa = ETAPA_SENHA;
        incHeader.setVisibility(View.VISIBLE);
        loginSenhaFragment = LoginSenhaFragment.newInstance();

        Bundle bundle = new Bundle();

        bundle.putString(LoginSenhaFragment.INTENT_LOGIN, login);

        loginSenhaFragment.setArguments(bundle);

        // Called after etapa has been set, so the version label also appears on the password
        // screen outside production.
        atualizarVersaoAmbiente();

        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.containerCampos, loginSenhaFragment)
                .commit();
    }

    private void atualizarVersaoAmbiente() {

        // The version label needs both a non-production URL and a step past welcome.
        if (!EnvironmentUtil.isProd(Util.getPropertiesURL(this)) && etapa > ETAPA_BOAS_VINDAS) {

            // Se não estiver em um ambiente de Produção e não estiver na tela de Boas-vindas, exibo o identificador da versão do app.
            clAmbiente.setVisibility(View.VISIBLE);

            String versao = ManagerUtil.getAppVersion(this);

            // The first character of the version string is dropped and a lowercase v is put in its
            // place.
            versao = "v" + versao.substring(1);

            txtVersaoApp.setText(versao);
        }

        Button btn = findViewById(R.id.btnAlterarAmbiente);

        // Switching environment is allowed only when EnvironmentUtil permits it. Otherwise the
        // whole bar is hidden at the end, including any version label set above.
        if (EnvironmentUtil.permiteAlterarAmbiente(this)) {

            // Atualiza o botão de alteração de ambiente, caso seja permitido alterar o ambiente.

            String environmentURL = EnvironmentUtil.getBackendUrlPrefix(this);

            // Capitalizes only the first letter of the URL prefix, so "dev" is shown as "Dev".
            environmentURL = environmentURL.substring(0, 1).toUpperCase() + environmentURL.substring(1);

            String environmentBandeira = EnvironmentUtil.getEnvironmentBandeira(this);
            // Read before the asynchronous list load, to decide whether the brand name must be
            // looked up from the list.
            boolean appKeyDefinida = !Util.ehVazio(environmentBandeira);

            // Two-line label: the prefix, then the saved brand name, or "..." until a name is
            // known.
            btn.setText(environmentURL + "\n" + (Util.ehVazio(environmentBandeira) ? "..." : environmentBandeira));

            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(view -> {

                if (ambientes != null)
                    onClickBotaoAmbiente();
                else
                    Toast.makeText(this, R.string.mensagem_erro_obter_ambientes, Toast.LENGTH_SHORT).show();
            });

            // Copied into a final variable so that the load callback can use it.
            String finalEnvironmentURL = environmentURL;

            // The list is kept on any successful response, so the button works even when the brand
            // was already known.
            EnvironmentUtil.loadEnvironmentsList(this, (msgError, response) -> {

                EnvironmentResponseObj responseObj = (EnvironmentResponseObj) response;

                if (responseObj != null && responseObj.isSuccess()) {

                    ambientes = responseObj.getResponse();

                    // With no saved brand, the current URL and app key are compared
                    // case-insensitively against the list. Each match stores that environment and
                    // brand, so the last match wins, and the name from getBandeiraPelaAppKey is
                    // kept if nothing matches.
                    if (!appKeyDefinida) {

                        String currentUrl = Util.getURL(this);
                        String currentAppKey = Util.getAppKey(this);

                        String nomeBandeira = EnvironmentUtil.getBandeiraPelaAppKey(this);

                        for (EnvironmentResponseObj.EnvironmentResponseJson ambiente : ambientes) {

                            if (currentUrl.equalsIgnoreCase(ambiente.getUrl())) {

                                for (EnvironmentResponseObj.EnvironmentBandeira e : ambiente.getBandeiras()) {

                                    if (currentAppKey.equalsIgnoreCase(e.getAppkey() )) {

                                        nomeBandeira = e.getNome();

                                        // Armazena o ambiente correspondente à bandeira encontrada.
                                        EnvironmentUtil.setEnvironment(this, ambiente.getUrl(), e);
                                    }
                                }
                            }
                        }

                        String stringAmbiente = finalEnvironmentURL + "\n" + nomeBandeira;

                        // Posted through the handler, like the other view updates in this class
                        // that come from service callbacks.
                        handler.post(() -> btn.setText(stringAmbiente));
                    }
                }
            });
        }
        else
            clAmbiente.setVisibility(View.GONE);
    }

    /**
     * Each call slides the full-screen container in or out. Only forcar=true moves to the SMS
     * step, and the fragment is built on the first time only.
     */
    private void configurarFragmentSms(boolean forcar) {

        Transition transicao = new Slide(Gravity.END);

        transicao.setDuration(ANIMACAO_DURACAO_MS);
        transicao.addTarget(containerTelaCheia);

        // The delayed transition must begin before the visibility change, otherwise the change
        // would not be animated.
        TransitionManager.beginDelayedTransition(clRoot, transicao);

        containerTelaCheia.setVisibility(forcar ? View.VISIBLE : View.GONE);

        if (forcar) {

            etapa = ETAPA_SMS;

            ManagerUtil.hideSoftKeyboard(this);

            if (validacaoSmsFragment == null) {

                // The login passed here is used at creation only. Later calls hand the new login
                // over through setTelefone.
                validacaoSmsFragment = ValidacaoSmsFragment.newInstance(login);

                // The first callback leaves SMS for the password screen. The second turns the code
                // and token into a LoginObj of type "T".
                validacaoSmsFragment.setCallbacks(() -> {

                    configurarFragmentSms(false);

                    // Exibe a tela de login por senha.
                    exibirFragmentLoginSenha(login);
                }, (codigo, token) -> {

                    // This local LoginObj shadows the login field, which is why the typed login is
                    // read through this.login.
                    LoginObj login = new LoginObj();

                    login.setLogin(this.login);
                    login.setTipoLogin("T");
                    login.setSmsCode(codigo);
                    login.setTxmSmsToken(token);

                    chamarServicoLogin(login);
                });

                getSupportFragmentManager()
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        .setCustomAnimations(R.anim.anim_slide_left, R.anim.anim_slide_exit_right)
                        .add(R.id.containerTelaCheia, validacaoSmsFragment)
                        .commit();
            }
            else {

                // On reuse the header is set, the new phone is passed in, a fresh code is
                // requested and old input is cleared.
                txtHeader.setText(R.string.codigoDeVerificacao);

                validacaoSmsFragment.setTelefone(login);
                validacaoSmsFragment.solicitarCodigo();
                validacaoSmsFragment.esvaziarInputs();
            }
        }
    }

    private void onClickBotaoAmbiente() {

        if (ambientes == null || ambientes.length == 0) {

            Toast.makeText(this, "Lista de ambientes vazia", Toast.LENGTH_SHORT).show();

            return;
        }

        // Index 0 is the manual entry and environments are shifted up by one. With two
        // environments the options read manual, env0, env1, and option 2 maps to ambientes[1].
        String[] ambientesOptions = new String[ambientes.length + 1];

        for (int i = 0; i < ambientes.length; i++)
            ambientesOptions[i + 1] = ambientes[i].getNome();

        ambientesOptions[0] = "Inserir manualmente";

        Util.showMultipleOptionsDialogWithMessage(this, "Escolha o ambiente desejado", "",
                ambientesOptions, (msgError, response) -> {

                    int option = (Integer) response;

                    if (option == 0) {

                        // Manual entry chains two dialogs, first the address and then the app key,
                        // and only the second confirmation changes the environment.
                        showCustomEnvironmentDialog("Insira o endereço", "Para Docker, conecte-se na mesma rede que o computador servidor e insira abaixo o IP de rede e a porta alocada." +
                                        "\n\nApós confirmar, o endereço será formatado para:\n" +
                                        "http://<endereco>/api/", EnvironmentUtil.loadSavedInputIP(this),
                                view -> {

                                    String environmentURL = (String) view.getTag();

                                    if ((!environmentURL.startsWith("http://") && !environmentURL.startsWith("https://")))
                                        environmentURL = "http://" + environmentURL;

                                    if (!environmentURL.endsWith("/"))
                                        environmentURL += "/";

                                    if (!environmentURL.endsWith("api/"))
                                        environmentURL += "api/";

                                    String finalEnvironmentURL = environmentURL;

                                    showCustomEnvironmentDialog("Insira a chave de app", "A chave pode ser encontrada na aba API ao " +
                                                    "acessar a configuração da bandeira pelo Admin geral (chefão).\n\n" +
                                                    "Caso demore para carregar o servidor, verifique se o endereço foi inserido corretamente."
                                            , EnvironmentUtil.loadSavedInputAppKey(this), view1 -> {

                                        String appKey = (String) view1.getTag();

                                        changeEnvironment(finalEnvironmentURL, new EnvironmentResponseObj.EnvironmentBandeira(appKey));
                                    });
                                });

                        return;
                    }

                    // Any option past the list falls through to the error toast.
                    if (option >= 1 && option <= ambientes.length) {

                        EnvironmentResponseObj.EnvironmentResponseJson ambiente = ambientes[option - 1];

                        String[] bandeirasOptions = new String[ambiente.getBandeiras().length];

                        for (int i = 0; i < bandeirasOptions.length; i++)
                            bandeirasOptions[i] = ambiente.getBandeiras()[i].getNome();

                        Util.showMultipleOptionsDialogWithMessage(this,
                                "Escolha uma bandeira do ambiente " + ambiente.getNome(), "",
                                bandeirasOptions, (msgError1, response1) -> {

                                    int optionBandeira = (Integer) response1;

                                    // The chosen index goes directly into the bandeiras array that
                                    // built the option labels.
                                    EnvironmentResponseObj.EnvironmentBandeira bandeira = ambiente.getBandeiras()[optionBandeira];

                                    changeEnvironment(ambiente.getUrl(), bandeira);
                                });
                    }
                    else
                        Toast.makeText(this, R.string.mensagem_erro_alterar_ambiente, Toast.LENGTH_SHORT).show();
                });
    }

    private void changeEnvironment(String environmentURL, EnvironmentResponseObj.EnvironmentBandeira bandeira) {

        // The environment is stored before the refresh so that the refresh reads configuration
        // from the new server; a failed refresh puts the previous one back.
        Runnable voltarAmbiente = EnvironmentUtil.setEnvironment(LoginActivity.this, environmentURL, bandeira);

        // Atualiza os dados de configuração do servidor do ambiente recém-alterado.
        RefreshDataUtil.refreshConfigData(LoginActivity.this, true, (msgError, response) -> {

            // On a failed refresh the previous environment is restored and nothing more happens:
            // typed inputs are not saved and the screen is not reloaded.
            if (!response) {
                voltarAmbiente.run();
                return;
            }

            // Salva os dados digitados para carregar automaticamente na tela na próxima vez em que trocar o ambiente.
            EnvironmentUtil.saveInputIpAndAppKey(LoginActivity.this);

            // Recarrega a activity para atualizar os dados do novo ambiente.
            finish();
            // Disabling the transitions before and after restarting with the same intent makes the
            // reload look instant. Extras such as LOGIN_AUTOMATICO_FACEBOOK carry over.
            overridePendingTransition(0,0);
            startActivity(getIntent());
            overridePendingTransition(0,0);
        });
    }

    /**
     * Exibe um dialog personalizado, contendo um EditText para entrada de dados do usuário.
     *
     * @param message Mensagem a ser exibida no dialog
     * @param onClickConfirmar Listener de clique do botão Confirmar
     */
    public void showCustomEnvironmentDialog(String title, String message, String inputDefaultValue,
                                            View.OnClickListener onClickConfirmar) {

        // Uses the same custom layout as showDefinirSenhaDialog, with its input field made
        // visible.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialogTxm);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view  = inflater.inflate(R.layout.txm_dialog, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        final TextView txtTitle = view.findViewById(R.id.title);
        final TextView txtMessage = view.findViewById(R.id.message);
        final EditText editText = view.findViewById(R.id.editText);

        txtTitle.setText(title);
        txtMessage.setText(message);
        editText.setVisibility(View.VISIBLE);

        // The saved value is prefilled with the cursor placed at its end, so a tester can edit it
        // directly.
        if (!Util.ehVazio(inputDefaultValue)) {

            editText.setText(inputDefaultValue);
            editText.setSelection(inputDefaultValue.length());
        }

        final int animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        Button btnOK;
        Button btnCancelar;

        view.findViewById(R.id.viewButton).setVisibility(View.VISIBLE);

        btnOK = view.findViewById(R.id.btnOK);
        btnOK.setText(R.string.confirmar);
        btnOK.setVisibility(View.VISIBLE);
        btnOK.setOnClickListener(v -> {

            // Empty input is ignored and the dialog stays open.
            String input = editText.getText().toString();

            if (Util.ehVazio(input))
                return;

            // The text reaches the caller as the clicked view's tag. The tag is set before dismiss
            // and the listener call, because callers read it through getTag().
            v.setTag(input);
            dialog.dismiss();
            onClickConfirmar.onClick(v);
        });

        btnCancelar = view.findViewById(R.id.btnCancelar);
        btnCancelar.setText(R.string.voltar);
        btnCancelar.setOnClickListener(view1 -> {

            // Dismissal waits for the platform's short animation time.
            view1.postDelayed(() -> dialog.dismiss(), animTime);
        });

        // The keyboard is shown only after the dialog is displayed, posted through the handler, so
        // the input already exists on screen.
        dialog.setOnShowListener(dialogInterface -> handler.post(() -> ManagerUtil.showSoftKeyboard(LoginActivity.this, editText)));

        dialog.show();
    }

    private void chamarLoginViaFacebook(String fb_access_token) {

        // A Facebook login sends only the token. chamarServicoLogin adds the push token and
        // version.
        LoginObj login = new LoginObj();

        login.setFb_access_token(fb_access_token);

        chamarServicoLogin(login);
    }

    private void chamarServicoLogin(LoginObj loginObj) {

        // The token is captured before sending, because the callback passes it to the stored setup
        // and to registration.
        final String fb_access_token = loginObj.getFbAccessToken();

        LoginPassageiroService service = new LoginPassageiroService(this, new ICallback2() {
            @Override
            public void callback(String msgErro, Serializable response, boolean falhaConexao) {

                // The service answer is handled on the handler's thread, since it changes views
                // and starts activities.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Failure is assumed until the response proves success or points to
                        // registration.
                        boolean erro = true;

                        if (response != null) {

                            LoginObj resposta = (LoginObj) response;

                            if (resposta.isSuccess()) {

                                erro = false;

                                // On success the setup is filled from the response, the stored
                                // login and the Facebook token, addresses are refreshed, and the
                                // main screen opens without this activity finishing.
                                cliObj.carregarFromLoginObj(LoginActivity.this, resposta,
                                        login, null, fb_access_token);

                                EnderecoUtil.setMeusEnderecos(getApplicationContext());

                                // Abre a tela principal do app.
                                Intent intent = new Intent(LoginActivity.this, MainPassageiroActivity.class);
                                startActivity(intent);
                            }
                            else if (resposta.getValidationErrors() != null && resposta.getValidationErrors().length > 0 &&
                                    resposta.getValidationErrors()[0] != null && resposta.getValidationErrors()[0].getField().equalsIgnoreCase("fb_email")) {

                                erro = false;

                                // Email não cadastrado (nem no facebook), redireciona para a tela de cadastro.
                                irParaCadastro(null, fb_access_token);
                            }
                        }

                        if (erro) {

                            // Any failure also logs out of Facebook, so the next attempt starts a
                            // fresh SDK login. A connection failure gets the fixed message, a
                            // non-empty server message is shown as is, and otherwise nothing is
                            // shown.
                            LoginManager.getInstance().logOut();

                            if (falhaConexao)
                                Util.showMessageAviso(LoginActivity.this, R.string.mensagem_erro_falha_conexão);
                            else if (!Util.ehVazio(msgErro))
                                Util.showMessageAviso(LoginActivity.this, msgErro);
                        }
                    }
                });
            }
        });

        // The push token and app version are added after the service is built and before it sends.
        loginObj.setUser_id(FcmConfigObj.carregar(this).getToken());
        loginObj.setVersao(ManagerUtil.getAppVersion(this));

        service.enviar(loginObj);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Facebook SDK, which calls the callback registered in
        // onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shown after a Facebook login error. Its cancel button, labelled OK, only closes the dialog,
     * and its OK opens password definition without any email.
     */
    private void showDefinirSenhaDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialogTxm);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view  = inflater.inflate(R.layout.txm_dialog, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        TextView txtTitle = view.findViewById(R.id.title);
        txtTitle.setTypeface(Util.getCustomFontNextHeavy(this));
        txtTitle.setText(R.string.aviso);

        TextView txtMessage = view.findViewById(R.id.message);
        txtMessage.setText(R.string.errorLoginFacebook);

        Button btnOK = view.findViewById(R.id.btnOK);
        Button btnCancelar = view.findViewById(R.id.btnCancelar);

        btnOK.setText(R.string.definirSenha);
        btnCancelar.setText(R.string.ok);

        btnCancelar.setTypeface(Util.getCustomFontBold(this));
        btnOK.setTypeface(Util.getCustomFontBold(this));

        view.findViewById(R.id.viewButton).setVisibility(View.VISIBLE);

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // Abre a tela de definição da senha.
                Intent intent = new Intent(LoginActivity.this, EsqueceuSenhaActivity.class);

                intent.putExtra("DEFINIR_NOVA_SENHA", true);

                startActivity(intent);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_no_slide);
            }
        });

        dialog.show();
    }

    private void irParaCadastro(String loginDigitado, String fbAccessToken) {

        // Chooses the registration extra: a Facebook token wins, then a masked phone login, and
        // otherwise the login is sent as an email. From the fb_email path the login is null and
        // the token is set, so FACEBOOK_ACCESS_TOKEN is sent.
        boolean autoPreencherTelefone = Util.isTelefoneComMascara(loginDigitado);
        boolean facebookCadastro = !Util.ehVazio(fbAccessToken);

        Intent intent = new Intent(this, CadastroActivity.class);

        intent.putExtra(facebookCadastro ?
                        "FACEBOOK_ACCESS_TOKEN" :
                    autoPreencherTelefone ?
                        "INTENT_AUTO_PREENCHER_TELEFONE" :
                        "INTENT_AUTO_PREENCHER_EMAIL",
                facebookCadastro ? fbAccessToken : loginDigitado);

        startActivity(intent);
    }
}
