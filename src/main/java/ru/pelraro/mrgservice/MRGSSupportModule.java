/*
 * Creates the support component and exposes it through static accessors. init stores a new
 * MRGSMyComSupport in the shared static field and then checks the module config. A non-empty entry
 * under the component's SDK name is only logged and recorded as an integration problem, so init
 * always succeeds. getMyComSupport logs an error and returns null when called before init.
 */
package ru.pelraro.mrgservice;

import android.os.Bundle;

import androidx.annotation.Nullable;

class MRGSSupportModule extends MRGSAdapterModule {

    private static final String TAG = "MRGSMyGamesSupport";
    /**
     * Static and volatile so the accessors see the instance init assigns; init writes it without
     * taking the class lock.
     */
    private static volatile MRGSMyComSupport myComSupport;

    @Override
    public boolean init(MRGService mrgsService, Bundle baseConfig, Bundle modulesConfig) {
        MRGSIntegrationCheck.getInstance().supportEnabled();
        myComSupport = new MRGSMyComSupport();
        return updateSdkOptions(modulesConfig);
    }

    private boolean updateSdkOptions(@Nullable Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return true;
        }
        // Uses myComSupport.getSdkName() as the key, so the field must be assigned before this
        // runs, as init does.
        Bundle supportBundle = bundle.getBundle(myComSupport.getSdkName());
        if (supportBundle == null || supportBundle.isEmpty()) {
            return true;
        }
        MRGSIntegrationCheck.getInstance().addProblems(
                TAG, "MyGamesSupport config doesn't supported anymore. You don't have to set it"
        );
        MRGSLog.error("MyGamesSupport config doesn't supported anymore. You don't have to set it");
        return true;
    }


    @Override
    public String getName() {
        return "MRGSSupportModule";
    }

    @Override
    public String getVersion() {
        return MRGSSupportVersion.FRAMEWORK_VERSION;
    }

    @Override
    public String getBuild() {
        return MRGSSupportVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    static synchronized boolean isInitialized() {
        return myComSupport != null;
    }

    @Nullable
    static synchronized MRGSMyComSupport getMyComSupport() {
        if (myComSupport == null) {
            MRGSLog.error("MRGSMyComSupport getMyComSupport() called before init!!!");
        }
        return myComSupport;
    }
}
