/*
 * Holds the Android flashlight permission name as a string constant.
 */
package com.qt.tech;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
