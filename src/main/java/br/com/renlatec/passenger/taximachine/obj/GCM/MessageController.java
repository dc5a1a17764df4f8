package br.com.renlatec.passenger.taximachine.obj.GCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import br.com.renlatec.passenger.taximachine.BaseFragmentActivity;
import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.TxmFirebaseMessagingService;
import br.com.renlatec.passenger.taximachine.obj.enumerator.AppTypeEnum;
import br.com.renlatec.passenger.taximachine.obj.enumerator.RegistroCorridaEnum;
import br.com.renlatec.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.renlatec.passenger.taximachine.obj.json.DetalhesCorridaClienteObj;
import br.com.renlatec.passenger.taximachine.obj.json.RegistroCorridaObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.FcmConfigObj;
import br.com.renlatec.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.TaxiSetupObj;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MensagensActivity;
import br.com.renlatec.passenger.taximachine.servico.NotificarRecebimentoPushService;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;
import br.com.renlatec.passenger.taximachine.util.CrashUtil;
import br.com.renlatec.passenger.taximachine.util.LogCorrida;
import br.com.renlatec.passenger.taximachine.util.ManagerUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Essa classe eh a responsavel por receber todas as mensagens vindas do GCM, e roteá-las para a
 * activity que tiver registrada para receber aquele tipo especifico de mensagem.
 *
 */
public class MessageController {
    private static MessageController instance;
    private int STATUS_CORRIDA_NOTIFICATION_ID = 115;
    private Context context;
    public static String CHAMAR_LOGIN = "MESSAGE_CONTROLLER_CHAMAR_LOGIN";
    private ArrayList<IMessageReceiver> clientReceiver;
    private IMessageReceiver newTokenReceiver;
    private SolicitacaoSetupObj solObj;
    private ClienteSetupObj clienteObj;
    private FcmConfigObj confObj;
    private TaxiSetupObj taxistaObj;
    private AppTypeEnum appType;
    // Determina se o servico jah foi iniciado
    private boolean serviceStarted = false;

    // Gerencia a execucao do InFo Corrida
    private PollingService pollingService;
    // Indica se o servico do Polling esta vinculado (bind)
    private boolean pollingBound = false;
    // Intent utilizada para iniciar o servico de detalhes
    private Intent intentPollingService;

    /**
     * These are static, so they outlive the singleton and are shared by every caller; they
     * remember the last status and registro that were already notified.
     */
    private static String ultimoStatus = null;
    private static String ultimoRegistro = null;

    /**
     * Atualmente ha apenas um tipo de conexao, entre Polling e Detalhe, mas se for necessario criar
     * algum outro tipo de servico, o Controller eh capaz de ter mais que uma bind de Service.
     * Dessa forma, a Activity que mantiver a referencia do IMessageController pode gerenciar a
     * execucao dos servicos associados, fazendo bind e unbind para evitar problemas com
     * rotatacao da tela, enquanto ainda assim evitando problemas de desalocacao (leaks) de memoria
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        // Called when the connection with the service is established
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (service instanceof SolicitacaoPollingService.SolicitacaoPollingBinder) {
                pollingService = ((SolicitacaoPollingService.SolicitacaoPollingBinder) service).getService();
                pollingBound = true;
                // serviceStarted becomes true only once the binder arrives, not when startService
                // is called.
                pollingService.startService(appType);
                serviceStarted = true;
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            CrashUtil.logException(new Exception("Service connection do polling sendo desconectado"));
        }
    };

    private MessageController() {
    }

    /**
     * The first caller's Context is kept. The start, stop and unbind methods later swap it for the
     * application context.
     */
    public static synchronized MessageController getInstance(Context context) {
        if (instance == null) {
            instance = new MessageController();
            instance.appType = AppTypeEnum.APP_PASSAGEIRO;
            instance.context = context;
            // Carrego as informacoes do cliente e o status da sua solicitacao a partir do banco
            instance.clienteObj = ClienteSetupObj.carregar(context);
            instance.confObj = FcmConfigObj.carregar(context);
            instance.taxistaObj = TaxiSetupObj.carregar(context);
            instance.solObj = SolicitacaoSetupObj.carregar(context);
        }
        return instance;
    }

