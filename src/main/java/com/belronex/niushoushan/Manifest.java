/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.belronex.niushoushan;

public final class Manifest {

    public static final class permission {
         public static final java.lang.String JPUSH_MESSAGE="com.belronex.niushoushan.permission.JPUSH_MESSAGE";
    }
}
