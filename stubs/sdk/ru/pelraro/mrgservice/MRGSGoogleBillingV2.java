// Stand-in for Google's billing service: no store is reached. A purchase is unpaid unless a
// test's own call sets paid.
package ru.pelraro.mrgservice;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class MRGSGoogleBillingV2 {
    private static final MRGSGoogleBillingV2 instance = new MRGSGoogleBillingV2();

    public Context context;
    public boolean paid;

    public static MRGSGoogleBillingV2 instance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        MRGSLog.v("MRGSGoogleBillingV2 init");
    }

    /**
     * The receipt of a new order for the item, or null when it is not paid.
     */
    MRGSMap purchase(String sku) {
        if (!paid) {
            return null;
        }
        MRGSMap purchase = new MRGSMap();
        purchase.put("productId", sku);
        purchase.put("orderId", UUID.randomUUID().toString());
        String data = new JSONObject(purchase).toString();
        MRGSMap receipt = new MRGSMap();
        receipt.put("GOOGLE_ITEM", sku);
        receipt.put("GOOGLE_DATA", data);
        receipt.put("GOOGLE_SIGNATURE", Integer.toHexString(data.hashCode()));
        return receipt;
    }
}
