// Stand-in for the game center: its data provider asks the server for data and keeps the reply.
// Nothing is shown.
package ru.pelraro.mrgservice.gc;

import android.content.Context;

import ru.pelraro.mrgservice.MRGSLog;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGService;

public class MRGSGameCenter {
    public static MRGSGameCenter latest;

    public final Context context;
    private final DataProvider dataProvider;

    public MRGSGameCenter(Context context, boolean testMode) {
        this.context = context;
        dataProvider = new DataProvider(testMode);
        latest = this;
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public static class DataProvider {
        private final boolean testMode;
        public MRGSMap data;
        public int loadingErrors;

        DataProvider(boolean testMode) {
            this.testMode = testMode;
        }

        public void loadData(boolean force) {
            MRGService.instance().send(testMode ? "iuas_test_gamecenter" : "iuas_get_gamecenter", new MRGSMap());
        }

        public void proceedData(MRGSMap data) {
            this.data = data;
            MRGSLog.v("MRGSGameCenter data " + data);
        }

        public void dataLoadingError() {
            loadingErrors++;
            MRGSLog.error("MRGSGameCenter data loading error");
        }
    }
}
