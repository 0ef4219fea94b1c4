// Stand-in for the showcase: asks the server for its content and keeps what comes back. Nothing
// is shown.
package ru.pelraro.mrgservice.showcase;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGService;

public class MRGSShowcaseImpl extends MRGSShowcase {
    public int loads;
    public MRGSMap content;
    public String error;

    public void loadContent(boolean force) {
        loads++;
        MRGSMap params = new MRGSMap();
        params.put("showcase", true);
        MRGService.instance().send("iuas_check_campaign", params);
    }

    public void processContentCheck(MRGSMap content) {
        this.content = content;
        MRGSLog.v("MRGSShowcase content " + content);
    }

    public void onRequestFailure(MRGSMap response, String error, MRGSMap params) {
        this.error = error;
        MRGSLog.error("MRGSShowcase request failure " + error);
    }
}
