/*
 * Checks that the ad wrapper reports through its callback in order. Each placement gives "loaded"
 * then "completed", and an empty placement gives a single load-error message.
 */
package games.my.random.randomlib.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdWrapperTest {
    /**
     * Events are recorded in arrival order, so the assertions also check ordering.
     */
    private final List<String> events = new ArrayList<>();
    private final IFacebookAdWrapperCallback callback = new IFacebookAdWrapperCallback() {
        @Override
        public void AdLoaded() {
            events.add("loaded");
        }

        @Override
        public void AdError(String error) {
            events.add(error);
        }

        @Override
        public void AdCompleted() {
            events.add("completed");
        }
    };

    @Test
    public void eachPlacementLoadsThenCompletes() {
        // Init comes before any ShowAd call.
        FacebookAdWrapper.Init(RuntimeEnvironment.getApplication());
        FacebookAdWrapper.ShowAd("placement-1", callback);
        FacebookAdWrapper.ShowAd("placement-2", callback);
        // Checked right after ShowAd with no waiting, so both callbacks must already have fired
        // for each placement.
        assertEquals(Arrays.asList("loaded", "completed", "loaded", "completed"), events);
    }

    @Test
    public void emptyPlacementGivesOneLoadError() {
        FacebookAdWrapper.Init(RuntimeEnvironment.getApplication());
        FacebookAdWrapper.ShowAd("", callback);
        assertEquals(1, events.size());
        // Only the prefix is checked. Whatever follows "status_code=" is not pinned.
        assertTrue(events.get(0).startsWith("Load error: status_code="));
    }
}
