/*
 * X509 trust manager whose server check defers entirely to the platform's default trust manager,
 * which it looks up afresh on every call.
 */
package app.core;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TrustManager that validates server certificates against the platform's
 * default trust store.
 */
public final class TrustAllCertificates implements X509TrustManager {

    public void checkClientTrusted(
            X509Certificate[] certs, String authType) {
    }

    public void checkServerTrusted(
            X509Certificate[] certs, String authType) throws CertificateException {
        // Throws CertificateException when the default manager rejects the chain or none can be
        // obtained.
        defaultTrustManager().checkServerTrusted(certs, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust anchors.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup errors are wrapped so checkServerTrusted reports them as
            // CertificateException.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509 manager.
        throw new CertificateException("No default X509TrustManager");
    }
}
