/*
 * Holds one permission name as a string constant in a nested class.
 */
package de.ixlario.xkcdme;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.name.name.permission.C2D_MESSAGE";
    }
}
