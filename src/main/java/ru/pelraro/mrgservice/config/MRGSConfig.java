package ru.pelraro.mrgservice.config;

import ru.pelraro.mrgservice.MRGSMap;

/**
 * The remote config that the server sends.
 */
public class MRGSConfig {
    private final MRGSMap config;

    MRGSConfig(MRGSMap config) {
        this.config = config;
    }

    public boolean shouldUseLocaleForMyGames() {
        return (boolean) config.get("useLocaleForMyGames", false);
    }
}
