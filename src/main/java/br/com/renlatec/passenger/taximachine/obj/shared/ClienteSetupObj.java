/*
 * Keeps one process-wide copy of the logged-in client and of the flag configuration. carregar
 * builds it once from SharedPreferences. The carregarFrom methods copy server replies into it and
 * then call salvar, which writes every persisted field back under the same keys. doLogout clears
 * the client fields and the other setups, then restarts at login. The rest resolves payment
 * methods and categories by id with fallbacks, and maps the app color to the nearest selector
 * theme. enderecos, configBeforeLogin and configPosition live only in memory and are lost when the
 * process ends.
 */
package br.com.renlatec.passenger.taximachine.obj.shared;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import br.com.renlatec.passenger.taximachine.LoginActivity;
import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.gps.GPSDataObj;
import br.com.renlatec.passenger.taximachine.obj.json.BandeiraConfiguracaoObj;
import br.com.renlatec.passenger.taximachine.obj.json.CategoriaObj;
import br.com.renlatec.passenger.taximachine.obj.json.LoginObj;
import br.com.renlatec.passenger.taximachine.obj.json.TipoPagamentoObj;
import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.gson.Gson;

/**
 * Singleton com o cliente logado e a configuracao da bandeira, guardado com o prefixo
 * "ClienteSetupObj_" em "SHARED_PREFS".
 */
public class ClienteSetupObj {

    /**
     * Cores do seletor da ConfiguracaoActivity, com o tema e o nome de cada uma, na mesma ordem.
     */
    private static final int[] CORES = {
            R.color.piscina_theme_color_primary, R.color.acqua_theme_color_primary,
            R.color.cobalto_theme_color_primary, R.color.ardosia_theme_color_primary,
            R.color.petroleo_theme_color_primary, R.color.azul_theme_color_primary,
            R.color.executivo_theme_color_primary, R.color.turquesa_theme_color_primary,
            R.color.esmeralda_theme_color_primary, R.color.lima_theme_color_primary,
            R.color.natureza_theme_color_primary, R.color.verde_theme_color_primary,
            R.color.amazonia_theme_color_primary, R.color.nobre_theme_color_primary,
            R.color.amarelo_theme_color_primary, R.color.caramelo_theme_color_primary,
            R.color.ouro_theme_color_primary, R.color.laranja_theme_color_primary,
            R.color.lirio_theme_color_primary, R.color.outono_theme_color_primary,
            R.color.coral_theme_color_primary, R.color.salmao_theme_color_primary,
            R.color.rosa_theme_color_primary, R.color.lilas_theme_color_primary,
            R.color.violeta_theme_color_primary, R.color.roxo_theme_color_primary,
            R.color.magenta_theme_color_primary, R.color.carmesim_theme_color_primary,
            R.color.escarlate_theme_color_primary, R.color.vermelho_theme_color_primary,
            R.color.carmim_theme_color_primary, R.color.grena_theme_color_primary,
            R.color.chumbo_theme_color_primary, R.color.grafite_theme_color_primary,
            R.color.preto_theme_color_primary
    };
    /**
     * CORES, TEMAS and NOMES_CORES each hold 35 entries, and indiceCor's result indexes all three.
     * Adding or moving a color in only one array pairs it with the wrong theme or name, or
     * overruns the shorter array.
     */
    private static final int[] TEMAS = {
            R.style.AppTheme_Piscina, R.style.AppTheme_Acqua,
            R.style.AppTheme_Cobalto, R.style.AppTheme_Ardosia,
            R.style.AppTheme_Petroleo, R.style.AppTheme_Azul,
            R.style.AppTheme_Executivo, R.style.AppTheme_Turquesa,
            R.style.AppTheme_Esmeralda, R.style.AppTheme_Lima,
            R.style.AppTheme_Natureza, R.style.AppTheme_Verde,
            R.style.AppTheme_Amazonia, R.style.AppTheme_Nobre,
            R.style.AppTheme, R.style.AppTheme_Caramelo,
            R.style.AppTheme_Ouro, R.style.AppTheme_Laranja,
            R.style.AppTheme_Lirio, R.style.AppTheme_Outono,
            R.style.AppTheme_Coral, R.style.AppTheme_Salmao,
            R.style.AppTheme_Rosa, R.style.AppTheme_Lilas,
            R.style.AppTheme_Violeta, R.style.AppTheme_Roxo,
            R.style.AppTheme_Magenta, R.style.AppTheme_Carmesim,
            R.style.AppTheme_Escarlate, R.style.AppTheme_Vermelho,
            R.style.AppTheme_Carmim, R.style.AppTheme_Grena,
            R.style.AppTheme_Chumbo, R.style.AppTheme_Grafite,
            R.style.AppTheme_Preto
    };
    /**
     * getNomeCorApp reads this array with the same index that getCorAppTheme uses in TEMAS.
     */
    private static final int[] NOMES_CORES = {
            R.string.cor_piscina, R.string.cor_acqua,
            R.string.cor_cobalto, R.string.cor_ardosia,
            R.string.cor_petroleo, R.string.cor_azul,
            R.string.cor_executivo, R.string.cor_turquesa,
            R.string.cor_esmeralda, R.string.cor_lima,
            R.string.cor_natureza, R.string.cor_verde,
            R.string.cor_amazonia, R.string.cor_nobre,
            R.string.cor_amarelo, R.string.cor_caramelo,
            R.string.cor_ouro, R.string.cor_laranja,
            R.string.cor_lirio, R.string.cor_outono,
            R.string.cor_coral, R.string.cor_salmao,
            R.string.cor_rosa, R.string.cor_lilas,
            R.string.cor_violeta, R.string.cor_roxo,
            R.string.cor_magenta, R.string.cor_carmesim,
            R.string.cor_escarlate, R.string.cor_vermelho,
            R.string.cor_carmim, R.string.cor_grena,
            R.string.cor_chumbo, R.string.cor_grafite,
            R.string.cor_preto
    };
    /** Cor do tema AppTheme (amarelo), usada sem cor valida. */
    private static final int INDICE_COR_PADRAO = 14;

