// Stand-in for the company's backend server, which is not here (DESIGN.md §2): the JDK's HTTP server with an
// in-memory store filled from stubs/server/seed.json, one endpoint per service class of the app. It does not use
// the app's classes: it is the other side of the protocol, so mismatches show.
package br.com.renlatec.passenger.servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Servidor que faz as vezes do backend da empresa. Requisições: POST &lt;base&gt;/api/&lt;servico&gt; (qualquer prefixo
 * antes do último "/api/"), corpo JSON, cabeçalhos X-App-Key e X-Cliente-Id; resposta sempre no envelope
 * {success, response, errors, validationErrors}. Admin: POST /admin/corrida (cria ou altera uma corrida).
 */
public class BackendStandIn {

    private static final List<String> STATUS_ATIVOS = Arrays.asList("P", "D", "G", "A", "W", "E");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject seed;
    private final Map<String, JsonObject> corridas = new LinkedHashMap<>();
    private final Map<String, String[]> codigosSms = new HashMap<>(); // telefone (dígitos) -> {código, token}
    private final List<String> pings = new ArrayList<>();
    private final Map<String, List<String>> logs = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject modelo; // primeira corrida do seed: base de uma corrida nova
    private String versaoMinima;
    private HttpServer http;

    /** Erro de negócio: vira {success:false} com a mensagem (em errors, ou em validationErrors quando há campo). */
    private static class Falha extends RuntimeException {
        final String campo;

        Falha(String mensagem) {
            this(null, mensagem);
        }

        Falha(String campo, String mensagem) {
            super(mensagem);
            this.campo = campo;
        }
    }

    private BackendStandIn(JsonObject seed) {
        this.seed = seed;
        this.versaoMinima = texto(seed, "versao_minima");
        for (JsonElement c : seed.getAsJsonArray("corridas")) {
            atualizar(c.getAsJsonObject());
        }
        this.modelo = corridas.isEmpty() ? null : corridas.values().iterator().next().deepCopy();
    }

