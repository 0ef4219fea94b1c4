/*
 * Receives the reply to "iuas_get_config", parses it and passes the object under "response" to
 * every subscribed listener as an MRGSConfig. Failures and malformed replies are only logged. The
 * singleton persists across service() calls.
 */
package ru.pelraro.mrgservice.config;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSTransferManager;

/**
 * The delegate of "iuas_get_config": gives each config the server sends to every listener.
 */
public class MRGSRemoteConfig implements MRGSTransferManager.MRGSTransferManagerDelegate {
    private static final MRGSRemoteConfig instance = new MRGSRemoteConfig();

    public interface OnUpdateConfigListener {
        void onConfigUpdated(@NonNull MRGSConfig config);
    }

    /**
     * Append-only, with no removal and no duplicate check.
     */
    private final List<OnUpdateConfigListener> listeners = new ArrayList<>();

    public static MRGSRemoteConfig getInstance() {
        return instance;
    }

    public void addListener(OnUpdateConfigListener listener) {
        listeners.add(listener);
    }

    @Override
    public void uploadFinished(String response, MRGSMap params) {
        // Null when the text is not valid JSON.
        MRGSMap responseMap = MRGSJson.mapWithString(response);
        // For example, {"response": {"useLocaleForMyGames": true}} yields an MRGSConfig whose
        // shouldUseLocaleForMyGames is true.
        Object config = responseMap == null ? null : responseMap.get("response");
        // A missing "response", or one that is not an object, is logged with the raw text and no
        // listener is called.
        if (config instanceof MRGSMap) {
            MRGSConfig mrgsConfig = new MRGSConfig((MRGSMap) config);
            // Every listener receives the same MRGSConfig instance.
            for (OnUpdateConfigListener listener : listeners) {
                listener.onConfigUpdated(mrgsConfig);
            }
        } else {
            MRGSLog.error("MRGSRemoteConfig invalid config: " + response);
        }
    }

    @Override
    public void uploadFailed(MRGSMap response, String error, MRGSMap params) {
        // No retry, so listeners keep whatever config they had before.
        MRGSLog.error("MRGSRemoteConfig uploadFailed error = " + error);
    }
}
