/*
 * Singleton log of what the modules reported during init. Each labelled method adds a fixed entry
 * to an ordered set and logs it at verbose level. addProblems appends a tagged message to a list
 * and logs it as an error. Tests read the problems list directly to check what a module's init
 * reported.
 */
package ru.pelraro.mrgservice;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps what the modules enabled or initialised and the problems they met, and logs each.
 */
class MRGSIntegrationCheck {
    private static final MRGSIntegrationCheck instance = new MRGSIntegrationCheck();

    /**
     * Insertion order is kept and a repeated label is stored once.
     */
    final Set<String> enabled = new LinkedHashSet<>();
    /**
     * A list, so the same problem reported twice appears twice.
     */
    final List<String> problems = new ArrayList<>();

    static MRGSIntegrationCheck getInstance() {
        return instance;
    }

    private void enabled(String what) {
        enabled.add(what);
        MRGSLog.v("MRGSIntegrationCheck: " + what);
    }

    void advertisingEnabled() { enabled("advertising"); }
    void authEnabled() { enabled("auth"); }
    void authFacebookInitialized() { enabled("auth facebook"); }
    void authGoogleGamesInitialized() { enabled("auth google games"); }
    void authAmazonInitialized() { enabled("auth amazon"); }
    void authVKInitialized() { enabled("auth vk"); }
    void authMyGamesInitialized() { enabled("auth mygames"); }
    /**
     * The id is part of the entry, so each distinct client id adds its own entry.
     */
    void authMyGamesClientId(String clientId) { enabled("auth mygames clientId " + clientId); }
    void bankEnabled() { enabled("bank"); }
    void firebaseEnabled() { enabled("firebase"); }
    void gameCenterEnabled() { enabled("game center"); }
    void showcaseEnabled() { enabled("showcase"); }
    void supportEnabled() { enabled("support"); }

    /**
     * Entries take the form "tag: problem". The tests match these exact strings, for example
     * "MRGSMyGamesSupport: ...".
     */
    void addProblems(String tag, String problem) {
        problems.add(tag + ": " + problem);
        MRGSLog.error("MRGSIntegrationCheck " + tag + ": " + problem);
    }
}
