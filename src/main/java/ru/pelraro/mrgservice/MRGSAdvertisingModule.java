/*
 * Registers advertising instances and sends cross-promo server replies from the transfer manager
 * to the matching instance. init publishes the singleton and subscribes to the
 * "iuas_check_campaign" and "iuas_test_campaign" transfers. uploadFinished and uploadFailed ignore
 * requests whose SENDING_PARAMS has no cross_promo entry. An instance's id is its list index,
 * which addAdvertising returns. A reply whose advertisingid is missing or not an Integer goes to
 * index 0, and so does one whose id is not below the list size.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import ru.pelraro.mrgservice.advertising.MRGSAdvertImpl;

class MRGSAdvertisingModule implements MRGSModule, MRGSTransferManager.MRGSTransferManagerDelegate  {
    /**
     * Assigned only in init, so isInitialized stays false and getInstance returns null until init
     * has run.
     */
    private static MRGSAdvertisingModule self;

    static boolean isInitialized() {
        return (self != null);
    }

    static MRGSAdvertisingModule getInstance() {
        return self;
    }

    private final ArrayList<MRGSAdvertImpl> _mrgsAdverts = new ArrayList<MRGSAdvertImpl>();

    /**
     * Returns the position of the new entry, which later serves as its instance id. For example,
     * the third instance added gets 2. This class never removes entries, so ids stay valid.
     */
    int addAdvertising(MRGSAdvertImpl mrgsAdvertising) {
        _mrgsAdverts.add(mrgsAdvertising);
        return _mrgsAdverts.size() - 1;
    }

    /**
     * Throws IndexOutOfBoundsException for an id outside 0 to getAdvertisingCount() - 1.
     */
    MRGSAdvertImpl getAdvertising(int instanceId) { return _mrgsAdverts.get(instanceId); }
    int getAdvertisingCount() { return _mrgsAdverts.size(); }

    @Override
    public String getName() {return "MRGSAdvertisingModule";}

    @Override
    public String getVersion() {return MRGSAdvertisingVersion.FRAMEWORK_VERSION;}

    @Override
    public String getBuild() {return MRGSAdvertisingVersion.FRAMEWORK_BUILD;}

    @Override
    public String getVersionString() {
        return getVersion() + ':' + getBuild();
    }

    @Override
    public void onAppStart(Activity mainActivity) { }

    @Override
    public void onAppStop(Activity mainActivity) { }

    @Override
    public void onStart(Activity mainActivity) {}

    @Override
    public void onStop(Activity mainActivity) {}

    @Override
    public boolean init(MRGService mrgService, Bundle optionsParams, Bundle sdkParams) {
        // Publishes this object through getInstance before the factory runs and the transfer
        // delegates are registered.
        self = this;

        MRGSIntegrationCheck.getInstance().advertisingEnabled();
        MRGSAdvertisingFactory.createMRGSAdvertising(false);

        mrgService.registerTransferManagerDelegate("iuas_check_campaign", this);
        mrgService.registerTransferManagerDelegate("iuas_test_campaign", this);
        return true;
    }

    /**
     * A null params map counts as not cross-promo, so both upload callbacks return early without
     * logging.
     */
    private boolean isCrossPromoRequest(@Nullable MRGSMap params) {
        return params != null && params.getFromPath("SENDING_PARAMS", "cross_promo") != null;
    }

    @Override
    public void uploadFinished(final String data, MRGSMap params)
    {
        if (!isCrossPromoRequest(params)) {
            return;
        }
        MRGSMap processMap = MRGSJson.mapWithString(data);
        // Unparseable or null data is sent to uploadFailed with a null processMap, so the chosen
        // instance gets onLoadingError.
        if (processMap == null) {
            uploadFailed(null, "invalid loadData: " + (data == null ? "null" : data), params);
            return;
        }
        if (!processMap.containsKey("response")) {
            uploadFailed(processMap, "response is null", params);
            return;
        }
        // With no instances registered, a well-formed reply is dropped without any notification.
        if (_mrgsAdverts.size() > 0) {
            int advertisingid = 0;
            MRGSAdvertImpl mrgsAdvertImpl = _mrgsAdverts.get(advertisingid);
            // The id travels in the request's own SENDING_PARAMS. For example, with 3 instances an
            // id of 5 keeps index 0, and an id of 1 selects the second instance.
            Object advertisingidObj = params.getFromPath("SENDING_PARAMS", "advertisingid");
            if (advertisingidObj instanceof Integer) {
                advertisingid = (int) advertisingidObj;
                if (advertisingid < _mrgsAdverts.size()) {
                    mrgsAdvertImpl = _mrgsAdverts.get(advertisingid);
                }
            }

            // Roller-type replies are turned into a load error rather than being processed.
            boolean rollerRequest = processMap.containsKey("response_type") &&
                    "roller".equals(processMap.get("response_type"));

            if (rollerRequest) {
                uploadFailed(processMap, "roller not supported anymore", params);
            } else if (processMap.get("response") instanceof MRGSMap) {
                MRGSMap responseMap = (MRGSMap)processMap.get("response");
                mrgsAdvertImpl.processContentCheck(responseMap);
            }
        }
    }

    @Override
    public void uploadFailed(MRGSMap processMap, String error, MRGSMap params)
    {
        if (!isCrossPromoRequest(params)) {
            return;
        }

        MRGSLog.error("MRGSAdvertisingModule: " + error);

        if (_mrgsAdverts.size() > 0) {
            int advertisingid = 0;
            MRGSAdvertImpl mrgsAdvertImpl = _mrgsAdverts.get(advertisingid);
            Object advertisingidObj = params.getFromPath("SENDING_PARAMS", "advertisingid");
            if (advertisingidObj instanceof Integer) {
                advertisingid = (int) advertisingidObj;
                if (advertisingid < _mrgsAdverts.size()) {
                    mrgsAdvertImpl = _mrgsAdverts.get(advertisingid);
                }
            }

            // Only the selected instance hears of the failure; other registered instances are not
            // told.
            if (mrgsAdvertImpl != null) {
                mrgsAdvertImpl.onLoadingError();
            }
        }
    }
}
