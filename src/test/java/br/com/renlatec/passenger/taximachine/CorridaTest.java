/*
 * Robolectric tests of how the main screen follows accepted ride 501. A push announces the ride,
 * the polling service fetches its details, and the tests check the bottom sheet, the route
 * polyline and the driver marker. Every later state goes through corrida, which changes the ride
 * on the test server, advances the main looper by one polling interval, waits for a condition and
 * then lets the marker animation settle. Routes are also cached in SHARED_PREFS_ROTAS, keyed by
 * first and last point with a save date; rotaGuardada seeds that cache. On the map, a solid
 * polyline is a real route and a dashed one is a straight line.
 */
package br.com.renlatec.passenger.taximachine;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.calnovan.mapa.RotaManager;
import br.com.renlatec.passenger.taximachine.obj.GCM.PollingService;
import br.com.renlatec.passenger.taximachine.obj.shared.NovaSolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MensagensActivity;
import br.com.renlatec.passenger.taximachine.util.PolylineUtil;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Following the active ride on the main screen: details, route and the driver's marker (issue 7). */
public class CorridaTest extends TesteApp {

    /** Ride 501 of the seed: its route (driver -> departure), the driver and the departure. */
    private static final String ROTA = "nuwnC~vx{GvGkHbGcG~HgJlH_K";
    /**
     * First and last points of ride 501's route, which the assertions compare with a 1 m
     * tolerance.
     */
    private static final LatLng MOTORISTA = new LatLng(-23.5556, -46.6624);
    private static final LatLng PARTIDA = new LatLng(-23.56141, -46.65588);
    /** About 15 m and 150 m beside the middle of the route's second stretch. */
    private static final LatLng PERTO = new LatLng(-23.55755, -46.66015), LONGE = new LatLng(-23.55665, -46.65925);

    /**
     * Set by abrirCorrida, which every test must call before using view, motorista or linhasRetas.
     */
    private MainPassageiroActivity main;
    private GoogleMap mapa;

