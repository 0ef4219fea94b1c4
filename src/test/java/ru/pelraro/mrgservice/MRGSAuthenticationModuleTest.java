/*
 * Tests authentication init against the test server. Enabled provider bundles create fresh
 * provider instances with their ids, and a MyGames config reply turns localisation on. A provider
 * enabled without its id makes init return false and skip the providers after it.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;

import ru.pelraro.mrgservice.amazon.MRGSAmazon;
import ru.pelraro.mrgservice.googlegames.MRGSGoogleGames;
import ru.pelraro.mrgservice.mygames.MRGSMyGames;
import ru.pelraro.mrgservice.vk.MRGSVK;

public class MRGSAuthenticationModuleTest extends BackendTest {
    @Test
    public void startCreatesProvidersAndRemoteConfigEnablesMyGamesLocalisation() throws Exception {
        MRGSVK vk = MRGSVK.getInstance();
        MRGSAmazon amazon = MRGSAmazon.getInstance();
        Bundle sdkParams = new Bundle();
        // The "enable" flags are strings, because bundle() stores only strings.
        sdkParams.putBundle("MRGSVK", bundle("enable", "true"));
        sdkParams.putBundle("MRGSAmazon", bundle("enable", "true"));
        sdkParams.putBundle("MRGSGoogleGames", bundle("enable", "true", "appId", "games-1"));
        sdkParams.putBundle("MRGSMyGames", bundle("enable", "true", "clientId", "client-1"));
        start(new Bundle(), sdkParams);

        // New instances show that init rebuilt these providers.
        assertNotSame(vk, MRGSVK.getInstance());
        assertNotSame(amazon, MRGSAmazon.getInstance());
        assertEquals("games-1", MRGSGoogleGames.getInstance().initParams.appId);
        MRGSMyGames myGames = MRGSMyGames.getInstance();
        // The app id comes from service(), which stores it in MRGSApplication.
        assertEquals("app-1", myGames.appId);
        assertEquals("client-1", myGames.clientId);
        // Becomes true only after the config reply, whose "useLocaleForMyGames" is true, reaches
        // the main looper.
        waitUntil(() -> myGames.localisationEnabled);
    }

    @Test
    public void enabledProviderWithoutItsIdFailsInitAndStopsTheLaterOnes() {
        // Set directly, since service() is not called in this test.
        MRGSApplication.instance().appId = "app-1";
        MRGSVK vk = MRGSVK.getInstance();
        Bundle sdkParams = new Bundle();
        sdkParams.putBundle("MRGSFacebook", bundle("enable", "true"));
        sdkParams.putBundle("MRGSVK", bundle("enable", "true"));
        // init is called with a null service. Facebook is enabled with no appId, so init fails.
        assertFalse(new MRGSAuthenticationModule().init(null, new Bundle(), sdkParams));
        assertTrue(MRGSIntegrationCheck.getInstance().problems.contains("MRGSAuthentication: MRGSFacebook enabled but appId is not set"));
        // VK is untouched, which shows init stopped before reaching it.
        assertSame(vk, MRGSVK.getInstance());

        sdkParams.clear();
        // An empty clientId also fails init.
        sdkParams.putBundle("MRGSMyGames", bundle("enable", "true", "clientId", ""));
        assertFalse(new MRGSAuthenticationModule().init(null, new Bundle(), sdkParams));
    }
}
