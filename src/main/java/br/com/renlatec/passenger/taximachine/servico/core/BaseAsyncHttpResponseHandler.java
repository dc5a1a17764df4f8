/*
 * Handles the responses of a CoreCommJ request and turns them into a callback call. onStart shows
 * the request's progress. Success and failure both end in decodeResult, which parses the body with
 * prepareToReceive, pulls out a server error, builds the error text and hands it to
 * corecomm.callback. Failures whose cause is a connection-level exception are first sent again
 * through corecomm.callService after a delay, up to getMaxRetries times, but only when getProtocol
 * or forceRetry is set; an ICallbackIncompletePost callback is told at once instead. Both ending
 * paths and onFinish clear corecomm.running.
 */
package br.com.renlatec.passenger.taximachine.servico.core;

import android.os.Handler;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.servico.LoginPassageiroService;
import br.com.renlatec.passenger.taximachine.servico.ObterExtratoCreditosService;
import br.com.renlatec.passenger.taximachine.util.CrashUtil;
import br.com.renlatec.passenger.taximachine.util.EnvironmentUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpResponseException;

public class BaseAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    protected CoreCommJ corecomm;
    /**
     * Counts the retries made through this handler and is compared against retries before each new
     * attempt.
     */
    private int retryCounter = 0;
    /**
     * Read once from corecomm.getMaxRetries() in the constructor, so later changes to that value
     * do not affect this handler.
     */
    private final int retries;
    private static final int RETRY_SLEEP_TIME_MILLIS = 2 * 1000; // 2 seg
    /**
     * Lets setForceRetry turn on retries even when corecomm.getProtocol is false.
     */
    private boolean forceRetry = false;

    public BaseAsyncHttpResponseHandler(CoreCommJ corecomm) {
        this.corecomm = corecomm;
        this.retries = corecomm.getMaxRetries();
    }

    @Override
    public void onStart() {
        corecomm.progress();
    }

    public int getRetryCounter() {
        return retryCounter;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        try {
            // Any failure while building or writing this log line is swallowed, so logging can
            // never stop the result from being decoded.
            Util.log("CORECOMM SUCCESS --- " + corecomm.getClass().getCanonicalName() + "\n" + new String(content) + "\n");
        } catch (Exception e) {
        }

        decodeResult(content, null);
        // Cleared only after decodeResult returns, so the flag stays set while the callback runs.
        corecomm.running = false;
    }

    /**
     * content is the response body, which may be null or empty. e is null on success and holds the
     * transport failure otherwise.
     */
    private void decodeResult(String content, Throwable e) {

        CrashUtil.log(corecomm.getClass().getSimpleName() + " - BODY: " + content);

        Serializable responseObject = null;
        boolean error = false;

        String tipoErro = null;
        String erro = null;
        String errorCallback = null;
        // An empty body skips parsing, so responseObject stays null and only the exception, if
        // any, can set an error.
        if (!Util.ehVazio(content)) {
            try {
                responseObject = corecomm.prepareToReceive(content);
                erro = corecomm.verificarErros(responseObject);
                if (!Util.ehVazio(erro)) {
                    // a mensagem pode vir no formato "tipo" + SEPARATOR_STRING + "mensagem"
                    int pos = erro.indexOf(CoreCommJ.SEPARATOR_STRING);
                    // With pos greater than 0, text "versao" + SEPARATOR_STRING + "old app" splits
                    // into tipoErro "versao" and erro "old app". A separator at index 0 or none
                    // leaves erro whole and tipoErro null.
                    if (pos > 0) {
                        tipoErro = erro.substring(0, pos);
                        erro = erro.substring(pos + CoreCommJ.SEPARATOR_STRING.length(),
                                erro.length());
                    }
                }
            } catch (JsonSyntaxException e1) {
                // An unparseable body marks a generic error, which leads to the connection-error
                // message below.
                error = true;
            } catch(Exception ex){
                if (corecomm != null) {
                    Util.log("SERVICE: " + CoreCommJ.URL + corecomm.url_service);
                }

                Util.log("ERROR RESPONSE: " + content);
                CrashUtil.logException(ex);
            }
        }

        if (e != null) {

            // A non-empty error already returned by the server is kept, and the transport
            // exception only fills in erro when there is none.
            if (Util.ehVazio(erro)) {
                error = true;

                if (e instanceof HttpResponseException) {
                    HttpResponseException exception = (HttpResponseException) e;
                    int statusCode = exception.getStatusCode();
                    Throwable cause = exception.getCause();
                    erro = cause + " (" + statusCode + ")";
                    if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        // HTTP 500 gets its own user message. Because errorCallback is then
                        // non-null, the technical detail is never appended to the shown message.
                        errorCallback = corecomm.ctx.getString(R.string.internet_error_500);
                    }
                    else if (statusCode == 429) {
                        CrashUtil.logException(e);
                    }
                } else if (e instanceof UnknownHostException) {
                    // Only for UnknownHostException do some services swap the raw exception text
                    // for a fixed localized message (see getMessage).
                    erro = getMessage(e);
                } else {
                    erro = e.getLocalizedMessage();
                }

            }

            CrashUtil.logException(e);

            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(corecomm.ctx);
                Util.logFAEvent(firebaseAnalytics, "Network Exceptions", corecomm.url_service, e.getLocalizedMessage(), 1);
            } catch (Throwable t) {
            }
        }

        // A literal "null" text, in any case, counts as no error.
        if ("null".equalsIgnoreCase(erro)) {
            erro = null;
        }

        try {
            // A version-type error opens the update dialog with its message and is cleared, so the
            // callback sees no error text for it.
            if ("versao".equalsIgnoreCase(tipoErro)) {
                Util.atualizacaoDialog(corecomm.ctx, erro, null);
                erro = null;
            }

            if (corecomm.callback == null) {
                return;
            }

            if (corecomm.callback instanceof ICallback) {
                ICallback callback = (ICallback) corecomm.callback;

                String errorMessageToCallback = erro;
                // When the service allows it and the error is not a version error, the message is
                // shown here and the callback then gets a null error.
                if (corecomm.canShowErrorMessage() && (tipoErro == null
                        || !"versao".equalsIgnoreCase(tipoErro))) {
                    // exibir erro
                    if (error) {
                        boolean exibirErro = false;
                        if (errorCallback == null) {
                            errorCallback = corecomm.ctx.getResources().getString(R.string.internetNOK);
                            // The default connection message adds the technical detail only when
                            // EnvironmentUtil.permiteAlterarAmbiente allows it for this context.
                            exibirErro = EnvironmentUtil.permiteAlterarAmbiente(corecomm.ctx);
                        }

                        Util.showMessageAviso(
                                corecomm.ctx,
                                errorCallback + (!Util.ehVazio(erro) && exibirErro ? "\n\n" + erro : ""));

                        if (!Util.ehVazio(erro)) {
                            CrashUtil.log(erro);
                        }

                    } else if (!Util.ehVazio(erro)) {
                        Util.showMessageAviso(corecomm.ctx, erro);
                    }

                    errorMessageToCallback = null;
                }

                callback.callback(errorMessageToCallback, responseObject);

            } else {
                // Any callback that is not an ICallback is cast to ICallback2. It always gets the
                // raw erro plus the error flag, and no message is shown.
                ICallback2 callback = (ICallback2) corecomm.callback;
                callback.callback(erro, responseObject, error);
            }

        } catch (Exception ex) {
            Util.log("----------ERRO PROCESSAMENTO DECODERESULT------------");
            if (corecomm != null) {
                Util.log("SERVICE: " + CoreCommJ.URL + corecomm.url_service);
            }

            Util.log("ERROR RESPONSE: " + content);

            CrashUtil.logException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        onFailure(error, null /* content */);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        processarFalha(error, content);
    }

    public void processarFalha(Throwable error, String content) {

        // Only connection-level causes are retried. HTTP status errors and other failures go
        // straight to decoding.
        if (isRetryException(error)) {
            // An incomplete-post callback takes precedence over retrying: progress is hidden,
            // running is cleared and the callback decides what to do.
            if (corecomm.callback != null && corecomm.callback instanceof ICallbackIncompletePost) {
                try {
                    Util.log("Serviço: " + corecomm.getClass().getName());
                    Util.log("------ INCOMPLETE POST CONNECTION ERROR -------");
                } catch (Exception e) {
                    if (corecomm != null) {
                        Util.log("SERVICE: " + CoreCommJ.URL + corecomm.url_service);
                    }
                    Util.log("ERROR RESPONSE: " + content);
                    CrashUtil.logException(e);
                }
                corecomm.hideProgress();
                corecomm.running = false;
                ((ICallbackIncompletePost) corecomm.callback).onIncompletePost(error);
                return;
            }

            if (corecomm.getProtocol || forceRetry) {
                // With retries = 3, failures at counter 0, 1 and 2 schedule attempts 1/3, 2/3 and
                // 3/3. A fourth failure falls through to decodeResult.
                if (retryCounter < retries) {
                    try {
                        Util.log("Serviço: " + corecomm.getClass().getName());
                        Util.log("\n------ CONNECTION ERROR (" + (retryCounter + 1) + "/" + retries + "), TRYING AGAIN ------- " + error.getCause().getClass().getName());
                    } catch (Exception e) {
                    }

                    // The call is sent again 2 s later on the calling thread's Looper, without
                    // blocking it; with 3 retries a failing call waits at least 6 s before the
                    // user sees an error.
                    //do it again, call service again
                    retryCounter++;
                    new Handler().postDelayed(() -> corecomm.callService(), RETRY_SLEEP_TIME_MILLIS);
                    return;
                } else {
                    try {
                        Util.log("Serviço: " + corecomm.getClass().getName());
                        Util.log("\n------ CONNECTION ERROR, NO MORE TRIES AVAILABLE -------" + error.getCause().getClass().getName());
                    } catch (Exception e) {
                    }
                }
            }
        }

        try {
            Util.log("CORECOMMJ ONFAILURE --- " + corecomm.getClass().getCanonicalName() + "\n" + new String(content) + "\n");
        } catch (Exception e) {
        }

        try {
            Util.log("CORECOMMJ ONFAILURE --- " + corecomm.getClass().getCanonicalName() + "\n" + error.getLocalizedMessage() + "\n");
        } catch (Exception e) {
        }

        // Reached for non-retry failures and once retries run out. It passes the failure so that
        // decodeResult builds the error text.
        decodeResult(content, error);
        corecomm.running = false;
    }

    private boolean isRetryException(Throwable t) {

        // The wrapper's cause is checked, not the throwable itself. A null throwable or one with
        // no cause is never retried.
        return t != null && t.getCause() != null &&
                (t.getCause() instanceof NoHttpResponseException || t.getCause() instanceof UnknownHostException
                || t.getCause() instanceof SocketException);
    }

    private String getMessage(Throwable e) {
        String errorDescription = null;
        if (corecomm instanceof LoginPassageiroService) {
            errorDescription = corecomm.ctx.getString(R.string.mensagem_erros_conexao);
        } else if (corecomm instanceof ObterExtratoCreditosService) {
            errorDescription = corecomm.ctx.getString(R.string.internetNOK);
        } else {
            errorDescription = e.getLocalizedMessage();
        }
        return errorDescription;
    }

    @Override
    public void onFinish() {
        try {
            Util.log("CORECOMM FINISH --- " + corecomm.getClass().getCanonicalName() + "\n");
        } catch (Exception e) {
        }
        // Runs after success or failure, so the progress started in onStart is hidden on either
        // path.
        corecomm.hideProgress();
        corecomm.running = false;
    }

    public void setForceRetry(boolean forceRetry){
        this.forceRetry = forceRetry;
    }
}
