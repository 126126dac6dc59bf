/*
 * Network task whose payload is a Rating serialized to JSON with Gson. The reply is kept as text
 * for getResponseString once the controller callback has been called.
 */
package de.ixlario.xkcdme.application.network.task;

import android.content.Context;

import com.google.gson.Gson;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.network.request.HttpRequest;
import de.ixlario.xkcdme.domain.Rating;

public class GetRatingTask extends NetworkTask {
	private Rating mRating;

	public GetRatingTask(Context context, ControllerCallback controllerCallback,
			HttpRequest httpRequest, Rating rating) {
		super(context, controllerCallback, httpRequest);
		mRating = rating;
	}

	@Override
	protected String initDataToSend() {
        Gson gson = new Gson();
		// Serialized when the task runs.
		return gson.toJson(mRating);
	}

}
