/*
 * Connects the game center data provider to server uploads. init reads a test flag from the module
 * config, builds the MRGSGameCenter with it and registers under the matching test or live key.
 * init must therefore run before onStart, which starts a data load on every activity start.
 * Finished uploads that carry a map under "response" go to the provider's proceedData, and failed
 * uploads are logged and reported through dataLoadingError.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.mrgservice.gc.MRGSGameCenter;

class MRGSGameCenterModule implements MRGSModule, MRGSTransferManager.MRGSTransferManagerDelegate {

    private static final String LIVE_URI_KEY = "iuas_get_gamecenter";
    private static final String TEST_URI_KEY = "iuas_test_gamecenter";

    private MRGSGameCenter gameCenter;

    @Override
    public boolean init(MRGService mrgsService, Bundle baseConfig, Bundle modulesConfig) {
        MRGSIntegrationCheck.getInstance().gameCenterEnabled();
        boolean testMode = isTestMode(modulesConfig);
        gameCenter = new MRGSGameCenter(MRGService.getAppContext(), testMode);
        mrgsService.registerTransferManagerDelegate(getUriKey(testMode), this);
        return true;
    }

    @NonNull
    private String getUriKey(boolean testMode) {
        return testMode ? TEST_URI_KEY : LIVE_URI_KEY;
    }

    /**
     * Reads modulesConfig["MRGSGameCenter"]["testMode"]; a null config or a missing sub-bundle
     * means live mode. For example, {MRGSGameCenter: {testMode: true}} gives true, so init
     * registers under "iuas_test_gamecenter".
     */
    private boolean isTestMode(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        Bundle bundleGc = bundle.getBundle("MRGSGameCenter");
        if (bundleGc == null) {
            return false;
        }
        return bundleGc.getBoolean("testMode", false);
    }

    @Override
    public String getName() {
        return "MRGSGameCenterModule";
    }

    @Override
    public String getBuild() {
        return MRGSGameCenterVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public void onAppStart(Activity activity) {

    }

    @Override
    public void onAppStop(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {
        gameCenter.getDataProvider().loadData(false);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void uploadFinished(String response, MRGSMap params) {
        MRGSMap mrgsMap = MRGSJson.mapWithString(response);
        if (mrgsMap == null) {
            return;
        }
        // A reply without a "response" entry, or whose entry is not a map, is dropped without
        // calling dataLoadingError.
        if (mrgsMap.containsKey("response") && gameCenter != null) {
            Object obj = mrgsMap.get("response");
            if (obj instanceof MRGSMap) {
                gameCenter.getDataProvider().proceedData((MRGSMap) obj);
            }
        }
    }

    @Override
    public void uploadFailed(MRGSMap response, String error, MRGSMap params) {
        MRGSLog.error("MRGSGameCenterModule.uploadFailed error = " + error);
        // gameCenter is set only by init, so this check keeps a failure reported before init from
        // throwing.
        if (gameCenter != null) {
            gameCenter.getDataProvider().dataLoadingError();
        }
    }

    @Override
    public String getVersion() {
        return MRGSGameCenterVersion.FRAMEWORK_VERSION;
    }
}
