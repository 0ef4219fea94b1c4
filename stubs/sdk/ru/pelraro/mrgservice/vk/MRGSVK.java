// Stand-in for the VK sign-in service.
package ru.pelraro.mrgservice.vk;

import ru.pelraro.mrgservice.MRGSLog;

public class MRGSVK {
    private static MRGSVK instance;

    public static String getSdkName() {
        return MRGSVK.class.getSimpleName();
    }

    public static void createInstance() {
        instance = new MRGSVK();
        MRGSLog.v("MRGSVK created");
    }

    public static MRGSVK getInstance() {
        return instance;
    }
}
