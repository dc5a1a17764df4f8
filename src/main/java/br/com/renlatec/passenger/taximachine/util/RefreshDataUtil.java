/*
 * Refreshes the passenger's stored setup through two server calls, one for configuration and one
 * for the client's own data. Each builds a service with an ICallback and sends a request object.
 * It then tells a RefreshDataCallback, with a boolean that is true only when a non-null,
 * successful reply was stored. Replies are written into the static cliObj, which refreshConfigData
 * reloads from storage on each call. refreshDadosCliente writes into whichever instance the last
 * config refresh loaded.
 */
package br.com.renlatec.passenger.taximachine.util;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.gps.GPSDataObj;
import br.com.renlatec.passenger.taximachine.obj.json.BandeiraConfiguracaoObj;
import br.com.renlatec.passenger.taximachine.obj.json.LoginObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.FcmConfigObj;
import br.com.renlatec.passenger.taximachine.servico.ConfiguracaoService;
import br.com.renlatec.passenger.taximachine.servico.ObterDadosClienteService;
import br.com.renlatec.passenger.taximachine.servico.core.BaseCallback;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;

import java.io.Serializable;

public class RefreshDataUtil {
    public static int MIN_DISTANCE_CONFIG = 50;

    private static ClienteSetupObj cliObj;

    public static void refreshConfigData(Context context, boolean showProgress, final RefreshDataCallback callback) {
        refreshConfigData(context, null, showProgress, callback);
    }

    public static void refreshConfigData(final Context context, final GPSDataObj gpsUsuario, boolean showProgress, final RefreshDataCallback callback) {
        cliObj = ClienteSetupObj.carregar(context);

        ConfiguracaoService servico = new ConfiguracaoService(context, new ICallback() {
            @Override
            public void callback(String msg, Serializable object) {
                boolean ok = false;
                if (object != null) {
                    BandeiraConfiguracaoObj retorno = (BandeiraConfiguracaoObj) object;
                    if (retorno.isSuccess()) {
                        ok = true;
                        cliObj.carregarFromBandeiraConfiguracaoObj(context, retorno);
                        // gpsUsuario is null when the overload without a GPS argument was used.
                        cliObj.setConfigPosition(gpsUsuario);

                        // Loaded again from storage so that the before-login flag follows the
                        // login state at the time of the reply.
                        ClienteSetupObj clienteAtual = ClienteSetupObj.carregar(context);
                        cliObj.setConfigBeforeLogin(!clienteAtual.getLogado());
                    }
                }
                if (callback != null) {
                    callback.callback(null, ok);
                }
            }
        });

        FcmConfigObj fcmObj = FcmConfigObj.carregar(context);

        // This local shadows the static cliObj and is read only to build the request.
        ClienteSetupObj cliObj = ClienteSetupObj.carregar(context);
        BandeiraConfiguracaoObj obj = new BandeiraConfiguracaoObj();
        // The FCM token is always sent as user_id. Client id and coordinates are added only when
        // logged in, and coordinates only if a GPS fix was passed.
        obj.setUser_id(fcmObj.getToken());

        if (cliObj.getLogado()) {
            obj.setCliente_id(cliObj.getClienteID());
            if (gpsUsuario != null) {
                obj.setLat(gpsUsuario.getLatitude());
                obj.setLng(gpsUsuario.getLongitude());
            }
        }

        servico.setShowProgress(showProgress);
        servico.enviar(obj);
    }

    public static void refreshDadosCliente(Context context, boolean showProgress, final RefreshDataCallback callback) {
        // The callback captures the application context rather than the context passed in.
        final Context appCtx = context.getApplicationContext();

        ObterDadosClienteService servico = new ObterDadosClienteService(appCtx, new ICallback() {
            @Override
            public void callback(String msg, Serializable object) {
                boolean ok = false;
                if (object != null) {
                    LoginObj retorno = (LoginObj) object;
                    if (retorno.isSuccess() && retorno.getResponse() != null) {
                        ok = true;
                        cliObj.carregarFromLoginJson(appCtx, retorno.getResponse());
                    }
                }
                if (callback != null) {
                    // Unlike the config refresh, this forwards the service's message.
                    callback.callback(msg, ok);
                }
            }
        });

        servico.setShowProgress(showProgress);
        servico.enviar(new LoginObj());
    }

    public interface RefreshDataCallback extends BaseCallback {
        void callback(String msg, boolean connectionOk);
    }
}
