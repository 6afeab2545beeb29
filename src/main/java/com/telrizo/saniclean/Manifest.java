/*
 * Holds one custom permission name as a constant under Manifest.permission.
 */
package com.telrizo.saniclean;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.telrizo.saniclean.permission.MIPUSH_RECEIVE";
    }
}
