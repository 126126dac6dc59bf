/*
 * Registers the user of this device with the backend and records the user id the server assigns.
 * registerGCM starts a registration task only when nothing is stored under "registrationId".
 * createUserOnServer builds a user from the active account plus that stored id, and sends it with
 * a create task. Both tasks receive this controller and a result code, and callController
 * dispatches on that code. A create success is parsed and its user id saved before the view
 * callback hears the code; the other handled codes are only forwarded.
 */
package de.ixlario.xkcdme.application.controller;

import android.content.Context;
import android.content.SharedPreferences;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.application.factory.UserFactory;
import de.ixlario.xkcdme.application.network.task.CreateUserTask;
import de.ixlario.xkcdme.application.network.task.RegisterGCMTask;
import de.ixlario.xkcdme.domain.RegistrationId;
import de.ixlario.xkcdme.domain.XKCDMeUser;
import de.ixlario.xkcdme.infrastructure.exceptions.NoActiveGoogleAccountException;
import de.ixlario.xkcdme.util.Utils;

import javax.inject.Inject;

public class UserController extends ApplicationController {

	private static final String PATH_INSERT_USER = "/user/insert";

	/**
	 * Java rejects duplicate case labels, so these values must differ from the inherited codes
	 * that share the switch in callController.
	 */
	public static final int CODE_CREATE_USER_SUCCESSFULL = 42;
	public static final int CODE_REGISTER_GCM_SUCCESSFULL = 78;

	@Inject
	public UserController(Context context) {
		super(context);
	}

	/**
	 * Creates a {@link XKCDMeUser} object with a registrationId and a userHash
	 * and send it to the server
	 * 
	 * @see UserFactory
	 * @see XKCDMeUser
	 * @throws NoActiveGoogleAccountException
	 */
	public void createUserOnServer() throws NoActiveGoogleAccountException {
		XKCDMeUser user = new XKCDMeUser();
		String mailAddress = Utils.getActiveAccount(mContext).name;
		// The server never receives the mail address, only the decimal text of its
		// String.hashCode, which may carry a minus sign.
		user.setUserHash(String.valueOf(mailAddress.hashCode()));

		RegistrationId registrationId = new RegistrationId();
		// Without a stored id the user is still sent, just with no registration id; registerGCM
		// checks the same key.
		String regId = mPreferences.getString("registrationId", null);
		if (regId != null) {
			registrationId.setRegistrationId(regId);
			user.setRegistrationId(registrationId);
		}

		String serverAddress = mContext.getString(R.string.server_address);
		String requestUrl = serverAddress + PATH_INSERT_USER;
		// The URL is set on the shared request object right before the task is built with it.
		mServerBackendRequest.setRequestUrl(requestUrl);
		mCreateUserTask = new CreateUserTask(mContext, this,
				mServerBackendRequest, user);
		mCreateUserTask.setResultCode(CODE_CREATE_USER_SUCCESSFULL);
		mCreateUserTask.execute();

	}

	public void registerGCM() {
		String regId = mPreferences.getString("registrationId", null);
		// Calling this on every start does nothing once an id has been stored.
		if (regId == null) {
			RegisterGCMTask registerGCMTask = new RegisterGCMTask(mContext,
					this, mRegisterGCMRequest);
			registerGCMTask.setResultCode(CODE_REGISTER_GCM_SUCCESSFULL);
			registerGCMTask.execute();
		}
	}

	@Override
	public void callController(int code) {
		switch (code) {
		case CODE_CREATE_USER_SUCCESSFULL:
			// The response comes from the task kept by createUserOnServer, which set this code on
			// it.
			String jsonString = mCreateUserTask.getResponseString();
			// Parsing and saving the id happens before the view is told, so a view reacting to
			// this code can already read the stored id.
			processCreateUserResponse(jsonString, code);
			if (mViewCallback != null){
				mViewCallback.updateView(code);
			}
			
			break;
		case CODE_REGISTER_GCM_SUCCESSFULL:
			if (mViewCallback != null){
				mViewCallback.updateView(code);
			}
			
			
			break;

		// The no-account and failure codes are only passed on to the view.
		case CODE_NO_GOOGLE_ACCOUNT:

			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;

		case CODE_REQUEST_FAILED:
			if (mViewCallback != null) {
				mViewCallback.updateView(code);
			}
			break;

		default:
			break;
		}

		
	}

	/**
	 * Processes the response received from the server after sending a
	 * createUser request {@link XKCDMeUser} object This method stores the
	 * userId contained in the object {@link SharedPreferences}
	 * 
	 * @param jsonString
	 * @param code
	 */
	protected void processCreateUserResponse(String jsonString, int code) {
		UserFactory userFactory = new UserFactory(jsonString);
		XKCDMeUser user = userFactory.createObject();
		long userId = user.getUserId();
		// commit writes synchronously, so the id is persisted before callController notifies the
		// view; XKCDComicController reads this key with -1 as its default.
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong("keyUserId", userId);
		editor.commit();
	}

}
