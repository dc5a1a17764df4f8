package br.com.renlatec.passenger.taximachine.servico.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.obj.json.RespostaBaseObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base dos serviços: envia o objeto como JSON (POST) para a URL do ambiente + url_service e
 * entrega a resposta, convertida por prepareToReceive no tipo de resposta do serviço, ao callback
 * através do BaseAsyncHttpResponseHandler (na thread que chamou enviar, que deve ter um Looper).
 */
public abstract class CoreCommJ {

    /**
     * Gson matches adapters by exact type, so Boolean and boolean each need BooleanJsonAdapter;
     * without the second, primitive fields skip it.
     */
    public static final String SEPARATOR_STRING = "###";

    // Endereço base da última chamada (usado nos logs do handler)
    public static String URL = "";

    private static final int MAX_RETRIES = 3;

    // Um único cliente: cada AsyncHttpClient mantém seu próprio pool de threads. As repetições ficam
    // a cargo do BaseAsyncHttpResponseHandler (só para getProtocol), por isso o cliente não repete.
    private static AsyncHttpClient client;

    // O loopj 1.4.4 só guarda o handler por WeakReference: sem esta referência, um GC antes de a
    // resposta chegar ao Looper perde o callback. Cada envio fica aqui até o seu onFinish.
    private static final List<BaseAsyncHttpResponseHandler> EM_ANDAMENTO = Collections.synchronizedList(new ArrayList<>());

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanJsonAdapter())
            .registerTypeAdapter(boolean.class, new BooleanJsonAdapter())
            .create();

    protected Context ctx;
    protected BaseCallback callback;
    protected String url_service;
    // Chamadas só de leitura, que podem ser repetidas numa falha de conexão
    protected boolean getProtocol = false;
    protected boolean running = false;

    private boolean showError = true;
    private boolean showProgress = false;
    private ProgressDialog progressDialog;
    private final Class<? extends Serializable> tipoResposta;
    private Object objEnvio;
    // Um handler por envio: o contador de tentativas dele vale para as chamadas repetidas.
    private BaseAsyncHttpResponseHandler handler;

    /**
     * tipoResposta is the class Gson builds in prepareToReceive, so it must match the shape of the
     * response JSON.
     */
    public CoreCommJ(Context ctx, BaseCallback callback, String url_service,
                     Class<? extends Serializable> tipoResposta) {
        this.ctx = ctx;
        this.callback = callback;
        this.url_service = url_service;
        this.tipoResposta = tipoResposta;
    }

    /**
     * Converte o corpo da resposta no objeto do serviço.
     */
    public Serializable prepareToReceive(String content) {
        // Gson returns null for an empty body and throws JsonSyntaxException for malformed JSON.
        return gson.fromJson(content, tipoResposta);
    }

    public void enviar(Object obj) {
        this.objEnvio = obj;
        // A new handler per enviar restarts the retry count. Repeats go through callService with
        // this same handler and objEnvio.
        this.handler = new BaseAsyncHttpResponseHandler(this) {
            @Override
            public void onFinish() {
                // The base cleanup runs first, then the strong reference is dropped so the handler
                // can be collected.
                super.onFinish();
                EM_ANDAMENTO.remove(this);
            }
        };
        callService();
    }

    public void callService() {
        running = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6 the SSL fix runs before every request, repeats included.
            BugFixerSSLPriorAndroid6.doFix(ctx);
        }

        URL = getUrlBase();

        // Headers are rebuilt on every call, so a repeat carries the current login state.
        List<Header> headers = new ArrayList<>();
        headers.add(new BasicHeader("X-App-Key", Util.getAppKey(ctx)));
        ClienteSetupObj cliObj = ClienteSetupObj.carregar(ctx);
        // X-Cliente-Id is only sent for a logged-in client.
        if (cliObj.getLogado()) {
            headers.add(new BasicHeader("X-Cliente-Id", cliObj.getClienteID()));
        }

        String json = gson.toJson(objEnvio);
        Util.log("CORECOMM SEND --- " + URL + url_service);

        StringEntity entity = new StringEntity(json, "UTF-8");
        // The handler is added before post so it is held even if the response arrives at once.
        EM_ANDAMENTO.add(handler);
        getClient().post(ctx, URL + url_service, headers.toArray(new Header[0]), entity,
                "application/json", handler);
    }

    /**
     * Endereço ao qual url_service é somado: o do ambiente atual.
     */
    protected String getUrlBase() {
        return Util.getURL(ctx);
    }

    private static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setMaxRetriesAndTimeout(0, 0);
        }
        return client;
    }

    /**
     * Primeira mensagem de erro de uma resposta sem sucesso, ou null.
     */
    public String verificarErros(Serializable resposta) {
        // A response that is not a RespostaBaseObj never yields a message, even when it reports a
        // failure.
        if (!(resposta instanceof RespostaBaseObj)) {
            return null;
        }
        RespostaBaseObj obj = (RespostaBaseObj) resposta;
        if (obj.isSuccess()) {
            return null;
        }
        // errors wins over validationErrors, and only the first entry of either is returned.
        if (obj.getErrors() != null && obj.getErrors().length > 0) {
            return obj.getErrors()[0];
        }
        if (obj.getValidationErrors() != null && obj.getValidationErrors().length > 0
                && obj.getValidationErrors()[0] != null) {
            return obj.getValidationErrors()[0].getMessage();
        }
        return null;
    }

    /**
     * This is the attempt limit for calls with getProtocol.
     */
    public int getMaxRetries() {
        return MAX_RETRIES;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * O handler só exibe a mensagem de erro quando há uma tela para o diálogo.
     */
    public boolean canShowErrorMessage() {
        return showError && ctx instanceof Activity && !((Activity) ctx).isFinishing();
    }

    public void progress() {
        // No dialog is shown when showProgress is off or when there is no live Activity.
        if (!showProgress || !(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The dialog is built once and reused by later progress calls.
        if (progressDialog == null) {
            progressDialog = Util.getProgressDialog(ctx);
            progressDialog.setMessage(ctx.getString(R.string.servico_aguarde));
            progressDialog.setIndeterminate(true);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // A tela pode já ter sido fechada
            }
        }
        // The field is cleared even when the dialog was not showing, so the next progress builds a
        // fresh dialog.
        progressDialog = null;
    }
}
