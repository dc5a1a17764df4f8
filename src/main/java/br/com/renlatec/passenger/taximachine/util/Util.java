package br.com.renlatec.passenger.taximachine.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.maps.android.SphericalUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

public class Util {

    private static final String TAG = "Util";

    public static final int NOVA_MENSAGEM_NOTIFICATION_ID = 116;

    /** Pedido de permissao de localizacao; MapControllerActivity trata o resultado por este codigo. */
    public static final int PERMISSAO_LOCALIZACAO_REQUEST = 1508;

    /** Mesmo formato das datas do cache de rotas (RotaManager). */
    private static final String FORMATO_DATA_ATUAL = "dd/MM/yy hh:mm:ss";

    /**
     * The address is trimmed before matching (see ehEmailValido), and it must end in a dot plus at
     * least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    /** Somente digitos e os caracteres da mascara "(11) 98765-4321". */
    private static final Pattern TELEFONE = Pattern.compile("^[()\\d\\s-]+$");

    private static final String TIPO_BANDEIRA_EXECUTIVO = "E";
    private static final String TIPO_BANDEIRA_MOTO = "M";

    private static Properties propriedades;

    // ----------------------
    // Textos e colecoes
    // ----------------------

    public static boolean ehVazio(String s) {
        // Whitespace-only text counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean ehVazio(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean ehVazio(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean ehEmailValido(String email) {
        return !ehVazio(email) && EMAIL.matcher(email.trim()).matches();
    }

    // ----------------------
    // Telefone
    // ----------------------

    /**
     * Indica se o texto pode ser um telefone (com ou sem a mascara): apenas digitos e caracteres da
     * mascara, com de 1 a 11 digitos. Um texto com letras ou '@' eh tratado como e-mail.
     */
    public static boolean isTelefoneComMascara(String s) {
        if (ehVazio(s) || !TELEFONE.matcher(s.trim()).matches()) {
            return false;
        }
        int digitos = somenteDigitos(s).length();
        return digitos >= 1 && digitos <= 11;
    }

    /**
     * Reescreve o texto com a mascara (DD) NNNN-NNNN ou (DD) NNNNN-NNNN conforme os digitos
     * digitados ate agora. So altera o Editable quando o texto muda, para nao repetir o TextWatcher.
     */
    public static void aplicarMascaraTelefone(Editable text) {
        // replace() fires the TextWatcher again. On that second pass the text is already masked,
        // so the equality check stops the loop. For example, "119876" becomes "(11) 9876".
        String mascarado = mascararTelefone(somenteDigitos(text.toString()));
        if (!mascarado.equals(text.toString())) {
            text.replace(0, text.length(), mascarado);
        }
    }

    /**
     * Telefone completo: DDD sem zero inicial e 8 digitos, ou 9 digitos comecando por 9 (celular).
     */
    public static boolean validarTelefoneFormatado(String telefone) {
        if (ehVazio(telefone)) {
            return false;
        }
        String digitos = somenteDigitos(telefone);
        // Only 10 digits (DDD plus 8) or 11 digits (DDD plus 9) are accepted.
        if (digitos.length() != 10 && digitos.length() != 11) {
            return false;
        }
        // Neither DDD digit may be 0, so "(01)..." and "(10)..." are both rejected.
        if (digitos.charAt(0) == '0' || digitos.charAt(1) == '0') {
            return false;
        }
        // With 11 digits the number must start with 9. "(11) 88765-4321" fails and "(11)
        // 3456-7890" passes.
        return digitos.length() == 10 || digitos.charAt(2) == '9';
    }

    /**
     * Telefone no formato de discagem com o zero antes do DDD, so digitos: "(11) 98765-4321" da
     * "011987654321".
     */
    public static String obterTelefoneFormatadoComZero(String telefone) {
        String digitos = somenteDigitos(telefone);
        return digitos.startsWith("0") ? digitos : "0" + digitos;
    }

