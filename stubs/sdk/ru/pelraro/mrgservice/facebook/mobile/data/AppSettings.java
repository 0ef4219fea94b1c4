// Part of the Facebook sign-in stand-in: the settings read from its sdkParams bundle.
package ru.pelraro.mrgservice.facebook.mobile.data;

import android.os.Bundle;

import ru.pelraro.mrgservice.utils.MRGSStringUtils;

public class AppSettings {
    public final Bundle bundle;
    public final String key;

    public AppSettings(Bundle bundle, String key) {
        this.bundle = bundle;
        this.key = key;
    }

    public boolean isEnabled() {
        return "true".equals(bundle.getString("enable"));
    }

    public boolean isValid() {
        return !MRGSStringUtils.isEmpty(bundle.getString("appId"));
    }
}
