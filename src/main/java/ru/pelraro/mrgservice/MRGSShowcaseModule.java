/*
 * Feeds showcase campaign checks from the server into the shared MRGSShowcaseImpl. init takes the
 * singleton and registers for both the check and test campaign keys. The first onAppStart asks it
 * to load content. Upload callbacks only act on requests whose SENDING_PARAMS carry a "showcase"
 * entry; a reply with a response map goes to processContentCheck, and a missing or unparsable
 * reply becomes a failure.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.mrgservice.showcase.MRGSShowcase;
import ru.pelraro.mrgservice.showcase.MRGSShowcaseImpl;

class MRGSShowcaseModule extends MRGSAdapterModule implements MRGSTransferManager.MRGSTransferManagerDelegate {

    private MRGSShowcaseImpl showcase;
    /**
     * Makes onAppStart load content once per module instance; later app starts do not reload.
     */
    private boolean onAppStartCalled = false;

    @Override
    public boolean init(MRGService mrgsService, Bundle baseConfig, Bundle modulesConfig) {
        MRGSIntegrationCheck.getInstance().showcaseEnabled();
        showcase = (MRGSShowcaseImpl) MRGSShowcase.getInstance();
        mrgsService.registerTransferManagerDelegate("iuas_check_campaign", this);
        mrgsService.registerTransferManagerDelegate("iuas_test_campaign", this);
        return true;
    }

    @Override
    public String getName() {
        return "MRGSShowcaseModule";
    }

    @Override
    public String getVersion() {
        return MRGSShowcaseVersion.FRAMEWORK_VERSION;
    }

    @Override
    public String getBuild() {
        return MRGSShowcaseVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public void onAppStart(Activity activity) {
        if (showcase != null && !onAppStartCalled) {
            showcase.loadContent(false);
            onAppStartCalled = true;
        }
    }

    @Override
    public void uploadFinished(String response, MRGSMap params) {
        if (!isShowcaseRequest(params)) return;
        MRGSMap mrgsMap = MRGSJson.mapWithString(response);
        if (mrgsMap != null && mrgsMap.containsKey("response")) {
            if (showcase != null) {
                Object obj = mrgsMap.get("response");
                if (obj instanceof MRGSMap) {
                    showcase.processContentCheck((MRGSMap) obj);
                }
            }
        } else {
            // Routes through uploadFailed with a null response, so the showcase treats an
            // unparsable reply like a transport failure; a response entry that is not a map falls
            // through silently instead.
            uploadFailed(null, "Response is null", params);
        }
    }

    @Override
    public void uploadFailed(MRGSMap response, String error, MRGSMap params) {
        if (isShowcaseRequest(params)) {
            if (showcase != null) {
                showcase.onRequestFailure(response, error, params);
            }
        }
    }

    /**
     * True only when params has a non-null value at the path SENDING_PARAMS, then showcase; null
     * params give false.
     */
    private boolean isShowcaseRequest(@Nullable MRGSMap sendingParams) {
        return sendingParams != null && sendingParams.getFromPath("SENDING_PARAMS",
                "showcase") != null;
    }
}