    private static String somenteDigitos(String s) {
        // Null becomes "", so callers never get a null back.
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String mascararTelefone(String d) {
        // Digits past the eleventh are dropped, for example extra digits from a paste.
        if (d.length() > 11) {
            d = d.substring(0, 11);
        }
        if (d.length() == 0) {
            return "";
        }
        if (d.length() <= 2) {
            return "(" + d;
        }
        String ddd = "(" + d.substring(0, 2) + ") ";
        if (d.length() <= 6) {
            return ddd + d.substring(2);
        }
        // Com 11 digitos o numero tem 5 digitos antes do traco, senao 4.
        int traco = d.length() == 11 ? 7 : 6;
        return ddd + d.substring(2, traco) + "-" + d.substring(traco);
    }

    // ----------------------
    // Configuracao (assets/config.properties e ambiente escolhido)
    // ----------------------

    /** URL do servidor que vem com o app. */
    public static String getPropertiesURL(Context ctx) {
        return getPropriedade(ctx, "url");
    }

    /** URL do servidor em uso: a do ambiente escolhido (EnvironmentUtil) ou a que vem com o app. */
    public static String getURL(Context ctx) {
        String url = EnvironmentUtil.getEnvironmentURL(ctx);
        // An empty or whitespace-only environment URL falls back to the bundled one.
        return ehVazio(url) ? getPropertiesURL(ctx) : url;
    }

    /** Chave da bandeira em uso: a do ambiente escolhido (EnvironmentUtil) ou a que vem com o app. */
    public static String getAppKey(Context ctx) {
        String appKey = EnvironmentUtil.getEnvironmentAppKey(ctx);
        return ehVazio(appKey) ? getPropriedade(ctx, "appkey") : appKey;
    }

    /**
     * Synchronized so concurrent first calls load the file only once. The file is then cached for
     * the life of the process. A missing file throws. A missing key returns "".
     */
    private static synchronized String getPropriedade(Context ctx, String chave) {
        if (propriedades == null) {
            Properties p = new Properties();
            try (InputStream in = ctx.getAssets().open("config.properties")) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("assets/config.properties nao encontrado", e);
            }
            propriedades = p;
        }
        return propriedades.getProperty(chave, "").trim();
    }

    // ----------------------
    // Dialogs
    // ----------------------

    public static void showMessageAviso(Context ctx, int mensagemId) {
        showMessageAviso(ctx, ctx.getString(mensagemId), null);
    }

    public static void showMessageAviso(Context ctx, String mensagem) {
        showMessageAviso(ctx, mensagem, null);
    }

    public static void showMessageAviso(Context ctx, int mensagemId, ICallback callback) {
        showMessageAviso(ctx, ctx.getString(mensagemId), callback);
    }

    /** Aviso com um botao OK; o callback eh chamado quando o aviso fecha (ver exibirDialog). */
    public static void showMessageAviso(Context ctx, String mensagem, ICallback callback) {
        exibirDialog(ctx, R.string.aviso, mensagem, R.string.ok, null, 0, callback);
    }

    /**
     * Lista de opcoes; o callback recebe o indice escolhido (Integer) como resposta.
     */
    public static void showMultipleOptionsDialogWithMessage(Context ctx, String titulo, String mensagem,
                                                            String[] opcoes, final ICallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AppTheme_CustomDialogTxm);

        // Uma mensagem no AlertDialog esconde a lista, por isso titulo e mensagem vao no cabecalho.
        View cabecalho = LayoutInflater.from(ctx).inflate(R.layout.txm_dialog, null);
        ((TextView) cabecalho.findViewById(R.id.title)).setText(titulo);
        TextView txtMensagem = cabecalho.findViewById(R.id.message);
        if (ehVazio(mensagem)) {
            txtMensagem.setVisibility(View.GONE);
        } else {
            txtMensagem.setText(mensagem);
        }

