package ru.pelraro.mrgservice;

/**
 * Constants reported by MRGSGameCenterModule, joined as "4.12.2:11331".
 */
public class MRGSGameCenterVersion {
    public static final String FRAMEWORK_VERSION = "4.12.2";
    public static final String PROTOCOL_VERSION = "5.0";
    public static final String FRAMEWORK_BUILD = "11331";
}
