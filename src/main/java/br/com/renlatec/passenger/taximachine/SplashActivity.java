package br.com.renlatec.passenger.taximachine;

import android.content.Intent;
import android.os.Bundle;

import br.com.renlatec.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.renlatec.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.renlatec.passenger.taximachine.util.RefreshDataUtil;

/**
 * Atualiza a configuração da bandeira (e os dados do cliente quando logado) e abre a tela
 * principal, ou o login quando não há cliente logado. Uma atualização que falha segue com o que
 * está salvo.
 */
public class SplashActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose);

        // The client refresh starts only after the config refresh ends, and both callbacks ignore
        // their ok flag, so a failed refresh still moves on with the saved data.
        RefreshDataUtil.refreshConfigData(this, false, (msg, configOk) -> {
            if (ClienteSetupObj.carregar(SplashActivity.this).getLogado()) {
                RefreshDataUtil.refreshDadosCliente(SplashActivity.this, false, (msgCliente, clienteOk) -> abrirProximaTela());
            } else {
                abrirProximaTela();
            }
        });
    }

    private void abrirProximaTela() {
        // The callbacks can arrive after the user has left the splash. This check keeps a second
        // screen from starting over an activity that is already finishing.
        if (isFinishing()) {
            return;
        }

        // The flag is read again here rather than reused from onCreate, so the data saved by the
        // refreshes decides which screen opens.
        boolean logado = ClienteSetupObj.carregar(this).getLogado();
        Intent intent = new Intent(this, logado ? MainPassageiroActivity.class : LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }
}
