package br.com.renlatec.passenger.taximachine.obj.GCM;

import android.app.Service;
import android.content.Intent;

import br.com.renlatec.passenger.taximachine.obj.enumerator.AppTypeEnum;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;
import br.com.renlatec.passenger.taximachine.util.CrashUtil;

import java.io.Serializable;

public abstract class PollingService extends Service implements Runnable, ICallback {

    // Indica que enquanto o servico nao for parado manualmente, ele ira seguir funcionando
    protected boolean stop = false;

    // Definicoes globais
    public static final int TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS = 10; // Tempo de espera em segundos para a proxima chamada ao WebService

    protected boolean keepRunning = false;
    protected Thread t = null;
    protected AppTypeEnum appType;

    /**
     * Both flags go down before the interrupt, so the run loop sees the stop when it wakes.
     */
    public void stopService() {
        stop = true;
        keepRunning = false;
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
    }

    public void startService(AppTypeEnum appType) {
        this.appType = appType;

        // Quando esse cara é reciclado, em alguns momentos ele vai receber um startService portanto o sistema
        // deve serializar o comportamento, mesmo que subindo outras threads
        if (!stop) {
            // Interrompo a thread
            if (t != null && t.isAlive()) {
                CrashUtil.logException(new Exception("Polling service sendo iniciado novamente"));
                keepRunning = true;
                t.interrupt();
            }
        }

        // Inicia uma nova thread
        try {
            stop = false;
            // This resets keepRunning, which was set just above for the old thread; both threads
            // share these fields.
            keepRunning = false;
            t = new Thread(this);
            t.start();
        } catch (Throwable e) {
            CrashUtil.logException(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void callback(String tag, Serializable serializable) {
        if (serializable != null) {
            // Notificando a camada superior sobre o novo item
            MessageController.getInstance(this).notificationFromPollingArrived(serializable);
        }
    }

    // Se o polling estah ativo
    public boolean isActive() {
        return !stop;
    }
}
