/*
 * Tests adverts, the showcase and game center against the test server. Each advert gets a reply
 * carrying its own id, the showcase loads once per two app starts, game center loads on every
 * activity start, and a stopped server reaches all three as errors. It also checks that a support
 * module is recreated on each start and that a leftover support bundle is reported as a problem.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.pelraro.mrgservice.advertising.MRGSAdvertImpl;
import ru.pelraro.mrgservice.gc.MRGSGameCenter;
import ru.pelraro.mrgservice.showcase.MRGSShowcase;
import ru.pelraro.mrgservice.showcase.MRGSShowcaseImpl;

public class CampaignModulesTest extends BackendTest {
    /**
     * Singleton shared across tests, so its fields are reset or read as a baseline before each
     * assertion.
     */
    private final MRGSShowcaseImpl showcase = (MRGSShowcaseImpl) MRGSShowcase.getInstance();

    @Test
    public void eachAdvertGetsItsOwnReplyAndTheShowcaseLoadsOnce() throws Exception {
        start(new Bundle(), new Bundle());
        // Advert 0 exists once start() has run.
        MRGSAdvertImpl first = MRGSAdvertisingModule.getInstance().getAdvertising(0);
        // Gets id 1, because its id is the advertising count before it is added.
        MRGSAdvertImpl second = MRGSAdvertisingFactory.createMRGSAdvertising(false);
        // Baseline, because earlier tests may already have loaded the showcase.
        int loads = showcase.loads;
        showcase.content = null;
        // The first started activity triggers onAppStart for every module.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        first.loadContent();
        second.loadContent();

        // waitUntil pumps the main looper, where replies are delivered.
        waitUntil(() -> first.content != null && second.content != null && showcase.content != null);
        // Each advert's content carries the id that advert sent.
        assertEquals(0, first.content.get("advertisingid"));
        assertEquals(1, second.content.get("advertisingid"));
        assertEquals(true, showcase.content.get("showcase"));

        // Stopping the only activity brings the count to 0. A new activity then starts the app
        // again, yet loads rises by just one across both app starts.
        activity.pause().stop();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(loads + 1, showcase.loads);
    }

    @Test
    public void advertIdOutOfRangeFallsBackToTheFirstAndARollerReplyFails() throws Exception {
        MRGService service = start(new Bundle(), new Bundle());
        MRGSAdvertImpl first = MRGSAdvertisingModule.getInstance().getAdvertising(0);
        MRGSMap params = new MRGSMap();
        params.put("cross_promo", true);
        // Used here as a routing id, this value has no advert of its own. The test name says the
        // reply goes to the first advert, and its content keeps the 7.
        params.put("advertisingid", 7);
        service.send("iuas_check_campaign", params);
        waitUntil(() -> first.content != null);
        assertEquals(7, first.content.get("advertisingid"));

        MRGSMap sent = new MRGSMap();
        sent.put("SENDING_PARAMS", params);
        // Called by hand with a "roller" response_type. The advert counts it as one loading error.
        MRGSAdvertisingModule.getInstance().uploadFinished("{\"response_type\": \"roller\", \"response\": {}}", sent);
        assertEquals(1, first.loadingErrors);
    }

    @Test
    public void gameCenterLoadsOnEveryActivityStart() throws Exception {
        Bundle sdkParams = new Bundle();
        Bundle gameCenter = new Bundle();
        // Nested under "MRGSGameCenter" in sdkParams, as a boolean and not a string.
        gameCenter.putBoolean("testMode", true);
        sdkParams.putBundle("MRGSGameCenter", gameCenter);
        start(new Bundle(), sdkParams);
        MRGSGameCenter.DataProvider provider = MRGSGameCenter.latest.getDataProvider();

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        waitUntil(() -> provider.data != null);
        // Reset, so the second wait needs a fresh reply.
        provider.data = null;
        // Stop and start again fires another onAppStart and onStart. The server log must then show
        // exactly two game center requests.
        activity.pause().stop().start();
        waitUntil(() -> provider.data != null);
        assertEquals(2, server.actions.stream().filter("iuas_test_gamecenter"::equals).count());
    }

    @Test
    public void requestFailuresReachAdvertShowcaseAndGameCenter() throws Exception {
        start(new Bundle(), new Bundle());
        MRGSAdvertImpl first = MRGSAdvertisingModule.getInstance().getAdvertising(0);
        MRGSGameCenter.DataProvider provider = MRGSGameCenter.latest.getDataProvider();
        showcase.error = null;
        // With the server stopped, every request fails with an IOException.
        server.stop();

        Robolectric.buildActivity(Activity.class).setup();
        first.loadContent();
        // Each failure arrives exactly once per module.
        waitUntil(() -> first.loadingErrors == 1 && showcase.error != null && provider.loadingErrors == 1);
    }

    @Test
    public void supportIsReachableAndALeftoverBundleIsAProblem() {
        MRGSMyComSupport before = MRGSSupportModule.getMyComSupport();
        Bundle sdkParams = new Bundle();
        // Holds the old support config, which should now only be reported as a problem.
        sdkParams.putBundle("MRGSMyGamesSupport", bundle("appSecret", "secret"));
        start(new Bundle(), sdkParams);
        // Each start creates a new support object.
        assertNotSame(before, MRGSSupportModule.getMyComSupport());
        assertTrue(MRGSIntegrationCheck.getInstance().problems.contains(
                "MRGSMyGamesSupport: MyGamesSupport config doesn't supported anymore. You don't have to set it"));
    }
}
