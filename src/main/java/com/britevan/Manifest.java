/*
 * Holds string constants naming the package's C2D_MESSAGE and MAPS_RECEIVE permissions for code
 * references.
 */
package com.britevan;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.britevan.permission.C2D_MESSAGE";

        public static final String MAPS_RECEIVE = "com.britevan.permission.MAPS_RECEIVE";

    }
}
