// Stand-in for a cross-promo advert: asks the server for its campaign and keeps what comes back.
// Nothing is shown.
package ru.pelraro.mrgservice.advertising;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGService;

public class MRGSAdvertImpl {
    public final int id;
    public final boolean testMode;
    public MRGSMap content;
    public int loadingErrors;

    public MRGSAdvertImpl(int id, boolean testMode) {
        this.id = id;
        this.testMode = testMode;
    }

    public void loadContent() {
        MRGSMap params = new MRGSMap();
        params.put("cross_promo", true);
        params.put("advertisingid", id);
        MRGService.instance().send(testMode ? "iuas_test_campaign" : "iuas_check_campaign", params);
    }

    public void processContentCheck(MRGSMap content) {
        this.content = content;
        MRGSLog.v("MRGSAdvert " + id + " content " + content);
    }

    public void onLoadingError() {
        loadingErrors++;
        MRGSLog.error("MRGSAdvert " + id + " loading error");
    }
}
