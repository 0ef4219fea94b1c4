// Stand-in for the support service: only its name, the key of its old sdkParams bundle.
package ru.pelraro.mrgservice;

public class MRGSMyComSupport {
    public String getSdkName() {
        return "MRGSMyGamesSupport";
    }
}