    /**
     * Adiciona uma activity na lista das Activities que podem receber notificações vindas do
     * middleware do GCM.
     *
     */
    public void addClientReceiver(IMessageReceiver element) {
        if (clientReceiver == null) {
            clientReceiver = new ArrayList<>();
        }
        if (!clientReceiver.contains(element)) {
            clientReceiver.add(element);
        }
    }

    /**
     * Remove uma activity da lista das Activities que podem receber notificações vindas do
     * middleware do GCM.
     *
     */
    public void removeClientReceiver(IMessageReceiver element) {
        if (clientReceiver == null) {
            return;
        }
        clientReceiver.remove(element);
    }

    public void notificationFromGCMArrived(Context context, PushPayloadObj payloadObj) {
        // Se eh uma mensagem de chat...
        if (payloadObj.getPushType().equals(GCMConstants.PUSH_TYPE_MENSAGEM_NOVA)) {
            // ... marco que preciso ler uma nova mensagem
            if (StatusSolicitacaoEnum.isSolicitacaoAceita(context) && solObj.getSolicitacao().getId().equals(payloadObj.getSolicitacaoId())) {
                int naoLidas = 0;
                try {
                    // A missing or malformed unread count is stored as 0.
                    naoLidas = Integer.parseInt(payloadObj.getMensagemNaoLidas());
                } catch (Exception e) {
                    // Nao faz nada
                }

                solObj.setNaoLidas(naoLidas);
            }
        }

        // Notificando a aplicacao
        notificarCliente(payloadObj);
    }

    /**
     * Retorna a mensagem com a mudanca de status da solicitacao
     * @return null caso nao tenha mudado, ou a string formatada se tiver mudado
     */
    private String getMudancaStatusText() {
        try {
            String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
            // Se o status está nulo...
            if (status == null) {
                // ... atualizo
                ultimoStatus = null;
                return null;
            }
            // Se o status atual é diferente do ultimo notificado...
            if (!status.equals(ultimoStatus)) {
                // ... atualizo o ultimo
                ultimoStatus = status;
                ultimoRegistro = solObj.getRegistroCorrida() != null ? solObj.getRegistroCorrida().getRegistro() : null;
                return solObj.getSolicitacao().getStatusSolicitacao().getMensagem_cliente();
            } else {
                // Se for o mesmo status... se o registroCorrida nao for nulo...
                if (solObj.getRegistroCorrida() != null && solObj.getRegistroCorrida().getRegistro() != null) {
                    // Se o registro de corrida for diferente do ultimo notificado...
                    if (!solObj.getRegistroCorrida().getRegistro().equals(ultimoRegistro)) {
                        // ... atualizo o ultimo e nao notifico
                        ultimoStatus = status;
                        ultimoRegistro = solObj.getRegistroCorrida().getRegistro();
                    }
                } else {
                    ultimoRegistro = null;
                }
            }
        } catch (Exception e) {
            ultimoRegistro = null;
            ultimoStatus = null;
        }

        return null;
    }

    /**
     * Essa funcao faz as checagens necessárias para decidir se deve ou não exibir uma notificação
     * ao usuário do aplicativo. Para mensagens novas, por exemplo, o aplicativo só exibe essa
     * notificação caso esteja logado.
     * @param objPoll
     * @param statusTxt NULO pode ser nulo e não deve ser disparada
     */
    private void showNotification(Object objPoll, String statusTxt) {
        if (objPoll instanceof PushPayloadObj) {
            PushPayloadObj pushPayloadObj = (PushPayloadObj) objPoll;
            if (GCMConstants.PUSH_TYPE_MENSAGEM_NOVA.equals(pushPayloadObj.getPushType())) {
                if (clienteObj != null && clienteObj.getLogado()) {
                    Util.showNotification(context, context.getString(R.string.conversaNovaMensagem), Util.NOVA_MENSAGEM_NOTIFICATION_ID, MensagensActivity.class);
                }
                return;
            }
            if (GCMConstants.PUSH_TYPE_VALOR_SOLICITACAO_PROGRAMADA.equals(pushPayloadObj.getPushType())) {
                // So notifico se o usuario esta logado
                if (clienteObj != null && clienteObj.getLogado()) {
                    Util.showNotification(context, pushPayloadObj.getMessage(), "MCH_VALOR_SOLICITACAO_PROGRAMADA_CHANNEL_ID", Util.NOVA_MENSAGEM_NOTIFICATION_ID, MainPassageiroActivity.class);
                }
                return;
            }
        }

        if (Util.ehVazio(statusTxt)) {
            return;
        }

        // Se a solicitacao estiver finalizada, eu removo a notificacao da barra para que o usuario nao abra o aplicativo por
        // engano
        if (StatusSolicitacaoEnum.FINALIZADO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus())) {
            Util.hideNotification(context, STATUS_CORRIDA_NOTIFICATION_ID);
            return;
        }

