/*
 * Splits each request into two steps: send writes the payload, then receiveResponse reads the
 * answer as a string.
 */
package de.ixlario.xkcdme.application.network.request;

import com.google.android.gms.auth.GoogleAuthException;

import de.ixlario.xkcdme.infrastructure.exceptions.NoActiveGoogleAccountException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * A request that a {@link de.ixlario.xkcdme.application.network.task.NetworkTask} sends and then
 * reads the response of.
 */
public interface HttpRequest {

    /**
     * The throws list covers network, TLS setup, Google auth and missing-account failures;
     * ExplainXKCDRequest ignores dataToSend.
     */
    public void send(String dataToSend) throws IOException, GoogleAuthException, CertificateException,
            NoSuchAlgorithmException, KeyStoreException, KeyManagementException, NoActiveGoogleAccountException;

    /**
     * Both implementations read state that send stored, so calling this before send fails.
     */
    public String receiveResponse() throws IOException;
}
