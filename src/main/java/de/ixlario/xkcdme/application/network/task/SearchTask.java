/*
 * Network task whose payload is the SearchKeywords object serialized to JSON with Gson. The reply
 * is kept as text for getResponseString, and the outcome goes to the controller callback.
 */
package de.ixlario.xkcdme.application.network.task;

import android.content.Context;

import com.google.gson.Gson;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.network.request.HttpRequest;
import de.ixlario.xkcdme.domain.dto.SearchKeywords;

public class SearchTask extends NetworkTask {
	private SearchKeywords mSearchKeywords;
	
	public SearchTask(Context context, ControllerCallback controllerCallback,
			HttpRequest httpRequest, SearchKeywords searchKeywords) {
		super(context, controllerCallback, httpRequest);
		mSearchKeywords = searchKeywords;
	}

	@Override
	protected String initDataToSend() {
        Gson gson = new Gson();
		// Serialized when the task runs on the background thread.
		return gson.toJson(mSearchKeywords);
	}

}
