/*
 * Downloads and decodes an image on AsyncTask's background thread, keeps the result in a field,
 * and then passes a result code to the controller callback on the UI thread. The callback reads
 * the image through getImageDrawable, and AsyncTask makes the field set in doInBackground visible
 * in onPostExecute.
 */
package de.ixlario.xkcdme.application.network.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.controller.XKCDComicController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the image at the url off the UI thread. The drawable is fetched with getImageDrawable once
 * the controller is called with CODE_LOAD_IMAGE_FROM_URL_SUCCESSFULL.
 */
public class LoadImageFromUrlTask extends AsyncTask<Void, Void, Integer> {

    private Context mContext;
    private ControllerCallback mControllerCallback;
    private String mUrl;
    /**
     * Stays null unless a download decodes to a bitmap.
     */
    private Drawable mImageDrawable;

    public LoadImageFromUrlTask(Context context, ControllerCallback controllerCallback, String url) {
        mContext = context;
        mControllerCallback = controllerCallback;
        mUrl = url;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            InputStream in = new URL(mUrl).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for data it can't decode as an image, so that case also
            // ends as a failure.
            if (bitmap != null) {
                mImageDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
                return XKCDComicController.CODE_LOAD_IMAGE_FROM_URL_SUCCESSFULL;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A network error and an undecodable image both map to the same failure code.
        return XKCDComicController.CODE_COMIC_REQUEST_FAILED;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // This runs on the UI thread, so the callback may update views directly.
        mControllerCallback.callController(result);
    }

    public Drawable getImageDrawable() {
        return mImageDrawable;
    }
}
