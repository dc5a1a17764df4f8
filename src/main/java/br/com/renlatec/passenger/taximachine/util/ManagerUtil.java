package br.com.renlatec.passenger.taximachine.util;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.TxmFirebaseMessagingService;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Locale;

/**
 * Android helpers for connectivity, app version, push token, status bar, keyboard, notification
 * permission, sound and vibration.
 */
public class ManagerUtil {

    private static final int PERMISSAO_NOTIFICACAO_REQUEST = 1510;

    public static boolean isDeviceOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        // The result is also false when there is no ConnectivityManager or no active network.
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Versao do app com um "V" na frente, ex.: "V14.9". */
    public static String getAppVersion(Context ctx) {
        return "V" + getPackageInfo(ctx).versionName;
    }

    public static int getAppVersionCode(Context ctx) {
        return getPackageInfo(ctx).versionCode;
    }

    private static PackageInfo getPackageInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pede o token do push ao Firebase e o registra como um token novo (salvo com a versao atual do
     * app e repassado a quem aguarda o token).
     */
    public static void refreshPushToken(Context ctx) {
        // The application context is used because the listener may run after the Activity is gone.
        final Context appCtx = ctx.getApplicationContext();

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // An empty token is treated like a failure and only logged.
            if (task.isSuccessful() && !Util.ehVazio(task.getResult())) {
                TxmFirebaseMessagingService.registrarToken(appCtx, task.getResult());
            } else {
                CrashUtil.logException(task.getException() != null ? task.getException()
                        : new Exception("Token do push vazio"));
            }
        });
    }

    /**
     * Barra de status transparente sobre o fundo claro das telas, com icones escuros (Android 6+).
     * Com desenharPorBaixo o conteudo da tela ocupa tambem a area da barra.
     */
    public static void setStatusBarTransparente(Activity activity, boolean desenharPorBaixo) {
        int flags = desenharPorBaixo ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // LIGHT_STATUS_BAR exists only from Android 6.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        setStatusBar(activity, flags, Color.TRANSPARENT);
    }

    /**
     * Barra de status na cor do tema, com o conteudo da tela abaixo dela.
     */
    public static void setStatusBarColorida(Activity activity) {
        setStatusBar(activity, 0, StyleUtil.getThemeColorPrimary(activity));
    }

    private static void setStatusBar(Activity activity, int flags, int cor) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces all previous UI flags, so 0 undoes an earlier fullscreen layout or light
        // bar.
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(cor);
    }

    public static void showSoftKeyboard(Context ctx, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view is the fallback so there is always a window token.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Indica se o app pode notificar (permissao exigida a partir do Android 13); com solicitar, pede
     * a permissao quando ela falta.
     */
    public static boolean verificarPermissaoNotificacao(Activity activity, boolean solicitar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }

        boolean concedida = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;

        if (!concedida && solicitar) {
            // The answer arrives later in onRequestPermissionsResult with
            // PERMISSAO_NOTIFICACAO_REQUEST. This method returns the state from before the
            // request.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    PERMISSAO_NOTIFICACAO_REQUEST);
        }
        return concedida;
    }

    /** FLAG_IMMUTABLE onde ela existe (Android 6+), senao nenhuma flag. */
    public static int getSafeImmutableFlag() {
        // FLAG_IMMUTABLE was added in API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    /** Toca o som de atencao (buzina) uma vez. */
    public static void playHorn(Context ctx) {
        MediaPlayer mediaPlayer = MediaPlayer.create(ctx, R.raw.atencao);
        // create returns null when the player cannot be built.
        if (mediaPlayer == null) {
            CrashUtil.logException(new Exception("Nao foi possivel tocar o som de atencao"));
            return;
        }
        // The player is released on completion, since nothing else keeps a reference to it.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }

    /**
     * Vibra vezes vezes por duracaoMs, com intervaloMs entre as vibracoes.
     */
    public static void vibrate(Context ctx, long duracaoMs, int vezes, long intervaloMs) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator() || vezes <= 0) {
            return;
        }

        // The pattern alternates wait and vibration, starting with a 0 wait. For example, vezes 3,
        // duracaoMs 200 and intervaloMs 100 give [0,200,100,200,100,200]. -1 plays it once.
        long[] padrao = new long[vezes * 2];
        for (int i = 0; i < vezes; i++) {
            padrao[2 * i] = i == 0 ? 0 : intervaloMs;
            padrao[2 * i + 1] = duracaoMs;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(padrao, -1));
        } else {
            vibrator.vibrate(padrao, -1);
        }
    }

    /** Primeira letra em maiuscula. */
    public static String capitalize(String s) {
        if (Util.ehVazio(s)) {
            return s;
        }
        // Strings for which ehVazio is true come back unchanged; otherwise only the first
        // character changes.
        return s.substring(0, 1).toUpperCase(Locale.getDefault()) + s.substring(1);
    }
}
