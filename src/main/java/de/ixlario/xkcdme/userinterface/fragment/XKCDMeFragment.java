package de.ixlario.xkcdme.userinterface.fragment;

import android.os.Bundle;
import android.util.Log;

import de.ixlario.xkcdme.application.controller.BackgroundTasksInterface;
import de.ixlario.xkcdme.application.controller.LifecycleInterface;

import roboguice.fragment.RoboFragment;

/**
 * XKCDMe super class.
 */
public class XKCDMeFragment extends RoboFragment {

    /**
     * Tag for logging.
     */
    private static final String TAG = "XKCDMeFragment";

    /**
     * Controller to manage the background tasks of a fragment.
     */
    private BackgroundTasksInterface mControllerBackgroundTasks;

    /**
     * Contoller to manage the lifecycle of a fragment.
     */
    private LifecycleInterface mControllerLifecycle;

    /**
     * Subclasses register their controllers before these callbacks run. With none registered, each
     * callback only calls super.
     */
    @Override
    public void onPause() {
        super.onPause();
        
        //stop background tasks
        if (mControllerBackgroundTasks != null) {
            // Tasks are stopped on every pause, so a subclass that needs them must start them
            // again on resume.
            mControllerBackgroundTasks.stopRunningTasks();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mControllerLifecycle != null) {
            // The controller writes its entries into the same bundle after the framework's own
            // state.
            mControllerLifecycle.saveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstance) {
        super.onViewStateRestored(savedInstance);

        // savedInstance is null on a fresh start and is passed on unchanged, so the controller
        // must accept null.
        Log.d(TAG, "restoreInstance: " + savedInstance);
        if (mControllerLifecycle != null) {
            mControllerLifecycle.restoreInstanceState(savedInstance);
        }
    }

    /**
     * Register controller to deal with lifecycle events.
     * 
     * @param lifecycleController
     *            controller that wants to deal with the lifecycle of this
     *            fragment.
     */
    protected void registerControllerLifecycle(
            LifecycleInterface lifecycleController) {
        // Only one controller is kept, and a later registration replaces the earlier one.
        mControllerLifecycle = lifecycleController;
    }

    /**
     * Register controller to hook into pause events of this fragment.
     * 
     * @param backgroundTasks
     *            controller who wants to stop background tasks, when the
     *            fragment is paused
     */
    protected void registerControllerBackgroundTasks(
            BackgroundTasksInterface backgroundTasks) {
        mControllerBackgroundTasks = backgroundTasks;
    }
}
