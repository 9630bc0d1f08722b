/*
 * Hostname verifier that hands every check to the platform's default HttpsURLConnection verifier
 * and returns its verdict unchanged.
 */
package com.x.android.seanaughty.downloadimg.certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class OkTrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
