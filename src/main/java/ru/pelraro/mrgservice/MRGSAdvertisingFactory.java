package ru.pelraro.mrgservice;

import ru.pelraro.mrgservice.advertising.MRGSAdvertImpl;

public class MRGSAdvertisingFactory {
    /**
     * Makes an advert whose id is its index in the advertising module, and adds it there.
     */
    public static MRGSAdvertImpl createMRGSAdvertising(boolean testMode) {
        MRGSAdvertisingModule module = MRGSAdvertisingModule.getInstance();
        MRGSAdvertImpl advert = new MRGSAdvertImpl(module.getAdvertisingCount(), testMode);
        module.addAdvertising(advert);
        return advert;
    }
}
