/*
 * Holds the version constants that the advertising module reports through getVersion, getBuild and
 * getVersionString.
 */
package ru.pelraro.mrgservice;

public class MRGSAdvertisingVersion {
    public static final String PROTOCOL_VERSION = "5.0";
    public static final String FRAMEWORK_VERSION = "4.12.2";
    public static final String FRAMEWORK_BUILD = "11331";
}
