/*
 * Starts the social login providers from per-provider bundles in sdkParams and passes remote
 * config changes on to the MyGames client. A provider is created only when its bundle is present
 * and its own enabled flag is on. If an enabled provider lacks a required id, the gap is recorded
 * as an integration problem and init returns false. One encrypted string, derived at construction,
 * is shared with Facebook, Amazon and MyGames.
 */
package ru.pelraro.mrgservice;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.mrgservice.amazon.MRGSAmazon;
import ru.pelraro.mrgservice.config.MRGSConfig;
import ru.pelraro.mrgservice.config.MRGSRemoteConfig;
import ru.pelraro.mrgservice.facebook.MRGSFacebook;
import ru.pelraro.mrgservice.facebook.mobile.data.AppSettings;
import ru.pelraro.mrgservice.googlegames.MRGSGoogleGames;
import ru.pelraro.mrgservice.mygames.MRGSMyGames;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;
import ru.pelraro.mrgservice.vk.MRGSVK;

public class MRGSAuthenticationModule extends MRGSAdapterModule implements MRGSRemoteConfig.OnUpdateConfigListener {
    /**
     * Derived once per module from a MRGSDefine constant, then passed to AppSettings, MRGSAmazon
     * and MRGSMyGames.
     */
    private final String encryptString = MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS);

    @Override
    public String getName() {return "MRGSAuthenticationModule";}

    @Override
    public String getVersion() {return MRGSAuthenticationVersion.FRAMEWORK_VERSION;}

    @Override
    public String getBuild() {return MRGSAuthenticationVersion.FRAMEWORK_BUILD;}

    @Override
    public String getVersionString() {
        return getVersion() + ':' + getBuild();
    }

    private static final String TAG = "MRGSAuthentication";

    @Override
    public boolean init(MRGService service, Bundle optionsParams, Bundle sdkParams) {
        MRGSIntegrationCheck.getInstance().authEnabled();

        // Facebook is tried first and sets inited directly. Later providers use &&, so once one
        // fails, the providers after it are not created. For example, if Google Games lacks an
        // appId, Amazon, VK and MyGames are skipped.
        boolean inited = true;
        Bundle facebookBundle = sdkParams.getBundle(MRGSFacebook.getSdkName());
        Bundle googleGamesBundle = sdkParams.getBundle(MRGSGoogleGames.getSdkName());
        Bundle amazonGamesBundle = sdkParams.getBundle(MRGSAmazon.getSdkName());
        Bundle vkGamesBundle = sdkParams.getBundle(MRGSVK.getSdkName());
        Bundle myGamesBundle = sdkParams.getBundle(MRGSMyGames.getSdkName());
        if (facebookBundle != null) {
            inited = initFacebookSdk(optionsParams, facebookBundle);
        }

        if (googleGamesBundle != null) {
            inited = inited && initGoogleGamesSdk(googleGamesBundle);
        }

        if (amazonGamesBundle != null) {
            inited = inited && initAmazon(amazonGamesBundle);
        }

        if (vkGamesBundle != null) {
            inited = inited && initVk(vkGamesBundle);
        }

        if (myGamesBundle != null) {
            inited = inited && initMyGames(myGamesBundle);
        }

        return inited;

    }

    private boolean initFacebookSdk(Bundle optionsParams, Bundle facebookParams) {
        // Writes isCloud into the Facebook bundle before AppSettings reads it. The value is true
        // only when the "billing" option is exactly "facebook-cloud".
        facebookParams.putBoolean("isCloud", "facebook-cloud".equals(optionsParams.getString("billing")));
        AppSettings facebookSettings = new AppSettings(facebookParams, encryptString);

        // A disabled Facebook configuration counts as success, and nothing is created.
        if (facebookSettings.isEnabled()) {
            if (!facebookSettings.isValid()) {
                MRGSIntegrationCheck.getInstance().addProblems(TAG, "MRGSFacebook enabled but appId is not set");
                MRGSLog.v("MRGSFacebook enabled but appId is not set");
                return false;
            }
            MRGSIntegrationCheck.getInstance().authFacebookInitialized();
            MRGSFacebook.createInstance(facebookSettings);
        }
        return true;
    }

    private boolean initGoogleGamesSdk(Bundle googleGamesBundle) {
        MRGSGoogleGames.InitParams initParams = new MRGSGoogleGames.InitParams(googleGamesBundle);
        if (initParams.enabled) {
            // An enabled Google Games setup with an empty appId fails init; a disabled one returns
            // true without creating anything.
            if (MRGSStringUtils.isEmpty(initParams.appId)) {
                MRGSIntegrationCheck.getInstance().addProblems(TAG, "MRGSGoogleGames enabled but appId is empty");
                MRGSLog.v("MRGSGoogleGames enabled but appId is empty");
                return false;
            }

            MRGSIntegrationCheck.getInstance().authGoogleGamesInitialized();
            MRGSGoogleGames.createInstance(initParams);
        }

        return true;
    }

    private boolean initAmazon(Bundle amazonGamesBundle) {
        // The flag is read as a string. A missing key defaults to "false", and parseBoolean treats
        // anything other than a case-insensitive "true" as disabled. VK and MyGames use the same
        // rule.
        String enable = amazonGamesBundle.getString("enable", "false");
        if (Boolean.parseBoolean(enable)) {
            MRGSIntegrationCheck.getInstance().authAmazonInitialized();
            MRGSAmazon.createInstance(encryptString);
        }
        return true;
    }

    private boolean initVk(Bundle vkGamesBundle) {
        String enable = vkGamesBundle.getString("enable", "false");
        if (Boolean.parseBoolean(enable)) {
            MRGSIntegrationCheck.getInstance().authVKInitialized();
            MRGSVK.createInstance();
        }
        return true;
    }

    private boolean initMyGames(Bundle myGamesBundle) {
        String enable = myGamesBundle.getString("enable", "false");
        if (Boolean.parseBoolean(enable)) {
            // The MyGames app id comes from MRGSApplication, not from the bundle. Both it and the
            // bundle's clientId must be non-empty, or init fails.
            String application_id = MRGSApplication.instance().getAppId();
            if (MRGSStringUtils.isEmpty(application_id)) {
                MRGSIntegrationCheck.getInstance().addProblems(TAG, "MRGSMyGames enabled but appId is empty");
                MRGSLog.v("MRGSMyGames enabled but appId is empty");
                return false;
            }

            String clientId = myGamesBundle.getString("clientId");
            if (MRGSStringUtils.isEmpty(clientId)) {
                MRGSIntegrationCheck.getInstance().addProblems(TAG, "MRGSMyGames enabled but clientId is empty");
                MRGSLog.v("MRGSMyGames enabled but clientId is empty");
                return false;
            }

            MRGSIntegrationCheck.getInstance().authMyGamesInitialized();
            MRGSIntegrationCheck.getInstance().authMyGamesClientId(clientId);
            MRGSMyGames.createInstance(application_id, clientId, encryptString);
        }
        return true;
    }

    /**
     * These error codes are public. Codes 51 to 57 run in sequence, while ERROR_BROWSER_NOT_FOUND
     * is negative.
     */
    public static final int ERROR_USER_CANCELED   = 51;		//  Пользователь прервал процесс авторизации
    public static final int ERROR_NOT_LOGGED_IN   = 52;		//  Не успешный вызов login для соцсети
    public static final int ERROR_NO_CLIENT       = 53;		//  Пользователь не авторизован
    public static final int ERROR_AUTH            = 54;		//  Ошибка авторизации
    public static final int ERROR_API             = 55;
    public static final int ERROR_DEVELOPER       = 56;
    public static final int ERROR_NO_CONNECTION   = 57;		//  No Internet connection
    public static final int ERROR_BROWSER_NOT_FOUND = -110; //  No web browser

    @Override
    public void onConfigUpdated(@NonNull MRGSConfig config) {
        // Does nothing when MyGames was never created, for example when it was disabled or failed
        // its id checks.
        MRGSMyGames myGames = MRGSMyGames.getInstance();
        if (myGames != null) {
            myGames.setLocalisationEnabled(config.shouldUseLocaleForMyGames());
        }
    }
}
