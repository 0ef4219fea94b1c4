// Stand-in for the showcase service: the one shared showcase.
package ru.pelraro.mrgservice.showcase;

public abstract class MRGSShowcase {
    private static final MRGSShowcaseImpl instance = new MRGSShowcaseImpl();

    public static MRGSShowcase getInstance() {
        return instance;
    }
}
