// Stand-in for the Amazon sign-in service: keeps the key it was created with.
package ru.pelraro.mrgservice.amazon;

import ru.pelraro.mrgservice.MRGSLog;

public class MRGSAmazon {
    private static MRGSAmazon instance;

    public final String key;

    private MRGSAmazon(String key) {
        this.key = key;
    }

    public static String getSdkName() {
        return MRGSAmazon.class.getSimpleName();
    }

    public static void createInstance(String key) {
        instance = new MRGSAmazon(key);
        MRGSLog.v("MRGSAmazon created");
    }

    public static MRGSAmazon getInstance() {
        return instance;
    }
}
