/*
 * Controllers implement this to receive the int result codes reported by the tasks they start.
 */
package de.ixlario.xkcdme.application;

public interface ControllerCallback {

	public abstract void callController(int code);
}
