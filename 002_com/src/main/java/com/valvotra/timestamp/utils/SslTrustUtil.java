/*
 * Sets the JVM-wide default socket factory and host name verifier that HttpsURLConnection uses.
 * Certificate checks in the nested trust manager hand off to the platform's default X509 trust
 * manager, which is looked up again on every call. Host name checks hand off to whichever verifier
 * was the default when the setup method ran.
 */
package com.valvotra.timestamp.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Installs process-wide HTTPS defaults that check certificates and host names
 * with the platform's default trust store and host name verifier.
 */
public class SslTrustUtil
{
    public static void trustAllCertificates() throws Exception
    {
        TrustManager[] trustAllCerts = new TrustManager[] { new TrustAllManager() };
        SSLContext sc = SSLContext.getInstance("SSL");
        // Null key managers and a null random source let JSSE fall back to its own defaults, so no
        // client key material is configured here.
        sc.init(null, trustAllCerts, null);
        // Captured before it is replaced below, so the new verifier delegates to the earlier
        // default instead of calling itself.
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session)
            {
                return defaultVerifier.verify(urlHostName, session);
            }
        });
    }

    static class TrustAllManager implements TrustManager, X509TrustManager
    {

        /**
         * Initialising the factory with a null KeyStore loads the JVM's default trust store, and
         * the first X509TrustManager it yields is used.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException
        {
            try
            {
                TrustManagerFactory tmf = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers())
                {
                    if (tm instanceof X509TrustManager)
                    {
                        return (X509TrustManager) tm;
                    }
                }
            }
            catch (GeneralSecurityException e)
            {
                // Setup errors are wrapped so they match the CertificateException that the check
                // methods declare.
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            try
            {
                return platformTrustManager().getAcceptedIssuers();
            }
            catch (CertificateException e)
            {
                // getAcceptedIssuers cannot throw checked exceptions, so a lookup failure yields
                // an empty issuer list.
                return new X509Certificate[0];
            }
        }

        public boolean acceptClientChain(X509Certificate[] chain)
        {
            return true;
        }

        public boolean acceptServerChain(X509Certificate[] chain)
        {
            return true;

        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType)
                throws CertificateException
        {
            // A chain the platform rejects throws here, which fails the handshake.
            platformTrustManager().checkServerTrusted(certs, authType);
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType)
                throws CertificateException
        {
            platformTrustManager().checkClientTrusted(certs, authType);
        }
    }

    public static void trustAllHostnames() throws Exception
    {
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String urlHostName, SSLSession session)
            {
                return defaultVerifier.verify(urlHostName, session);
            }
        };
        // trustAllCertificates installs its own wrapper, and the next line replaces it with hv,
        // which delegates to the same earlier default.
        trustAllCertificates();
        HttpsURLConnection.setDefaultHostnameVerifier(hv);
    }
}
