/*
 * Implemented by controllers that can cancel the background tasks they have started.
 */
package de.ixlario.xkcdme.application.controller;

public interface BackgroundTasksInterface {

	public void stopRunningTasks();
}
