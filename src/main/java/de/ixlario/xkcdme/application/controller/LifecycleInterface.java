/*
 * Lets an implementer save its state into a Bundle and restore it from one later.
 */
package de.ixlario.xkcdme.application.controller;

import android.os.Bundle;

public interface LifecycleInterface {

	public abstract void saveInstanceState(Bundle outState);
	
	public abstract void restoreInstanceState(Bundle savedState);
}
