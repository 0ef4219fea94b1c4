// Stand-in for the ad service's rewarded videos: answers at once; no ad is fetched or shown.
package com.facebook.gamingservices.cloudgaming;

import android.content.Context;

import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class InAppAdLibrary {
    private static final Set<String> loaded = new HashSet<>();

    /**
     * The callback runs before this returns and the context goes unused, while the SDK's library
     * sends the request to the cloud-gaming daemon asynchronously.
     */
    public static void loadRewardedVideo(Context context, JSONObject parameters, DaemonRequest.Callback callback) {
        String placement = parameters.optString("placementID");
        if (placement.isEmpty()) {
            callback.onCompleted(error("placementID is missing"));
            return;
        }
        loaded.add(placement);
        callback.onCompleted(answer(placement));
    }

    public static void showRewardedVideo(Context context, JSONObject parameters, DaemonRequest.Callback callback) {
        String placement = parameters.optString("placementID");
        callback.onCompleted(loaded.remove(placement) ? answer(placement) : error("no video loaded for placementID " + placement));
    }

    private static GraphResponse answer(String placement) {
        return new GraphResponse(new JSONObject(Collections.singletonMap("placementID", placement)), null);
    }

    private static GraphResponse error(String message) {
        return new GraphResponse(null, new FacebookRequestError(400, 100, 0, "InvalidParameter", message));
    }
}
