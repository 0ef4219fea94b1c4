// Stand-in for Samsung's in-app purchase service: keeps what it was started with.
package ru.pelraro.mrgservice;

import android.content.Context;

public class MRGSSamsungIAP {
    private static final MRGSSamsungIAP instance = new MRGSSamsungIAP();

    public Context context;
    public String operationMode;

    public static MRGSSamsungIAP instance() {
        return instance;
    }

    public void init(Context context, String operationMode) {
        this.context = context;
        this.operationMode = operationMode;
        MRGSLog.v("MRGSSamsungIAP init " + operationMode);
    }
}
