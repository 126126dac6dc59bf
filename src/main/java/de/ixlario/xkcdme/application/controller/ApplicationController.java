/*
 * Shared base for the app's controllers. It holds the injected backend request objects, the
 * Android context and its default shared preferences, and the view callback that subclasses notify
 * with result codes. Each subclass implements callController to handle the codes its background
 * tasks report, including the request success, failure, no-connection and no-account codes defined
 * here.
 */
package de.ixlario.xkcdme.application.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.j256.ormlite.dao.DaoManager;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.network.request.HttpsServerBackendRequest;
import de.ixlario.xkcdme.application.network.request.RegisterGCMRequest;
import de.ixlario.xkcdme.application.network.task.CreateUserTask;
import de.ixlario.xkcdme.userinterface.controller.ViewCallback;

import javax.inject.Inject;

// TODO: Kindern alle Properties per Dependency injection besorgen!?

public abstract class ApplicationController implements ControllerCallback {

	public static final int CODE_REQUEST_SUCCESSFULL = 0;
	public static final int CODE_REQUEST_FAILED = 1;
	public static final int CODE_NO_INTERNET_CONNECTION = 2;
	public static final int CODE_NO_GOOGLE_ACCOUNT = 88;
	
	@Inject
	private DaoManager mDaoManager;
	
	@Inject
	protected HttpsServerBackendRequest mServerBackendRequest;
	
	@Inject
	protected RegisterGCMRequest mRegisterGCMRequest;
	
	protected ViewCallback mViewCallback;
	
	protected Context mContext;
	
	protected SharedPreferences mPreferences;
	
	protected CreateUserTask mCreateUserTask;
	
	@Inject
	public ApplicationController(Context context) {
		mContext = context;
		// These are the app-wide default preferences, from which subclasses read the stored user
		// id under the key keyUserId.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}
	
	/**
	 * Set this before results arrive, because some subclasses call updateView without checking it
	 * for null.
	 */
	public void setViewCallback(ViewCallback viewCallback) {
		mViewCallback = viewCallback;
	}
	
	public ViewCallback getViewCallback() {
		return mViewCallback;
	}
}
