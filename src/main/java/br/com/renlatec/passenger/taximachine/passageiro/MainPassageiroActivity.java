package br.com.renlatec.passenger.taximachine.passageiro;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import br.com.calnovan.mapa.RotaManager;
import br.com.renlatec.passenger.taximachine.MapControllerActivity;
import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.mapa.LatLngInterpolator;
import br.com.renlatec.passenger.taximachine.obj.GCM.IMessageReceiver;
import br.com.renlatec.passenger.taximachine.obj.GCM.PushPayloadObj;
import br.com.renlatec.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.renlatec.passenger.taximachine.obj.json.DetalhesCorridaClienteObj;
import br.com.renlatec.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida.DetalhesCorridaFragment;
import br.com.renlatec.passenger.taximachine.util.ManagerUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Tela principal depois do login: o mapa com a posição do passageiro, o menu (configurações) e as
 * mensagens; com corrida ativa, os detalhes dela na folha inferior e a rota e o motorista no mapa.
 * Recebe os pushes e o polling da corrida pelo MessageController.
 */
public class MainPassageiroActivity extends MapControllerActivity implements IMessageReceiver {

    /**
     * MapControllerActivity.onCreate pede a permissão de notificação; o Android atende um pedido por
     * vez (um segundo pedido volta como recusado), então a localização só é pedida depois da resposta.
     */
    private boolean aguardandoPermissaoNotificacao = false;

    /** Duração, em segundos, do movimento do motorista até a posição nova. */
    private static final int DURACAO_ANIMACAO_MOTORISTA = 2;

    /**
     * Created at the first driver position. Removed when the trip ends or the position disappears.
     */
    private Marker markerTaxista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While this is true, refreshLocalizacao checks the location permission without asking for
        // it.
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

