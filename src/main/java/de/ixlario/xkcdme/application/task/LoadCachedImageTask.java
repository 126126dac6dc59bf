/*
 * Runs an image-loading work object on an AsyncTask background thread and keeps the bitmap it
 * produced, so the bitmap can be fetched once the task has reported its integer result.
 */
package de.ixlario.xkcdme.application.task;

import android.graphics.Bitmap;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.LoadImageWork;

public class LoadCachedImageTask extends WorkerTask {

    /**
     * Stays null until doInBackground has finished.
     */
    private Bitmap mComicBitmap;

    public LoadCachedImageTask(ControllerCallback controllerCallback, LoadImageWork loadImageWork) {
        super(controllerCallback, loadImageWork);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        LoadImageWork loadImageWork = (LoadImageWork)mAbstractWork;
        int result = loadImageWork.doWork();
        mComicBitmap = loadImageWork.getComicBitmap();
        return result;
    }

    public Bitmap getComicBitmap() {
        return mComicBitmap;
    }



}
