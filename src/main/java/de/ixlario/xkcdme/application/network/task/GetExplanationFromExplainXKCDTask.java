/*
 * Network task with an empty payload, so the given HttpRequest must carry everything needed for
 * the request. The response text can be read from getResponseString after the controller callback
 * has been called.
 */
package de.ixlario.xkcdme.application.network.task;

import android.content.Context;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.network.request.HttpRequest;

public class GetExplanationFromExplainXKCDTask extends NetworkTask {
    private static final String TAG = "GetExplanationFromExplanXKCDTask";

    public GetExplanationFromExplainXKCDTask(Context context, ControllerCallback controllerCallback,
                                             HttpRequest httpRequest) {
        super(context, controllerCallback, httpRequest);
    }

    @Override
    protected String initDataToSend() {
        return new String();
    }

}