    /**
     * Every key is PREFIXO plus the field name. carregar and salvar must spell each key the same
     * way, or a saved value is never read back and its default is used.
     */
    private static final String PREFIXO = "ClienteSetupObj_";

    /**
     * Created by the first carregar and then reused. Later calls do not reread preferences, so
     * these fields are the live state, and a setter that skips salvar changes only memory.
     */
    private static ClienteSetupObj instance;

    // Cliente
    private boolean logado;
    private String clienteID;
    private String nome;
    private String email;
    private String telefone;
    private String tipoLogin;
    private String senha;
    private String avaliacaoMedia;
    private boolean primeiraVez;
    /**
     * Persisted, but setForceLogout does not save by itself; doLogout resets both fields to false
     * and "".
     */
    private boolean forceLogout;
    private String messageLogout;
    /** Enderecos salvos do ultimo login (so em memoria: EnderecoUtil os guarda). */
    private EnderecoObj[] enderecos;

    // Bandeira
    private String corApp;
    /**
     * Overrides corApp in getCorApp. Neither a new flag configuration nor doLogout clears it.
     */
    private String corAppEscolhida;
    private String tipoBandeira;
    private String urlSobre;
    private boolean permitirCartaoApp;
    private boolean permitidoAgendarCorrida;
    private boolean permiteSelecaoTaxista;
    private boolean permitirCarteiraCreditos;
    private boolean destacarVeiculoCondutor;
    private boolean permiteAlterarPercurso;
    private boolean error_facebook_login;
    /**
     * Read with a "[]" default, so a fresh install gets empty arrays; the lookups below still
     * check for null.
     */
    private TipoPagamentoObj[] tiposPagamento;
    private CategoriaObj[] categorias;
    // Estado da ultima configuracao (so em memoria)
    private boolean configBeforeLogin;
    private GPSDataObj configPosition;

    private ClienteSetupObj() {
    }

