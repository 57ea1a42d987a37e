/*
 * Installs a JVM-wide default socket factory for HttpsURLConnection whose trust manager forwards
 * every check to the platform's default X509 trust manager, so server chains are still validated
 * against the default trust store. allowAllHostnames only repeats that installation and leaves the
 * host name verifier unchanged. TrustAllManager builds its delegate when it is constructed, so a
 * missing default trust manager surfaces as IllegalStateException from disableSslVerification.
 */
package com.valvotra.tgpdfsign.helper;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslTrustUtils {
	
	public static void disableSslVerification() throws Exception {

        // Create a trust manager that validates certificate chains against the platform trust store
        TrustManager[] trustManagers = new TrustManager[]{new TrustAllManager()};

        // Install the trust manager
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, trustManagers, null);
        // Affects every HttpsURLConnection created afterwards that does not set its own factory;
        // connections created earlier keep theirs.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        // Host names are checked by the default host name verifier of HttpsURLConnection


	}

	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform default trust store.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		// Reached only when the factory offers no X509TrustManager.
		throw new IllegalStateException("No X509TrustManager available");
	}

	static class TrustAllManager implements TrustManager, X509TrustManager {

		 /**
		  * Created per instance, so each new TrustAllManager queries the factory again.
		  */
		 private final X509TrustManager delegate = defaultTrustManager();

		 @Override
		 public X509Certificate[] getAcceptedIssuers() {
			  return delegate.getAcceptedIssuers();
		 }
		 public boolean isServerTrusted(X509Certificate[] certs) {
		   try {
		     // The key algorithm of the first certificate serves as the auth type; an empty array
		     // throws ArrayIndexOutOfBoundsException, which is caught and reported as false.
		     delegate.checkServerTrusted(certs, certs[0].getPublicKey().getAlgorithm());
		     return true;
		   } catch (CertificateException | RuntimeException e) {
		     return false;
		   }
		 }
		 public boolean isClientTrusted(X509Certificate[] certs) {
		   try {
		     delegate.checkClientTrusted(certs, certs[0].getPublicKey().getAlgorithm());
		     return true;
		   } catch (CertificateException | RuntimeException e) {
		     return false;
		   }
		 }
		 @Override
		 public void checkServerTrusted(X509Certificate[] certs, String authType)
		   throws CertificateException {
		   delegate.checkServerTrusted(certs, authType);
		 }
		 @Override
		 public void checkClientTrusted(X509Certificate[] certs, String authType)
		   throws CertificateException {
		   delegate.checkClientTrusted(certs, authType);
		 }
	}
	
	 /**
     * 使用平台默认的hostname校验
     *
     * @throws Exception
     */
    public static void allowAllHostnames() throws Exception {
        SslTrustUtils.disableSslVerification();

        // Host names are checked by the default host name verifier of HttpsURLConnection
    }
	 

}
