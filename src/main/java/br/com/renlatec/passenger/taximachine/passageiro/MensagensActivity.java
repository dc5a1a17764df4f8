/*
 * Shows the passenger's conversations fetched from the server and reloads them when a new-message
 * push arrives while the screen is visible. onResume registers the activity with the
 * MessageController and starts a fetch, and onPause unregisters it, so pushes are handled only
 * between those two calls. Both the service callback and the push callback go through the handler
 * before touching the views.
 */
package br.com.renlatec.passenger.taximachine.passageiro;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.renlatec.passenger.taximachine.BaseFragmentActivity;
import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.obj.GCM.GCMConstants;
import br.com.renlatec.passenger.taximachine.obj.GCM.IChatReceiver;
import br.com.renlatec.passenger.taximachine.obj.GCM.MessageController;
import br.com.renlatec.passenger.taximachine.obj.GCM.PushPayloadObj;
import br.com.renlatec.passenger.taximachine.obj.json.Conversa;
import br.com.renlatec.passenger.taximachine.obj.json.ConversasObj;
import br.com.renlatec.passenger.taximachine.servico.ObterConversasService;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;

import java.io.Serializable;

/**
 * Conversas do passageiro, lidas do servidor; um push de chat recarrega a lista.
 */
public class MensagensActivity extends BaseFragmentActivity implements IChatReceiver {

    private ListView listConversas;
    private View txtSemConversas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensagens);

        listConversas = findViewById(R.id.listConversas);
        txtSemConversas = findViewById(R.id.txtSemConversas);

        findViewById(R.id.btnVoltarMensagens).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering here and removing in onPause stops the controller from calling back into a
        // paused screen; every resume also fetches again, so the list is fresh after returning.
        MessageController.getInstance(this).addClientReceiver(this);

        carregarConversas();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MessageController.getInstance(this).removeClientReceiver(this);
    }

    /**
     * Each call builds a new service and sends an empty ConversasObj request; two quick calls can
     * both answer, and the later answer replaces the adapter.
     */
    private void carregarConversas() {
        ObterConversasService service = new ObterConversasService(this, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The answer can arrive after the activity is closing, and then it is
                        // dropped.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // An error or unsuccessful answer leaves the list as it was.
                        if (resposta instanceof ConversasObj && ((ConversasObj) resposta).isSuccess()) {
                            exibirConversas(((ConversasObj) resposta).getResponse());
                        }
                    }
                });
            }
        });

        service.enviar(new ConversasObj());
    }

    private void exibirConversas(Conversa[] conversas) {
        // A null array counts as empty, so the empty-state text shows.
        if (conversas == null) {
            conversas = new Conversa[0];
        }

        listConversas.setAdapter(new ConversasAdapter(this, conversas));
        txtSemConversas.setVisibility(conversas.length == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean notificationCallback(Object result) {
        // Only new-message pushes reload; anything else returns false and is not claimed here.
        if (result instanceof PushPayloadObj && GCMConstants.isMensagemNova((PushPayloadObj) result)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    carregarConversas();
                }
            });
            return true;
        }
        return false;
    }
}
