// Stand-in for the Facebook sign-in service: keeps the settings it was created with.
package ru.pelraro.mrgservice.facebook;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.facebook.mobile.data.AppSettings;

public class MRGSFacebook {
    private static MRGSFacebook instance;

    public final AppSettings settings;

    private MRGSFacebook(AppSettings settings) {
        this.settings = settings;
    }

    public static String getSdkName() {
        return MRGSFacebook.class.getSimpleName();
    }

    public static void createInstance(AppSettings settings) {
        instance = new MRGSFacebook(settings);
        MRGSLog.v("MRGSFacebook created");
    }

    public static MRGSFacebook getInstance() {
        return instance;
    }
}
