/*
 * Opens MensagensActivity the way a user does, by logging in as a client, building
 * MainPassageiroActivity and tapping its message header, then checks the conversation list filled
 * by ConversasAdapter. abrirMensagens keeps the messages screen and the main screen's controller
 * in fields so tests can read the empty-list text or pause the main screen. The tests cover how a
 * subject's bracketed date and time is shown, the unread badge, the reload on a chat push and a
 * client with no conversations.
 */
package br.com.renlatec.passenger.taximachine;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import br.com.renlatec.passenger.taximachine.obj.json.Conversa;
import br.com.renlatec.passenger.taximachine.passageiro.ConversasAdapter;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.passageiro.MensagensActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The client's conversations (MensagensActivity with ConversasAdapter). */
public class MensagensTest extends TesteApp {

    /**
     * Set by abrirMensagens; the tests read txtSemConversas from it.
     */
    private MensagensActivity tela;
    /**
     * Kept so a test can pause the main screen while the messages screen stays open.
     */
    private ActivityController<MainPassageiroActivity> principal;

    private ListView abrirMensagens(String clienteId) {
        logar(clienteId);
        // The notification and location permissions are granted before the main screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        principal = Robolectric.buildActivity(MainPassageiroActivity.class).setup();
        MainPassageiroActivity main = principal.get();
        main.findViewById(R.id.layHeaderMensagem).performClick();
        // The Intent started by the header click is the one used to build the messages screen, so
        // it carries whatever extras the main screen passes.
        Intent intent = shadowOf(main).getNextStartedActivity();
        tela = Robolectric.buildActivity(MensagensActivity.class, intent).setup().get();
        ListView lista = tela.findViewById(R.id.listConversas);
        // The adapter is set only after the server answers, so callers get a list that is already
        // filled.
        aguardar(() -> lista.getAdapter() != null);
        return lista;
    }

    @Test
    public void listaAsConversasDoCliente() {
        ListView lista = abrirMensagens("101");
        // Client 101 has two conversations; the first subject's bracketed date and time is shown
        // as "12/12/2024 às 14:30" next to a badge of 2 unread.
        assertEquals(2, lista.getAdapter().getCount());
        View primeira = lista.getAdapter().getView(0, null, lista);
        View segunda = lista.getAdapter().getView(1, null, lista);
        assertEquals("12/12/2024 às 14:30", texto(primeira.findViewById(R.id.txtConversaData)));
        assertEquals("2", texto(primeira.findViewById(R.id.txtNaoLidos)));
        assertEquals(View.VISIBLE, primeira.findViewById(R.id.txtNaoLidos).getVisibility());
        // The second subject has no brackets, so it is shown as it is and, with nothing unread,
        // the badge is hidden.
        assertEquals("Objeto esquecido no carro", texto(segunda.findViewById(R.id.txtConversaData)));
        assertEquals(View.GONE, segunda.findViewById(R.id.txtNaoLidos).getVisibility());
        // The pickup and destination rows are hidden for these conversations.
        assertEquals(View.GONE, ((View) primeira.findViewById(R.id.txtConversaPartida).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) primeira.findViewById(R.id.txtConversaDestino).getParent()).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.txtSemConversas).getVisibility());

        // a subject with no time in its brackets, or a "]" before the "[", is shown as it is
        Conversa[] outras = new Gson().fromJson("[{id:'1',assunto:'Corrida 498 [12/12/2024]'},{id:'2',assunto:'Pago] [em dinheiro'}]", Conversa[].class);
        // Built straight from Gson-parsed conversations, bypassing the server, to check the
        // subject cases alone.
        ConversasAdapter adapter = new ConversasAdapter(tela, outras);
        assertEquals("Corrida 498 [12/12/2024]", texto(adapter.getView(0, null, lista).findViewById(R.id.txtConversaData)));
        assertEquals("Pago] [em dinheiro", texto(adapter.getView(1, null, lista).findViewById(R.id.txtConversaData)));
    }

    @Test
    public void pushDeChatRecarregaAListaSemNotificar() {
        ListView lista = abrirMensagens("101");
        ListAdapter antes = lista.getAdapter();
        principal.pause(); // the other screen leaving does not take this one's pushes away
        // A chat push (pid 211) while this screen is open reloads the list: the adapter is
        // replaced, not updated.
        push("pid", "211", "nl", "1");
        aguardar(() -> lista.getAdapter() != antes);
        assertNotSame(antes, lista.getAdapter());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The open screen takes the push, so no notification is posted.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void clienteSemConversasVeOAviso() {
        ListView lista = abrirMensagens("103");
        // Client 103 has no conversations: the adapter is empty and the empty-list text is shown.
        assertEquals(0, lista.getAdapter().getCount());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.txtSemConversas).getVisibility());
    }
}
