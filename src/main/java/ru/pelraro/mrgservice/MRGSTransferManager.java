/*
 * Sends each action to the server as a JSON POST on one shared background thread. The reply or
 * error is posted back to the main looper. deliver then hands it to every delegate registered for
 * that action. Delegates register per action through addDelegate, and send wraps the request
 * parameters so that every delegate sees what was sent.
 */
package ru.pelraro.mrgservice;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts each request to the server on a background thread, one at a time, and gives the reply to
 * every delegate of its action on the main looper.
 */
public class MRGSTransferManager {
    public interface MRGSTransferManagerDelegate {
        void uploadFinished(String response, MRGSMap params);
        void uploadFailed(MRGSMap response, String error, MRGSMap params);
    }

    /**
     * Static, so requests from every manager instance share one thread and run in the order they
     * were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read in deliver on the main looper. A request whose action has no delegate by then is
     * dropped.
     */
    private final Map<String, List<MRGSTransferManagerDelegate>> delegates = new HashMap<>();
    private final String serverUrl;

    MRGSTransferManager(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    void addDelegate(String action, MRGSTransferManagerDelegate delegate) {
        // Nothing stops the same delegate being added twice. It is then called twice per reply.
        delegates.computeIfAbsent(action, key -> new ArrayList<>()).add(delegate);
    }

    void send(final String action, final MRGSMap sendingParams) {
        // Delegates read the original request back under "SENDING_PARAMS". The tests build the
        // same shape to call uploadFinished by hand.
        final MRGSMap params = new MRGSMap();
        params.put("SENDING_PARAMS", sendingParams);
        // The body is built on the caller's thread before the hand-off. The sendingParams map
        // itself is still passed on to deliver.
        final String body = new JSONObject(sendingParams).toString();
        executor.execute(() -> {
            String response = null;
            String error;
            try {
                // The action goes into the query string, URL-encoded. A null serverUrl makes the
                // URL invalid, so the request takes the IOException path.
                HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "?action=" + URLEncoder.encode(action, "UTF-8")).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // Set before the status check, so a non-200 status reaches deliver with a null
                // response and, say, "HTTP status 500".
                error = "HTTP status " + status;
                // Only status 200 reads the body. Even an empty body then counts as success,
                // because the response is "" and not null.
                if (status == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            } catch (IOException e) {
                // Covers a refused connection, for example after the tests stop the server. The
                // error is then the exception's toString.
                error = e.toString();
            }
            // Effectively final copies, so the posted lambda can capture them.
            final String reply = response;
            final String failure = error;
            // Delegates always run on the main thread. MRGServiceTest checks this.
            mainHandler.post(() -> deliver(action, sendingParams, params, reply, failure));
        });
    }

    private void deliver(String action, MRGSMap sendingParams, MRGSMap params, String response, String error) {
        List<MRGSTransferManagerDelegate> actionDelegates = delegates.get(action);
        if (actionDelegates == null) {
            MRGSLog.v("MRGSTransferManager no delegate for " + action);
            return;
        }
        // The failure map has the form {"params": {"GET": {"action": action}, "POST":
        // sendingParams}}. It is built once and shared by all delegates of the action.
        MRGSMap request = null;
        if (response == null) {
            MRGSMap get = new MRGSMap();
            get.put("action", action);
            MRGSMap requestParams = new MRGSMap();
            requestParams.put("GET", get);
            requestParams.put("POST", sendingParams);
            request = new MRGSMap();
            request.put("params", requestParams);
        }
        for (MRGSTransferManagerDelegate delegate : actionDelegates) {
            if (response != null) {
                delegate.uploadFinished(response, params);
            } else {
                delegate.uploadFailed(request, error, params);
            }
        }
    }
}
