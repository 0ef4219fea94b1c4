// Stand-in for the settings of Samsung's billing SDK: the params of its sdkParams bundle.
package ru.pelraro.mrgservice;

import java.util.HashMap;
import java.util.Map;

public class MRGSSamsungSDK {
    private final Map<String, String> params = new HashMap<>();

    public String getSdkName() {
        return "MRGSSamsung";
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public boolean isEnable() {
        return "true".equals(params.get("enable"));
    }

    public String getOperationMode() {
        return params.get("operationMode");
    }
}
