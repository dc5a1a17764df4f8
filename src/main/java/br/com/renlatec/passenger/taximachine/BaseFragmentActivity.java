/*
 * Common base for the app's screens: it applies the client's stored color theme, keeps foreground
 * state in statics shared by every subclass, and handles forced logout and the no-network banner.
 * onResume reloads connectivity, runs any pending forced logout, tags crash reports with the
 * screen name, and restarts the screen when the stored color differs from the one read in
 * onCreate.
 */
package br.com.renlatec.passenger.taximachine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import br.com.renlatec.passenger.taximachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.obj.shared.ConnectivityObj;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;
import br.com.renlatec.passenger.taximachine.util.CheckApp;
import br.com.renlatec.passenger.taximachine.util.CrashUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;

public abstract class BaseFragmentActivity extends FragmentActivity implements INetworkStatusChangeReceiver {
    protected ConnectivityObj connObj;
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected Handler handler;
    protected boolean isPaused = false;

    private ClienteSetupObj     clienteSetupObj;
    private View                layNoNet;
    private boolean             mDestroyed;
    protected static boolean    isBackground;

    private static Activity   lastActivity;
    protected static boolean  resumedfromOtherActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // If required split APKs are missing, the app is disabled and the method returns before
        // super.onCreate, leaving every field below unset.
        if (MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits()) {
            return;
        }else {
            super.onCreate(savedInstanceState);

            clienteSetupObj = ClienteSetupObj.carregar(this);
            // Set before subclasses call setContentView, so their views inflate with the client's
            // color.
            setTheme(clienteSetupObj.getCorAppTheme(this));

            this.corAtual = this.clienteSetupObj.getCorApp();

            this.handler = new Handler();

            mFirebaseAnalytics = ((CustomApplication) getApplication()).getDefaultFirebaseAnalyticsInstance();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CheckApp.setRunning(false);
        isBackground = true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        CheckApp.setRunning(true);
        isPaused = false;
        isBackground = false;
        // True only when another activity resumed last, such as on return from a different screen;
        // false on first launch or when this same instance resumes again.
        resumedfromOtherActivity = lastActivity!=null && lastActivity!=this;
        lastActivity = this;
        // Needed when onCreate returned early and never loaded the setup object.
        if(this.clienteSetupObj==null){
            this.clienteSetupObj = ClienteSetupObj.carregar(this);
        }
        this.connObj            = ConnectivityObj.getInstance(this, true);

        if(this.clienteSetupObj.isForceLogout()){
            this.clienteSetupObj.setForceLogout(false);
            logout(this.clienteSetupObj.getMessageLogout());
        }
        String appKey = Util.getAppKey(this);
        int index = appKey.indexOf("-");
        // Keeps the app key from index 2 up to the first hyphen, or to its end; the key
        // "abTAXI-01" yields the screen name "TAXI - " plus the class name.
        String parteAppKey = appKey.substring(2, (index<0)?appKey.length():index);
        String screenName = parteAppKey + " - " + this.getClass().getSimpleName();

        CrashUtil.setString("Screen", screenName);

        // A color changed elsewhere since onCreate makes the screen finish and restart with the
        // same intent, without animation, so onCreate applies the new theme.
        if(corAtual!=null && !corAtual.equalsIgnoreCase( this.clienteSetupObj.getCorApp() )) {
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }
    @Override
    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so isDestroyed already reads true during teardown.
        mDestroyed = true;
        super.onDestroy();

    }
    protected String getActivityName(){
        return this.getClass().getSimpleName();
    }

    protected void logout(){
        final BaseFragmentActivity ctx = this;

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                ClienteSetupObj.doLogout(ctx);
            }
        });

    }
    protected void logout(String mensagem){
        final BaseFragmentActivity ctx = this;

        // Logout waits for the user to dismiss the message, then is posted to the main-thread
        // handler like the plain overload.
        Util.showMessageAviso(this, mensagem, new ICallback() {
            @Override
            public void callback(String responseValue, Serializable callbackTag) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ClienteSetupObj.doLogout(ctx);
                    }
                });
            }
        });


    }
    @Override
    public void networkStatusChangeCallback(Boolean status){
        try{

            // Looked up on every call since only some layouts include the banner; status true
            // hides it, false shows it, and any exception, such as unboxing a null status, is
            // ignored.
            layNoNet = findViewById(R.id.incHeaderNoNet);
            if(layNoNet!=null){
                if(status)
                    layNoNet.setVisibility(View.GONE);
                else
                    layNoNet.setVisibility(View.VISIBLE);
            }
        }catch (Exception e) {
        }
    }
    public boolean isBackground(){
        return isBackground;
    }

    String corAtual = null;

}
