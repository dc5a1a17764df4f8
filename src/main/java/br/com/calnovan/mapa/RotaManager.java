package br.com.calnovan.mapa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Pair;
import android.widget.Toast;

import br.com.renlatec.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.renlatec.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.util.CrashUtil;
import br.com.renlatec.passenger.taximachine.util.EnvironmentUtil;
import br.com.renlatec.passenger.taximachine.util.LogCorrida;
import br.com.renlatec.passenger.taximachine.util.PolylineUtil;
import br.com.renlatec.passenger.taximachine.util.StyleUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RotaManager {

    private static RotaManager instance = null;

    /** Exibe mensagens de depuração sobre o uso das rotas.*/
    public static boolean ALLOW_DEBUG = false;

    /**
     * Tolerância em metros para verificar onde uma posição está em um intervalo
     * de uma reta formada pelos pontos da polylilne dada.
     */
    public static final double TOLERANCIA_CACHE_METROS = 50;
    /**
     * Tolerância em metros para verificar onde uma posição está em um intervalo
     * de uma reta formada pelos pontos da polyline dada.
     */
    public static final double TOLERANCIA_METROS = 50;
    /**
     * Tolerância em metros para a animação de um ponto do marcador até a
     * polyline.
     */
    public static final int TOLERANCIA_ANIMACAO_METROS = 200;
    /** Limite de dias para deletar uma rota do armazenamento após a última atualização. */
    private static final int LIMITE_DIAS_ROTA_INATIVA = 1;

    private static final String FORMATO_DATA = "dd/MM/yy hh:mm:ss";
    private static final String ROTA_POLYLINE = "Rota_polyline_";
    private static final String ROTA_DATA = "Rota_data_";

    private Polyline polyline;
    private HashMap<StatusSolicitacaoEnum, Polyline> polylineMap;
    private Context ctx;
    /** Polyline com os pontos de transição entre onde o motorista está até o ponto mais perto da polyline original. */
    private Polyline polylineTransicao;
    /** Cor primária do tema. */
    private int appColor;
    /**
     * Rotas em cache, indexadas pelas posições inicial e final de cada rota.
     */
    private HashMap<String, List<LatLng>> rotasEmCache;
    /**
     * Define se o objeto está animando um marcador de motorista acompanhando uma linha da rota.
     */
    private boolean animandoTransicao = false;
    private Handler handler;
    private Runnable animarMarcadorMotoristaRunnable;
    private Marker markerTaxista;
    private Long inicioAnimacaoMarcador;
    private double distancia;
    private double velocidade;

    //----------------------------------
    // Constructors
    //----------------------------------
    private RotaManager() {
    }

    public static RotaManager carregar(Context ctx) {
        if (instance == null) {
            instance = new RotaManager();
            // The application context is kept because the singleton outlives any Activity that
            // calls carregar.
            instance.ctx = ctx.getApplicationContext();
            // Inactive entries are pruned before the cache is filled from preferences.
            instance.apagarRotasInativas();
            instance.carregarRotasPreferences();
            instance.appColor = StyleUtil.getThemeColorPrimary(ctx);
        }
        // ALLOW_DEBUG can only stay true on environments that allow switching, and once false it
        // stays false for the rest of the process.
        ALLOW_DEBUG = ALLOW_DEBUG && EnvironmentUtil.permiteAlterarAmbiente(ctx);
        return instance;
    }

    /**
     * Define se uma rota está sendo exibida no momento ou não.
     * @return se uma rota está sendo exibida ou não.
     */
    public boolean possuiRota() {
        return polyline != null;
    }

    public boolean possuiLinha() {
        return Util.ehVazio(polylineMap) == false;
    }

    /**
     * Retorna o objeto {@link PolylineOptions} correspondente à rota com a configuração de cor
     * já definida.
     *
     * @param rota String com a polyline codificada
     * @return objeto para ser usado na criação da rota no google maps
     */
    public PolylineOptions obterPolyline(String rota) {
        List<LatLng> polylineList = obterPontosRota(rota);

        // A route needs at least two points to form a segment. With fewer, nothing is drawn or
        // cached.
        if (polylineList == null || polylineList.size() < 2) {
            CrashUtil.logException(new Exception("Polyline da rota com 1 ou menos elementos"));
            return null;
        }

        // Adicionando pontos intermediários entre vértices distantes
        int i = 0;
        List<LatLng> listPoints = new ArrayList<>();
        while (i < polylineList.size() - 1) {
            final LatLng src = polylineList.get(i);
            // The pre-increment moves i to the next vertex, so the loop ends after the last
            // segment. The final vertex is added after the loop, never inside it.
            final LatLng dest = polylineList.get(++i);
            listPoints.add(src);
            // calculating number of point between src and dest
            double dist = SphericalUtil.computeDistanceBetween(src, dest);
            // Segments of 75 m or less get no extra points. A 160 m segment gets floor(160 / 75) =
            // 2 intermediate points.
            int points_cnt = (dist > 75) ? (int) Math.floor(dist / 75) : 0;
            if (points_cnt > 0) {
                for (int j = 1; j <= points_cnt; j++) {
                    // creating waypoints and adding them
                    double sequence_lat = (src.latitude + (j * (dest.latitude - src.latitude)) / (points_cnt + 1));
                    double sequence_lng = (src.longitude + (j * (dest.longitude - src.longitude)) / (points_cnt + 1));
                    LatLng sequence = new LatLng(sequence_lat, sequence_lng);
                    listPoints.add(sequence);
                }
            }
        }
        LatLng ultimaPosicao = polylineList.get(polylineList.size() - 1);
        listPoints.add(ultimaPosicao);
        LatLng penultimaPosicao = listPoints.get(listPoints.size() - 2);
        // The last vertex is always added again, shifted by 1e-8 degrees in both axes. This
        // equality test only skips that when the previous point already sits exactly at that
        // offset, which exact double arithmetic almost never produces.
        if (ultimaPosicao.latitude != (penultimaPosicao.latitude + 0.00000001) 
                || ultimaPosicao.longitude != (penultimaPosicao.longitude + 0.00000001)) {
            listPoints.add(new LatLng(ultimaPosicao.latitude + 0.00000001, ultimaPosicao.longitude + 0.00000001));
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(listPoints);
        polylineOptions.color(appColor);
        polylineOptions.jointType(JointType.ROUND);

        // Salvando a rota para carregar após
        if (Util.ehVazio(polylineList) == false) {
            LatLng inicialLatLng = polylineList.get(0);
            LatLng finalLatLng = polylineList.get(polylineList.size() - 1);
            salvarPolylineRota(inicialLatLng, finalLatLng, rota);
            // Salvando a rota em cache
            rotasEmCache.put(montarStringLatLng(inicialLatLng, finalLatLng), polylineList);
        } else {
            CrashUtil.logException(new Exception("Pontos da polyline da rota vazia: " + rota));
        }

        return polylineOptions;
    }

    public PolylineOptions obterPolyline(List<LatLng> rota) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(rota);
        polylineOptions.color(appColor);
        polylineOptions.jointType(JointType.ROUND);
        
        if (Util.ehVazio(rota) == false) {
            LatLng inicialLatLng = rota.get(0);
            LatLng finalLatLng = rota.get(rota.size() - 1);
            // Salvando a rota em cache
            rotasEmCache.put(montarStringLatLng(inicialLatLng, finalLatLng), rota);
        }

        return polylineOptions;
    }

    /**
     * Desenha a rota tanto na inicialização do mapa quanto em outros momentos.
     *
     * @param polylineEncoded String com a polyline codificada
     * @param map objeto GoogleMap para ser desenhada a polyline
     */
    public void desenharPolyline(String polylineEncoded, GoogleMap map) {
        PolylineOptions polylineOptions = obterPolyline(polylineEncoded);
        if (map == null || polylineOptions == null) {
            return;
        }

        float scale = ctx.getResources().getDisplayMetrics().density;
        polylineOptions.width(4 * scale);

        // The native polyline is created once and then only updated with setPoints, so repeated
        // calls never stack lines on the map.
        if (polyline == null) {
            polyline = map.addPolyline(polylineOptions);
        } else {
            List<LatLng> polylineList = polylineOptions.getPoints();
            polyline.setPoints(polylineList);
        }
    }

    /**
     * Tenta desenhar uma rota salva em cache que passe pela posição dada, pelo destino do taxista
     * e pelo endereço de partida.
     *
     * @param posicaoPassageiro posição inicial da rota
     * @param map mapa
     * @return true se conseguiu desenhar polyline, false caso contrário
     */
    public boolean desenharPolylineCache(LatLng posicaoPassageiro, GoogleMap map) {
        if (map == null) {
            return false;
        }

        SolicitacaoSetupObj solicitacao = SolicitacaoSetupObj.carregar(ctx);
        LatLng destinoTaxi = solicitacao.getLatLngDestinoTaxi();
        PolylineOptions polylineOptions = obterRotaQueContemCache(posicaoPassageiro,
                solicitacao.getEndereco_partida().getLatLng(), destinoTaxi);
        if (polylineOptions == null) {
            return false;
        }
        if (polyline == null) {
            polyline = map.addPolyline(polylineOptions);
        } else {
            polyline.setPoints(polylineOptions.getPoints());
        }
        return true;
    }

    /**
     * Retira a polyline do mapa. Também é usado para zerar os objetos relacionados
     *
     * @param map objeto do mapa do g.maps
     */
    public void removerPolyline(GoogleMap map, boolean removerRotaStatusAceito) {
        // Any pending animation is cancelled first, so it cannot write points into a polyline that
        // has been removed.
        cancelarAnimacaoPendente();
        if (polyline != null) {
            if (map != null) {
                polyline.remove();
            }
            polyline = null;
        }
        if (Util.ehVazio(polylineMap) == false) {
            for (Polyline polyline : polylineMap.values()) {
                if (map != null) {
                    polyline.remove();
                }
            }
            // The map is set to null rather than cleared. atualizarLinhaReta creates it again on
            // demand.
            polylineMap = null;
        }
    }

    /**
     * Retorna um ponto na reta da rota perto da posição do condutor com uma tolerância em
     * METROS
     *
     * @param posicaoMotorista objeto com a posição do motorista
     * @return posição na reta caso encontre ou null
     */
    public LatLng pontoAlinhadoNaRota(LatLng posicaoMotorista) {
        if (posicaoMotorista != null && polyline != null && Util.ehVazio(polyline.getPoints()) == false) {
            // A match at index idx is read together with idx + 1. This assumes indexOnPath returns
            // a segment start and never the last vertex.
            int idx = PolylineUtil.indexOnPath(posicaoMotorista, polyline.getPoints(), false, TOLERANCIA_METROS);
            LatLng latLng = null;
            if (idx != -1) {
                latLng = polyline.getPoints().get(idx);
            } else {
                return null;
            }

            LatLng nextPosition = polyline.getPoints().get(idx + 1);
            latLng = pontoMaisProximoDaRetaNoIntervalo(latLng, nextPosition, posicaoMotorista);
            return latLng;
        }
        return null;
    }

    /**
     * Método para percorrer a polyline.
     * Retorna um ponto na reta da rota perto da atual posição do condutor.
     * A polyline original é alterada para iniciar no ponto encontrado.
     * A animação da transição entre a posição do marcador até o ponto na polyline é feita nesta classe. As
     * atualizações do marcador são feitas nela também. Para cancelar a animação, chamar o método
     * {@code cancelarAnimacaoPendente()}.
     *
     * @param posicaoMotorista posição atual do motorista
     * @param duracaoAnimacao duração da animação de transição, em segundos
     * @param marker marcador do motorista
     * @return posição onde o motorista está na polyline.
     */
    public LatLng percorrerPolyline(LatLng posicaoMotorista, int duracaoAnimacao, Marker marker) {
        if (posicaoMotorista == null || polyline == null
                || Util.ehVazio(polyline.getPoints()) || polyline.getPoints().size() == 1) {
            return null;
        }
        // Calcular o ponto mais proximo na polyline
        LatLng ultimaPosicao = null;
        List<LatLng> pontosPolyline = polyline.getPoints();
        List<Pair<LatLng, LatLng>> pontosPolylineSorted = new LinkedList<>();
        for (int i = 0; i < pontosPolyline.size() - 1; i++) {
            pontosPolylineSorted.add(new Pair<>(pontosPolyline.get(i), pontosPolyline.get(i + 1)));
        }
        // The segments are sorted by the distance from the motorist to the nearest point of each
        // segment. A segment whose projection is invalid is pushed to the front when it is the
        // first argument, and to the back when it is the second. Because of this the comparator is
        // not symmetric for invalid points.
        Collections.sort(pontosPolylineSorted, (a, b) -> {
            LatLng primeiroPonto = pontoMaisProximoDaRetaNoIntervalo(a.first, a.second, posicaoMotorista);
            if (Util.invalidPosition(primeiroPonto)) {
                return -1;
            }
            Double p1 = Util.calcularDistanciaMetrosByLongLat(primeiroPonto, posicaoMotorista);
            LatLng segundoPonto = pontoMaisProximoDaRetaNoIntervalo(b.first, b.second, posicaoMotorista);
            if (Util.invalidPosition(segundoPonto)) {
                return 1;
            }
            Double p2 = Util.calcularDistanciaMetrosByLongLat(segundoPonto, posicaoMotorista);
            return p1.compareTo(p2);
        });
        Pair<LatLng, LatLng> pontoInicialTransicao = null;
        int idxInicioPercurso = -1;
        // While waiting, the first sorted segment that starts at or before the taxi destination's
        // index on the route is chosen. If no segment qualifies, or the destination is unknown or
        // not on the path (index -1), the overall closest segment is used instead.
        if (StatusSolicitacaoEnum.isEmEspera(ctx)) {
            // Em espera, considera apenas os trechos anteriores ao destino do taxista.
            SolicitacaoSetupObj solicitacao = SolicitacaoSetupObj.carregar(ctx);
            LatLng posicaoDestino = solicitacao.getLatLngDestinoTaxi();
            int idxDestinoTaxi = posicaoDestino == null ? -1
                    : PolylineUtil.indexOnPath(posicaoDestino, polyline.getPoints(), false, TOLERANCIA_METROS);
            for (int i = 0; i < pontosPolylineSorted.size(); i++) {
                // indexOf finds the first vertex equal to this start point. A route that passes
                // through the same coordinate twice always maps to the earlier index.
                int j = pontosPolyline.indexOf(pontosPolylineSorted.get(i).first);
                if (j <= idxDestinoTaxi) {
                    pontoInicialTransicao = pontosPolylineSorted.get(i);
                    idxInicioPercurso = j;
                    break;
                }
            }
        }
        if (pontoInicialTransicao == null) {
            pontoInicialTransicao = pontosPolylineSorted.get(0);
        }
        ultimaPosicao = pontoMaisProximoDaRetaNoIntervalo(pontoInicialTransicao.first, pontoInicialTransicao.second, posicaoMotorista);
        // If even the chosen closest point is more than TOLERANCIA_METROS away, the motorist is
        // treated as off the route. The polyline and the marker are then left untouched.
        if (Util.calcularDistanciaMetrosByLongLat(ultimaPosicao, posicaoMotorista) > TOLERANCIA_METROS) {
            if (ALLOW_DEBUG) {
                Toast.makeText(ctx, "Ponto mais próximo está além do limite", Toast.LENGTH_SHORT).show();
            }
            return null; // Muito longe, em outro local
        }
        // Animando o marker até a polyline
        if (idxInicioPercurso < 0) {
            idxInicioPercurso = pontosPolyline.indexOf(pontosPolylineSorted.get(0).first);
        }
        // If no animation starts, the route is trimmed right away from the chosen segment onward.
        // The first vertex is replaced by the projected point, so the line begins exactly under
        // the marker.
        if (marker == null || iniciarAnimacaoTransicao(idxInicioPercurso, duracaoAnimacao, marker, ultimaPosicao) == false) {
            // A copy is made because subList is a view, and the first element is overwritten next.
            List<LatLng> pontosRotaSublista = new ArrayList<>(polyline.getPoints().subList(idxInicioPercurso, polyline.getPoints().size()));
            pontosRotaSublista.set(0, ultimaPosicao);
            polyline.setPoints(pontosRotaSublista);
            // Atualizando marker
            if (marker != null) {
                String log = marker.getPosition() + " -> " + ultimaPosicao;
                marker.setTag(null);
                marker.setPosition(ultimaPosicao);
                LogCorrida.getInstance().registrarMensagem(ctx, "RotaManager - Movendo marcador:" + log);
            }
        }
        return ultimaPosicao;
    }

    /**
     * Método para atualizar a linha reta conectando o endereço de partida e ponto final ao mapa.
     * Atualizar a linha reta do marcador até o ponto mais próximo da polyline do caminho a fazer.
     * Quando existe uma rota, esta linha deve realçar a distância até o destino. Caso contrário, a
     * linha deve mostrar do lugar do taxista até seu destino.
     *
     * @param map mapa para obter o objeto do Polyline
     * @param markerLatLng posição atual do taxista
     */
    public void atualizarLinhaReta(GoogleMap map, LatLng markerLatLng) {
        SolicitacaoSetupObj solicitacao = SolicitacaoSetupObj.carregar(ctx);
        // Verificando se a posicao do taxista e a posicao do fim ou origem nao sao nulas
        if (map == null || Util.invalidPosition(solicitacao.getEndereco_partida())
                || Util.invalidPosition(markerLatLng)) {
            return;
        }

        // The straight lines are drawn only when no route polyline exists and a recalculation
        // cannot be requested. They also need either the accepted-status route display flag, or a
        // status that is neither accepted nor waiting.
        boolean exibirLinhaReta = (polyline == null
                && solicitacao.podeSolicitarRecalculoRota() == false
                && (solicitacao.isExibirRotaStatusAceita()
                || (StatusSolicitacaoEnum.isAceito(ctx) == false
                && StatusSolicitacaoEnum.isEmEspera(ctx) == false)));
        if (exibirLinhaReta) {
            cancelarAnimacaoPendente();
            LatLng destino = solicitacao.getEndereco_partida().getLatLng();
            LatLng destinoTaxi = null;
            if (StatusSolicitacaoEnum.isEmEspera(ctx)) {
                destinoTaxi = solicitacao.getLatLngDestinoTaxi();
            }
            // Atualizando a linha do status aceito.
            if (polylineMap == null) {
                polylineMap = new HashMap<>();
            }
            Polyline polylineAceito = polylineMap.get(StatusSolicitacaoEnum.ACEITO);
            if (StatusSolicitacaoEnum.isAceito(ctx) || StatusSolicitacaoEnum.isEmEspera(ctx)) {
                if (polylineAceito == null) {
                    polylineAceito = map.addPolyline(linhaRetaPolylineOptionsSettings());
                    polylineMap.put(StatusSolicitacaoEnum.ACEITO, polylineAceito);
                }
                // In accepted or waiting status, the line runs from the marker to the taxi
                // destination when there is one, otherwise to the departure address.
                List<LatLng> pontos = ArrayUtils.toArrayList(new LatLng[]{markerLatLng, (destinoTaxi != null ? destinoTaxi : destino)});
                polylineAceito.setPoints(pontos);
            } else if (polylineAceito != null) {
                polylineAceito.remove();
                polylineMap.remove(StatusSolicitacaoEnum.ACEITO);
            }
            // Atualizando a linha do status em espera
            Polyline polylineEmEspera = polylineMap.get(StatusSolicitacaoEnum.EM_ESPERA);
            if (destinoTaxi != null && StatusSolicitacaoEnum.isEmEspera(ctx)) {
                if (polylineEmEspera == null) {
                    polylineEmEspera = map.addPolyline(linhaRetaPolylineOptionsSettings());
                    polylineMap.put(StatusSolicitacaoEnum.EM_ESPERA, polylineEmEspera);
                }
                // The waiting line joins the taxi destination to the departure address, so it is
                // drawn only while waiting with a known taxi destination.
                List<LatLng> pontos = ArrayUtils.toArrayList(new LatLng[]{destinoTaxi, destino});
                polylineEmEspera.setPoints(pontos);
            } else if (polylineEmEspera != null) {
                polylineEmEspera.remove();
                polylineMap.remove(StatusSolicitacaoEnum.EM_ESPERA);
            }
        }
    }

    public boolean isAnimandoTransicao() {
        return animandoTransicao;
    }

    public void cancelarAnimacaoPendente() {
        animandoTransicao = false;
        inicioAnimacaoMarcador = null;
        if (animarMarcadorMotoristaRunnable != null) {
            handler.removeCallbacks(animarMarcadorMotoristaRunnable);
            animarMarcadorMotoristaRunnable = null;
        }
    }

    /**
     * Adiciona os pontos da rota no LatLngBounds.Builder dado.
     *
     * @param bounds - builder usado como base
     */
    public void setupPolylineBounds(LatLngBounds.Builder bounds) {
        if (polyline == null) {
            return;
        }
        List<LatLng> latLngPoints = Arrays.asList(PolylineUtil.getBounds(polyline));
        for (LatLng latLng : latLngPoints) {
            if (Util.invalidPosition(latLng) == false) {
                bounds.include(latLng);
            }
        }
    }

    public LatLng getInicioPolyline() {
        if (polyline == null) {
            return null;
        }
        List<LatLng> points = polyline.getPoints();
        if (points.size() > 0 && Util.invalidPosition(points.get(0)) == false) {
            return points.get(0);
        }
        return null;
    }

    // ----------------------
    // Métodos privados
    // ----------------------

    /**
     * Retorna o ponto mais próximo de {@code posicao} no segmento de reta dado por 2 LatLng (inicioReta, fimReta).
     *
     * @param inicioReta LatLng indicando início da reta
     * @param fimReta LatLng indicando fim da reta
     * @param posicao posição de referência
     * @return a posição ou null se houver erro.
     */
    private LatLng pontoMaisProximoDaRetaNoIntervalo(LatLng inicioReta, LatLng fimReta, LatLng posicao) {
        if (inicioReta == null || fimReta == null || posicao == null) {
            return null;
        }
        // Identical endpoints would make the denominator below zero, so A is returned directly.
        if (inicioReta.equals(fimReta)) {
            return inicioReta;
        }
        double apx = posicao.longitude - inicioReta.longitude;
        double apy = posicao.latitude - inicioReta.latitude;
        double abx = fimReta.longitude - inicioReta.longitude;
        double aby = fimReta.latitude - inicioReta.latitude;
        // k is the projection factor of P onto AB, treating longitude/latitude as planar x/y. k <
        // 0 clamps to A and k > 1 clamps to B. For example, A=(0,0), B=(0,2), P=(1,1) gives k =
        // 0.5 and the point (0,1).
        double k = (apx * abx + apy * aby) / (abx * abx + aby * aby);
        if (k < 0) {
            return inicioReta;
        }
        if (k > 1) {
            return fimReta;
        }
        double posx = abx * k + inicioReta.longitude;
        double posy = aby * k + inicioReta.latitude;
        LatLng latLng = new LatLng(posy, posx);
        return latLng;
    }

    /**
     * Procura nas rotas em cache uma que passe perto de {@code posicaoInicial}, de {@code destinoTaxi}
     * (quando houver) e de {@code partida}, nesta ordem, e retorna o trecho entre a posição inicial e a
     * partida.
     *
     * @param posicaoInicial posição de início do trecho
     * @param partida endereço de partida, fim do trecho
     * @param destinoTaxi destino do taxista, pode ser nulo
     * @return polyline do trecho encontrado ou null
     */
    private PolylineOptions obterRotaQueContemCache(LatLng posicaoInicial, LatLng partida, LatLng destinoTaxi) {
        for (Map.Entry<String, List<LatLng>> itemRota : rotasEmCache.entrySet()) {
            List<LatLng> rota = itemRota.getValue();
            if (Util.ehVazio(rota)) {
                CrashUtil.logException(new Exception("Rota vazia salva em cache"));
                continue;
            }
            int idxRotaInicial = -1;
            int idxRotaFinal = -1;
            int idxDestinoTaxi = -1;
            double menorDistanciaDestinoTaxi = Double.POSITIVE_INFINITY;
            double menorDistanciaPartida = Double.POSITIVE_INFINITY;
            double menorDistanciaInicial = Double.POSITIVE_INFINITY;
            LatLng posicaoAtualCorrigida = null;
            LatLng posicaoFinalCorrigida = null;
            for (int i = 0; i < rota.size() - 1; i++) {
                LatLng vertice1 = rota.get(i);
                LatLng vertice2 = rota.get(i + 1);
                LatLng ponto = pontoMaisProximoDaRetaNoIntervalo(vertice1, vertice2, posicaoInicial);
                double distanciaInicial = Util.calcularDistanciaMetrosByLongLat(ponto, posicaoInicial);
                double distanciaDestinoTaxi;
                // The start index is only updated while no end segment has been found. This keeps
                // the order start → taxi destination → departure along the cached route.
                if (distanciaInicial < TOLERANCIA_CACHE_METROS && distanciaInicial < menorDistanciaInicial
                        && idxRotaFinal < 0) {
                    // Trecho mais próximo da posição inicial.
                    menorDistanciaInicial = distanciaInicial;
                    posicaoAtualCorrigida = ponto;
                    idxRotaInicial = i;
                } else if (destinoTaxi != null
                        && (distanciaDestinoTaxi = Util.calcularDistanciaMetrosByLongLat(
                        pontoMaisProximoDaRetaNoIntervalo(rota.get(i), rota.get(i + 1), destinoTaxi), destinoTaxi)) < TOLERANCIA_CACHE_METROS
                        && distanciaDestinoTaxi < menorDistanciaDestinoTaxi
                        && idxRotaInicial >= 0 && idxRotaFinal < 0) {
                    // Trecho mais próximo do destino do taxista, após a posição inicial.
                    menorDistanciaDestinoTaxi = distanciaDestinoTaxi;
                    idxDestinoTaxi = i;
                } else {
                    ponto = pontoMaisProximoDaRetaNoIntervalo(rota.get(i), rota.get(i + 1), partida);
                    double distanciaPartida = Util.calcularDistanciaMetrosByLongLat(ponto, partida);
                    // The departure segment is accepted only after a start segment, and after the
                    // taxi destination segment when one is given. Here idxDestinoTaxi must be
                    // above 0, so a destination matched at segment 0 does not count.
                    if (distanciaPartida < TOLERANCIA_CACHE_METROS && distanciaPartida < menorDistanciaPartida
                            && idxRotaInicial >= 0 && (destinoTaxi == null || idxDestinoTaxi > 0)) {
                        // Trecho mais próximo da partida, após a posição inicial e o destino do taxista.
                        menorDistanciaPartida = distanciaPartida;
                        posicaoFinalCorrigida = ponto;
                        idxRotaFinal = i;
                    }
                }
            }
            // The first cached route that satisfies the order is returned, in HashMap iteration
            // order. It is not necessarily the best match.
            if (idxRotaInicial >= 0 && idxRotaFinal >= 0 && idxRotaInicial < idxRotaFinal) {
                if (ALLOW_DEBUG) {
                    Toast.makeText(ctx, "Retornando rota do cache", Toast.LENGTH_SHORT).show();
                }
                // The slice starts at the vertex after the start segment and ends at the end
                // segment's first vertex. The corrected projections are then prepended and
                // appended, so the trimmed line begins and ends on the exact projected points.
                List<LatLng> pontos = new ArrayList<>(rota.subList(idxRotaInicial + 1, idxRotaFinal + 1));
                if (posicaoAtualCorrigida != null) {
                    pontos.add(0, posicaoAtualCorrigida);
                }
                if (posicaoFinalCorrigida != null) {
                    pontos.add(posicaoFinalCorrigida);
                }
                return obterPolyline(pontos);
            }
        }
        return null;
    }

    private String montarStringLatLng(LatLng inicial, LatLng dest) {
        if (inicial == null || dest == null) {
            return null;
        }
        // The cache key concatenates the raw double values of both endpoints. Only bit-identical
        // endpoints map to the same entry.
        return (inicial.latitude + "," + inicial.longitude + "|" + dest.latitude + "," + dest.longitude);
    }

    private List<LatLng> obterPontosRota(String polilinhaCodificada) {
        if (Util.ehVazio(polilinhaCodificada)) {
            return null;
        }
        try {
            List<LatLng> latLngs = PolyUtil.decode(polilinhaCodificada);
            return latLngs;
        } catch (Exception ex) {
            CrashUtil.logException(ex);
        }
        return null;
    }

    /**
     * The same endpoint key is used with two prefixes, one for the encoded polyline and one for
     * the date it was last saved.
     */
    private String montarStringRotaPolyline(LatLng inicial, LatLng destino) {
        return ROTA_POLYLINE + montarStringLatLng(inicial, destino);
    }

    private String montarStringRotaData(LatLng inicial, LatLng destino) {
        return ROTA_DATA + montarStringLatLng(inicial, destino);
    }

    private synchronized void salvarPolylineRota(LatLng inicial, LatLng destino, String polilinhaCodificada) {
        if (inicial == null || destino == null || Util.ehVazio(polilinhaCodificada)) {
            return;
        }
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("SHARED_PREFS_ROTAS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(montarStringRotaPolyline(inicial, destino), polilinhaCodificada);
        editor.putString(montarStringRotaData(inicial, destino), Util.getDataAtualFormatada());
        editor.commit();
    }

    private synchronized String carregarPolylineRota(LatLng inicial, LatLng destino) {
        if (inicial == null || destino == null) {
            return null;
        }
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("SHARED_PREFS_ROTAS", Context.MODE_PRIVATE);
        String polilinha = sharedPreferences.getString(montarStringRotaPolyline(inicial, destino), "");
        return polilinha;
    }

    private synchronized void salvarDataRotaAtiva(LatLng inicial, LatLng destino) {
        if (inicial == null || destino == null) {
            return;
        }
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("SHARED_PREFS_ROTAS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(montarStringRotaData(inicial, destino), Util.getDataAtualFormatada());
        editor.commit();
    }

    private synchronized Date carregarDataRotaAtiva(LatLng inicial, LatLng destino) {
        if (inicial == null || destino == null) {
            return null;
        }
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("SHARED_PREFS_ROTAS", Context.MODE_PRIVATE);
        String data = sharedPreferences.getString(montarStringRotaData(inicial, destino), "");
        Date dataFormatada = Util.getDateFromString(data, FORMATO_DATA);
        return dataFormatada;
    }

    /**
     * Carrega em cache as rotas salvas nas preferências.
     */
    private synchronized void carregarRotasPreferences() {
        if (rotasEmCache == null) {
            rotasEmCache = new HashMap<>();
        }
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("SHARED_PREFS_ROTAS", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = sharedPreferences.getAll();
        // getAll also returns the date entries. Their values are decoded as polylines too, and any
        // that yield no points are logged and skipped.
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();
            String polilinha = sharedPreferences.getString(key, "");
            List<LatLng> rota = obterPontosRota(polilinha);
            if (Util.ehVazio(rota)) {
                CrashUtil.logException(new Exception("Rota vazia salva nas preferences - " + polilinha));
                continue;
            }
            rotasEmCache.put(montarStringLatLng(rota.get(0), rota.get(rota.size() - 1)), rota);
        }
    }

    private void apagarRotasInativas() {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("SHARED_PREFS_ROTAS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Map<String, ?> allEntries = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String chave = entry.getKey();
            // Both polyline and date entries are parsed as dates, and only values that parse are
            // checked. A date older than LIMITE_DIAS_ROTA_INATIVA days removes that date key and
            // the polyline stored under its twin key.
            String data = entry.getValue().toString();
            Date dataFormatada = Util.getDateFromString(data, FORMATO_DATA);
            if (dataFormatada != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                cal.add(Calendar.DAY_OF_YEAR, -LIMITE_DIAS_ROTA_INATIVA);
                if (cal.getTime().after(dataFormatada)) {
                    editor.remove(chave);
                    editor.remove(ROTA_POLYLINE + chave.substring(ROTA_DATA.length()));
                }
            }
        }
        editor.commit();
    }

    private boolean iniciarAnimacaoTransicao(int idxRotaFinal, final int duracaoAnimacao, Marker marker,
                                             LatLng ultimaPosicao) {
        cancelarAnimacaoPendente();
        boolean animar = false;
        if (marker == null || idxRotaFinal < 0) {
            return animar;
        }

        LatLng posicaoMotorista = marker.getPosition();
        // The animation runs only if the marker's current position is on the route and at or
        // before the target index. Otherwise the caller falls back to an immediate jump.
        int idxPosicaoMotorista = PolylineUtil.indexOnPath(posicaoMotorista, polyline.getPoints(),
                false, RotaManager.TOLERANCIA_METROS);
        if (idxPosicaoMotorista == -1 || idxRotaFinal < idxPosicaoMotorista) {
            return animar;
        }
        List<LatLng> pontosRotaSublista = new ArrayList<>(polyline.getPoints()
                .subList(idxPosicaoMotorista, polyline.getPoints().size()));
        posicaoMotorista = marker.getPosition();
        pontosRotaSublista.set(0, posicaoMotorista);
        polyline.setPoints(pontosRotaSublista);

        animar = true;
        animandoTransicao = true;
        markerTaxista = marker;
        marker.setTag(null);
        String log = posicaoMotorista + " -> " + ultimaPosicao;
        LogCorrida.getInstance().registrarMensagem(ctx, "RotaManager - Animando marcador na polyline:" + log);
        // The number of points to animate is the number of vertices between the marker's index and
        // the target segment's index.
        animarPolylineTransicao(idxRotaFinal - idxPosicaoMotorista, duracaoAnimacao, ultimaPosicao);

        return animar;
    }

    private void animarPolylineTransicao(int numeroPontos, int duracaoAnimacao, LatLng ultimaPosicao) {
        // A new Handler is created on each call. It binds to the calling thread's Looper, so this
        // must run on a thread that has one, such as the UI thread.
        handler = new Handler();
        PolylineOptions polylineTransicaoOption = new PolylineOptions();
        if (numeroPontos <= 0) {
            polylineTransicaoOption.add(polyline.getPoints().get(0));
        } else {
            for (int i = 0; i <= numeroPontos; i++) {
                polylineTransicaoOption.add(polyline.getPoints().get(i));
            }
        }
        polylineTransicaoOption.add(ultimaPosicao);
        distancia = PolylineUtil.calcularDistanciaPolyline(polylineTransicaoOption);
        // Speed is the transition length divided by the duration in seconds, in meters per second.
        // For example, 120 m over 4 s gives 30 m/s.
        velocidade = distancia / duracaoAnimacao;
        final List<LatLng> pontosPolyline = new ArrayList<>();
        for (LatLng ponto : polyline.getPoints()) {
            pontosPolyline.add(new LatLng(ponto.latitude, ponto.longitude));
        }
        animarMarcadorMotoristaRunnable = new Runnable() {
            @Override
            public void run() {
                // A runnable that has been replaced or cancelled stops here, even if the handler
                // already queued it.
                if (animarMarcadorMotoristaRunnable != this) {
                    // A tarefa foi cancelada.
                    return;
                }
                if (inicioAnimacaoMarcador == null) {
                    inicioAnimacaoMarcador = SystemClock.uptimeMillis();
                }
                LatLng origem = polylineTransicaoOption.getPoints().get(0);
                LatLng destino = polylineTransicaoOption.getPoints().get(1);

                distancia = SphericalUtil.computeDistanceBetween(origem, destino);

                // This is the time in milliseconds to cross the current leg. At 30 m/s, a 60 m leg
                // takes 2000 ms. With no speed (nothing to cover) the leg takes no time.
                double tempoVelocidade = velocidade > 0 ? ((distancia * 1000) / velocidade) : 0;

                long elapsed = SystemClock.uptimeMillis() - inicioAnimacaoMarcador;
                if (tempoVelocidade > 0) {
                    double lng = elapsed * (destino.longitude - origem.longitude) / tempoVelocidade
                            + origem.longitude;
                    double lat = elapsed * (destino.latitude - origem.latitude)
                            / tempoVelocidade + origem.latitude;
                    pontosPolyline.set(0, new LatLng(lat, lng));
                } else {
                    pontosPolyline.set(0, destino);
                }

                boolean fim = false;
                // When the leg's time runs out, the clock resets and the next leg starts. When
                // only the final point is left, the marker is snapped to the final point and the
                // animation ends.
                if (elapsed >= tempoVelocidade) {
                    inicioAnimacaoMarcador = null;
                    polylineTransicaoOption.getPoints().remove(0);
                    if (polylineTransicaoOption.getPoints().size() == 1) {
                        fim = true;
                        pontosPolyline.set(0, destino);
                    } else {
                        pontosPolyline.remove(0);
                    }
                }

                // cancelarAnimacaoPendente clears this flag, so a tick in progress neither moves
                // the marker nor reschedules itself.
                if (animandoTransicao) {
                    if (polyline != null) {
                        polyline.setPoints(pontosPolyline);
                    }
                    markerTaxista.setPosition(pontosPolyline.get(0));
                    if (fim == false) {
                        // The animation re-posts itself every 10 ms until the final leg is
                        // reached.
                        handler.postDelayed(this, 10);
                    } else {
                        animandoTransicao = false;
                    }
                }
            }
        };
        handler.post(animarMarcadorMotoristaRunnable);
    }

    private PolylineOptions linhaRetaPolylineOptionsSettings() {
        PolylineOptions polylineOptions = new PolylineOptions();
        float scale = ctx.getResources().getDisplayMetrics().density;
        polylineOptions.width(4 * scale);
        polylineOptions.startCap(new RoundCap()).endCap(new RoundCap());
        polylineOptions.zIndex(1);
        polylineOptions.jointType(JointType.ROUND);
        polylineOptions.color(appColor);
        // This dashed pattern, drawn with zIndex 1, tells the straight helper lines apart from the
        // solid route and draws them above it.
        polylineOptions.pattern(Arrays.asList(new Dash(26), new Gap(17)));
        return polylineOptions;
    }

}
