// Stand-in for the Google Play Games sign-in service: keeps the params it was created with.
package ru.pelraro.mrgservice.googlegames;

import android.os.Bundle;

import ru.pelraro.mrgservice.MRGSLog;

public class MRGSGoogleGames {
    private static MRGSGoogleGames instance;

    public final InitParams initParams;

    public static class InitParams {
        public final boolean enabled;
        public final String appId;

        public InitParams(Bundle bundle) {
            enabled = "true".equals(bundle.getString("enable"));
            appId = bundle.getString("appId");
        }
    }

    private MRGSGoogleGames(InitParams initParams) {
        this.initParams = initParams;
    }

    public static String getSdkName() {
        return MRGSGoogleGames.class.getSimpleName();
    }

    public static void createInstance(InitParams initParams) {
        instance = new MRGSGoogleGames(initParams);
        MRGSLog.v("MRGSGoogleGames created with appId " + initParams.appId);
    }

    public static MRGSGoogleGames getInstance() {
        return instance;
    }
}
