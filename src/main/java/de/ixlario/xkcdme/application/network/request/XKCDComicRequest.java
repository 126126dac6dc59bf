/*
 * Fetches the JSON description of one xkcd comic, either the latest one or a given number, with a
 * plain HTTP GET through Apache HttpClient. send builds the URL, runs the request and keeps the
 * response and its status line, ignoring dataToSend. receiveResponse must come after send: it
 * returns the body as a string, and for any status other than 200 it throws an IOException
 * carrying the reason phrase.
 */
package de.ixlario.xkcdme.application.network.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This is a {@link de.ixlario.xkcdme.application.network.request.HttpRequest} that is used to get xkcd Comics.
 *
 */
public class XKCDComicRequest implements HttpRequest {
    private final static String BASE_URL = "http://xkcd.com/";
    private final static String JSON_SUFFIX = "info.0.json";

    /**
     * When true, mComicId is ignored and the latest comic is requested.
     */
    private boolean mGetLatestComic = false;

    private HttpResponse mHttpResponse;
    private StatusLine mStatusLine;
    private long mComicId;

    public XKCDComicRequest(long comicId){
        mComicId = comicId;
    }

    public XKCDComicRequest(boolean getLatestComic){
        mGetLatestComic = getLatestComic;
    }

    private String buildUrl(){
        return mGetLatestComic ? BASE_URL+JSON_SUFFIX : BASE_URL + String.valueOf(mComicId) + "/"+ JSON_SUFFIX;
    }

    @Override
    public void send(String dataToSend) throws IOException {
        String url = buildUrl();

        HttpClient httpclient = new DefaultHttpClient();
        mHttpResponse = httpclient.execute(new HttpGet(url));
        mStatusLine = mHttpResponse.getStatusLine();
    }

    @Override
    public String receiveResponse() throws IOException {
        String responseString = "";

        if(mStatusLine.getStatusCode() != HttpStatus.SC_OK){
            // Closes the body stream so the connection is released before the error is thrown.
            mHttpResponse.getEntity().getContent().close();
            throw new IOException(mStatusLine.getReasonPhrase());
        }else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            mHttpResponse.getEntity().writeTo(out);
            out.close();
            // Decodes the bytes with the platform default charset.
            responseString = out.toString();
        }
        return responseString;
    }
}