    @Before
    public void logar() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Enables changing the route for this client before login; the details' route-change entry
        // depends on it.
        app.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit().putBoolean("ClienteSetupObj_permiteAlterarPercurso", true).commit();
        logar("101");
        // Binds the polling service so that the fetches the push triggers run within the test.
        vincularPolling();
    }

    /** The main screen is open when the push of ride 501's acceptance arrives; the polling brings its details. */
    private void abrirCorrida() {
        main = Robolectric.buildActivity(MainPassageiroActivity.class).setup().get();
        // The push names ride 501 with status A, the accepted state.
        push("pid", "1", "tp", "1", "sid", "501", "st", "A");
        // Waits until the polling has stored the ride's driver.
        aguardar(() -> SolicitacaoSetupObj.carregar(app).getTaxista() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the marker's animation
        // The map is read after the animation, so every later check sees the settled state.
        mapa = main.getGoogleMapController();
    }

    /** The server changes ride 501; the next polling brings it to the screen. */
    private void corrida(String json, BooleanSupplier chegou) {
        servidor.atualizarCorrida("{id:'501'," + json + "}");
        // Advancing the looper by the polling interval lets the next poll fire; aguardar then
        // waits for its result to be stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(PollingService.TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS));
        aguardar(chegou);
        // the marker's 2 s animation, started again at most once by a polling that lands in it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * The stored ride's status code, such as A, E, W, F or C in these tests.
     */
    private String status() {
        return SolicitacaoSetupObj.carregar(app).getSolicitacao().getStatusSolicitacao().getStatus();
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private Marker motorista() {
        // Also asserts the map holds exactly one marker, the driver's.
        assertEquals(1, mapa.getMarkers().size());
        return mapa.getMarkers().get(0);
    }

    private static void perto(LatLng esperado, LatLng obtido, double metros) {
        // Fails, with both positions in the message, unless they are closer than the given metres
        // on the sphere.
        assertTrue(esperado + " / " + obtido, SphericalUtil.computeDistanceBetween(esperado, obtido) < metros);
    }

    @Test
    public void corridaAceitaMostraDetalhesRotaEMotoristaQueSegueARotaEAoFimTudoSai() {
        abrirCorrida();
        assertEquals(View.VISIBLE, view(R.id.coordBottomSheet).getVisibility());
        assertEquals("Carlos Pereira", texto(view(R.id.txtNomeMotorista)));
        assertEquals("Toyota Corolla Prata · FZK4B21", texto(view(R.id.txtPlaca)));
        assertEquals("R$ 23,50", texto(view(R.id.txtValorValue)).replace('\u00A0', ' '));
        assertEquals(2, ((RecyclerView) view(R.id.listEnderecos)).getAdapter().getItemCount()); // departure and stop
        // The fourth padding value must be 160 dp in pixels, e.g. 320 at density 2.
        assertEquals(Math.round(160 * main.getResources().getDisplayMetrics().density), mapa.getPadding()[3]);

        // the ride's route, kept for later, from the driver to the departure; the camera on it
        assertEquals(1, mapa.getPolylines().size());
        List<LatLng> pontos = mapa.getPolylines().get(0).getPoints();
        perto(MOTORISTA, pontos.get(0), 1);
        perto(PARTIDA, pontos.get(pontos.size() - 1), 1);
        // A null pattern means a solid line: the real route rather than a dashed straight line.
        assertNull(mapa.getPolylines().get(0).getPattern());
        perto(MOTORISTA, motorista().getPosition(), 1);
        // The camera centres on the midpoint of driver and departure.
        perto(new LatLng((MOTORISTA.latitude + PARTIDA.latitude) / 2, (MOTORISTA.longitude + PARTIDA.longitude) / 2),
                mapa.getCameraPosition().target, 1);
        // The encoded route string itself is kept as a value in the route cache.
        assertTrue(app.getSharedPreferences("SHARED_PREFS_ROTAS", Context.MODE_PRIVATE).getAll().containsValue(ROTA));

        // near the route the driver moves onto it, and the route starts there
        corrida("lat:" + PERTO.latitude + ",lng:" + PERTO.longitude, () -> PERTO.equals(SolicitacaoSetupObj.carregar(app).getTaxista().getLatLng()));
        LatLng naRota = motorista().getPosition();
        assertTrue(PolyUtil.isLocationOnPath(naRota, PolyUtil.decode(ROTA), false, 1));
        perto(PERTO, naRota, 20);
        pontos = mapa.getPolylines().get(0).getPoints();
        perto(naRota, pontos.get(0), 1);
        perto(PARTIDA, pontos.get(pontos.size() - 1), 1);
        // a position right where the marker stands ends the marker's animation at once
        corrida("lat:" + naRota.latitude + ",lng:" + naRota.longitude, () -> naRota.equals(SolicitacaoSetupObj.carregar(app).getTaxista().getLatLng()));
        assertFalse(RotaManager.carregar(app).isAnimandoTransicao());

        // far from it the marker goes straight to the position, and the route is the ride's as it came
        corrida("lat:" + LONGE.latitude + ",lng:" + LONGE.longitude, () -> LONGE.equals(SolicitacaoSetupObj.carregar(app).getTaxista().getLatLng()));
        perto(LONGE, motorista().getPosition(), 1);
        // The polyline goes back to starting at MOTORISTA, the full route as received.
        perto(MOTORISTA, mapa.getPolylines().get(0).getPoints().get(0), 1);

        // waiting, before the end of the driver's other ride is known
        corrida("status:'W'", () -> "W".equals(status()));
        // Status W alone does not move the marker from LONGE.
        perto(LONGE, motorista().getPosition(), 1);

        // Status F hides the sheet, removes its fragment and clears every polyline and marker.
        corrida("status:'F'", () -> "F".equals(status()));
        assertEquals(View.GONE, view(R.id.coordBottomSheet).getVisibility());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.layBottomSheet));
        assertTrue(mapa.getPolylines().isEmpty());
        assertTrue(mapa.getMarkers().isEmpty());
    }

    @Test
    public void cliquesFotoMensagensLigarAlterarPercursoECancelar() {
        // A stop is added to the stored new request before the ride opens; the route-change click
        // sends it to the server.
        NovaSolicitacaoSetupObj nova = NovaSolicitacaoSetupObj.carregar(app);
        nova.addParada(new Gson().fromJson("{endereco:'Rua Oscar Freire, 900',latitude:-23.5629,longitude:-46.6694}", EnderecoObj.class));
        nova.salvar(app);
        abrirCorrida();

        view(R.id.imgFoto).performClick();
        ArrayList<View> foto = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(foto,
                app.getString(R.string.detalhesCorridaFotoMotorista), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(8, ((ImageView) foto.get(0)).getDrawable().getIntrinsicWidth()); // the seed's 8x8 photo
        ShadowDialog.getLatestDialog().dismiss();

        view(R.id.layMensagensButton).performClick();
        // The dial check reads the intent started after the messages screen.
        assertEquals(MensagensActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        view(R.id.btnLigar).performClick();
        Intent discar = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, discar.getAction());
        assertEquals("tel:11912345678", discar.getDataString());

        // the ride takes the stops of the new request; the next details tell the route changed
        assertEquals(View.GONE, view(R.id.layMensagemAlteracaoPercurso).getVisibility());
        view(R.id.layAlterarPercurso).performClick();
        // The next poll carries trajeto_alterado, and the server's ride now lists the added stop
        // as its first parada.
        corrida("numero:'501'", () -> SolicitacaoSetupObj.carregar(app).getSolicitacao().isTrajeto_alterado());
        assertEquals("Rua Oscar Freire, 900", servidor.corrida("501").getAsJsonArray("paradas").get(0).getAsJsonObject().get("endereco").getAsString());
        assertEquals(View.VISIBLE, view(R.id.layMensagemAlteracaoPercurso).getVisibility());

        view(R.id.btnCancelar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Waits for the server to record the cancellation; the following poll then brings status C
        // to the screen.
        aguardar(() -> "C".equals(servidor.corrida("501").getAsJsonObject("statusSolicitacao").get("status").getAsString()));
        corrida("numero:'501'", () -> "C".equals(status()));
        assertEquals(View.GONE, view(R.id.coordBottomSheet).getVisibility());
        assertTrue(mapa.getMarkers().isEmpty());
    }

    @Test
    public void visibilidadesDosDetalhesSeguemACorrida() {
        abrirCorrida();
        TextView valor = view(R.id.txtValorValue);
        assertEquals(View.VISIBLE, view(R.id.btnCancelar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layAvaliacaoBackground).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layAlterarPercurso).getVisibility());
        assertEquals(View.VISIBLE, valor.getVisibility());
        // The value starts without strike-through.
        assertEquals(0, valor.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // under way: no cancelling; no rating: its badge keeps its place; a changed route strikes the value
        corrida("status:'E',trajeto_alterado:true,taxista:{nome:'Carlos Pereira',latitude:-23.5556,longitude:-46.6624}",
                () -> "E".equals(status()));
        assertEquals(View.GONE, view(R.id.btnCancelar).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.layAvaliacaoBackground).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layMensagemAlteracaoPercurso).getVisibility());
        assertTrue((valor.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // An empty estimated value hides both value and label, and a false route flag removes the
        // strike-through.
        corrida("valor_estimado:'',trajeto_alterado:false", () -> !SolicitacaoSetupObj.carregar(app).getSolicitacao().isTrajeto_alterado());
        assertEquals(View.GONE, valor.getVisibility());
        assertEquals(View.GONE, view(R.id.txtValorLabel).getVisibility());
        assertEquals(0, valor.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Asserts every polyline is dashed and returns the point lists of all of them.
     */
    private List<List<LatLng>> linhasRetas() {
        List<List<LatLng>> linhas = new ArrayList<>();
        for (Polyline p : mapa.getPolylines()) {
            assertNotNull(p.getPattern()); // dashed
            linhas.add(p.getPoints());
        }
        return linhas;
    }

    @Test
    public void semRotaALinhaRetaSegueOStatusEDaLugarARotaQuandoElaVem() {
        // Before the ride opens, the server is set not to show a route while the ride is accepted.
        servidor.atualizarCorrida("{id:'501',exibir_rota_status_aceita:false}");
        abrirCorrida();
        assertTrue(mapa.getPolylines().isEmpty()); // accepted: neither route nor line unless the details ask

        // An empty polyline while a recalculation may still be requested leaves the map without
        // lines.
        corrida("exibir_rota_status_aceita:true,polyline:'',pode_solicitar_recalculo_rota:true",
                () -> SolicitacaoSetupObj.carregar(app).isExibirRotaStatusAceita());
        assertTrue(mapa.getPolylines().isEmpty()); // a route may still come

        // Once no recalculation can be requested, a single dashed line runs from driver to
        // departure.
        corrida("pode_solicitar_recalculo_rota:false", () -> !SolicitacaoSetupObj.carregar(app).podeSolicitarRecalculoRota());
        assertEquals(Arrays.asList(Arrays.asList(MOTORISTA, PARTIDA)), linhasRetas());

        // waiting: the driver ends another ride first, whose end may not be known yet
        corrida("status:'W'", () -> "W".equals(status()));
        assertEquals(Arrays.asList(Arrays.asList(MOTORISTA, PARTIDA)), linhasRetas());
        LatLng destinoTaxi = new LatLng(-23.5500, -46.6500);
        // With the driver's current destination known, the line splits in two, driver to
        // destination and destination to departure, in either order.
        corrida("lat_destino_taxi:-23.55,lng_destino_taxi:-46.65", () -> SolicitacaoSetupObj.carregar(app).getLatLngDestinoTaxi() != null);
        List<List<LatLng>> linhas = linhasRetas();
        assertEquals(2, linhas.size());
        assertTrue(linhas.contains(Arrays.asList(MOTORISTA, destinoTaxi)));
        assertTrue(linhas.contains(Arrays.asList(destinoTaxi, PARTIDA)));

        // Status E removes the straight lines.
        corrida("status:'E'", () -> "E".equals(status()));
        assertTrue(mapa.getPolylines().isEmpty());

        // Back at A with a route present, one solid polyline replaces them.
        corrida("status:'A',polyline:'" + ROTA + "'", () -> "A".equals(status()));
        assertEquals(1, mapa.getPolylines().size());
        assertNull(mapa.getPolylines().get(0).getPattern());
    }

    /** A route kept by an earlier run of the app, saved the given days ago; the ride's details bring none. */
    private void rotaGuardada(int diasAtras) {
        // Cache key "lat,lng|lat,lng" from the decoded route's first and last points; both the
        // route and its date go under that key with different prefixes.
        List<LatLng> r = PolyUtil.decode(ROTA);
        String chave = r.get(0).latitude + "," + r.get(0).longitude + "|" + r.get(r.size() - 1).latitude + "," + r.get(r.size() - 1).longitude;
        Calendar data = Calendar.getInstance();
        data.add(Calendar.DAY_OF_YEAR, -diasAtras);
        app.getSharedPreferences("SHARED_PREFS_ROTAS", Context.MODE_PRIVATE).edit().putString("Rota_polyline_" + chave, ROTA)
                .putString("Rota_data_" + chave, new SimpleDateFormat("dd/MM/yy hh:mm:ss").format(data.getTime())).commit();
        // The server sends an empty polyline, so only the cache can supply the route.
        servidor.atualizarCorrida("{id:'501',polyline:''}");
    }

    @Test
    public void rotaGuardadaHojeServeDeCache() {
        rotaGuardada(0);
        abrirCorrida();
        assertEquals(1, mapa.getPolylines().size());
        assertNull(mapa.getPolylines().get(0).getPattern());
        List<LatLng> pontos = mapa.getPolylines().get(0).getPoints();
        perto(MOTORISTA, pontos.get(0), 1);
        perto(PARTIDA, pontos.get(pontos.size() - 1), 1);
    }

    @Test
    public void rotaGuardadaHaMaisDeUmDiaSeApagaEDaLugarALinhaReta() {
        rotaGuardada(2);
        abrirCorrida();
        // A two-day-old entry empties the route cache, and the map falls back to the dashed
        // driver-to-departure line.
        assertTrue(app.getSharedPreferences("SHARED_PREFS_ROTAS", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(Arrays.asList(Arrays.asList(MOTORISTA, PARTIDA)), linhasRetas());
    }

    @Test
    public void motoristaAteAToleranciaSeAlinhaNaRotaEAlemNao() {
        // 5 m beside the middle of a 10 km stretch is on it (was -1), 78 m is not
        List<LatLng> longa = Arrays.asList(new LatLng(-23.55, -46.70), new LatLng(-23.55, -46.60), new LatLng(-23.65, -46.60));
        // 0.00005° north of the first stretch is within 50 m, so index 0; the next point sits on
        // the second stretch, index 1.
        assertEquals(0, PolylineUtil.indexOnPath(new LatLng(-23.54995, -46.65), longa, false, 50));
        assertEquals(1, PolylineUtil.indexOnPath(new LatLng(-23.60, -46.60005), longa, false, 50));
        assertEquals(-1, PolylineUtil.indexOnPath(new LatLng(-23.5493, -46.65), longa, false, 50));

        abrirCorrida();
        // pontoAlinhadoNaRota snaps a nearby point onto the cached route and returns null for one
        // out of tolerance.
        LatLng alinhado = RotaManager.carregar(app).pontoAlinhadoNaRota(PERTO);
        assertTrue(PolyUtil.isLocationOnPath(alinhado, PolyUtil.decode(ROTA), false, 1));
        perto(PERTO, alinhado, 20);
        assertNull(RotaManager.carregar(app).pontoAlinhadoNaRota(LONGE));
    }
}
