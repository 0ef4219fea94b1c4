package ru.pelraro.mrgservice;

/**
 * The product keeps this string hidden; here it is an opaque placeholder, handed on as it is.
 */
class MRGSDefine {
    static final String PASTEBOARD_ENCRYPT_APPLICATIONS = "opaque-placeholder";

    static String show_encript_string(String encrypted) {
        return encrypted;
    }
}
