/*
 * Shows a comic's explanation in a web view. loadExplanationFromExplainXKCD subscribes this object
 * to the explanation controller, hides the web view and shows a spinner. The result then comes
 * back through updateView: HTML on success, a not-available text and toast on failure, a toast
 * when offline. The views and hint panel must be set through their setters before loading.
 */
package de.ixlario.xkcdme.userinterface.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.application.controller.ApplicationController;
import de.ixlario.xkcdme.application.controller.ExplanationController;
import de.ixlario.xkcdme.domain.XKCDComic;

import java.io.IOException;

import javax.inject.Inject;

public class ExplanationActivityController extends ViewController {

	private static final String TAG = "ExplanationActivityController";

	private ExplanationController mExplanationController;
	
	private WebView mContentWebView;
	private TextView mNotAvailableTextView;
	private ProgressBar mExplanationProgressBar;
	private LinearLayout mHintPanel;

	private Context mContext;

	// The explanation controller comes in through the constructor, so it is set before it is
	// registered.
	@Inject
	public ExplanationActivityController(Context context, ExplanationController explanationController) {
		mContext = context;
		mExplanationController = explanationController;
		registerBackgroundTaskInterface(mExplanationController);
	}

	public void loadExplanationFromExplainXKCD(XKCDComic comic) throws IOException {
		// Subscribing before the request ensures its result reaches updateView here.
		mExplanationController.setViewCallback(this);
		mContentWebView.setVisibility(View.GONE);
		mExplanationProgressBar.setVisibility(View.VISIBLE);
		mExplanationController.loadExplanationFromExplainXKCD(comic);

	}
	
	public void closeHintPanel() {
		mHintPanel.setVisibility(View.GONE);
	}

	@Override
	public void updateView(int code) {
		switch (code) {
		case ExplanationController.CODE_LOAD_EXPLANATION_FROM_EXPLAIN_XKCD_SUCCESSFULL:
			String html = mExplanationController.getHtmlExplanationContent();
			mExplanationProgressBar.setVisibility(View.GONE);
			mContentWebView.setVisibility(View.VISIBLE);
			// loadData renders the HTML string directly with UTF-8 encoding rather than fetching a
			// page.
			mContentWebView.loadData(html, "text/html", "UTF-8");
			Log.d(TAG, "html: " + html);
			break;
		case ApplicationController.CODE_REQUEST_FAILED:
			mExplanationProgressBar.setVisibility(View.GONE);
			mContentWebView.setVisibility(View.GONE);
			mNotAvailableTextView.setVisibility(View.VISIBLE);
			Toast.makeText(mContext, R.string.cant_get_explanation, Toast.LENGTH_SHORT).show();
			break;
		// Only the spinner is hidden here; the web view and not-available text keep their
		// visibility.
		case ApplicationController.CODE_NO_INTERNET_CONNECTION:
			mExplanationProgressBar.setVisibility(View.GONE);
			Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
			break;
		}
	}


	public void setContentWebView(WebView contentWebView) {
		this.mContentWebView = contentWebView;
	}

	public void setNotAvailableTextView(TextView notAvailableTextView) {
		this.mNotAvailableTextView = notAvailableTextView;
	}

	public void setExplanationProgressBar(ProgressBar explanationProgressBar) {
		this.mExplanationProgressBar = explanationProgressBar;
	}

	@Override
	public void stopRunningTasks() {
		// do nothing
	}

	@Override
	public void saveInstanceState(Bundle outState) {
		// do nothing
	}

	@Override
	public void restoreInstanceState(Bundle savedInstanceState) {
		// do nothing
	}

	public void setHintPanel(LinearLayout hintPanel) {
		mHintPanel = hintPanel;
	}

}
