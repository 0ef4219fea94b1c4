// Stand-in for Firebase analytics: keeps the purchases it is asked to track. Nothing is sent.
package ru.pelraro.mrgservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MRGSFirebaseAnalytics {
    public static MRGSFirebaseAnalytics instance;

    public Context context;
    public int appStarts;
    public final List<String> purchases = new ArrayList<>();

    public static MRGSFirebaseAnalytics createInstance() {
        instance = new MRGSFirebaseAnalytics();
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void onAppStart() {
        appStarts++;
    }

    public void trackPurchase(String sku, String data, String signature, double amount, boolean firstUserPayment) {
        purchases.add(sku + " amount=" + amount + " firstUserPayment=" + firstUserPayment);
        MRGSLog.v("MRGSFirebaseAnalytics trackPurchase " + sku + " " + data);
    }
}
