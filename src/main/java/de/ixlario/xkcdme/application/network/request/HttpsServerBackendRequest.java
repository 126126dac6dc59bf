/*
 * Posts a JSON string to a backend URL over HTTPS. Callers set the URL, call send, and then call
 * receiveResponse. Send checks for a Google account, builds a trust store from the single bundled
 * certificate, opens the connection and writes the body. ReceiveResponse reads the answer from
 * that same stored connection, so both calls must happen on one instance, in that order.
 */
package de.ixlario.xkcdme.application.network.request;

import android.content.Context;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.infrastructure.exceptions.NoActiveGoogleAccountException;
import de.ixlario.xkcdme.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.inject.Inject;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * This is a {@link HttpRequest} that posts JSON to the XKCDMe backend over HTTPS. Only the
 * certificate in R.raw.truststore is trusted, and only a device with a Google account may send.
 */
public class HttpsServerBackendRequest implements HttpRequest {

    /**
     * Used both for the account lookup and for opening the bundled certificate resource.
     */
    private Context mContext;
    /**
     * Must be set before send, which opens the connection from it.
     */
    private String mRequestUrl;
    /**
     * Opened by send and read by receiveResponse; each send replaces it.
     */
    private HttpsURLConnection mConnection;

    @Inject
    public HttpsServerBackendRequest(Context context) {
        mContext = context;
    }

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    @Override
    public void send(String dataToSend) throws IOException, CertificateException, NoSuchAlgorithmException,
            KeyStoreException, KeyManagementException, NoActiveGoogleAccountException {
        // The returned account is discarded; the call is made so that a device with no Google
        // account fails with NoActiveGoogleAccountException before any certificate or network
        // work.
        Utils.getActiveAccount(mContext);

        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls initialises an empty key store; setCertificateEntry throws
        // KeyStoreException on an unloaded store.
        trustStore.load(null, null);
        InputStream certificateStream = mContext.getResources().openRawResource(R.raw.truststore);
        try {
            // This is the store's only entry, so the trust managers accept only server chains that
            // lead to this certificate.
            trustStore.setCertificateEntry("server",
                    CertificateFactory.getInstance("X.509").generateCertificate(certificateStream));
        } finally {
            // The finally block closes the resource stream even when the certificate can't be
            // parsed.
            certificateStream.close();
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(trustStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null random source makes
        // the context use its default.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

        // The cast fails with a ClassCastException unless the URL is https.
        mConnection = (HttpsURLConnection) new URL(mRequestUrl).openConnection();
        // The custom trust applies to this connection only; the process-wide default socket
        // factory is left as it is.
        mConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        mConnection.setRequestMethod("POST");
        mConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // This has to be set before getOutputStream is called, so that the connection accepts a
        // request body.
        mConnection.setDoOutput(true);
        OutputStream out = mConnection.getOutputStream();
        // The body is encoded as UTF-8 to match the charset named in the Content-Type header.
        out.write(dataToSend.getBytes("UTF-8"));
        out.close();
    }

    /**
     * Must run after send(). Any status other than 200 is thrown as an IOException.
     */
    @Override
    public String receiveResponse() throws IOException {
        // Reading the code waits for the server's answer, and any other code, such as 201 or 204,
        // counts as a failure.
        if (mConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(mConnection.getResponseMessage());
        }
        InputStream in = mConnection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies 4096 bytes at a time until read returns -1 at the end of the body.
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the server states.
        return out.toString("UTF-8");
    }
}
