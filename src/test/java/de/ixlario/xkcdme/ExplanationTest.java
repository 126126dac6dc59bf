/*
 * Opens the explanation screen from the comic menu and checks what its web view loads for comics 6
 * and 4, and the not-available text for comic 3. explain leaves mActivity pointing at the
 * explanation activity, so view and subtitle calls after it read that screen.
 */
package de.ixlario.xkcdme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

public class ExplanationTest extends AppTestCase {

    private void explain() throws Exception {
        shadowOf(mActivity).clickMenuItem(R.id.action_explain_comic);
        mActivity = startNextActivity();
        settle();
    }

    @Test
    public void explanationShowsThePageOfTheComicAndItsHintCloses() throws Exception {
        launchNewest();
        explain();
        assertEquals("#6: Cat Statistics", subtitle());
        assertEquals(View.VISIBLE, view(R.id.contentWebView).getVisibility());
        // getLastLoadData gives what was last passed to the WebView's loadData, which must hold
        // text from comic 6's explanation.
        assertTrue(shadowOf((WebView) view(R.id.contentWebView)).getLastLoadData().data.contains("the cats sat on the paper"));
        view(R.id.closeHintImageView).performClick();
        assertEquals(View.GONE, view(R.id.hintPanel).getVisibility());
    }

    @Test
    public void explanationOfATitleWithAnAmpersand() throws Exception {
        launchNewest();
        open("http://xkcd.com/4/");
        // The '&' in the title must not stop the explanation of comic 4 from being found.
        waitForComic(4, "Orbital Picnic & Ants");
        settle();
        explain();
        assertTrue(shadowOf((WebView) view(R.id.contentWebView)).getLastLoadData().data.contains("the ants would need a rocket"));
    }

    @Test
    public void comicWithoutExplanationShowsNotAvailable() throws Exception {
        launchNewest();
        open("http://xkcd.com/3/");
        waitForComic(3, "Coffee Compiler");
        settle();
        explain();
        // Comic 3 has no explanation, so the screen must show the not-available text, hide its
        // progress bar and raise the cant_get_explanation toast.
        assertEquals(View.VISIBLE, view(R.id.notAvailableTextView).getVisibility());
        assertEquals(View.GONE, view(R.id.explanationProgressBar).getVisibility());
        waitForToast(R.string.cant_get_explanation);
    }
}
