/*
 * Loads a rewarded video through the Facebook cloud-gaming in-app ad library and, once it has
 * loaded, shows it, reporting each stage through a caller-supplied callback. Init stores the
 * Context that both library calls use. ShowAd nests the show request inside the load callback, so
 * AdLoaded fires before showing starts and AdCompleted fires only after the show response carries
 * a JSON body. Null responses, Graph errors, missing bodies and caught exceptions are reported
 * through AdError, with text prefixed "Load" or "Show" by stage.
 */
package games.my.random.randomlib.wrappers;

import android.content.Context;

import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.gamingservices.cloudgaming.InAppAdLibrary;

import org.json.JSONObject;

public class FacebookAdWrapper {
    /**
     * Shared by all ShowAd calls. It is null until Init runs, and it is passed unchanged to both
     * loadRewardedVideo and showRewardedVideo.
     */
    private static Context mContext;

    public static void Init(Context context) {
        FacebookAdWrapper.mContext = context;
    }
    /**
     * The same placementId goes into both the load and the show request under the key
     * "placementID". The callback must be non-null, because every outcome calls it.
     */
    public static void ShowAd(final String placementId, final IFacebookAdWrapperCallback callback) {
        try {
            InAppAdLibrary.loadRewardedVideo(mContext, new JSONObject().put("placementID", placementId), new DaemonRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    if (graphResponse != null) {
                        //Check if Graph Request resulted in an error
                        if (graphResponse.getError() != null) {
                            FacebookRequestError loadError = graphResponse.getError();
                            // Flattens the Graph error into one string for the caller, for example
                            // "Load error: status_code=..., error_code=..., sub_code=...,
                            // error_type=..., error_msg=...".
                            callback.AdError("Load error: status_code=" + loadError.getRequestStatusCode() + ", error_code=" + loadError.getErrorCode() + ", sub_code=" + loadError.getSubErrorCode() + ", error_type=" + loadError.getErrorType() + ", error_msg=" + loadError.getErrorMessage());
                        } else {
                            if (graphResponse.getJSONObject() != null) {
                                try {
                                    // Reported before showRewardedVideo is called, so a caller can
                                    // get AdLoaded and later AdError if showing fails.
                                    callback.AdLoaded();
                                    //When Rewarded Video is loaded, it's ready to be shown
                                    InAppAdLibrary.showRewardedVideo(mContext, new JSONObject().put("placementID", placementId), new DaemonRequest.Callback() {
                                        @Override
                                        public void onCompleted(GraphResponse graphResponse) {
                                            if (graphResponse != null) {
                                                //Check if Graph Request resulted in an error
                                                if (graphResponse.getError() != null) {
                                                    FacebookRequestError showError = graphResponse.getError();
                                                    callback.AdError("Show error: status_code=" + showError.getRequestStatusCode() + ", error_code=" + showError.getErrorCode() + ", sub_code=" + showError.getSubErrorCode() + ", error_type=" + showError.getErrorType() + ", error_msg=" + showError.getErrorMessage());
                                                } else {
                                                    if (graphResponse.getJSONObject() != null) {
                                                        callback.AdCompleted();
                                                    } else {
                                                        callback.AdError("Show unknown error: no response obj");
                                                    }
                                                }
                                            } else {
                                                callback.AdError("Show error: response is NULL");
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    // Catches exceptions from building the show request's JSON or
                                    // from calling showRewardedVideo, and reports them as a
                                    // show-stage error.
                                    ex.printStackTrace();
                                    callback.AdError("Show error: " + ex.getLocalizedMessage());
                                }
                            } else {
                                callback.AdError("Load unknown error: no response obj");
                            }
                        }
                    } else {
                        callback.AdError("Load error: response is NULL");
                    }
                }
            });
        } catch (Exception ex) {
            // Catches exceptions from building the load request's JSON or from calling
            // loadRewardedVideo, and reports them as a load-stage error.
            ex.printStackTrace();
            callback.AdError("Load error: " + ex.getLocalizedMessage());
        }
    }
}
