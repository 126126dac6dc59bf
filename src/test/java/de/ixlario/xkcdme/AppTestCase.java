package de.ixlario.xkcdme;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.StandInServers;

/**
 * Runs the app on Robolectric against the stand-in servers, on a device with a Google account.
 * Each test is a new process for the app, so the caches the app keeps in static fields start
 * empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application mApplication;

    protected Activity mActivity;

    /**
     * Drives the lifecycle of the activity started last.
     */
    protected ActivityController<? extends Activity> mController;

    @Before
    public void startApp() throws Exception {
        mApplication = RuntimeEnvironment.getApplication();
        resetStatic("de.ixlario.xkcdme.infrastructure.guice.ConnectionSourceProvider", "mConnectionSource", null);
        resetStatic("de.ixlario.xkcdme.infrastructure.guice.XKCDMeDaoManagerProvider", "mInstance", null);
        resetStatic("de.ixlario.xkcdme.infrastructure.XKCDMeDaoManager", "mXKCDComicDao", null);
        resetStatic("de.ixlario.xkcdme.userinterface.controller.MainActivityController", "mSelection", 0);
        resetStatic("de.ixlario.xkcdme.userinterface.controller.MainActivityController", "mIsDrawerOpen", false);
        StandInServers.start();
        addGoogleAccount();
    }

    /**
     * The app's background tasks outlive a test, so they are let finish before the servers stop.
     */
    @After
    public void stopServers() throws InterruptedException {
        settle();
        StandInServers.stop();
    }

    private static void resetStatic(String className, String fieldName, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected void addGoogleAccount() {
        shadowOf(AccountManager.get(mApplication)).addAccount(new Account("reader@example.com", "com.google"));
    }

    protected void removeGoogleAccounts() {
        for (Account account : AccountManager.get(mApplication).getAccounts()) {
            AccountManager.get(mApplication).removeAccountExplicitly(account);
        }
    }

    /**
     * Starts an activity as the system does for the intent, resolved through the manifest.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws Exception {
        intent.setPackage(mApplication.getPackageName());
        String className = mApplication.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(className), intent);
        mController = controller;
        return controller.setup().get();
    }

    /**
     * The activity the app asked the system to start last, started.
     */
    protected <T extends Activity> T startNextActivity() throws Exception {
        return start(shadowOf(mApplication).getNextStartedActivity());
    }

    protected void launch() throws Exception {
        mActivity = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Launches the app and waits until the newest comic is shown and everything it loads arrived.
     */
    protected void launchNewest() throws Exception {
        launch();
        waitForComic(6, "Cat Statistics");
        settle();
    }

    protected void open(String link) throws Exception {
        mActivity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    protected void selectDrawerEntry(int position) throws InterruptedException {
        AbsListView drawer = (AbsListView) view(R.id.fragmentsListView);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        settle();
    }

    /**
     * Clicks the next or previous arrow and waits for the comic it leads to.
     */
    protected void press(int arrowId, long number, String title) throws InterruptedException {
        view(arrowId).performClick();
        waitForComic(number, title);
    }

    protected void swipe(float fromX, float toX) {
        View comic = view(R.id.comicTouchImageView);
        long time = SystemClock.uptimeMillis();
        comic.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        comic.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        comic.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /**
     * Moves the rating bar up by the given number of stars, as its arrow key does.
     */
    protected void rate(int stars) throws InterruptedException {
        for (int i = 0; i < stars; i++) {
            view(R.id.comicRatingBar).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            settle();
        }
    }

    protected String subtitle() {
        CharSequence subtitle = mActivity.getActionBar().getSubtitle();
        return subtitle == null ? null : subtitle.toString();
    }

    protected View view(int id) {
        return mActivity.findViewById(id);
    }

    protected void waitForComic(long number, String title) throws InterruptedException {
        String expected = "#" + number + ": " + title;
        waitUntil("the comic " + expected + " is shown", () -> expected.equals(subtitle())
                && ((ImageView) view(R.id.comicTouchImageView)).getDrawable() != null
                && view(R.id.comicTouchImageView).getVisibility() == View.VISIBLE);
    }

    /**
     * Lets background tasks, the main looper and its clock run until the condition holds.
     */
    protected void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Waits until no background task runs or waits and the main looper has nothing left to do.
     */
    protected void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quietRounds = 0;
        long end = System.currentTimeMillis() + 20000;
        while (quietRounds < 3) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not settle");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            quietRounds = quiet ? quietRounds + 1 : 0;
        }
    }

    protected void waitUntilShown(View view) throws InterruptedException {
        waitUntil("the view is shown", () -> view.getVisibility() == View.VISIBLE);
    }

    protected void waitForToast(int stringId) throws InterruptedException {
        String text = mApplication.getString(stringId);
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }
}
