package br.com.renlatec.passenger.taximachine.passageiro;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import br.com.renlatec.passenger.taximachine.MapControllerActivity;
import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.obj.GCM.IMessageReceiver;
import br.com.renlatec.passenger.taximachine.obj.GCM.PushPayloadObj;
import br.com.renlatec.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.renlatec.passenger.taximachine.obj.json.DetalhesCorridaClienteObj;
import br.com.renlatec.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.util.ManagerUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Tela principal depois do login: o mapa com a posição do passageiro, o menu (configurações) e as
 * mensagens. Recebe os pushes e o polling da corrida pelo MessageController.
 */
public class MainPassageiroActivity extends MapControllerActivity implements IMessageReceiver {

    /**
     * MapControllerActivity.onCreate pede a permissão de notificação; o Android atende um pedido por
     * vez (um segundo pedido volta como recusado), então a localização só é pedida depois da resposta.
     */
    private boolean aguardandoPermissaoNotificacao = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        aguardandoPermissaoNotificacao = !ManagerUtil.verificarPermissaoNotificacao(this, false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main_passageiro);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();

        // A margem do mapa e do botão do GPS é calculada depois do primeiro layout (onGlobalLayout)
        mapRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        findViewById(R.id.layGps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLocalizacao(true);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);

        updateMapPadding(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        mc.addClientReceiver(this);

        atualizarTela();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mc != null) {
            mc.removeClientReceiver(this);
        }
    }

    @Override
    protected void doConfigPressed() {
        Intent i = new Intent(this, ConfiguracaoActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    protected void doConversasPressed() {
        Intent i = new Intent(this, MensagensActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    /**
     * Leva a câmera à localização atual. Sem permissão, pede-a (código 1508) enquanto o passageiro
     * não a tiver negado antes; negada, MapControllerActivity mostra o aviso.
     */
    @Override
    protected void refreshLocalizacao(boolean repopulate) {
        if (!Util.hasLocationPermission(this, !aguardandoPermissaoNotificacao && !isPermissaoNegadaAntes())) {
            return;
        }

        permissaoGPS = true;

        if (!hasGoogleMapController() || locRet == null) {
            return;
        }

        Location location = locRet.getCurrentLocation();

        if (location == null) {
            return;
        }

        // A primeira localização sempre move a câmera; as seguintes só quando são novas
        if (repopulate || !firstRefreshLocationDone) {
            getGoogleMapController().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            firstRefreshLocationDone = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Respondido o pedido de notificação, a localização pode ser pedida
        if (requestCode != 1508 && aguardandoPermissaoNotificacao) {
            aguardandoPermissaoNotificacao = false;
            refreshLocalizacao(true);
        }
    }

    private boolean isPermissaoNegadaAntes() {
        return getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).getBoolean("PERMISSION_DENIED_BY_USER", false);
    }

    /**
     * Push ou polling da corrida: a tela relê a solicitação salva.
     */
    @Override
    public boolean notificationCallback(Object result) {
        if (result instanceof DetalhesCorridaClienteObj || result instanceof PushPayloadObj) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    atualizarTela();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Mantém o polling enquanto há corrida ativa e mostra o aviso de mensagens não lidas dela.
     */
    private void atualizarTela() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        boolean corridaAtiva = StatusSolicitacaoEnum.isSolicitacaoAtiva(this);

        if (corridaAtiva) {
            mc.startDetalhePolling(this);
        }

        if (imgNovaMensagem != null) {
            boolean naoLidas = corridaAtiva && SolicitacaoSetupObj.carregar(this).getNaoLidas() > 0;
            imgNovaMensagem.setVisibility(naoLidas ? View.VISIBLE : View.GONE);
        }
    }
}
