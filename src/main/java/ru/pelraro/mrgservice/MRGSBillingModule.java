/*
 * Sets up the billing back end named by the "billing" option. It also forwards activity start and
 * stop to the billing instance as resume and pause. Server replies to "BankCheckReceipt" transfers
 * become billing success or failure calls. In init, updateOptions must run before the store check,
 * because it creates the MRGSBilling instance whose name decides whether Google, Samsung or Huawei
 * billing starts. Samsung parameters are copied from sdkParams, and Samsung IAP starts only when
 * that configuration is enabled.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import java.util.Iterator;

class MRGSBillingModule implements MRGSModule, MRGSTransferManager.MRGSTransferManagerDelegate {
    private static final String TAG = "MRGSBilling";
    /**
     * Created in the constructor so that updateSdkParams can fill it and init can read isEnable
     * and getOperationMode from it.
     */
    private MRGSSamsungSDK samsungBillingSdk;

    MRGSBillingModule() {
        samsungBillingSdk = new MRGSSamsungSDK();
    }

    @Override
    public String getName() {return "MRGSBillingModule";}

    @Override
    public String getVersion() {return MRGSBillingVersion.FRAMEWORK_VERSION;}

    @Override
    public String getBuild() {return MRGSBillingVersion.FRAMEWORK_BUILD;}

    @Override
    public String getVersionString() {
        return getVersion() + ':' + getBuild();
    }

    @Override
    public void onAppStart(Activity mainActivity) {}

    @Override
    public void onAppStop(Activity mainActivity) {}

    @Override
    public void onStart(Activity mainActivity) {

        // Guarded because the activity can start before init has created the billing instance, or
        // when options were invalid.
        if (MRGSBilling.isInstantiated()) {
            MRGSBilling.instance().onResume();
        }
    }

    @Override
    public void onStop(Activity mainActivity) {

        if (MRGSBilling.isInstantiated()) {
            MRGSBilling.instance().onPause();
        }
    }

    boolean updateOptions(Bundle optionsParams) {
        MRGSLog.function();
        // A null or empty options bundle is recorded as an integration problem, and no billing
        // instance is created.
        if (optionsParams == null || optionsParams.isEmpty()) {
            MRGSIntegrationCheck.getInstance().addProblems(TAG, "optionsParams is null or empty");
            MRGSLog.error("MRGSBilling" + "optionsParams is null or empty");
            return false;
        }

        if (!optionsParams.containsKey("billing")) {
            MRGSIntegrationCheck.getInstance().addProblems(TAG, "optionsParams does not contain a \"billing\" param");

            MRGSLog.error("MRGSBilling" + "optionsParams does not contain a \"billing\" param");
            return false;
        }

        // The name stored here is what init compares against "google", "samsung" and "huawei".
        MRGSBilling.createInstance((String) optionsParams.get("billing"));
        return true;
    }
    boolean updateSdkParams(Bundle sdkParams) {
        MRGSLog.function();

        // Copies every Samsung key as a string, so a non-string value arrives as null. A missing
        // bundle leaves the defaults, and this method always returns true.
        Bundle samsungBundle = sdkParams.getBundle(samsungBillingSdk.getSdkName());

        if (samsungBundle != null) {
            Iterator<String> samsungKeys = samsungBundle.keySet().iterator();
            while (samsungKeys.hasNext()) {
                String key = samsungKeys.next();
                samsungBillingSdk.setParam(key, samsungBundle.getString(key));
            }
        }
        return true;
    }

    @Override
    public boolean init(MRGService service, Bundle optionsParams, Bundle sdkParams) {
        MRGSIntegrationCheck.getInstance().bankEnabled();

        // Registration happens before the options are checked, so replies still reach this
        // delegate when init returns false.
        service.registerTransferManagerDelegate("BankCheckReceipt", this);
        boolean inited = updateOptions(optionsParams);
        // The non-short-circuit & runs updateSdkParams even when updateOptions has already failed.
        inited = inited & updateSdkParams(sdkParams);
        if (!inited) {
            return false;
        }

        if (MRGSBilling.instance().getBillingName().equals("google")) {
            MRGSGoogleBillingV2.instance().init(MRGService.getAppContext());
        }

        // Samsung needs both the billing name and an enabled Samsung configuration; any other
        // billing name gets no store initialisation here.
        if (MRGSBilling.instance().getBillingName().equals("samsung")  && samsungBillingSdk.isEnable()) {
            MRGSSamsungIAP.instance().init(MRGService.getAppContext(), samsungBillingSdk.getOperationMode());
        }

        if (MRGSBilling.instance().getBillingName().equals("huawei") ) {
            MRGSHuaweiBilling.instance().init(MRGService.getAppContext());
        }

        return inited;
    }

    @Override
    public void uploadFinished(final String loadData, MRGSMap sendingMap) {
        MRGSLog.v("MRGSBillingModule uploadFinished");

        MRGSMap responseMap = MRGSJson.mapWithString(loadData);
        if (responseMap != null) {
            // Replies without an "action" key, or that fail to parse, are ignored without
            // notifying billing.
            Object fncObj = responseMap.valueForKey("action");
            if (fncObj != null) {
                if (MRGSBilling.isInstantiated()) {
                    Object paymentStatsOnly = sendingMap.getFromPath("SENDING_PARAMS", "PAYMENT_STAT_ONLY");
                    // A missing or false PAYMENT_STAT_ONLY passes the reply to billing; true means
                    // the request only reported payment stats, so the reply stops here.
                    boolean passToBilling = paymentStatsOnly == null || !(boolean) paymentStatsOnly;
                    if (passToBilling) {
                        Object errorText = responseMap.valueForKey("errorText");
                        Object sequenceObj = responseMap.valueForKey("sq");
                        // A server errorText becomes failure code 5 with a "[SrvAns]" prefix. The
                        // "sq" value is passed as text in both branches, or as an empty string
                        // when absent.
                        if (errorText != null) {
                            String errorTextString = errorText.toString();
                            MRGSBilling.instance().requestFail(5, "[SrvAns]" + errorTextString, sequenceObj != null ? sequenceObj.toString() : "", sendingMap);
                        } else {
                            MRGSBilling.instance().requestSuccess(responseMap.valueForKey("response").toString(), sequenceObj != null ? sequenceObj.toString() : "", sendingMap);
                        }
                    }
                } else {
                    MRGSLog.v("MRGSBillingModule no billing instance");
                }
            }
        }
    }

    @Override
    public void uploadFailed(MRGSMap processMap, String error, MRGSMap sendingMap)
    {
        MRGSLog.error("MRGSBillingModule uploadFailed error = " + error);

        // A failure reaches billing only when processMap holds params.GET. For example, action "x"
        // with a null error gives requestFail(6, "[NetProblem] x - unknown") with a null sequence.
        if (processMap != null) {
            MRGSMap requestParams = (MRGSMap)processMap.valueForKey("params");
            if (requestParams != null) {
                MRGSMap getParams = (MRGSMap)requestParams.valueForKey("GET");
                if (getParams != null) {

                    String action = (String)getParams.valueForKey("action");
                    if (MRGSBilling.isInstantiated()) {
                        MRGSPayLog.log("uploadFailed", action + " - " + error);
                        if (error != null) {
                            MRGSBilling.instance().requestFail(6, "[NetProblem] " + action + " - " + error, null, sendingMap);
                        } else {
                            MRGSBilling.instance().requestFail(6, "[NetProblem] " + action + " - unknown", null, sendingMap);
                        }
                    }
                }
            }
        }
    }
}
