/*
 * Network task with an empty payload; the given HttpRequest alone decides what is requested, and
 * NetworkTask reports the result code.
 */
package de.ixlario.xkcdme.application.network.task;

import android.content.Context;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.network.request.HttpRequest;

public class GetComicTopListTask extends NetworkTask {

	public GetComicTopListTask(Context context, ControllerCallback controllerCallback,
			HttpRequest httpRequest) {
		super(context, controllerCallback, httpRequest);
	}

	@Override
	protected String initDataToSend() {
		return new String();
	}

}
