/*
 * Names, as a constant, the app-scoped permission for cloud-to-device push messages.
 */
package com.obnetra.ganeshaarti;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obnetra.ganeshaarti.permission.C2D_MESSAGE";
    }
}
