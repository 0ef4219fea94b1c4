package ru.pelraro.mrgservice;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import ru.pelraro.mrgservice.server.BackendServer;

/**
 * Starts the server stand-in on a free loopback port for each test, and the service against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer("{\"useLocaleForMyGames\": true}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected MRGService start(Bundle options, Bundle sdkParams) {
        options.putString("serverUrl", server.url());
        return MRGService.service(RuntimeEnvironment.getApplication(), "app-1", options, sdkParams);
    }

    /** A bundle of string pairs: key, value, key, value... */
    protected static Bundle bundle(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
