/*
 * Prepares a TLS SSLContext at the process level. It updates the security provider through Google
 * Play services ProviderInstaller, picks the first of TLSv1.2, TLSv1.1 and TLSv1 that exists, and
 * initializes it with the platform defaults. It then builds an SSLEngine limited to protocols
 * whose names do not start with "SSL". State is static, so once init succeeds later calls skip
 * provider install and context selection but still re-run init and rebuild the engine. A Play
 * services error sets needRestart, which callers read through getNeedRestart, and doFix returns
 * whether init has ever succeeded.
 */
package br.com.renlatec.passenger.taximachine.servico.core;

import android.content.Context;

import br.com.renlatec.passenger.taximachine.util.CrashUtil;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class BugFixerSSLPriorAndroid6 {

    private static boolean needRestart = false;
    private static boolean initSuccess = false;
    private static SSLEngine engine;
    private static SSLContext sslContext;
    private static final String TLS_V12 = "TLSv1.2";
    private static final String TLS_V11 = "TLSv1.1";
    private static final String TLS_V1 = "TLSv1";

    public static boolean doFix(Context context) {

        try {
            // Guarded by initSuccess, so a call after a failed init repeats the provider install
            // and protocol choice.
            if (!initSuccess) {
                ProviderInstaller.installIfNeeded(context);

                try {
                    // Each older protocol is tried only when the newer name is not supported.
                    sslContext = SSLContext.getInstance(TLS_V12);
                } catch (NoSuchAlgorithmException x) {
                    try {
                        sslContext = SSLContext.getInstance(TLS_V11);
                    } catch (NoSuchAlgorithmException x1) {
                        try {
                            sslContext = SSLContext.getInstance(TLS_V1);
                        } catch (NoSuchAlgorithmException x2) {
                        }
                    }
                }
            }

            try {
                // Null key managers, trust managers and random source make JSSE use its defaults.
                // A KeyManagementException leaves initSuccess unchanged.
                sslContext.init(null, null, null);
                initSuccess = true;
            } catch (KeyManagementException e) {}

            ArrayList protocols = new ArrayList();

            engine = sslContext.createSSLEngine();
            String[] enabledProtocols = engine.getEnabledProtocols();
            // mantém apenas os protocolos que não são SSL
            for (String protocol : enabledProtocols) {
                // Enabled ["SSLv3", "TLSv1", "TLSv1.2"] becomes ["TLSv1", "TLSv1.2"].
                if (!protocol.startsWith("SSL")) {
                    protocols.add(protocol);
                }
            }

            String[] prots = new String[protocols.size()];
            String[] p = (String[])protocols.toArray(prots);
            // This limits only the engine kept in the static field, not other engines created from
            // sslContext.
            engine.setEnabledProtocols(p);

            // Reset on every call that gets this far, so it reflects only the latest attempt.
            needRestart = false;
        } catch (GooglePlayServicesRepairableException e) {
            // Both Play services failures set the flag and log the exception. They leave
            // initSuccess as it was, so a success from an earlier call is still returned.
            needRestart = true;
            CrashUtil.logException(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            needRestart = true;
            CrashUtil.logException(e);
        }

        return initSuccess;
    }

    public static boolean getNeedRestart() {
        return needRestart;
    }
}
