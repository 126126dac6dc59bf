/*
 * Base for view controllers, each acting as a view callback and a lifecycle participant.
 * stopRunningTasks forwards to every background task holder registered with it, in registration
 * order. The list is created on the first registration, so stopping before any registration does
 * nothing.
 */
package de.ixlario.xkcdme.userinterface.controller;

import android.widget.ProgressBar;

import de.ixlario.xkcdme.application.controller.BackgroundTasksInterface;
import de.ixlario.xkcdme.application.controller.LifecycleInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewController implements ViewCallback, LifecycleInterface, BackgroundTasksInterface
{
  protected ProgressBar mProgressBar;
  private List<BackgroundTasksInterface> mBackgroundTasksInterfaceList;

  public ProgressBar getProgressBar()
  {
    return mProgressBar;
  }

  public void setProgressBar(ProgressBar progressBar)
  {
    this.mProgressBar = progressBar;
  }

  @Override
  public void stopRunningTasks()
  {
    if (mBackgroundTasksInterfaceList != null)
    {
      for (BackgroundTasksInterface bti : mBackgroundTasksInterfaceList)
      {
        bti.stopRunningTasks();
      }
    }
  }

  public void registerBackgroundTaskInterface(BackgroundTasksInterface backgroundTasksInterface)
  {
    if (mBackgroundTasksInterfaceList == null)
    {
      mBackgroundTasksInterfaceList = new ArrayList<BackgroundTasksInterface>();
    }
    // Duplicates are not filtered, so a holder registered twice is stopped twice.
    mBackgroundTasksInterfaceList.add(backgroundTasksInterface);
  }
}