    /**
     * Le as preferencias so na primeira chamada. Numa instalacao nova: nao logado, primeiraVez
     * true, textos vazios.
     */
    public static ClienteSetupObj carregar(Context context) {
        // The context is used only on this first call; later calls return the cached instance
        // whatever context they pass.
        if (instance == null) {
            instance = new ClienteSetupObj();
            SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            Gson gson = new Gson();

            instance.logado = prefs.getBoolean(PREFIXO + "logado", false);
            instance.clienteID = prefs.getString(PREFIXO + "clienteID", "");
            instance.nome = prefs.getString(PREFIXO + "nome", "");
            instance.email = prefs.getString(PREFIXO + "email", "");
            instance.telefone = prefs.getString(PREFIXO + "telefone", "");
            instance.tipoLogin = prefs.getString(PREFIXO + "tipoLogin", "");
            instance.senha = prefs.getString(PREFIXO + "senha", "");
            instance.avaliacaoMedia = prefs.getString(PREFIXO + "avaliacaoMedia", "");
            // Defaults to true, so a fresh install reports primeiraVez until setPrimeiraVez(false)
            // is followed by salvar.
            instance.primeiraVez = prefs.getBoolean(PREFIXO + "primeiraVez", true);
            instance.forceLogout = prefs.getBoolean(PREFIXO + "forceLogout", false);
            instance.messageLogout = prefs.getString(PREFIXO + "messageLogout", "");

            instance.corApp = prefs.getString(PREFIXO + "corApp", "");
            instance.corAppEscolhida = prefs.getString(PREFIXO + "corAppEscolhida", "");
            instance.tipoBandeira = prefs.getString(PREFIXO + "tipoBandeira", "");
            instance.urlSobre = prefs.getString(PREFIXO + "urlSobre", "");
            instance.permitirCartaoApp = prefs.getBoolean(PREFIXO + "permitirCartaoApp", false);
            instance.permitidoAgendarCorrida = prefs.getBoolean(PREFIXO + "permitidoAgendarCorrida", false);
            instance.permiteSelecaoTaxista = prefs.getBoolean(PREFIXO + "permiteSelecaoTaxista", false);
            instance.permitirCarteiraCreditos = prefs.getBoolean(PREFIXO + "permitirCarteiraCreditos", false);
            instance.destacarVeiculoCondutor = prefs.getBoolean(PREFIXO + "destacarVeiculoCondutor", false);
            instance.permiteAlterarPercurso = prefs.getBoolean(PREFIXO + "permiteAlterarPercurso", false);
            instance.error_facebook_login = prefs.getBoolean(PREFIXO + "error_facebook_login", false);
            instance.tiposPagamento = gson.fromJson(prefs.getString(PREFIXO + "tiposPagamento", "[]"), TipoPagamentoObj[].class);
            instance.categorias = gson.fromJson(prefs.getString(PREFIXO + "categorias", "[]"), CategoriaObj[].class);
        }
        return instance;
    }

    /**
     * Writes every persisted field, but not enderecos, configBeforeLogin or configPosition.
     * setPrimeiraVez and setForceLogout do not call this, so callers must.
     */
    public void salvar(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();

        // In SharedPreferences a null String put removes the key, so a null field is read back on
        // the next load as its default "".
        editor.putBoolean(PREFIXO + "logado", logado);
        editor.putString(PREFIXO + "clienteID", clienteID);
        editor.putString(PREFIXO + "nome", nome);
        editor.putString(PREFIXO + "email", email);
        editor.putString(PREFIXO + "telefone", telefone);
        editor.putString(PREFIXO + "tipoLogin", tipoLogin);
        editor.putString(PREFIXO + "senha", senha);
        editor.putString(PREFIXO + "avaliacaoMedia", avaliacaoMedia);
        editor.putBoolean(PREFIXO + "primeiraVez", primeiraVez);
        editor.putBoolean(PREFIXO + "forceLogout", forceLogout);
        editor.putString(PREFIXO + "messageLogout", messageLogout);

        editor.putString(PREFIXO + "corApp", corApp);
        editor.putString(PREFIXO + "corAppEscolhida", corAppEscolhida);
        editor.putString(PREFIXO + "tipoBandeira", tipoBandeira);
        editor.putString(PREFIXO + "urlSobre", urlSobre);
        editor.putBoolean(PREFIXO + "permitirCartaoApp", permitirCartaoApp);
        editor.putBoolean(PREFIXO + "permitidoAgendarCorrida", permitidoAgendarCorrida);
        editor.putBoolean(PREFIXO + "permiteSelecaoTaxista", permiteSelecaoTaxista);
        editor.putBoolean(PREFIXO + "permitirCarteiraCreditos", permitirCarteiraCreditos);
        editor.putBoolean(PREFIXO + "destacarVeiculoCondutor", destacarVeiculoCondutor);
        editor.putBoolean(PREFIXO + "permiteAlterarPercurso", permiteAlterarPercurso);
        editor.putBoolean(PREFIXO + "error_facebook_login", error_facebook_login);
        editor.putString(PREFIXO + "tiposPagamento", gson.toJson(tiposPagamento));
        editor.putString(PREFIXO + "categorias", gson.toJson(categorias));
        // commit writes synchronously before returning, so a carregar in a new process right after
        // sees these values; its boolean result is ignored.
        editor.commit();
    }

