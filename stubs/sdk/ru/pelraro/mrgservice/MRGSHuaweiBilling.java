// Stand-in for Huawei's billing service: keeps what it was started with.
package ru.pelraro.mrgservice;

import android.content.Context;

public class MRGSHuaweiBilling {
    private static final MRGSHuaweiBilling instance = new MRGSHuaweiBilling();

    public Context context;

    public static MRGSHuaweiBilling instance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        MRGSLog.v("MRGSHuaweiBilling init");
    }
}