        builder.setCustomTitle(cabecalho);
        // The callback gets null and the chosen index, and only after the list has been dismissed.
        builder.setItems(opcoes, (dialog, which) -> {
            dialog.dismiss();
            callback.callback(null, which);
        });
        builder.show();
    }

    public static ProgressDialog getProgressDialog(Context ctx) {
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        // The dialog cannot be closed with back, so the caller must dismiss it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Aviso de versao desatualizada (erro "versao" do servidor): "Atualizar" abre a pagina do app na
     * loja. O callback, se houver, eh chamado quando o aviso fecha.
     */
    public static void atualizacaoDialog(final Context ctx, String mensagem, ICallback callback) {
        // An empty message is replaced by the default update text.
        String texto = ehVazio(mensagem) ? ctx.getString(R.string.util_atualizacao_mensagem) : mensagem;
        // "Agora não" only closes the dialog. The callback still runs through the dismiss
        // listener, whichever button is used.
        exibirDialog(ctx, R.string.util_atualizacao_titulo, texto, R.string.util_atualizar,
                () -> abrirPaginaNaLoja(ctx), R.string.agoraNao, callback);
    }

    /**
     * Dialog txm_dialog: o botao OK fecha e executa acaoOK (se houver); o Cancelar (oculto com
     * cancelarId 0) so fecha. O callback, se houver, eh chamado quando o dialog fecha. Fora de uma
     * Activity (contexto da aplicacao) a mensagem vira um Toast e o callback eh chamado em seguida.
     */
    private static void exibirDialog(Context ctx, int tituloId, String mensagem, int okId, final Runnable acaoOK,
                                     int cancelarId, final ICallback callback) {
        // A dialog cannot be shown on a finishing or destroyed Activity (it raises
        // BadTokenException). Here the callback runs right away, before return, not when a dialog
        // closes.
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing() || ((Activity) ctx).isDestroyed()) {
            Toast.makeText(ctx, mensagem, Toast.LENGTH_LONG).show();
            if (callback != null) {
                callback.callback(null, null);
            }
            return;
        }

        View view = LayoutInflater.from(ctx).inflate(R.layout.txm_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.AppTheme_CustomDialogTxm)
                .setView(view)
                .create();

        ((TextView) view.findViewById(R.id.title)).setText(tituloId);
        ((TextView) view.findViewById(R.id.message)).setText(mensagem);
        view.findViewById(R.id.viewButton).setVisibility(View.VISIBLE);

        Button btnOK = view.findViewById(R.id.btnOK);
        btnOK.setText(okId);
        btnOK.setOnClickListener(v -> {
            dialog.dismiss();
            if (acaoOK != null) {
                acaoOK.run();
            }
        });

        Button btnCancelar = view.findViewById(R.id.btnCancelar);
        if (cancelarId == 0) {
            btnCancelar.setVisibility(View.GONE);
        } else {
            btnCancelar.setText(cancelarId);
            btnCancelar.setOnClickListener(v -> dialog.dismiss());
        }

        if (callback != null) {
            // The dismiss listener covers OK, Cancelar and back, so the callback runs once however
            // the dialog closes.
            dialog.setOnDismissListener(d -> callback.callback(null, null));
        }
        dialog.show();
    }

    private static void abrirPaginaNaLoja(Context ctx) {
        String pacote = ctx.getPackageName();
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pacote)));
        } catch (ActivityNotFoundException e) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pacote)));
        }
    }

    // ----------------------
    // Notificacoes
    // ----------------------

    public static void showNotification(Context ctx, String mensagem, int notificationId, Class<?> activity) {
        showNotification(ctx, mensagem, "MCH_NOTIFICATION_CHANNEL_ID", notificationId, activity);
    }

    /**
     * Notificacao no canal informado; tocar nela abre a activity informada.
     */
    public static void showNotification(Context ctx, String mensagem, String canal, int notificationId,
                                        Class<?> activity) {
        Intent intent = new Intent(ctx, activity);
        // With SINGLE_TOP, if the activity is already on top it receives onNewIntent instead of a
        // new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The notification id doubles as the request code, so each id gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | ManagerUtil.getSafeImmutableFlag());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, canal)
                .setSmallIcon(getIconeNotificacao(ctx))
                .setContentTitle(ctx.getString(R.string.app_name))
                .setContentText(mensagem)
                .setTicker(mensagem)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mensagem))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifying again with the same id replaces the one already shown. hideNotification takes
        // that same id to remove it.
        notificationManager.notify(notificationId, builder.build());
    }

    public static void hideNotification(Context ctx, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    private static int getIconeNotificacao(Context ctx) {
        // Executive is checked first. Any other type, including an unknown or null one, gets the
        // taxi icon.
        if (isTaxiExecutivo(ctx)) {
            return R.drawable.ic_carro_white_24;
        } else if (isMotoTaxi(ctx)) {
            return R.drawable.ic_moto_machine_white_24;
        }
        return R.drawable.ic_taxi_white_24;
    }

    // ----------------------
    // Tema e fontes
    // ----------------------

    /**
     * Id do recurso (cor) a que o atributo do tema aponta; 0 quando o tema nao o define.
     */
    public static int getAttributeColor(Context ctx, int attr) {
        TypedValue typedValue = new TypedValue();
        ctx.getTheme().resolveAttribute(attr, typedValue, true);
        // This returns the resource id, not the color value. It is 0 when the theme sets the
        // attribute to a literal color instead of a reference.
        return typedValue.resourceId;
    }

    // O app nao traz arquivos de fonte: as fontes sao as familias do sistema no peso correspondente.
    public static Typeface getCustomFontBold(Context ctx) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getCustomFontMedium(Context ctx) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getCustomFontNextHeavy(Context ctx) {
        return Typeface.create("sans-serif-black", Typeface.NORMAL);
    }

    // ----------------------
    // Bandeira
    // ----------------------

    public static boolean isMotoTaxi(Context ctx) {
        // The comparison ignores case. A null type gives false.
        return TIPO_BANDEIRA_MOTO.equalsIgnoreCase(ClienteSetupObj.carregar(ctx).getTipoBandeira());
    }

    public static boolean isTaxiExecutivo(Context ctx) {
        return TIPO_BANDEIRA_EXECUTIVO.equalsIgnoreCase(ClienteSetupObj.carregar(ctx).getTipoBandeira());
    }

    /**
     * Texto do recurso com "{motorista}" e "{veiculo}" trocados pelas palavras do tipo da bandeira
     * (taxista/táxi, motorista/carro, mototaxista/moto).
     */
    public static String getStringSubstituida(Context ctx, int resId) {
        int motorista = R.string.util_palavra_motorista_taxi;
        int veiculo = R.string.util_palavra_veiculo_taxi;

        // Moto takes precedence over executive, and anything else keeps the taxi words. replace()
        // swaps every occurrence of each placeholder.
        if (isMotoTaxi(ctx)) {
            motorista = R.string.util_palavra_motorista_moto;
            veiculo = R.string.util_palavra_veiculo_moto;
        } else if (isTaxiExecutivo(ctx)) {
            motorista = R.string.util_palavra_motorista_executivo;
            veiculo = R.string.util_palavra_veiculo_executivo;
        }

        return ctx.getString(resId)
                .replace("{motorista}", ctx.getString(motorista))
                .replace("{veiculo}", ctx.getString(veiculo));
    }

    // ----------------------
    // Localizacao
    // ----------------------

    public static boolean invalidPosition(LatLng posicao) {
        // (0, 0) counts as no position, so a real fix at exactly that point is rejected. NaN in
        // either coordinate is rejected too.
        return posicao == null
                || Double.isNaN(posicao.latitude) || Double.isNaN(posicao.longitude)
                || (posicao.latitude == 0 && posicao.longitude == 0);
    }

    public static boolean invalidPosition(EnderecoObj endereco) {
        return endereco == null || invalidPosition(endereco.getLatLng());
    }

    /**
     * Indica se as permissoes de localizacao (fina e aproximada) foram concedidas. Com solicitar e
     * uma Activity, pede as que faltam (resultado no onRequestPermissionsResult, codigo 1508).
     */
    public static boolean hasLocationPermission(Context ctx, boolean solicitar) {
        // Both fine and coarse permissions must be granted.
        boolean concedida = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // Without an Activity nothing is requested. The return value is the state before any
        // request, not its result.
        if (!concedida && solicitar && ctx instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) ctx,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSAO_LOCALIZACAO_REQUEST);
        }
        return concedida;
    }

    public static double calcularDistanciaMetrosByLongLat(LatLng origem, LatLng destino) {
        // The distance is in meters along a great circle.
        return SphericalUtil.computeDistanceBetween(origem, destino);
    }

    // ----------------------
    // Datas
    // ----------------------

    public static String getDataAtualFormatada() {
        // Formatted with the device's default locale.
        return new SimpleDateFormat(FORMATO_DATA_ATUAL, Locale.getDefault()).format(new Date());
    }

    /**
     * Data do texto no formato dado, ou null quando o texto (inteiro) nao esta nesse formato.
     */
    public static Date getDateFromString(String data, String formato) {
        if (ehVazio(data)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.getDefault());
        // Non-lenient parsing rejects dates like "31/02/2024" instead of rolling them into March.
        sdf.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = sdf.parse(data, pos);
        // Trailing text is rejected as well: "01/02/2024x" in "dd/MM/yyyy" parses but leaves pos
        // at 10, which differs from the length of 11, so the result is null.
        if (date == null || pos.getIndex() != data.length()) {
            return null;
        }
        return date;
    }

    // ----------------------
    // Logs
    // ----------------------

    public static void log(String msg) {
        // valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Evento no Analytics: a categoria vira o nome do evento (so letras, digitos e '_').
     */
    public static void logFAEvent(FirebaseAnalytics firebaseAnalytics, String categoria, String acao,
                                  String rotulo, long valor) {
        // A null category becomes "null". "Tela Inicial-Login" becomes "Tela_Inicial_Login".
        String nome = String.valueOf(categoria).replaceAll("[^A-Za-z0-9_]", "_");
        if (nome.length() > 40) {
            // Names longer than 40 characters are cut to the first 40.
            nome = nome.substring(0, 40);
        }

        Bundle params = new Bundle();
        params.putString("acao", acao);
        params.putString("rotulo", rotulo);
        params.putLong("valor", valor);

        firebaseAnalytics.logEvent(nome, params);
    }
}
