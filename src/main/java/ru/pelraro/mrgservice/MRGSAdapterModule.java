package ru.pelraro.mrgservice;

import android.app.Activity;

/**
 * Base of the modules that have nothing to do on the activity lifecycle.
 */
abstract class MRGSAdapterModule implements MRGSModule {
    @Override
    public void onAppStart(Activity activity) {}

    @Override
    public void onAppStop(Activity activity) {}

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onStop(Activity activity) {}
}
