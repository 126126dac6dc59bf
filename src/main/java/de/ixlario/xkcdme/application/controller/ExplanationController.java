/*
 * Fetches a comic's explanation page from explainxkcd.com in a background task and keeps the
 * returned HTML for the view. The URL is built from the comic's id and title. The task reports
 * back through callController, and on success the controller stores the response string before it
 * notifies the view.
 */
package de.ixlario.xkcdme.application.controller;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import de.ixlario.xkcdme.application.network.request.ExplainXKCDRequest;
import de.ixlario.xkcdme.application.network.task.GetExplanationFromExplainXKCDTask;
import de.ixlario.xkcdme.domain.XKCDComic;

import java.io.IOException;

import javax.inject.Inject;

public class ExplanationController extends ApplicationController implements BackgroundTasksInterface {

	public static final int CODE_LOAD_EXPLANATION_FROM_EXPLAIN_XKCD_SUCCESSFULL = 42;
	private static final String EXPLANATION_BASE_URL_PREFIX = "http://www.explainxkcd.com/wiki/index.php?title=";
	private static final String EXPLANATION_BASE_URL_SUFFIX = "&printable=yes";
	private static final String TAG = "ExplanationController";
	
	private String mHtmlExplanationContent;
	
	private GetExplanationFromExplainXKCDTask mGetExplanationFromExplainXKCDTask;
	
	@Inject
	public ExplanationController(Context context) {
		super(context);
	}
	
	public void loadExplanationFromExplainXKCD(XKCDComic xkcdComic) throws IOException {
		String explanationUrl = buildExplanationUrl(xkcdComic);
		ExplainXKCDRequest explainXKCDRequest = new ExplainXKCDRequest(explanationUrl, xkcdComic);
		mGetExplanationFromExplainXKCDTask = new GetExplanationFromExplainXKCDTask(mContext, this, explainXKCDRequest);
		// The task reports this code on success, which lets callController tell it apart from the
		// shared failure codes.
		mGetExplanationFromExplainXKCDTask.setResultCode(CODE_LOAD_EXPLANATION_FROM_EXPLAIN_XKCD_SUCCESSFULL);
		mGetExplanationFromExplainXKCDTask.execute();
	}
	
	private String buildExplanationUrl(XKCDComic xkcdComic) {
		// E.g. id 353, title "Python" gives "353:_Python", then prefix + that + "&printable=yes";
		// spaces become underscores, and every other character but the colon is URL encoded.
		String comicTitle = new String();
		comicTitle += String.valueOf(xkcdComic.getId()) + ":";
		comicTitle += " " + xkcdComic.getTitle();
		comicTitle = comicTitle.replaceAll(" ", "_");
		comicTitle = Uri.encode(comicTitle, ":");
		Log.d(TAG, "title: " + comicTitle);
		return EXPLANATION_BASE_URL_PREFIX+comicTitle+EXPLANATION_BASE_URL_SUFFIX;
	}

	@Override
	public void callController(int code) {
		switch (code) {
		case CODE_LOAD_EXPLANATION_FROM_EXPLAIN_XKCD_SUCCESSFULL:
			// The response comes from the task of the latest call, and mViewCallback must already
			// be set because this switch has no null checks.
			mHtmlExplanationContent = mGetExplanationFromExplainXKCDTask.getResponseString();
			mViewCallback.updateView(CODE_LOAD_EXPLANATION_FROM_EXPLAIN_XKCD_SUCCESSFULL);
			break;
		case ApplicationController.CODE_REQUEST_FAILED:
		case ApplicationController.CODE_NO_INTERNET_CONNECTION:
			mViewCallback.updateView(code);
			break;
		// Any other code is ignored.
		default:
			break;
		}
	}
	
	public String getHtmlExplanationContent() {
		return mHtmlExplanationContent;
	}
	
	/**
	 * Only the latest task is held, so only that one can be cancelled.
	 */
	public void stopRunningTasks() {
		if (mGetExplanationFromExplainXKCDTask != null) {
			mGetExplanationFromExplainXKCDTask.cancel(true);
		}
	}
}
