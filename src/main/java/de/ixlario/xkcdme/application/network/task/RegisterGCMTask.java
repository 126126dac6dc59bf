/*
 * Network task with an empty payload. With a RegisterGCMRequest, the registration happens inside
 * receiveResponse on the background thread, and the returned id becomes the task's response
 * string.
 */
package de.ixlario.xkcdme.application.network.task;

import android.content.Context;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.network.request.HttpRequest;
import de.ixlario.xkcdme.domain.RegistrationId;

public class RegisterGCMTask extends NetworkTask {
	private static final String TAG = RegisterGCMTask.class.getSimpleName();
	private RegistrationId mRegistrationId;
	
	public RegisterGCMTask(Context context, ControllerCallback controllerCallback,
			HttpRequest httpRequest) {
		super(context, controllerCallback, httpRequest);
	}

	@Override
	protected String initDataToSend() {
        // Empty because the request ignores the data it is given.
        return "";
	}
}
