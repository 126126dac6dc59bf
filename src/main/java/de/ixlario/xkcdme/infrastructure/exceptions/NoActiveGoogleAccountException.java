/*
 * Checked exception with no fields or messages of its own.
 */
package de.ixlario.xkcdme.infrastructure.exceptions;

public class NoActiveGoogleAccountException extends Exception {
}
