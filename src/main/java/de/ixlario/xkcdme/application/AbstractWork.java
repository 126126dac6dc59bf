/*
 * Base type for a unit of work that returns an int result code.
 */
package de.ixlario.xkcdme.application;

public abstract class AbstractWork {

	public abstract int doWork();
}
