package de.ixlario.xkcdme.application.network.request;

import de.ixlario.xkcdme.domain.XKCDComic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This is a {@link HttpRequest} that gets the printable explainxkcd.com page of a comic as HTML.
 */
public class ExplainXKCDRequest implements HttpRequest {

    private String mUrl;
    private HttpResponse mHttpResponse;

    /**
     * The url already names the comic's page, so the comic itself is not kept.
     */
    public ExplainXKCDRequest(String url, XKCDComic xkcdComic) {
        mUrl = url;
    }

    @Override
    public void send(String dataToSend) throws IOException {
        mHttpResponse = new DefaultHttpClient().execute(new HttpGet(mUrl));
    }

    /**
     * A comic without an explanation page answers with an error status, thrown as an IOException.
     */
    @Override
    public String receiveResponse() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mHttpResponse.getEntity().writeTo(out);
        out.close();
        if (mHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new IOException(mHttpResponse.getStatusLine().getReasonPhrase());
        }
        return out.toString("UTF-8");
    }
}
