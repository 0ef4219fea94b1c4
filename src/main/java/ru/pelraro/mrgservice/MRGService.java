/*
 * Entry point. service() builds a new transfer manager and module set, initialises each module in
 * the list's order and subscribes config listeners. It then requests the remote config once and
 * hooks activity lifecycle callbacks. The callbacks count started activities so that modules see
 * app start and stop on the first and last activity, and start and stop on each one. Modules reach
 * the server through send, and their replies come back through delegates registered on the same
 * transfer manager.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.mrgservice.config.MRGSRemoteConfig;

/**
 * The start: creates the modules, initialises them, gives them the activity lifecycle and
 * carries their requests to the server.
 */
public class MRGService {
    /**
     * Replaced on every service() call. The tests call it many times in one process.
     */
    private static MRGService instance;
    private static Context appContext;

    private final MRGSTransferManager transferManager;
    /**
     * Fixed order. init, onAppStart, onStart, onStop and onAppStop all walk the modules in this
     * order.
     */
    private final List<MRGSModule> modules = Arrays.asList(new MRGSAdvertisingModule(),
            new MRGSAuthenticationModule(), new MRGSBillingModule(), new MRGSFirebaseModule(),
            new MRGSGameCenterModule(), new MRGSShowcaseModule(), new MRGSSupportModule());
    /**
     * Changed only by the lifecycle callbacks, which Android calls on the main thread.
     */
    private int startedActivities;

    private MRGService(String serverUrl) {
        transferManager = new MRGSTransferManager(serverUrl);
    }

    public static MRGService service(Context context, String appId, Bundle options, Bundle sdkParams) {
        appContext = context.getApplicationContext();
        MRGSApplication.instance().appId = appId;
        // Null bundles become empty ones, so modules never receive null options or sdkParams.
        options = options != null ? options : new Bundle();
        sdkParams = sdkParams != null ? sdkParams : new Bundle();
        // Missing "serverUrl" gives null, and every request then fails.
        instance = new MRGService(options.getString("serverUrl"));
        // Registered before any module init. Delegates that a module adds for its own actions
        // therefore land on the same manager.
        instance.registerTransferManagerDelegate("iuas_get_config", MRGSRemoteConfig.getInstance());
        for (MRGSModule module : instance.modules) {
            // A failed init is only logged. The loop goes on, and the module still receives
            // lifecycle calls.
            if (!module.init(instance, options, sdkParams)) {
                MRGSLog.error(module.getName() + " " + module.getVersionString() + " init failed");
            }
            // Checked whether or not init succeeded. The config singleton outlives this call, so
            // listeners from earlier service() calls stay subscribed.
            if (module instanceof MRGSRemoteConfig.OnUpdateConfigListener) {
                MRGSRemoteConfig.getInstance().addListener((MRGSRemoteConfig.OnUpdateConfigListener) module);
            }
        }
        // Sent after the loop, so every listener is subscribed before the reply can be delivered.
        instance.send("iuas_get_config", new MRGSMap());
        ((Application) appContext).registerActivityLifecycleCallbacks(instance.new LifecycleCallbacks());
        return instance;
    }

    public static MRGService instance() {
        return instance;
    }

    static Context getAppContext() {
        return appContext;
    }

    void registerTransferManagerDelegate(String action, MRGSTransferManager.MRGSTransferManagerDelegate delegate) {
        transferManager.addDelegate(action, delegate);
    }

    public void send(String action, MRGSMap sendingParams) {
        transferManager.send(action, sendingParams);
    }

    /**
     * The first started activity starts the app for every module, the last stopped one stops it.
     */
    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment: only the 0 to 1 step fires onAppStart, and it runs before this
            // activity's onStart. A second concurrent activity, seeing 1, skips it.
            if (startedActivities++ == 0) {
                for (MRGSModule module : modules) {
                    module.onAppStart(activity);
                }
            }
            for (MRGSModule module : modules) {
                module.onStart(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (MRGSModule module : modules) {
                module.onStop(activity);
            }
            // Pre-decrement after onStop: onAppStop runs only when the last started activity
            // stops, for example when the count goes from 1 to 0.
            if (--startedActivities == 0) {
                for (MRGSModule module : modules) {
                    module.onAppStop(activity);
                }
            }
        }

        /**
         * Created, resumed, paused, save-state and destroyed events do nothing here.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
