/*
 * Holds the app's push-message permission name as a constant string.
 */
package com.dalleno.tatus;

public final class Manifest {
    
    public final static class permission {
        public static final String JPUSH_MESSAGE = "com.dalleno.tatus.permission.JPUSH_MESSAGE";
    }
}
