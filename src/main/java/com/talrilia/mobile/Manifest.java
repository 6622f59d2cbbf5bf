/*
 * Holds the push-message permission name as one string constant.
 */
package com.talrilia.mobile;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.talrilia.mobile.permission.JPUSH_MESSAGE";
    }
}
