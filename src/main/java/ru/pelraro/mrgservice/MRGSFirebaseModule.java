/*
 * Records store purchases for analytics once the server confirms a receipt. init builds an
 * MRGSFirebaseAnalytics instance and only then registers for "BankCheckReceipt" uploads, so if
 * creating or initialising it throws, registration is skipped, the field is nulled and init
 * reports false. onAppStart forwards to the analytics object when it exists. uploadFinished parses
 * the server reply and drops error replies and receipts already counted. It then reads the item,
 * data and signature from the request's SENDING_PARAMS and passes them to trackPurchase, together
 * with the reported amount and the first-payment flag.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.mrgservice.utils.MRGSStringUtils;

class MRGSFirebaseModule implements MRGSModule, MRGSTransferManager.MRGSTransferManagerDelegate {

    /**
     * Status 0 marks a receipt validated for the first time; isAlreadySent treats it as new and
     * any negative status as already counted.
     */
    private static final int STATUS_FIRST_VALIDATION = 0;
    private static final int STATUS_WAS_NOT_CLOSED_YET = 1;
    private static final int STATUS_WAS_VALIDATED_BEFORE = 2;

    /**
     * Optional reply key; when present it alone decides whether the purchase is new, overriding
     * the status code.
     */
    private static final String J_FIRST_CLIENT_VALIDATION = "isFirstClientValidation";
    private MRGSFirebaseAnalytics mrgsFirebaseAnalytics;

    @Override
    public boolean init(MRGService mrgsService, Bundle baseConfig, Bundle modulesConfig) {
        MRGSIntegrationCheck.getInstance().firebaseEnabled();
        try {
            mrgsFirebaseAnalytics = MRGSFirebaseAnalytics.createInstance();
            mrgsFirebaseAnalytics.init(MRGService.getAppContext());
            mrgsService.registerTransferManagerDelegate("BankCheckReceipt", this);
        } catch (Throwable t) {
            MRGSLog.d("MRGSFirebaseModule init failed: " + t);
            mrgsFirebaseAnalytics = null;
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return "MRGSFirebaseModule";
    }

    @Override
    public String getVersion() {
        return MRGSFirebaseVersion.FRAMEWORK_VERSION;
    }

    @Override
    public String getBuild() {
        return MRGSFirebaseVersion.FRAMEWORK_BUILD;
    }

    @Override
    public String getVersionString() {
        return getVersion() + ":" + getBuild();
    }

    @Override
    public void onAppStart(Activity activity) {
        if (mrgsFirebaseAnalytics != null) {
            mrgsFirebaseAnalytics.onAppStart();
        }
    }

    @Override
    public void onAppStop(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void uploadFinished(String response, MRGSMap params) {

        // Without request params there is no SENDING_PARAMS to read the purchase from, so the
        // reply is ignored.
        if (params == null) {
            return;
        }

        MRGSMap responseMap = MRGSJson.mapWithString(response);

        // A reply counts only if it parses, carries an "action" and has no "errorText"; otherwise
        // nothing is tracked.
        if (responseMap == null
                || responseMap.valueForKey("action") == null
                || responseMap.valueForKey("errorText") != null) {
            return;
        }

        if (isAlreadySent(responseMap)) {
            MRGSLog.vp("MRGSFirebase trackPurchase was sent before: " + responseMap);
            return;
        }

        MRGSLog.v("MRGSFirebase trackPurchase " + responseMap);
        MRGSMap sendingParams = (MRGSMap) params.get("SENDING_PARAMS");
        if (sendingParams == null) {
            return;
        }

        String itemSku = (String) sendingParams.get("GOOGLE_ITEM");
        String data = (String) sendingParams.get("GOOGLE_DATA");
        String signature = (String) sendingParams.get("GOOGLE_SIGNATURE");

        // All three purchase strings must be non-empty; checkGooglePurchaseParams logs which one
        // is missing and returns false.
        if (checkGooglePurchaseParams(itemSku, data, signature)) {
            Object obj = responseMap.get("paymentAmount", 0);
            // A missing or non-numeric amount becomes 0.0; for example, a stored 199 gives 199.0.
            double amount = obj instanceof Number ? ((Number) obj).doubleValue() : 0.0;
            // The flag must be stored as an integer: 1 means the user's first payment, and any
            // other value, including the default 0, means false.
            boolean firstUserPayment = (int) responseMap.get("firstPaymentUser", 0) == 1;

            mrgsFirebaseAnalytics.trackPurchase(
                    itemSku,
                    data,
                    signature,
                    amount,
                    firstUserPayment
            );
        }
    }

    @Override
    public void uploadFailed(MRGSMap response, String error, MRGSMap params) {

    }

    /**
     * Decides whether the reply describes a purchase that must not be tracked again. Traces: no
     * status gives -1, so true; status 1 without the flag gives true; status 0 without the flag
     * gives false; status 2 with isFirstClientValidation true gives false, because the flag wins
     * over the status.
     */
    private boolean isAlreadySent(@NonNull MRGSMap responseMap) {
        int status = (int) responseMap.get("status", -1);
        MRGSLog.vp("MRGSFirebase status: " + status);
        // A missing or negative status is treated as already sent
        if (status < STATUS_FIRST_VALIDATION) {
            return true;
        }

        if (responseMap.containsKey(J_FIRST_CLIENT_VALIDATION)) {
            boolean isFirstClientValidation = (boolean) responseMap.get(J_FIRST_CLIENT_VALIDATION, false);
            MRGSLog.vp("MRGSFirebase isFirstClientValidation: " + isFirstClientValidation);
            return !isFirstClientValidation;
        }

        return status != STATUS_FIRST_VALIDATION;
    }

    private boolean checkGooglePurchaseParams(String skuDetails, String purchaseData, String dataSignature) {
        if (MRGSStringUtils.isEmpty(skuDetails)) {
            MRGSLog.vp("MRGSFirebaseModule:checkPurchaseParams error: skuDetails is empty");
            return false;
        } else if (MRGSStringUtils.isEmpty(purchaseData)) {
            MRGSLog.vp("MRGSFirebaseModule:checkPurchaseParams error: purchaseData is empty");
            return false;
        } else if (MRGSStringUtils.isEmpty(dataSignature)) {
            MRGSLog.vp("MRGSFirebaseModule:checkPurchaseParams error: dataSignature is empty");
            return false;
        }
        return true;
    }
}
