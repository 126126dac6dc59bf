/*
 * Network task whose payload is an IsFavoriteOf object serialized to JSON with Gson. The server
 * reply is kept as text for getResponseString, and the outcome is reported through the controller
 * callback.
 */
package de.ixlario.xkcdme.application.network.task;

import android.content.Context;

import com.google.gson.Gson;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.network.request.HttpRequest;
import de.ixlario.xkcdme.domain.IsFavoriteOf;

public class GetIsFavoriteTask extends NetworkTask {
	private IsFavoriteOf mIsFavoriteOf;
	
	public GetIsFavoriteTask(Context context, ControllerCallback controllerCallback,
			HttpRequest httpRequest, IsFavoriteOf isFavoriteOf) {
		super(context, controllerCallback, httpRequest);
		mIsFavoriteOf = isFavoriteOf;
	}

	@Override
	protected String initDataToSend() {
        Gson gson = new Gson();
		// Serialized when the task runs on the background thread.
		return gson.toJson(mIsFavoriteOf);
	}

}
