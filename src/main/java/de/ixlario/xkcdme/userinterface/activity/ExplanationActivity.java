/*
 * Shows the explanation for one comic. The comic arrives as JSON in the launching intent, its
 * number and title become the action bar subtitle, and the injected controller receives the
 * layout's views before it is asked to load the explanation. The close icon asks the controller to
 * hide the hint panel.
 */
package de.ixlario.xkcdme.userinterface.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.inject.Inject;

import de.ixlario.xkcdme.R;
import de.ixlario.xkcdme.domain.XKCDComic;
import de.ixlario.xkcdme.userinterface.controller.ExplanationActivityController;

import java.io.IOException;

import roboguice.inject.InjectView;

public class ExplanationActivity extends XKCDMeActivity {

    /**
     * Intent extra under which the launcher must put the comic serialised as JSON, since onCreate
     * reads it and uses the result without a check.
     */
    public static final String KEY_COMIC_JSON = "comicJson";

    @InjectView(R.id.contentWebView)
    private WebView mContentWebView;

    @InjectView(R.id.hintPanel)
    private LinearLayout mHintPanel;

    @InjectView(R.id.notAvailableTextView)
    private TextView mNotAvailableTextView;

    @InjectView(R.id.closeHintImageView)
    private ImageView mCloseHintImageView;

    @InjectView(R.id.explanationProgressBar)
    private ProgressBar mExplanationProgressBar;

    @Inject
    private ExplanationActivityController mExplanationActivityController;

    private XKCDComic mXKCDComic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explanation);
        Intent intent = getIntent();
        String jsonString = intent.getStringExtra(KEY_COMIC_JSON);
        Gson gson = new Gson();
        mXKCDComic = gson.fromJson(jsonString, XKCDComic.class);
        // For a comic with id 42 and title "Example" this gives "#42: Example".
        String subtitle = "#" + mXKCDComic.getId() + ": " + mXKCDComic.getTitle();
        getActionBar().setSubtitle(subtitle);

        // The views are handed over before the load call so the controller can use them while
        // loading.
        mExplanationActivityController.setHintPanel(mHintPanel);
        mExplanationActivityController.setContentWebView(mContentWebView);
        mExplanationActivityController.setNotAvailableTextView(mNotAvailableTextView);
        mExplanationActivityController.setExplanationProgressBar(mExplanationProgressBar);
        mCloseHintImageView.setOnClickListener(mOnCloseHintClickListener);

        // An IOException is only printed; the activity stays open with whatever the controller has
        // shown so far.
        try {
            mExplanationActivityController.loadExplanationFromExplainXKCD(mXKCDComic);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    private View.OnClickListener mOnCloseHintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mExplanationActivityController.closeHintPanel();
        }
    };


}
