/*
 * Receives load, completion and error events from FacebookAdWrapper.ShowAd.
 */
package games.my.random.randomlib.wrappers;

public interface IFacebookAdWrapperCallback {
    void AdLoaded();
    void AdError(String error);
    void AdCompleted();
}
