// Stand-in for Google Play services' authentication failure.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
}
