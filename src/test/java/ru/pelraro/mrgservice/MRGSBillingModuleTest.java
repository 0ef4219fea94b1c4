/*
 * Tests the billing module. The "billing" option selects the Google, Samsung or Huawei backend,
 * activity start and stop become resume and pause, and only paid purchases are checked by the
 * server. Each receipt is tracked in Firebase once, and server or network failures come back with
 * numbered error prefixes.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class MRGSBillingModuleTest extends BackendTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void googleBillingGetsActivityStartAndStop() {
        // The "billing" option chooses the backend.
        start(bundle("billing", "google"), new Bundle());
        assertSame(app, MRGSGoogleBillingV2.instance().context);

        // One activity start and stop should give exactly one resume and one pause.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        assertEquals(1, MRGSBilling.instance().resumes);
        assertEquals(1, MRGSBilling.instance().pauses);
    }

    @Test
    public void backendFollowsTheBillingOption() {
        Bundle sdkParams = new Bundle();
        // Samsung takes its operation mode from its own sdkParams bundle.
        sdkParams.putBundle("MRGSSamsung", bundle("enable", "true", "operationMode", "TEST"));
        start(bundle("billing", "samsung"), sdkParams);
        assertSame(app, MRGSSamsungIAP.instance().context);
        assertEquals("TEST", MRGSSamsungIAP.instance().operationMode);

        // Without the MRGSSamsung bundle, a samsung start leaves the context null.
        MRGSSamsungIAP.instance().context = null;
        start(bundle("billing", "samsung"), new Bundle());
        assertNull(MRGSSamsungIAP.instance().context);

        start(bundle("billing", "huawei"), new Bundle());
        assertSame(app, MRGSHuaweiBilling.instance().context);
        MRGSHuaweiBilling.instance().context = null;
        Bundle noBilling = new Bundle();
        // With no billing option, Huawei is not set up, but Firebase analytics still receives the
        // context.
        start(noBilling, new Bundle());
        assertNull(MRGSHuaweiBilling.instance().context);
        assertSame(app, MRGSFirebaseAnalytics.instance.context);
        // init itself returns false when no billing option is given.
        assertFalse(new MRGSBillingModule().init(MRGService.instance(), noBilling, new Bundle()));
    }

    @Test
    public void paidPurchasesAreCheckedByTheServerAndTracked() throws Exception {
        start(bundle("billing", "google"), new Bundle());
        // The unpaid purchase is never sent. Two paid purchases give two BankCheckReceipt requests
        // and two successes.
        MRGSGoogleBillingV2.instance().paid = false;
        MRGSBilling.instance().buyItem("gems");
        MRGSGoogleBillingV2.instance().paid = true;
        MRGSBilling.instance().buyItem("gems");
        MRGSBilling.instance().buyItem("coins");

        waitUntil(() -> MRGSBilling.instance().successes.size() == 2);
        assertEquals(2, server.actions.stream().filter("BankCheckReceipt"::equals).count());
        // Amounts are 0.0, and firstUserPayment is true only for the first tracked purchase.
        assertEquals(Arrays.asList("gems amount=0.0 firstUserPayment=true", "coins amount=0.0 firstUserPayment=false"),
                MRGSFirebaseAnalytics.instance.purchases);
    }

    @Test
    public void serverErrorsFailTheRequestAndARepeatedReceiptIsNotTracked() throws Exception {
        MRGService service = start(bundle("billing", "google"), new Bundle());
        // Held as one list, so later failures can be read through the same reference.
        List<String> failures = MRGSBilling.instance().failures;
        MRGSMap receipt = new MRGSMap();
        receipt.put("GOOGLE_ITEM", "gems");
        receipt.put("GOOGLE_DATA", "{\"orderId\": \"1\"}");
        // An empty signature makes the server reject the request. The failure then starts with "5
        // [SrvAns]".
        receipt.put("GOOGLE_SIGNATURE", "");
        service.send("BankCheckReceipt", receipt);
        waitUntil(() -> failures.size() == 1);
        assertTrue(failures.get(0).startsWith("5 [SrvAns]"));

        receipt.put("GOOGLE_SIGNATURE", "signed");
        // The same signed receipt sent twice succeeds twice but is tracked only once.
        service.send("BankCheckReceipt", receipt);
        service.send("BankCheckReceipt", receipt);
        waitUntil(() -> MRGSBilling.instance().successes.size() == 2);
        assertEquals(1, MRGSFirebaseAnalytics.instance.purchases.size());

        // With the server stopped, the purchase fails with "6 [NetProblem] BankCheckReceipt - "
        // plus details.
        server.stop();
        MRGSGoogleBillingV2.instance().paid = true;
        MRGSBilling.instance().buyItem("gems");
        waitUntil(() -> failures.size() == 2);
        assertTrue(failures.get(1).startsWith("6 [NetProblem] BankCheckReceipt - "));
    }
}
