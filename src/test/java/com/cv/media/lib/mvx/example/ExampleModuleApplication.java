/*
 * Example module application reached through the route /example/module. On creation it logs its
 * base context's class name and registers itself for activity lifecycle callbacks, of which only
 * activity creation is logged. Its nested Task logs when Initialization runs it, so the tests can
 * check the order of module start, task and activity.
 */
package com.cv.media.lib.mvx.example;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.common_utils.appinit.IInitializationNormalTask;

public class ExampleModuleApplication extends Application implements Application.ActivityLifecycleCallbacks {
    static final String TAG = "Example";

    @Override
    public void onCreate() {
        super.onCreate();
        // The class name shows which context the host attached: ExampleApplication in the startup
        // test, Application in the skip test.
        Log.i(TAG, "onCreate, base context: " + getBaseContext().getClass().getSimpleName());
        // Registering here is what lets the startup test see "activity created" once an activity
        // is set up.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "activity created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Route(path = "/example/module")
    public static class Service implements ExampleModuleService {
        @Override
        public Class<? extends Application> application() {
            // The application class that this module service names for the host.
            return ExampleModuleApplication.class;
        }
    }

    public static class Task implements IInitializationNormalTask {
        @Override
        public void proceed(String[] args) {
            // Logged under the same tag as the module, so one log list shows the task's place
            // between module start and activity creation.
            Log.i(TAG, "task proceed");
        }
    }
}
