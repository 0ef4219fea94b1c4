// Stand-in for the billing service: keeps what it is told and sends a paid purchase's receipt
// to the server for checking. No store is reached.
package ru.pelraro.mrgservice;

import java.util.ArrayList;
import java.util.List;

public class MRGSBilling {
    private static MRGSBilling instance;

    private final String billingName;
    public int resumes;
    public int pauses;
    public final List<String> successes = new ArrayList<>();
    public final List<String> failures = new ArrayList<>();

    private MRGSBilling(String billingName) {
        this.billingName = billingName;
    }

    public static void createInstance(String name) {
        instance = new MRGSBilling(name);
        MRGSLog.v("MRGSBilling created: " + name);
    }

    public static boolean isInstantiated() {
        return instance != null;
    }

    public static MRGSBilling instance() {
        return instance;
    }

    public String getBillingName() {
        return billingName;
    }

    public void onResume() {
        resumes++;
    }

    public void onPause() {
        pauses++;
    }

    /**
     * Sends the receipt of the store's purchase for checking; an unpaid item sends nothing.
     */
    public void buyItem(String sku) {
        MRGSMap receipt = MRGSGoogleBillingV2.instance().purchase(sku);
        if (receipt == null) {
            MRGSLog.v("MRGSBilling " + sku + " is not paid");
            return;
        }
        MRGService.instance().send("BankCheckReceipt", receipt);
    }

    public void requestSuccess(String response, String sq, MRGSMap params) {
        successes.add(response);
        MRGSLog.v("MRGSBilling requestSuccess " + response);
    }

    public void requestFail(int code, String error, String sq, MRGSMap params) {
        failures.add(code + " " + error);
        MRGSLog.error("MRGSBilling requestFail " + code + " " + error);
    }
}