    /** Sobe o servidor em 127.0.0.1 (porta 0: uma porta livre, ver getPort) com o estado do seed. */
    public static BackendStandIn start(int porta) throws IOException {
        BackendStandIn s = new BackendStandIn(lerSeed());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        s.http.createContext("/", s::tratar);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public synchronized List<String> pingsRecebidos() {
        return new ArrayList<>(pings);
    }

    /** Logs recebidos, por id de corrida. */
    public synchronized Map<String, List<String>> logs() {
        Map<String, List<String>> copia = new LinkedHashMap<>();
        logs.forEach((id, l) -> copia.put(id, new ArrayList<>(l)));
        return copia;
    }

    /** A corrida como o servidor a guarda (formato de solicitacao/detalhes mais cliente_id), ou null. */
    public synchronized JsonObject corrida(String id) {
        JsonObject c = corridas.get(id);
        return c == null ? null : c.deepCopy();
    }

    /** O mesmo que POST /admin/corrida: {"id":"501","status":"E","registro":"CL","lat":..,"lng":..,"estimativa":60}. */
    public synchronized JsonObject atualizarCorrida(String json) {
        return atualizar(JsonParser.parseString(json).getAsJsonObject()).deepCopy();
    }

    /** Código SMS emitido para o telefone (em qualquer formato) e ainda não usado num login, ou null. */
    public synchronized String ultimoCodigoSms(String telefone) {
        String[] par = codigosSms.get(soDigitos(telefone));
        return par == null ? null : par[0];
    }

    /** Versão mínima do app aceita no login ("V14.0"); abaixo dela o login responde "versao###...". */
    public synchronized void setVersaoMinima(String versao) {
        this.versaoMinima = versao;
    }

    /** Troca a lista de POST ambientes (JSON do formato de "ambientes" do seed), p.ex. pelos servidores de um teste. */
    public synchronized void setAmbientes(String json) {
        seed.add("ambientes", JsonParser.parseString(json));
    }

    // ---------------------------------------------------------------- HTTP

    private void tratar(HttpExchange ex) throws IOException {
        String caminho = ex.getRequestURI().getPath();
        int i = caminho.lastIndexOf("/api/");
        String servico = i >= 0 ? caminho.substring(i + 5) : caminho.replaceFirst("^.*/admin/", "admin/");
        String rota = ex.getRequestMethod() + " " + servico;
        int codigo = 200;
        JsonObject resposta;
        try {
            String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = corpo.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(corpo);
            JsonObject req = json.isJsonNull() ? new JsonObject() : json.getAsJsonObject();
            JsonElement r;
            synchronized (this) {
                r = atender(rota, req, ex.getRequestHeaders().getFirst("X-App-Key"),
                        ex.getRequestHeaders().getFirst("X-Cliente-Id"));
            }
            if (r == null) {
                codigo = 404;
                resposta = envelope(false, null, new Falha("Serviço desconhecido: " + rota));
            } else {
                resposta = envelope(true, r, null);
            }
        } catch (Falha f) {
            resposta = envelope(false, null, f);
        } catch (RuntimeException e) { // JSON mal formado ou de outro formato
            codigo = 400;
            resposta = envelope(false, null, new Falha("Requisição inválida: " + e.getMessage()));
        }
        System.out.println("[backend " + getPort() + "] " + rota + " -> "
                + (resposta.get("success").getAsBoolean() ? "ok" : GSON.toJson(resposta.get("errors"))
                + GSON.toJson(resposta.get("validationErrors"))));
        byte[] bytes = GSON.toJson(resposta).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject envelope(boolean sucesso, JsonElement response, Falha falha) {
        JsonObject o = new JsonObject();
        JsonArray erros = new JsonArray();
        JsonArray validacao = new JsonArray();
        if (falha != null && falha.campo == null) {
            erros.add(falha.getMessage());
        } else if (falha != null) {
            JsonObject v = new JsonObject();
            v.addProperty("field", falha.campo);
            v.addProperty("message", falha.getMessage());
            validacao.add(v);
        }
        o.addProperty("success", sucesso);
        o.add("response", response == null ? JsonNull.INSTANCE : response);
        o.add("errors", erros);
        o.add("validationErrors", validacao);
        return o;
    }

    /** Resposta (o "response") do serviço, ou null para um serviço desconhecido. */
    private JsonElement atender(String rota, JsonObject req, String appKey, String clienteId) {
        switch (rota) {
            case "POST passageiro/verificarLogin":
                return verificarLogin(req);
            case "POST passageiro/login":
                return login(req);
            case "POST passageiro/tokenAtivacao":
                return tokenAtivacao(req);
            case "POST passageiro/codigoSms":
                return codigoSms(req);
            case "POST passageiro/dados":
                return dadosCliente(clienteLogado(clienteId));
            case "POST bandeira/configuracao":
                for (JsonElement b : seed.getAsJsonArray("bandeiras")) {
                    if (b.getAsJsonObject().get("appkey").getAsString().equals(appKey)) {
                        return b.getAsJsonObject().get("configuracao");
                    }
                }
                throw new Falha("Bandeira não encontrada para a app key " + appKey);
            case "POST ambientes":
                return seed.get("ambientes");
            case "POST solicitacao/detalhes":
                return paraApp(corridaDoCliente(req, clienteId));
            case "POST solicitacao/cancelar":
                return paraApp(cancelar(corridaDoCliente(req, clienteId)));
            case "POST solicitacao/alterarPercurso":
                return paraApp(alterarPercurso(corridaDoCliente(req, clienteId), req.get("paradas")));
            case "POST solicitacao/log":
                return logCorrida(req);
            case "POST push/notificarRecebimento":
                String pushId = texto(req, "pushId");
                if (vazio(pushId)) throw new Falha("pushId ausente");
                pings.add(pushId);
                return JsonNull.INSTANCE;
            case "POST conversa/listar":
                return conversas(clienteLogado(clienteId));
            case "POST admin/corrida":
                return atualizar(req);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- passageiro

    private JsonElement verificarLogin(JsonObject req) {
        boolean telefone = "T".equals(texto(req, "tipoLogin"));
        JsonObject cli = clientePorLogin(texto(req, "login"));
        String etapa = cli == null ? "cadastro" : soFacebook(cli) ? "facebook" : telefone ? "sms" : "senha";
        JsonObject r = new JsonObject();
        r.addProperty("proximaEtapa", etapa);
        return r;
    }

    private JsonElement login(JsonObject req) {
        String versao = texto(req, "versao");
        if (versao != null && versaoMinima != null && compararVersao(versao, versaoMinima) < 0) {
            throw new Falha("versao###" + texto(seed, "mensagem_versao"));
        }
        JsonObject cli;
        String fbToken = texto(req, "fb_access_token");
        if (!vazio(fbToken)) {
            cli = clienteCom("fb_token", fbToken);
            if (cli == null) throw new Falha("fb_email", "Não há cadastro para este usuário do Facebook");
        } else {
            cli = clientePorLogin(texto(req, "login"));
            if (cli == null) throw new Falha("Usuário não encontrado");
            if ("T".equals(texto(req, "tipoLogin")) && !vazio(texto(req, "smsCode"))) {
                String[] par = codigosSms.get(soDigitos(texto(cli, "telefone")));
                if (par == null || !par[0].equals(texto(req, "smsCode")) || !par[1].equals(texto(req, "txmSmsToken"))) {
                    throw new Falha("Código SMS inválido");
                }
                codigosSms.remove(soDigitos(texto(cli, "telefone")));
            } else if (vazio(texto(cli, "senha")) || !texto(cli, "senha").equals(texto(req, "senha"))) {
                throw new Falha("Senha inválida");
            }
        }
        if (!cli.get("ativo").getAsBoolean()) throw new Falha("Aguardando ativação. Verifique seu email e ative.");
        return dadosCliente(cli);
    }

    private JsonElement tokenAtivacao(JsonObject req) {
        JsonObject cli = clientePorLogin(texto(req, "login"));
        if (cli == null) throw new Falha("Usuário não encontrado");
        if (cli.get("ativo").getAsBoolean()) throw new Falha("Esta conta já está ativada");
        if (vazio(texto(cli, "senha")) || !texto(cli, "senha").equals(texto(req, "senha"))) throw new Falha("Senha inválida");
        System.out.println("[backend] E-mail de ativação reenviado para " + texto(cli, "email"));
        JsonObject r = new JsonObject();
        r.addProperty("mensagem", "Enviamos um novo e-mail de ativação para " + texto(cli, "email") + ".");
        return r;
    }

    private JsonElement codigoSms(JsonObject req) {
        JsonObject cli = clientePorTelefone(texto(req, "login"));
        if (cli == null) throw new Falha("Telefone não cadastrado");
        String codigo = String.format("%04d", random.nextInt(10000));
        String token = UUID.randomUUID().toString();
        codigosSms.put(soDigitos(texto(cli, "telefone")), new String[]{codigo, token});
        System.out.println("Código SMS para " + texto(cli, "telefone") + ": " + codigo);
        JsonObject r = new JsonObject();
        r.addProperty("token", token);
        return r;
    }

    private static JsonObject dadosCliente(JsonObject cli) {
        JsonObject r = new JsonObject();
        for (String campo : new String[]{"cliente_id", "nome", "email", "telefone", "avaliacao_media", "enderecos"}) {
            if (cli.has(campo)) r.add(campo, cli.get(campo).deepCopy());
        }
        return r;
    }

    private JsonObject clienteLogado(String clienteId) {
        JsonObject cli = vazio(clienteId) ? null : clienteCom("cliente_id", clienteId);
        if (cli == null) throw new Falha("Cliente não encontrado");
        return cli;
    }

    private JsonElement conversas(JsonObject cli) {
        JsonArray r = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("conversas")) {
            JsonObject c = e.getAsJsonObject();
            if (texto(c, "cliente_id").equals(texto(cli, "cliente_id"))) {
                JsonObject conversa = c.deepCopy();
                conversa.remove("cliente_id");
                r.add(conversa);
            }
        }
        return r;
    }

    /** E-mail (com "@") ou telefone em qualquer formato: "(11) 98765-4321", "011987654321". */
    private JsonObject clientePorLogin(String login) {
        if (vazio(login)) return null;
        if (login.contains("@")) {
            for (JsonElement e : seed.getAsJsonArray("clientes")) {
                if (login.trim().equalsIgnoreCase(texto(e.getAsJsonObject(), "email"))) return e.getAsJsonObject();
            }
            return null;
        }
        return clientePorTelefone(login);
    }

    private JsonObject clientePorTelefone(String telefone) {
        String digitos = soDigitos(telefone);
        for (JsonElement e : seed.getAsJsonArray("clientes")) {
            if (!digitos.isEmpty() && digitos.equals(soDigitos(texto(e.getAsJsonObject(), "telefone")))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject clienteCom(String campo, String valor) {
        for (JsonElement e : seed.getAsJsonArray("clientes")) {
            if (valor.equals(texto(e.getAsJsonObject(), campo))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean soFacebook(JsonObject cli) {
        return !vazio(texto(cli, "fb_token")) && vazio(texto(cli, "senha"));
    }

    // ---------------------------------------------------------------- corridas

    private JsonObject corridaDoCliente(JsonObject req, String clienteId) {
        JsonObject c = corridas.get(texto(req, "solicitacao_id"));
        if (c == null || vazio(clienteId) || !clienteId.equals(texto(c, "cliente_id"))) {
            throw new Falha("Solicitação não encontrada");
        }
        return c;
    }

    private static boolean ativa(JsonObject corrida) {
        return STATUS_ATIVOS.contains(texto(corrida.getAsJsonObject("statusSolicitacao"), "status"));
    }

    private JsonObject cancelar(JsonObject corrida) {
        if (!ativa(corrida)) throw new Falha("Esta solicitação não pode mais ser cancelada");
        JsonObject alteracao = new JsonObject();
        alteracao.addProperty("id", texto(corrida, "id"));
        alteracao.addProperty("status", "C");
        return atualizar(alteracao);
    }

    private JsonObject alterarPercurso(JsonObject corrida, JsonElement paradas) {
        if (!ativa(corrida)) throw new Falha("O percurso desta solicitação não pode mais ser alterado");
        if (paradas == null || !paradas.isJsonArray() || paradas.getAsJsonArray().size() == 0) {
            throw new Falha("Informe as paradas do percurso");
        }
        JsonArray novas = new JsonArray();
        for (JsonElement e : paradas.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("latitude") || !p.has("longitude")) throw new Falha("Parada sem coordenadas");
            JsonObject nova = new JsonObject();
            for (String campo : new String[]{"endereco", "latitude", "longitude"}) {
                if (p.has(campo)) nova.add(campo, p.get(campo));
            }
            novas.add(nova);
        }
        corrida.add("paradas", novas);
        corrida.addProperty("trajeto_alterado", true);
        return corrida;
    }

    private JsonElement logCorrida(JsonObject req) {
        String id = texto(req, "solicitacao_id");
        if (vazio(id) || !corridas.containsKey(id)) throw new Falha("Solicitação não encontrada");
        logs.computeIfAbsent(id, k -> new ArrayList<>()).add(texto(req, "log"));
        return JsonNull.INSTANCE;
    }

    /**
     * Cria ou altera a corrida "id". Atalhos: status (código), registro (código; vazio tira), lat/lng (posição
     * do condutor), estimativa (segundos); os demais campos entram como vêm (formato de solicitacao/detalhes).
     * Uma corrida nova (pede cliente_id) começa como cópia da primeira do seed.
     */
    private JsonObject atualizar(JsonObject alteracao) {
        String id = texto(alteracao, "id");
        if (vazio(id)) throw new Falha("id da corrida ausente");
        JsonObject c = corridas.get(id);
        if (c == null) {
            if (vazio(texto(alteracao, "cliente_id"))) throw new Falha("cliente_id ausente na corrida nova");
            c = modelo == null ? new JsonObject() : modelo.deepCopy();
            c.addProperty("numero", id);
        } else {
            c = c.deepCopy(); // só guarda se toda a alteração for válida
        }
        for (Map.Entry<String, JsonElement> e : alteracao.entrySet()) {
            JsonElement v = e.getValue();
            switch (e.getKey()) {
                case "status":
                    JsonObject dados = seed.getAsJsonObject("status").getAsJsonObject(v.getAsString());
                    if (dados == null) throw new Falha("Status desconhecido: " + v.getAsString());
                    JsonObject status = dados.deepCopy();
                    status.addProperty("status", v.getAsString());
                    c.add("statusSolicitacao", status);
                    break;
                case "registro":
                    if (v.isJsonNull() || v.getAsString().isEmpty()) {
                        c.remove("registroCorrida");
                        break;
                    }
                    String nome = texto(seed.getAsJsonObject("registros"), v.getAsString());
                    if (nome == null) throw new Falha("Registro desconhecido: " + v.getAsString());
                    JsonObject registro = new JsonObject();
                    registro.addProperty("registro", v.getAsString());
                    registro.addProperty("nome", nome);
                    c.add("registroCorrida", registro);
                    break;
                case "lat":
                case "lng":
                    if (!c.has("taxista")) c.add("taxista", new JsonObject());
                    c.getAsJsonObject("taxista").add(e.getKey().equals("lat") ? "latitude" : "longitude", v);
                    break;
                case "estimativa":
                    c.addProperty("estimativa_segundos_passageiro", v.getAsString());
                    break;
                default:
                    c.add(e.getKey(), v.deepCopy());
            }
        }
        if (!c.has("statusSolicitacao")) throw new Falha("status ausente na corrida nova");
        corridas.put(id, c);
        return c;
    }

    /** A corrida como solicitacao/detalhes a entrega (sem o dono). */
    private static JsonObject paraApp(JsonObject corrida) {
        JsonObject r = corrida.deepCopy();
        r.remove("cliente_id");
        return r;
    }

    // ---------------------------------------------------------------- utilitários

    private static String texto(JsonObject o, String campo) {
        JsonElement e = o == null ? null : o.get(campo);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean vazio(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Só os dígitos, sem o zero de discagem: "011987654321" e "(11) 98765-4321" dão "11987654321". */
    private static String soDigitos(String telefone) {
        return telefone == null ? "" : telefone.replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    /** "V14.9" contra "V14.10": compara os números, parte a parte. */
    private static int compararVersao(String a, String b) {
        String[] pa = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] pb = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length && !pa[i].isEmpty() ? Integer.parseInt(pa[i]) : 0;
            int nb = i < pb.length && !pb[i].isEmpty() ? Integer.parseInt(pb[i]) : 0;
            if (na != nb) return Integer.compare(na, nb);
        }
        return 0;
    }

    /** stubs/server/seed.json, a partir da raiz do projeto. */
    private static JsonObject lerSeed() throws IOException {
        byte[] seed = Files.readAllBytes(Paths.get("stubs/server/seed.json"));
        return JsonParser.parseString(new String(seed, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Portas nos argumentos (padrão 8085); cada uma com o seu próprio estado, lido do mesmo seed. */
    public static void main(String[] args) throws IOException {
        for (String porta : args.length > 0 ? args : new String[]{"8085"}) {
            BackendStandIn s = start(Integer.parseInt(porta));
            System.out.println("Backend stand-in em " + s.getUrl() + " (e http://127.0.0.1:" + s.getPort()
                    + "/<prefixo>/api/), admin: POST /admin/corrida");
        }
        System.out.println("Logins: ana@exemplo.com ou (11) 98765-4321, senha senha123 (corrida 501 ativa);"
                + " bruno@exemplo.com / senha123 (aguarda ativação); Facebook: token fb-token-carla."
                + " App keys: txm1-bandeira-homolog, txm2-bandeira-trial.");
    }
}
