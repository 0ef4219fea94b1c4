/*
 * Thin wrappers over android.util.Log, all under the single tag "MRGService". v and vp both write
 * at verbose level.
 */
package ru.pelraro.mrgservice;

import android.util.Log;

public class MRGSLog {
    private static final String TAG = "MRGService";

    /**
     * Logs the name of the method that calls it.
     */
    public static void function() {
        // Frame 0 is getStackTrace and frame 1 is this method, so frame 2 is the caller whose name
        // is logged.
        v(Thread.currentThread().getStackTrace()[2].getMethodName());
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void vp(String message) {
        Log.v(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
