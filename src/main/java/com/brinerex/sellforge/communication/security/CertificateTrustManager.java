package com.brinerex.sellforge.communication.security;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts servers whose chain leads to one of the given certificates and, when it does not, falls
 * back to the platform's default trust.
 */
public class CertificateTrustManager implements X509TrustManager
{
    private final X509TrustManager appTrustManager;
    private final X509TrustManager defaultTrustManager;

    public CertificateTrustManager(KeyStore trustedCertificates) throws Exception
    {
        // An empty store trusts nothing (and some platforms refuse it), so it adds no manager.
        appTrustManager = trustedCertificates != null && trustedCertificates.size() > 0
                ? findX509TrustManager(trustedCertificates) : null;
        // init(null) makes the factory use the platform's default trust store.
        defaultTrustManager = findX509TrustManager(null);
    }

    private static X509TrustManager findX509TrustManager(KeyStore keyStore) throws Exception
    {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // This is reached only when the factory yields no X509TrustManager. The constructor then
        // fails.
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        // Clients are checked against the platform's trust only, never against the app's
        // certificates.
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        if (appTrustManager != null) {
            try {
                appTrustManager.checkServerTrusted(chain, authType);
                // A chain accepted by the app's certificates never reaches the platform check.
                return;
            } catch (CertificateException e) {
                // not one of the app's certificates: try the platform's trust
            }
        }
        // If the platform also rejects the chain, its CertificateException propagates and the app
        // manager's exception is dropped.
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        // This is the union of both managers' issuers. Duplicates are not removed.
        ArrayList<X509Certificate> issuers = new ArrayList<>(Arrays.asList(defaultTrustManager.getAcceptedIssuers()));
        if (appTrustManager != null) {
            issuers.addAll(Arrays.asList(appTrustManager.getAcceptedIssuers()));
        }
        return issuers.toArray(new X509Certificate[0]);
    }
}
