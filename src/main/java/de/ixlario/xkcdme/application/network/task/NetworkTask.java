package de.ixlario.xkcdme.application.network.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;

import de.ixlario.xkcdme.application.ControllerCallback;
import de.ixlario.xkcdme.application.controller.ApplicationController;
import de.ixlario.xkcdme.application.network.request.HttpRequest;
import de.ixlario.xkcdme.infrastructure.exceptions.NoActiveGoogleAccountException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Base class for all Asynctasks that are used for getting data from and sending data to the server.
 * Sub classes need to ensure to add parameters to build the task completely.
 */
public abstract class NetworkTask extends AsyncTask<Void, Void, Integer>{
	private static final String TAG = NetworkTask.class.getSimpleName();

	private ControllerCallback mControllerCallback;
	private HttpRequest mHttpRequest;
	private Context mContext;
	private String mResponseString;
    /**
     * When set, this replaces 0 as the success code. Failures still report 1, 2 or 88.
     */
    private Integer mAlternativeResultCode;

    public NetworkTask(Context context, ControllerCallback controllerCallback,
                       HttpRequest httpRequest) {
		super();
        this.mHttpRequest = httpRequest;
        this.mContext = context;
		this.mControllerCallback = controllerCallback;
	}

	/**
	 * Sends the data of the request and reads its response.
	 * Result codes: 0 success (or the alternative result code), 1 error, 2 offline, 88 no active google account.
	 */
	protected Integer doInBackground(Void... v) {
		Integer resultCode = ApplicationController.CODE_REQUEST_SUCCESSFULL;

		// When offline, no request is made and initDataToSend is not called.
		if(isOnline()){

			String dataToSend = initDataToSend();

			try {
				mHttpRequest.send(dataToSend);
				mResponseString = mHttpRequest.receiveResponse();
                resultCode = (mAlternativeResultCode != null) ? mAlternativeResultCode : ApplicationController.CODE_REQUEST_SUCCESSFULL;

			} catch (IOException e) {
				e.printStackTrace();
				resultCode = ApplicationController.CODE_REQUEST_FAILED;
            } catch (GoogleAuthException e) {
                e.printStackTrace();
                resultCode = ApplicationController.CODE_REQUEST_FAILED;
            } catch (CertificateException e) {
                e.printStackTrace();
                resultCode = ApplicationController.CODE_REQUEST_FAILED;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                resultCode = ApplicationController.CODE_REQUEST_FAILED;
            } catch (KeyStoreException e) {
                e.printStackTrace();
                resultCode = ApplicationController.CODE_REQUEST_FAILED;
            } catch (KeyManagementException e) {
                e.printStackTrace();
                resultCode = ApplicationController.CODE_REQUEST_FAILED;
            } catch (NoActiveGoogleAccountException e) {
                e.printStackTrace();
                resultCode = ApplicationController.CODE_NO_GOOGLE_ACCOUNT;
            }
		}else{
			resultCode = ApplicationController.CODE_NO_INTERNET_CONNECTION;
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		mControllerCallback.callController(result);
	}

	/**
	 * Every {@link NetworkTask} needs to implement this method to init the
	 * String that is going to be sent with the request.
	 * 
	 * 
	 * @return the data to send
	 */
	protected abstract String initDataToSend();

	/**
	 * Null until send and receiveResponse both succeed. It stays null when offline or on any
	 * caught exception.
	 */
	public String getResponseString() {
		return mResponseString;
	}

	/**
	 * A network that is still connecting counts as online, so the request may still fail with code
	 * 1.
	 */
	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
	}

    /**
     * Must be called before the task executes, because doInBackground reads the value once the
     * response is received.
     */
    public void setResultCode(int resultCode) {
        mAlternativeResultCode = resultCode;
    }
}
