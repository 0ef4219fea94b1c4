package ru.pelraro.mrgservice;

/**
 * Holds the app id given to MRGService.service.
 */
class MRGSApplication {
    private static final MRGSApplication instance = new MRGSApplication();

    String appId;

    static MRGSApplication instance() {
        return instance;
    }

    String getAppId() {
        return appId;
    }
}
