package br.com.renlatec.passenger.taximachine.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.obj.json.EnvironmentResponseObj;
import br.com.renlatec.passenger.taximachine.servico.ObterAmbientesService;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;

import java.net.URI;
import java.util.Locale;

/**
 * Ambiente do servidor (URL e chave da bandeira). O que vem no app (assets/config.properties) pode
 * ser trocado, fora de producao, por um ambiente escolhido, guardado nas preferencias.
 */
public class EnvironmentUtil {

    /** Arquivo proprio, para o ambiente escolhido continuar apos um logout. */
    private static final String PREFS = "SHARED_PREFS_AMBIENTE";
    private static final String KEY_URL = "AMBIENTE_URL";
    private static final String KEY_APP_KEY = "AMBIENTE_APP_KEY";
    private static final String KEY_BANDEIRA = "AMBIENTE_BANDEIRA";
    private static final String KEY_INPUT_IP = "AMBIENTE_INPUT_IP";
    private static final String KEY_INPUT_APP_KEY = "AMBIENTE_INPUT_APP_KEY";

    /** Primeiro nome do host que indica um servidor que nao eh de producao. */
    private static final String[] PREFIXOS_NAO_PRODUCAO = {"homolog", "hml", "dev", "test", "staging", "localhost"};

    /**
     * Producao eh um servidor com nome (nao IP) cujo primeiro nome nao indica teste, homologacao ou
     * trial.
     */
    public static boolean isProd(String url) {
        String host = getHost(url);
        // An unparsable URL has no host, so it is never treated as production.
        if (Util.ehVazio(host) || isIP(host) || isTrial(url)) {
            return false;
        }
        // Only the first label counts, and it matches by prefix: "hml2.exemplo.com" is not
        // production, "api.exemplo.com" is.
        String prefixo = host.split("\\.")[0].toLowerCase(Locale.ROOT);
        for (String p : PREFIXOS_NAO_PRODUCAO) {
            if (prefixo.startsWith(p)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isTrial(String url) {
        // "trial" matches anywhere in the URL, in the host or the path.
        return url != null && url.toLowerCase(Locale.ROOT).contains("trial");
    }

    /** Trocar de ambiente so eh permitido quando o app nao vem apontando para producao. */
    public static boolean permiteAlterarAmbiente(Context ctx) {
        // This uses the URL bundled with the app, not the chosen one, so picking another
        // environment never changes the answer.
        return !isProd(Util.getPropertiesURL(ctx));
    }

    /**
     * Identificacao curta do servidor em uso: o primeiro nome do host ("homolog" de
     * homolog.exemplo.com), ou host:porta quando o host eh um IP.
     */
    public static String getBackendUrlPrefix(Context ctx) {
        String url = Util.getURL(ctx);
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (Util.ehVazio(host)) {
                return url;
            }
            if (isIP(host)) {
                return uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
            }
            return host.split("\\.")[0];
        } catch (Exception e) {
            return url;
        }
    }

    /** Nome da bandeira do ambiente escolhido; vazio quando nao se sabe o nome. */
    public static String getEnvironmentBandeira(Context ctx) {
        return getPrefs(ctx).getString(KEY_BANDEIRA, "");
    }

    /**
     * Nome da bandeira tirado da chave em uso, que tem a forma "prefixo-bandeira-ambiente":
     * "txm1-bandeira-homolog" da "bandeira". Sem '-' a chave inteira.
     */
    public static String getBandeiraPelaAppKey(Context ctx) {
        String appKey = Util.getAppKey(ctx);
        String[] partes = appKey.split("-");
        // An empty key splits into one empty part, so the result is "".
        return partes.length >= 2 ? partes[1] : appKey;
    }

    /** Guarda o ambiente escolhido: URL, chave e nome da bandeira. Devolve o que volta ao anterior. */
    public static Runnable setEnvironment(Context ctx, String url, EnvironmentResponseObj.EnvironmentBandeira bandeira) {
        // These values are read before the write so the Runnable can restore them. Empty values
        // restore the state with no environment chosen.
        String[] anterior = {getEnvironmentURL(ctx), getEnvironmentAppKey(ctx), getEnvironmentBandeira(ctx)};
        getPrefs(ctx).edit()
                .putString(KEY_URL, url)
                .putString(KEY_APP_KEY, bandeira.getAppkey())
                .putString(KEY_BANDEIRA, bandeira.getNome())
                .apply();
        return () -> getPrefs(ctx).edit().putString(KEY_URL, anterior[0]).putString(KEY_APP_KEY, anterior[1])
                .putString(KEY_BANDEIRA, anterior[2]).apply();
    }

    /**
     * Guarda o endereco e a chave do ambiente em uso para preencher os campos da proxima troca
     * manual. O endereco fica como se digita: sem "http://" e sem o "api/" final.
     */
    public static void saveInputIpAndAppKey(Context ctx) {
        String endereco = Util.getURL(ctx).replaceFirst("^https?://", "");
        if (endereco.endsWith("/")) {
            endereco = endereco.substring(0, endereco.length() - 1);
        }
        if (endereco.endsWith("/api")) {
            endereco = endereco.substring(0, endereco.length() - "/api".length());
        }

        getPrefs(ctx).edit()
                .putString(KEY_INPUT_IP, endereco)
                .putString(KEY_INPUT_APP_KEY, Util.getAppKey(ctx))
                .apply();
    }

    public static String loadSavedInputIP(Context ctx) {
        return getPrefs(ctx).getString(KEY_INPUT_IP, "");
    }

    public static String loadSavedInputAppKey(Context ctx) {
        return getPrefs(ctx).getString(KEY_INPUT_APP_KEY, "");
    }

    /**
     * Busca no servidor da configuracao do app a lista de ambientes e suas bandeiras; o callback
     * recebe o EnvironmentResponseObj.
     */
    public static void loadEnvironmentsList(Context ctx, ICallback callback) {
        ObterAmbientesService service = new ObterAmbientesService(ctx, callback);
        // No dialogs are shown, so failures reach only the callback.
        service.setShowProgress(false);
        service.setShowError(false);
        service.enviar(new EnvironmentResponseObj());
    }

    /** Versao do app para exibir; fora de producao acompanha o servidor em uso. */
    public static String getAppVersionFormated(Context ctx) {
        // substring(1) drops the "V" added by getAppVersion: "V14.9" becomes "14.9".
        String versao = ctx.getString(R.string.util_versao_app, ManagerUtil.getAppVersion(ctx).substring(1));
        if (permiteAlterarAmbiente(ctx)) {
            versao += " - " + getBackendUrlPrefix(ctx);
        }
        return versao;
    }

    // Usados por Util.getURL / Util.getAppKey: vazio quando nenhum ambiente foi escolhido.
    static String getEnvironmentURL(Context ctx) {
        return getPrefs(ctx).getString(KEY_URL, "");
    }

    static String getEnvironmentAppKey(Context ctx) {
        return getPrefs(ctx).getString(KEY_APP_KEY, "");
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getHost(String url) {
        try {
            return new URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isIP(String host) {
        // A host counts as an IP if it has only digits and dots, or any colon, as in the IPv6
        // literal "[::1]".
        return host.matches("^[0-9.]+$") || host.contains(":");
    }
}
