/*
 * Base activity for the app's screens: it turns the action bar's home icon into a back action that
 * finishes the activity and forwards lifecycle events to controllers that a subclass registers. A
 * subclass registers at most one lifecycle controller and one background tasks controller, as
 * SearchResultsActivity does in onCreate. After that, onPause stops the tasks of the registered
 * background controller, and saving or restoring instance state is passed on to the lifecycle
 * controller.
 */
package de.ixlario.xkcdme.userinterface.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import de.ixlario.xkcdme.application.controller.BackgroundTasksInterface;
import de.ixlario.xkcdme.application.controller.LifecycleInterface;

import roboguice.activity.RoboFragmentActivity;

public abstract class XKCDMeActivity extends RoboFragmentActivity {

    //#############################################################################
    //
    // Attributes
    //
    //#############################################################################

    protected ActionBar actionBar;

    /**
     * Null until registerControllerLifecycle runs; the save and restore hooks skip it while it is
     * null, so registering is optional.
     */
    private LifecycleInterface mControllerLifecycle;

    private BackgroundTasksInterface mControllerBackgroundTasks;

    //#############################################################################
    //
    // Implemented and overridden methods
    //
    //#############################################################################

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActionBar returns null when the theme has no action bar, hence the check.
        actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId()) {
            // The up icon enabled in onCreate simply finishes this screen, which returns to the
            // activity below it on the back stack.
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mControllerBackgroundTasks != null) {
            // Runs on every pause, including when another activity opens on top of this one, so
            // the registered controller's tasks stop each time the screen leaves the foreground.
            mControllerBackgroundTasks.stopRunningTasks();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle instanceState) {
        super.onSaveInstanceState(instanceState);

        if (mControllerLifecycle != null) {
            mControllerLifecycle.saveInstanceState(instanceState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle instanceState) {
        super.onRestoreInstanceState(instanceState);

        if (mControllerLifecycle != null) {
            mControllerLifecycle.restoreInstanceState(instanceState);
        }
    }

    //#############################################################################
    //
    // Public and other implemented methods
    //
    //#############################################################################

    /**
     * Registers the controller whose instance state is saved and restored with this activity
     *
     * @param controllerLifecycle the controller to register
     */
    protected void registerControllerLifecycle(LifecycleInterface controllerLifecycle) {
        // Each call replaces any controller registered before, so only the last one has its state
        // saved and restored.
        mControllerLifecycle = controllerLifecycle;
    }

    /**
     * Registers the controller whose running tasks are stopped when this activity pauses
     *
     * @param controllerBackgroundTasks the controller to register
     */
    protected void registerControllerBackgroundTasks(BackgroundTasksInterface controllerBackgroundTasks) {
        // Like the lifecycle registration, a later call replaces the earlier controller, so only
        // the last one is stopped on pause.
        mControllerBackgroundTasks = controllerBackgroundTasks;
    }
}
