/*
 * Runs an AbstractWork's doWork on an AsyncTask background thread and hands the integer it returns
 * to a ControllerCallback on the UI thread once the task finishes; subclasses may override
 * doInBackground to capture extra output from the work.
 */
package de.ixlario.xkcdme.application.task;

import android.os.AsyncTask;

import de.ixlario.xkcdme.application.AbstractWork;
import de.ixlario.xkcdme.application.ControllerCallback;

public class WorkerTask extends AsyncTask<Void, Void, Integer> {

    private ControllerCallback mControllerCallback;
    /**
     * Protected so that subclasses can cast it to their concrete work type.
     */
    protected AbstractWork mAbstractWork;

    public WorkerTask(ControllerCallback controllerCallback, AbstractWork abstractWork) {
        mControllerCallback = controllerCallback;
        mAbstractWork = abstractWork;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return mAbstractWork.doWork();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        mControllerCallback.callController(result);
    }

}
