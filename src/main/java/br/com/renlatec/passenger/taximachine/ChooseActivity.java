/*
 * Entry screen that only routes. When online, it refreshes the push token if the app version
 * changed and hands off to SplashActivity; when offline, it shows a warning and closes once the
 * user dismisses it.
 */
package br.com.renlatec.passenger.taximachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.renlatec.passenger.taximachine.obj.shared.FcmConfigObj;
import br.com.renlatec.passenger.taximachine.servico.core.ICallback;
import br.com.renlatec.passenger.taximachine.util.ManagerUtil;
import br.com.renlatec.passenger.taximachine.util.Util;

import java.io.Serializable;

public class ChooseActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose);
        if(ManagerUtil.isDeviceOnline(this)){
            FcmConfigObj configObj = FcmConfigObj.carregar(this);
            int savedVersion = configObj.getVersion(),
                currentVersion = ManagerUtil.getAppVersionCode(this);
            // A saved version of 0 means none was stored yet, so there is no refresh; a saved 900
            // with a current 901 triggers one.
            boolean  versionChanged = savedVersion>0 && savedVersion!=currentVersion;
            if(versionChanged){
                ManagerUtil.refreshPushToken(this);
            }
            startActivity(new Intent(this, SplashActivity.class));
            // Finishing removes this screen from the back stack, so pressing back from the splash
            // does not return here.
            finish();
        }else{
            Util.showMessageAviso(this, R.string.deviceNotOnline, new ICallback() {
                @Override
                public void callback(String responseValue, Serializable callbackTag) {
                    ChooseActivity.this.finish();
                }
            });
        }

    }
    /**
     * Sets the title to the app name and hides the header message and the menu button.
     */
    private void inicializarView(){
        TextView txtTitulo = findViewById(R.id.txtNavBarNomeCentral);
        txtTitulo.setText(R.string.app_name);

        findViewById(R.id.layHeaderMensagem).setVisibility(View.GONE);
        ImageButton imgMenu = findViewById(R.id.imgHeaderMenu);
        imgMenu.setVisibility(View.GONE);
    }

}