        // The system notification is shown only when no screen is registered; with a screen
        // registered, the horn and vibration stand in for it.
        if (clientReceiver == null || clientReceiver.size() == 0) {
            // Construo a notificacao...
            Intent notificationIntent = new Intent(context, MainPassageiroActivity.class);

            // CANCEL_CURRENT replaces the extras of any earlier PendingIntent that used request
            // code 0.
            int flag = PendingIntent.FLAG_CANCEL_CURRENT | ManagerUtil.getSafeImmutableFlag();

            // Codigo anterior para saber quem chama quem...
            boolean chamarLogin = true;
            notificationIntent.putExtra(CHAMAR_LOGIN, chamarLogin);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, flag);


            int iconId = R.drawable.ic_taxi_white_24;
            if (Util.isTaxiExecutivo(context)) {
                iconId = R.drawable.ic_carro_white_24;
            } else if (Util.isMotoTaxi(context)) {
                iconId = R.drawable.ic_moto_machine_white_24;
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "MCH_NOTIFICATION_CHANNEL_ID")
                .setSmallIcon(iconId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(statusTxt)
                .setTicker(statusTxt)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(statusTxt))
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .setOngoing(false)
                .setWhen(System.currentTimeMillis())
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.atencao))
                .setContentIntent(contentIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Mid is a number for the notification
            notificationManager.notify(STATUS_CORRIDA_NOTIFICATION_ID, builder.build());
        } else {
            vibrarTocarSomBuzina();
        }
    }

    private void vibrarTocarSomBuzina() {
        ManagerUtil.playHorn(context);
        ManagerUtil.vibrate(context, 170, 2, 600);
    }

    /**
     * Essa funcao eh popular para atualizar as informacoes da solicitacao. Serve para ser chamada
     * antes de executar a notificacao visual para o usuario, e para qualquer outra rotina que queira
     * atualizar o status da solicitacao.
     * @param objPoll
     */
    private void atualizarPersistenciaSolicitacao(Object objPoll) {
        // Atualizando informacoes da solicitacao
        solObj.updateFromDetalhesCorrida(context, objPoll);

        LogCorrida.getInstance().registrarMensagem(context, "MessageController - SolObj atualizado");
    }

    /**
     * Funcao que faz o chamado aos componentes que estiverem prontos para receber uma chamada do GCM
     * caso nenhum componente receba a chamada ele finaliza a funcao.
     *
     * @param objPoll - Resposta do servico de detalhes de corrida
     */
    private void notificarCliente(Object objPoll) {
        atualizarPersistenciaSolicitacao(objPoll);

        // Dados do cliente
        // Verifico se o aplicativo do cliente esta logado
        boolean logged = clienteObj != null && clienteObj.getLogado();
        boolean wasHandled = false;

        // Flag que armazena se o push deve disparar uma notificacao visual ou nao.
        boolean notify = false;

        // Se a tela de mensagens estiver registrada, nao exibo a notificacao visual
        boolean notifyScreen = true;
        // Indica se todas as telas registradas estao em background
        boolean back = true;

        // Lista de receptores da notificacao Push do GCM
        if (clientReceiver != null && clientReceiver.size() > 0) {
            // Verifico se ha uma tela registrada para receber os dados do GCM
            for (IMessageReceiver rec : clientReceiver) {
                try {
                    // Se a notificacao for dos seguintes tipos ...
                    if (objPoll instanceof PushPayloadObj) {
                        if (rec instanceof MensagensActivity) {
                            notifyScreen = false;
                        }
                    }
                    if (rec instanceof BaseFragmentActivity) {
                        BaseFragmentActivity baseFragm = (BaseFragmentActivity) rec;
                        // back stays true only while every registered BaseFragmentActivity is in
                        // the background. Receivers of any other type leave it unchanged.
                        if (back && baseFragm.isBackground()) {
                            back = true;
                        } else {
                            back = false;
                        }
                    }

                    // Se o receiver utilizar a informacao contida no push, retorno true e elimino a notificacao default
                    if (rec.notificationCallback(objPoll)) {
                        wasHandled = true;
                    }
                } catch (Exception e) {
                    CrashUtil.logException(e);
                }
            }
        }

        // Se a solicitação tiver sido cancelada, ou finalizada com o aplicativo totalmente em
        // background, eu trago a tela novamente para frente.
        if (!wasHandled && objPoll instanceof DetalhesCorridaClienteObj) {
            DetalhesCorridaClienteObj detalhesClienteObj = (DetalhesCorridaClienteObj) objPoll;
            try {
                if (detalhesClienteObj.isSuccess()) {
                    String status = detalhesClienteObj.getResponse().getStatusSolicitacao().getStatus();

                    if (StatusSolicitacaoEnum.CANCELADO.getData().equalsIgnoreCase(status)) {
                        bringMainPassageiroActivityToFront();
                    } else if (StatusSolicitacaoEnum.FINALIZADO.getData().equalsIgnoreCase(status)) {
                        // Se estiver finalizada...
                        if (back) {
                            // ... traz a tela principal para frente
                            bringMainPassageiroActivityToFront();
                        }
                    }
                }
            } catch (Exception e) {
                /* Nao faz nada, so nao vamos desempilhar a activity */
            }
        }

        // Se o usuario nao estiver logado paro com o polling
        if (!logged) {
            stopDetalhePolling(context);
        }

        // Recuperar mensagem informando a mudanca de status da solicitacao
        String statusTxt = getMudancaStatusText();

        /* <DETECÇÃO E NOTIFICAÇÃO DE TEXTO VIA VOZ> */
        if (!Util.ehVazio(statusTxt) && logged && pollingService instanceof SolicitacaoPollingService) {
            if (StatusSolicitacaoEnum.isSolicitacaoAtiva(context)) {
                boolean chegou; // Se chegou ao lugar certo
                boolean destacouVeiculo;

                // Mensagem padrao do status
                statusTxt = solObj.getSolicitacao().getStatusSolicitacao().getMensagem_clienteCorreta();

                // Verificar se tem que destacar o veiculo. Com exceção do status de chegada e arredores (voz específica)
                RegistroCorridaObj registroCorrida = solObj.getRegistroCorrida();
                if (registroCorrida != null &&
                        (RegistroCorridaEnum.CHEGADA_AO_LOCAL.getData().equals(solObj.getRegistroCorrida().getRegistro()) ||
                                RegistroCorridaEnum.ARREDORES_DO_LOCAL.getData().equals(solObj.getRegistroCorrida().getRegistro())) &&
                        context.getString(R.string.titulo_status_chegou_local_backend).equalsIgnoreCase(solObj.getRegistroCorrida().getNomeCorreto())) {
                    // Mudança de status de chegada ao local
                    destacouVeiculo = true;
                    chegou = true;

                    // Verificar se destaca o veiculo
                    if (clienteObj.isDestacarVeiculoCondutor() && solObj.getTaxista() != null) {
                        // Texto de chegada ao local com a placa do veículo
                        statusTxt = String.format(ManagerUtil.capitalize(Util.getStringSubstituida(context, R.string.chegouAoLocalComPlaca)),
                                solObj.getTaxista().getVeiculo().getModelo(),
                                (solObj.getTaxista().getVeiculo().getNome_cor() != null ? " " + solObj.getTaxista().getVeiculo().getNome_cor() : ""),
                                solObj.getTaxista().getVeiculo().getPlaca());
                    } else {
                        // Texto de chegada ao local tradicional
                        statusTxt = Util.getStringSubstituida(context, R.string.titulo_status_chegou_local);
                    }
                } else {
                    chegou = false;
                    // Se é um status tradicional, verificar se tem que destacar o veiculo
                    if (StatusSolicitacaoEnum.isSolicitacaoAceita(context)
                            && clienteObj.isDestacarVeiculoCondutor() && solObj.getTaxista() != null) {
                        // Texto de a caminho com a placa do veículo
                        destacouVeiculo = true;
                        statusTxt = String.format(ManagerUtil.capitalize(Util.getStringSubstituida(context, R.string.motoristaACaminho)),
                                solObj.getTaxista().getVeiculo().getModelo(),
                                (solObj.getTaxista().getVeiculo().getNome_cor() != null ? " " + solObj.getTaxista().getVeiculo().getNome_cor() : ""),
                                solObj.getTaxista().getVeiculo().getPlaca());
                    } else {
                        destacouVeiculo = false;
                    }
                }

                // Fala a mensagem se destacou o veiculo ou se a solicitacao esta aceita
                boolean falar = destacouVeiculo || StatusSolicitacaoEnum.isAceito(context);

                // When a screen is in the foreground on arrival, the horn plays instead of speech,
                // and both flags are cleared before the notification update.
                if (chegou) {
                    //Se em primeiro plano...
                    if (clientReceiver != null && clientReceiver.size() > 0) {
                        // ...vibra e toca a buzina
                        vibrarTocarSomBuzina();
                        // ... e não notifica
                        falar = false;
                        chegou = false;
                    }
                }

                // Atualiza a notificação com a voz
                ((SolicitacaoPollingService) pollingService).updateNotification(statusTxt, falar, chegou);
            } else {
                // Se a solicitacao nao esta mais ativa, paro com o polling
                if (StatusSolicitacaoEnum.isInativa(context)) {
                    stopDetalhePolling(context);
                }
                notify = notifyScreen;
            }
        } else {
            // Toca a buzina uma vez por motorista quando ele estiver a 3 minutos ou menos
            if (logged && StatusSolicitacaoEnum.isAceito(context) && (!solObj.isTocouBuzina3min()
                    || solObj.getTaxistaID() != null
                    && !solObj.getTaxistaID().equals(solObj.getMotoristaUltimaBuzina3min()))) {
                // MAX_VALUE means "no estimate", which keeps the horn silent when the object is
                // not a polling detail or the estimate is empty.
                int minutos = Integer.MAX_VALUE;
                if (objPoll instanceof DetalhesCorridaClienteObj) {
                    String estimativaSegundos = ((DetalhesCorridaClienteObj) objPoll).getResponse()
                            .getEstimativa_segundos_passageiro();
                    if (!Util.ehVazio(estimativaSegundos)) {
                        // Seconds are rounded and then integer-divided, so 239.6 s rounds to 240
                        // and gives 4 minutes, while 239.4 s gives 239 / 60 = 3 minutes and
                        // triggers the horn. A non-numeric value throws NumberFormatException
                        // here, and nothing in this method catches it.
                        minutos = Math.round(Float.parseFloat(estimativaSegundos)) / 60;
                    }
                }
                if (minutos <= 3) {
                    vibrarTocarSomBuzina();
                    solObj.setTocouBuzina3min(true);
                    solObj.setMotoristaUltimaBuzina3min(solObj.getTaxistaID());
                    // The flag and the driver ID are saved right away, so they hold across
                    // restarts of the controller.
                    solObj.salvar(context);
                }
            }
            notify = notifyScreen;
        }
        /* </DETECÇÃO E NOTIFICAÇÃO DE TEXTO VIA VOZ> */

        if (notify) {
            showNotification(objPoll, statusTxt);
        }
    }

    public void bringMainPassageiroActivityToFront() {
        Intent myIntent = new Intent(context, MainPassageiroActivity.class);
        myIntent.putExtra(CHAMAR_LOGIN, true);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK
        // discards the existing back stack.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(myIntent);
    }

    public void notificationFromPollingArrived(Object detalheObj) {
        // Se o servico nao foi iniciado, eu nao vou dar chance de tratar o polling
        if (serviceStarted) {
            // Notificando a aplicacao sobre o novo item
            notificarCliente(detalheObj);
        }
    }

    private void doBindDetalheService() {
        context.bindService(intentPollingService, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void doUnbindDetalheService() {
        if (pollingBound) {
            // Detach our existing connection.
            try {
                context.unbindService(mConnection);
            } catch (Exception e) {
            }
            pollingBound = false;
        }
    }

    public void startDetalhePolling(Context context) {
        this.context = context.getApplicationContext();
        // Guarded by serviceStarted, so a second call before the bind completes can start and bind
        // the service again.
        if (serviceStarted) {
            // Nao preciso inicciar um Polling ja iniciado
            return;
        }

        intentPollingService = new Intent(context, SolicitacaoPollingService.class);

        // Inicio o polling das solicitacoes
        context.startService(intentPollingService);
        doBindDetalheService();
    }

    public void unBindPolling(Context context) {
        this.context = context.getApplicationContext();
        doUnbindDetalheService();
    }

    public void stopDetalhePolling(Context context) {
        // Se o servico ja foi encerrado, nao vou parar novamente
        if (!serviceStarted) {
            return;
        }
        // The flag is cleared first, so any later polling callbacks are ignored while teardown
        // runs.
        serviceStarted = false;

        this.context = context.getApplicationContext();

        // TODO testar o comportamento com multiplas telas
        doUnbindDetalheService();
        // This assumes the bind has completed; pollingService is null if stop runs before
        // onServiceConnected.
        pollingService.stopService();

        // Paro o servico do polling
        try {
            context.stopService(intentPollingService);
        } catch (Exception e) {
        }
    }

    /**
     * Funcao para atualizar o id da instancia de acesso a API
     *
     */
    public void instanceIdFromFCMArrived(TxmFirebaseMessagingService.FcmToken token) {
        // Eh apenas um callback usado uma vez, atualizando o token dos dados do usuario
        if (newTokenReceiver != null) {
            newTokenReceiver.notificationCallback(token);
            newTokenReceiver = null;
        }

        // Notificando a aplicacao para ela se auto atualizar caso desejar acessar sua instanceId no modelo observer
        callClient(token);
    }

    public void setSingleUseNewTokenReceiver(IMessageReceiver newTokenReceiver) {
        this.newTokenReceiver = newTokenReceiver;
    }

    private void callClient(Object retorno) {
        if (clientReceiver != null && clientReceiver.size() > 0) {
            for (IMessageReceiver rec : clientReceiver) {
                try {
                    if (rec instanceof IInstanceIdReceiver && retorno instanceof TxmFirebaseMessagingService.FcmToken) {
                        rec.notificationCallback(retorno);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void notificationFcmPing(PushPayloadObj gcmPayloadObj) {
        NotificarRecebimentoPushService gcmPingService = new NotificarRecebimentoPushService(context, new ICallback() {
            @Override
            public void callback(String tag, Serializable response) {
                // Se jah pode retornar
                if (response != null) {
                    NotificarRecebimentoPushService.RetornarPingObj retornarPingObj = (NotificarRecebimentoPushService.RetornarPingObj) response;
                    if (!retornarPingObj.isSuccess()) {
                        CrashUtil.logException(new Exception("Registro de push retornou erro: " + (Util.ehVazio(tag) ? "" : tag)));
                    }
                }
            }
        });
        // Notificando para eu nao receber o push de novo
        NotificarRecebimentoPushService.RetornarPingObj retornarPingObj = new NotificarRecebimentoPushService.RetornarPingObj();
        // The event type is what gets sent as the push ID to acknowledge receipt.
        retornarPingObj.setPushId(gcmPayloadObj.getTipoEvento());
        gcmPingService.enviar(retornarPingObj);
    }

    public void notificationLogout() {
        ClienteSetupObj.doLogout(context);
    }

    public void notificationLogRequest(PushPayloadObj gcmPayloadObj) {
        String solicitacaoId = gcmPayloadObj.getSolicitacaoId();
        LogCorrida.getInstance().enviarLogSolicitacao(context, solicitacaoId, true);
    }

    public void notificationValorSolicitacaoProgramada(PushPayloadObj objPoll) {
        // A null text means only the push-type branches can show anything; the status path returns
        // at the empty check.
        showNotification(objPoll, null);
    }
}
