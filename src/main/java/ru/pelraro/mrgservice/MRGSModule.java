package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

/**
 * A module that MRGService creates, initialises and gives the activity lifecycle to.
 */
interface MRGSModule {
    String getName();
    String getVersion();
    String getBuild();
    String getVersionString();
    void onAppStart(Activity activity);
    void onAppStop(Activity activity);
    void onStart(Activity activity);
    void onStop(Activity activity);
    boolean init(MRGService mrgService, Bundle optionsParams, Bundle sdkParams);
}
