/*
 * Network task whose payload is the XKCDMeUser serialized to JSON with Gson. NetworkTask sends it
 * and reports the outcome through the controller callback.
 */
package de.ixlario.xkcdme.application.network.task;

import android.content.Context;

import com.google.gson.Gson;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.network.request.HttpRequest;
import de.ixlario.xkcdme.domain.XKCDMeUser;

public class CreateUserTask extends NetworkTask {
	private XKCDMeUser mUser;
	
	public CreateUserTask(Context context, ControllerCallback controllerCallback,
			HttpRequest httpRequest, XKCDMeUser user) {
		super(context, controllerCallback, httpRequest);
		mUser = user;
	}

	@Override
	protected String initDataToSend() {
        Gson gson = new Gson();
		// Serialized when the task runs, not at construction.
		return gson.toJson(mUser);
	}

}
