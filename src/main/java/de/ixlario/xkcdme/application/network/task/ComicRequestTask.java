/*
 * Network task with an empty payload, for requests that need no body; the given HttpRequest
 * decides what is fetched.
 */
package de.ixlario.xkcdme.application.network.task;

import android.content.Context;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.network.request.HttpRequest;

public class ComicRequestTask extends NetworkTask {

	public ComicRequestTask(Context context, ControllerCallback controllerCallback,
			HttpRequest httpRequest) {
		super(context, controllerCallback, httpRequest);
	}

	@Override
	protected String initDataToSend() {
		return "";
	}

}