    /**
     * Guarda o cliente de um login bem-sucedido. tipoLogin: "F" com token do Facebook, "T" para
     * telefone, "E" para e-mail. Login sem senha (SMS, Facebook) apaga a senha guardada.
     */
    public void carregarFromLoginObj(Context context, LoginObj loginObj, String login, String senha, String fbAccessToken) {
        // The type is chosen in this order: any Facebook token gives "F" whatever login holds;
        // otherwise a masked phone gives "T"; anything else gives "E".
        this.logado = true;
        if (!Util.ehVazio(fbAccessToken)) {
            this.tipoLogin = "F";
        } else if (Util.isTelefoneComMascara(login)) {
            this.tipoLogin = "T";
            // The typed login is stored first; carregarFromLoginJson may then overwrite it with
            // the server's own phone or email.
            this.telefone = login.trim();
        } else {
            this.tipoLogin = "E";
            if (!Util.ehVazio(login)) {
                this.email = login.trim();
            }
        }
        // A null password is stored as "", so getSenha after an SMS or Facebook login returns "".
        this.senha = senha != null ? senha : "";

        // loginObj must be non-null; a null response is still allowed and leads only to a save.
        carregarFromLoginJson(context, loginObj.getResponse());
    }

    /**
     * Atualiza os dados do cliente com os do servidor (campos ausentes ficam como estao; os
     * enderecos salvos sao os da resposta) e salva.
     */
    public void carregarFromLoginJson(Context context, LoginObj.LoginJson json) {
        // With a null json nothing is copied, but salvar still runs, so logado, tipoLogin and
        // senha from the caller are persisted.
        if (json != null) {
            if (json.getCliente_id() != null) this.clienteID = json.getCliente_id();
            if (json.getNome() != null) this.nome = json.getNome();
            if (json.getEmail() != null) this.email = json.getEmail();
            if (json.getTelefone() != null) this.telefone = json.getTelefone();
            if (json.getAvaliacao_media() != null) this.avaliacaoMedia = json.getAvaliacao_media();
            // Unlike the fields above, this is replaced even when the reply has no addresses,
            // leaving null.
            this.enderecos = json.getEnderecos();
        }
        salvar(context);
    }

    /**
     * Guarda a configuracao da bandeira e salva.
     */
    public void carregarFromBandeiraConfiguracaoObj(Context context, BandeiraConfiguracaoObj obj) {
        // obj must be non-null. A null response keeps the previous configuration but still saves
        // it.
        BandeiraConfiguracaoObj.BandeiraConfiguracaoJson json = obj.getResponse();
        if (json != null) {
            // Null strings become "", so getTipoBandeira, getUrlSobre and getCorApp never return
            // null after this.
            this.corApp = json.getCor_app() != null ? json.getCor_app() : "";
            this.tipoBandeira = json.getTipo_bandeira() != null ? json.getTipo_bandeira() : "";
            this.urlSobre = json.getUrl_sobre() != null ? json.getUrl_sobre() : "";
            this.permitirCartaoApp = json.isPermitir_cartao_app();
            this.permitidoAgendarCorrida = json.isPermitido_agendar_corrida();
            this.permiteSelecaoTaxista = json.isPermite_selecao_taxista();
            this.permitirCarteiraCreditos = json.isPermitir_carteira_creditos();
            this.destacarVeiculoCondutor = json.isDestacar_veiculo_condutor();
            this.permiteAlterarPercurso = json.isPermite_alterar_percurso();
            this.error_facebook_login = json.isError_facebook_login();
            // Null arrays become empty ones, so the default lookups return null instead of reading
            // a null array.
            this.tiposPagamento = json.getTipos_pagamento() != null ? json.getTipos_pagamento() : new TipoPagamentoObj[0];
            this.categorias = json.getCategorias() != null ? json.getCategorias() : new CategoriaObj[0];
        }
        salvar(context);
    }