        // O mapa é novo: as linhas que o RotaManager guarda são de um mapa anterior
        RotaManager.carregar(this).removerPolyline(googleMap, true);
        // The new map gets the active trip's route and driver again.
        atualizarMapa(StatusSolicitacaoEnum.isSolicitacaoAtiva(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pushes reach this screen only while it is resumed. atualizarTela here covers whatever
        // arrived while it was paused.
        mc.addClientReceiver(this);

        atualizarTela();
    }

    @Override
    public void onPause() {
        super.onPause();

        mc.removeClientReceiver(this);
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

        // Set as soon as permission exists, even if the map or a fix is not ready yet.
        permissaoGPS = true;

        // Returning early leaves firstRefreshLocationDone false, so the next fix still moves the
        // camera.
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

        // Respondido o pedido de notificação, o onResume que segue pede a localização
        if (requestCode != Util.PERMISSAO_LOCALIZACAO_REQUEST) {
            aguardandoPermissaoNotificacao = false;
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
            // The callback may come off the UI thread, so the update is posted to the handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    atualizarTela();
                }
            });
            // Only trip results are claimed by this screen. Everything else returns false.
            return true;
        }
        return false;
    }

    /**
     * Mantém o polling enquanto há corrida ativa e mostra o aviso de mensagens não lidas dela.
     */
    private void atualizarTela() {
        // A posted update can run after the activity has started finishing.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        boolean corridaAtiva = StatusSolicitacaoEnum.isSolicitacaoAtiva(this);

        if (corridaAtiva) {
            // This is called on every refresh while a trip is active. Nothing here stops the
            // polling.
            mc.startDetalhePolling(this);
        }

        if (imgNovaMensagem != null) {
            // The unread badge only shows during an active trip.
            boolean naoLidas = corridaAtiva && SolicitacaoSetupObj.carregar(this).getNaoLidas() > 0;
            imgNovaMensagem.setVisibility(naoLidas ? View.VISIBLE : View.GONE);
        }

        atualizarDetalhes(corridaAtiva);
        atualizarMapa(corridaAtiva);
    }

    /**
     * Com corrida ativa, a folha inferior mostra os detalhes dela (relidos a cada atualização).
     */
    private void atualizarDetalhes(boolean corridaAtiva) {
        FragmentManager fm = getSupportFragmentManager();
        DetalhesCorridaFragment detalhes = (DetalhesCorridaFragment) fm.findFragmentById(R.id.layBottomSheet);
        if (corridaAtiva && detalhes == null) {
            // Committing now makes the fragment visible to the next findFragmentById. Allowing
            // state loss avoids an exception after onSaveInstanceState. A newly added fragment is
            // not sent atualizarDetalhes here.
            fm.beginTransaction().replace(R.id.layBottomSheet, new DetalhesCorridaFragment()).commitNowAllowingStateLoss();
        } else if (!corridaAtiva && detalhes != null) {
            fm.beginTransaction().remove(detalhes).commitNowAllowingStateLoss();
        } else if (detalhes != null) {
            detalhes.atualizarDetalhes();
        }

        int visibilidade = corridaAtiva ? View.VISIBLE : View.GONE;
        // Map padding is recomputed only when the sheet's visibility actually changes.
        if (coordBottomSheet.getVisibility() != visibilidade) {
            coordBottomSheet.setVisibility(visibilidade);
            updateMapPadding(0);
        }
    }

    /**
     * Rota e motorista da corrida ativa no mapa: a rota da corrida, a do cache ou a linha reta, como
     * o RotaManager decide; o motorista anda pela rota ou, fora dela, em linha reta. A câmera
     * enquadra a rota quando o motorista aparece. Sem corrida ativa, tudo sai do mapa.
     */
    private void atualizarMapa(boolean corridaAtiva) {
        GoogleMap mapa = getGoogleMapController();
        if (mapa == null) {
            return;
        }
        RotaManager rota = RotaManager.carregar(this);
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(this);
        LatLng posicao = solObj.getTaxista() != null ? solObj.getTaxista().getLatLng() : null;

        // An active trip with no driver position also clears the route and the marker.
        if (!corridaAtiva || posicao == null) {
            rota.removerPolyline(mapa, true);
            if (markerTaxista != null) {
                markerTaxista.remove();
                markerTaxista = null;
            }
            return;
        }

        // Com a corrida aceita, a rota até a partida só aparece quando os detalhes pedem
        if (!StatusSolicitacaoEnum.isSolicitacaoAceita(this) || solObj.isExibirRotaStatusAceita()) {
            // getSolicitacao is non-null here, because a non-null posicao requires a stored trip.
            String polyline = solObj.getSolicitacao().getPolyline();
            if (!Util.ehVazio(polyline)) {
                if (rota.possuiLinha()) {
                    // A linha reta dá lugar à rota
                    rota.removerPolyline(mapa, true);
                }
                rota.desenharPolyline(polyline, mapa);
            } else if (!Util.invalidPosition(solObj.getEndereco_partida())) {
                // The cached route is drawn only when the pickup address has a valid position.
                rota.desenharPolylineCache(posicao, mapa);
            }
        }

        boolean primeiraPosicao = markerTaxista == null;
        if (primeiraPosicao) {
            markerTaxista = mapa.addMarker(new MarkerOptions().position(posicao));
        }
        // The straight line starts from where the marker is now, before it moves to the new
        // position.
        rota.atualizarLinhaReta(mapa, markerTaxista.getPosition());
        if (rota.percorrerPolyline(posicao, DURACAO_ANIMACAO_MOTORISTA, markerTaxista) == null) {
            // Sem rota ou longe dela; a linha reta acompanha o marcador
            rota.cancelarAnimacaoPendente();
            // The duration is in milliseconds: 2 s * 1000 = 2000 ms.
            animateMarkerToGB(markerTaxista, posicao, new LatLngInterpolator.Linear(), DURACAO_ANIMACAO_MOTORISTA * 1000,
                    p -> rota.atualizarLinhaReta(mapa, p));
        }

        // The camera is fitted only when the marker first appears. Later positions leave the
        // camera where it is.
        if (primeiraPosicao) {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder().include(posicao);
            rota.setupPolylineBounds(bounds);
            // The route bounds are padded by navbar_size pixels on each side.
            mapa.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), getResources().getDimensionPixelSize(R.dimen.navbar_size)));
        }
    }
}
