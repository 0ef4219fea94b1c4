// Stand-in for the MyGames sign-in service: keeps what it was created and set with.
package ru.pelraro.mrgservice.mygames;

import ru.pelraro.mrgservice.MRGSLog;

public class MRGSMyGames {
    private static MRGSMyGames instance;

    public final String appId;
    public final String clientId;
    public final String key;
    public boolean localisationEnabled;

    private MRGSMyGames(String appId, String clientId, String key) {
        this.appId = appId;
        this.clientId = clientId;
        this.key = key;
    }

    public static String getSdkName() {
        return MRGSMyGames.class.getSimpleName();
    }

    public static void createInstance(String appId, String clientId, String key) {
        instance = new MRGSMyGames(appId, clientId, key);
        MRGSLog.v("MRGSMyGames created with clientId " + clientId);
    }

    public static MRGSMyGames getInstance() {
        return instance;
    }

    public void setLocalisationEnabled(boolean enabled) {
        localisationEnabled = enabled;
        MRGSLog.v("MRGSMyGames localisation " + enabled);
    }
}
