/*
 * Checks that failed loads are reported on each screen with that screen's own toast and with its
 * progress bar gone. Three causes are covered: no active network, StandInServers.stop(), and a
 * removed Google account. The helpers go through the explanation screen, then the favourites and
 * the top list from the drawer, then a search screen. Each helper points mActivity at the screen
 * under test and afterwards back at the main activity, so later steps act on the comic screen
 * again.
 */
package de.ixlario.xkcdme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServers;

public class ErrorsTest extends AppTestCase {

    /**
     * Expects the toast, and the screen's progress bar gone.
     */
    private void expectToast(int stringId, int progressBarId) throws InterruptedException {
        expectToast(stringId);
        assertEquals(View.GONE, view(progressBarId).getVisibility());
    }

    private void expectToast(int stringId) throws InterruptedException {
        waitForToast(stringId);
        // Resetting after each wait keeps one screen's toast from satisfying the wait for the next
        // screen. This matters because the offline test expects the same string on every screen.
        ShadowToast.reset();
    }

    private void expectExplanationToast(int stringId) throws Exception {
        Activity main = mActivity;
        shadowOf(mActivity).clickMenuItem(R.id.action_explain_comic);
        // mActivity must be the explanation activity while its progress bar is looked up. It is
        // restored afterwards so the caller's next clicks reach the comic screen.
        mActivity = startNextActivity();
        expectToast(stringId, R.id.explanationProgressBar);
        mActivity = main;
    }

    /**
     * Shows the favourites and the top list from the drawer, then searches, expecting a toast each.
     */
    private void expectListToasts(int favoritesToast, int topListToast, int searchToast) throws Exception {
        Activity main = mActivity;
        selectDrawerEntry(1);
        expectToast(favoritesToast, R.id.favoritesProgressBar);
        selectDrawerEntry(2);
        expectToast(topListToast, R.id.topXkcdComicProgressBar);
        // The search screen is started directly with an ACTION_SEARCH intent whose query is "cat".
        mActivity = start(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cat"));
        expectToast(searchToast, R.id.searchResultsProgressBar);
        mActivity = main;
    }

    @Test
    public void offlineShowsNoInternetConnection() throws Exception {
        launchNewest();
        ShadowToast.reset();
        // The network is dropped only after launch, so the first comic loads and the next click is
        // the one that has to fail.
        shadowOf((ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        view(R.id.nextImageView).performClick();
        expectToast(R.string.no_internet_connection);
        expectExplanationToast(R.string.no_internet_connection);
        expectListToasts(R.string.no_internet_connection, R.string.no_internet_connection, R.string.no_internet_connection);
    }

    @Test
    public void serversDownShowEachScreensFailure() throws Exception {
        launchNewest();
        StandInServers.stop();
        expectExplanationToast(R.string.cant_get_explanation);
        view(R.id.nextImageView).performClick();
        expectToast(R.string.cant_get_comic);
        expectListToasts(R.string.cant_get_favorites, R.string.cant_get_top_list, R.string.search_failed);
    }

    @Test
    public void noGoogleAccountShowsNoAccountOnListsAndAccountTextOnComic() throws Exception {
        launchNewest();
        // The account is removed after launch, so the account text and the no_google_account
        // toasts come from later requests.
        removeGoogleAccounts();
        press(R.id.nextImageView, 1, "Paper Boats");
        settle();
        assertEquals(View.VISIBLE, view(R.id.accountTextView).getVisibility());
        expectListToasts(R.string.no_google_account, R.string.no_google_account, R.string.no_google_account);
    }
}
