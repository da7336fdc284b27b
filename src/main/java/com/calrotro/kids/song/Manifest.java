/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.calrotro.kids.song;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calrotro.kids.song.permission.C2D_MESSAGE";
    }
}
