/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.apps.SmileyPicVideoGIF;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.apps.SmileyPicVideoGIF.permission.C2D_MESSAGE";
    }
}