    /**
     * Limpa os dados do cliente e das solicitacoes e volta a tela de login. O login, a senha
     * guardada e a configuracao da bandeira ficam, para preencher o proximo login.
     */
    public static void doLogout(Context context) {
        // Goes through carregar, so it works even if the instance was never loaded in this
        // process.
        ClienteSetupObj cliObj = carregar(context);
        // email, telefone, tipoLogin, senha, corAppEscolhida, primeiraVez and the flag settings
        // are not touched, so they survive the logout.
        cliObj.logado = false;
        cliObj.clienteID = "";
        cliObj.nome = "";
        cliObj.avaliacaoMedia = "";
        cliObj.enderecos = null;
        cliObj.forceLogout = false;
        cliObj.messageLogout = "";
        cliObj.salvar(context);

        // Each of the other setups is cleared through its own apagar; NovaSolicitacaoSetupObj is
        // also passed to limpar.
        ClienteSolicitacaoSetupObj.carregar(context).apagar(context);
        NovaSolicitacaoSetupObj novaSolicitacao = NovaSolicitacaoSetupObj.carregar(context);
        novaSolicitacao.apagar(context);
        novaSolicitacao.limpar(context);
        UFSavedObj.carregar(context).apagar(context);
        SolicitacaoSetupObj.carregar(context).apagar(context);
        FormaPagamentoSetupObj.carregar(context).apagar(context);

        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed when context is not an Activity, and CLEAR_TASK removes every screen
        // behind login so Back cannot return to the session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Forma de pagamento da bandeira com esse identificador; sem ela, a padrao.
     */
    public TipoPagamentoObj getTipoPagamento(String identificador) {
        // The first method whose identifier matches, ignoring case, wins. A null or unknown
        // identifier falls back to the default. For example, with [dinheiro, credito marked
        // padrao], "pix" gives credito, so callers cannot tell a fallback from a match.
        if (identificador != null && tiposPagamento != null) {
            for (TipoPagamentoObj tipo : tiposPagamento) {
                if (tipo.isTipo(identificador)) {
                    return tipo;
                }
            }
        }
        return getTipoPagamentoDefault();
    }

    /**
     * A forma de pagamento marcada como padrao, senao a primeira, senao null.
     */
    public TipoPagamentoObj getTipoPagamentoDefault() {
        // An empty list is the only case that returns null here, as long as the array holds no
        // null entries.
        if (tiposPagamento == null || tiposPagamento.length == 0) {
            return null;
        }
        for (TipoPagamentoObj tipo : tiposPagamento) {
            if (tipo.isPadrao()) {
                return tipo;
            }
        }
        // With no method marked padrao, the first one the server sent is used.
        return tiposPagamento[0];
    }

    /**
     * Categoria da bandeira com esse id; sem ela, a padrao.
     */
    public CategoriaObj getCategoria(String id) {
        // Ids are compared exactly and with case; a category with a null id never matches.
        if (id != null && categorias != null) {
            for (CategoriaObj categoria : categorias) {
                if (id.equals(categoria.getId())) {
                    return categoria;
                }
            }
        }
        return getCategoriaDefault();
    }

    /**
     * A categoria marcada como padrao, senao a primeira, senao null.
     */
    public CategoriaObj getCategoriaDefault() {
        if (categorias == null || categorias.length == 0) {
            return null;
        }
        for (CategoriaObj categoria : categorias) {
            if (categoria.isPadrao()) {
                return categoria;
            }
        }
        return categorias[0];
    }

    /**
     * Cor do app em RRGGBB: a escolhida no seletor, senao a da bandeira, senao "".
     */
    public String getCorApp() {
        // corAppEscolhida wins whenever Util.ehVazio says it is not empty; otherwise corApp, with
        // null turned into "".
        return !Util.ehVazio(corAppEscolhida) ? corAppEscolhida : (corApp != null ? corApp : "");
    }

    /**
     * Unlike the other setters, this saves at once, so the chosen color survives a restart.
     */
    public void setCorAppEscolhida(Context context, String corAppEscolhida) {
        this.corAppEscolhida = corAppEscolhida;
        salvar(context);
    }

    /**
     * Tema da cor do seletor mais proxima da cor do app (AppTheme sem cor).
     */
    public int getCorAppTheme(Context context) {
        // Falls back to TEMAS[14], plain AppTheme, when getCorApp is empty or not hex.
        return TEMAS[indiceCor(context, getCorApp())];
    }

    /**
     * Nome da cor do seletor mais proxima de cor (RRGGBB).
     */
    public String getNomeCorApp(Context context, String cor) {
        // cor is matched on its own and need not be the current app color.
        return context.getString(NOMES_CORES[indiceCor(context, cor)]);
    }

    /**
     * Indice em CORES da cor mais proxima (distancia RGB); cor vazia ou invalida da a cor padrao.
     */
    private static int indiceCor(Context context, String cor) {
        int rgb;
        try {
            // Every "#" is stripped and the rest is read as hex, so "#FF8800" gives 0xFF8800. A
            // null, empty, non-hex or too-long value throws and falls back to the default index.
            rgb = Integer.parseInt(cor.trim().replace("#", ""), 16);
        } catch (Exception e) {
            return INDICE_COR_PADRAO;
        }
        int indice = INDICE_COR_PADRAO;
        // Starting at Long.MAX_VALUE makes the first color always win the first comparison; with a
        // strict less-than, ties keep the earlier index.
        long menorDistancia = Long.MAX_VALUE;
        for (int i = 0; i < CORES.length; i++) {
            // getColor returns ARGB; the masks below compare only the low 24 bits, so alpha is
            // ignored on both sides.
            int c = ContextCompat.getColor(context, CORES[i]);
            long dr = ((c >> 16) & 0xFF) - ((rgb >> 16) & 0xFF);
            long dg = ((c >> 8) & 0xFF) - ((rgb >> 8) & 0xFF);
            long db = (c & 0xFF) - (rgb & 0xFF);
            // Squared RGB distance. For example, 0xFF8800 against 0xFF9900 gives dr 0, dg 17, db
            // 0, so 289. An exact match gives 0 and cannot be beaten.
            long distancia = dr * dr + dg * dg + db * db;
            if (distancia < menorDistancia) {
                menorDistancia = distancia;
                indice = i;
            }
        }
        return indice;
    }

    public boolean getLogado() {
        return logado;
    }

    public String getClienteID() {
        return clienteID;
    }

    public String getNome() {
        return nome;
    }

    public String getEmail() {
        return email;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getTipoLogin() {
        return tipoLogin;
    }

    /**
     * Empty after a login by SMS or Facebook, and kept by doLogout.
     */
    public String getSenha() {
        return senha;
    }

    public String getAvaliacaoMedia() {
        return avaliacaoMedia;
    }

    public EnderecoObj[] getEnderecos() {
        return enderecos;
    }

    public boolean getPrimeiraVez() {
        return primeiraVez;
    }

    /**
     * Changes memory only; call salvar to keep it across restarts.
     */
    public void setPrimeiraVez(boolean primeiraVez) {
        this.primeiraVez = primeiraVez;
    }

    public boolean isForceLogout() {
        return forceLogout;
    }

    public void setForceLogout(boolean forceLogout) {
        this.forceLogout = forceLogout;
    }

    /**
     * There is no setter; the value comes only from preferences, and doLogout resets it to "".
     */
    public String getMessageLogout() {
        return messageLogout;
    }

    /**
     * "T" taxi, "E" taxi executivo, "M" mototaxi (vazio antes da primeira configuracao).
     */
    public String getTipoBandeira() {
        return tipoBandeira;
    }

    public String getUrlSobre() {
        return urlSobre;
    }

    public boolean isPermitirCartaoApp() {
        return permitirCartaoApp;
    }

    public boolean isPermitidoAgendarCorrida() {
        return permitidoAgendarCorrida;
    }

    public boolean getPermiteSelecaoTaxista() {
        return permiteSelecaoTaxista;
    }

    public boolean isPermitirCarteiraCreditos() {
        return permitirCarteiraCreditos;
    }

    public boolean isDestacarVeiculoCondutor() {
        return destacarVeiculoCondutor;
    }

    public boolean isPermiteAlterarPercurso() {
        return permiteAlterarPercurso;
    }

    public boolean getError_facebook_login() {
        return error_facebook_login;
    }

    /**
     * Memory only and with no getter here; it is lost when the process ends.
     */
    public void setConfigBeforeLogin(boolean configBeforeLogin) {
        this.configBeforeLogin = configBeforeLogin;
    }

    /**
     * Posicao em que a configuracao foi pedida (null sem posicao).
     */
    public void setConfigPosition(GPSDataObj gps) {
        // Kept by reference and never saved.
        this.configPosition = gps;
    }
}
