/*
 * Sends payment messages to MRGSLog.v with a "MRGSPayLog tag: " prefix.
 */
package ru.pelraro.mrgservice;

class MRGSPayLog {
    static void log(String tag, String message) {
        MRGSLog.v("MRGSPayLog " + tag + ": " + message);
    }
}
