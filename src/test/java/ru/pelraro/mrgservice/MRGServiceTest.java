/*
 * Tests that an activity start sends the campaign request through the test server. The reply fills
 * the showcase, and a delegate added beside the modules' own is called exactly once, on the main
 * looper.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.mrgservice.showcase.MRGSShowcase;
import ru.pelraro.mrgservice.showcase.MRGSShowcaseImpl;

public class MRGServiceTest extends BackendTest {
    @Test
    public void activityStartRequestReachesServerAndItsReplyTheMainLooper() throws Exception {
        MRGSShowcaseImpl showcase = (MRGSShowcaseImpl) MRGSShowcase.getInstance();
        showcase.content = null;
        Bundle sdkParams = new Bundle();
        sdkParams.putBundle("MRGSMyGames", bundle("enable", "true", "clientId", "client-1"));
        MRGService service = start(bundle("billing", "google"), sdkParams);
        List<Boolean> onMainLooper = new ArrayList<>();
        // addDelegate appends, so this delegate runs alongside the delegates the modules
        // registered for the same action.
        service.registerTransferManagerDelegate("iuas_check_campaign", new MRGSTransferManager.MRGSTransferManagerDelegate() {
            @Override
            public void uploadFinished(String response, MRGSMap params) {
                // Records whether the reply is delivered on the main looper thread.
                onMainLooper.add(Looper.getMainLooper().isCurrentThread());
            }

            @Override
            public void uploadFailed(MRGSMap response, String error, MRGSMap params) {}
        });

        // The first activity start triggers onAppStart, which sends "iuas_check_campaign".
        Robolectric.buildActivity(Activity.class).setup();
        waitUntil(() -> showcase.content != null);
        assertEquals(true, showcase.content.get("showcase"));
        // Exactly one reply, and it arrived on the main looper.
        assertEquals(Collections.singletonList(true), onMainLooper);
    }
}
