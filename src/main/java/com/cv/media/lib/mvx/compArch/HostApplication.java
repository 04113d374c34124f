/*
 * Sets up modules in the main process only. It builds one Application object per module through
 * ARouter providers, attaches the host's context to each by reflection and runs their onCreate. It
 * then moves their activity lifecycle callbacks onto the host and forwards low-memory and
 * configuration changes to them. The shared mApplications set is filled in onCreate, so forwarding
 * before that reaches no module. Subclasses supply the provider classes and may turn off the
 * initialization run.
 */
package com.cv.media.lib.mvx.compArch;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.lib.common_utils.appinit.IInitializationNormalTask;
import com.cv.media.lib.common_utils.appinit.Initialization;
import com.cv.media.lib.mvx.mvp.ModuleSerivce;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class HostApplication extends Application {
    /**
     * Module applications created in onCreate; as a HashSet it has no fixed iteration order, so
     * modules are attached and created in no set order.
     */
    final Set<Application> mApplications = new HashSet<>();

    /**
     * Stays true if the process-name check throws, so that failure counts as the main process.
     */
    boolean mainProcess = true;

    protected abstract List<Class> modulesService();

    protected boolean isMainProcess() {
        return mainProcess;
    }

    @Override
    protected void attachBaseContext(Context base) {
        try {
            // The main process is named after the package; a null process name makes equals return
            // false, so the process counts as secondary.
            this.mainProcess = base.getPackageName()
                    .equals(HostApplication.getCurrentProcessName(base));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(base);
        if (!isMainProcess()) {
            return;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes skip router setup and module creation, so mApplications stays empty
        // and the forwarding methods do nothing there.
        if (!isMainProcess()) {
            return;
        }
        ARouter.init(this);
        List<Class> moduleServices = this.modulesService();
        if (moduleServices != null) {
            for (Class clz : moduleServices) {
                try {
                    // Each listed class is resolved as a provider; a null result, failed cast or
                    // failed construction is caught per class, so one bad module skips only
                    // itself.
                    ModuleSerivce service = (ModuleSerivce) ARouter.getInstance().navigation(clz);
                    Class appClz = service.application();
                    if (appClz != null) {
                        // newInstance needs a public no-argument constructor on the module's
                        // Application class.
                        this.mApplications.add((Application) appClz.newInstance());
                    } else {
                        Log.w(HostApplication.class.getSimpleName(),
                                "moduleService: " + clz.getSimpleName() + " has no implementation");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // attachBaseContext is protected in ContextWrapper, so reflection is needed; if the
            // lookup fails the set is cleared, and no module is created without a context.
            final Method attachBaseContextMethod = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContextMethod.setAccessible(true);
            for (Application application : mApplications) {
                try {
                    // Each module gets the host's application context as its base, so context
                    // calls made by the module resolve through the host.
                    attachBaseContextMethod.invoke(application, HostApplication.this.getApplicationContext());
                } catch (Exception ignore) {
                }
            }
        } catch (Exception e) {
            this.mApplications.clear();
            e.printStackTrace();
        }
        try {
            // Move lifecycle callbacks registered by module applications onto the host application
            Field lifecycleCallbacksField = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            lifecycleCallbacksField.setAccessible(true);
            for (Application application : mApplications) {
                try {
                    // Runs after attaching, so module onCreate code can already use its context.
                    application.onCreate();
                    // The framework sends activity events only to the registered application, so
                    // callbacks a module registered on itself are re-registered on the host and
                    // then cleared from the module.
                    ArrayList<ActivityLifecycleCallbacks> cbs = (ArrayList<ActivityLifecycleCallbacks>) lifecycleCallbacksField.get(application);
                    for (ActivityLifecycleCallbacks cb : cbs) {
                        this.registerActivityLifecycleCallbacks(cb);
                    }
                    cbs.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (initializationBoost()) {
                // Normal initialization tasks start once every module application has been
                // created, unless a subclass returns false from initializationBoost.
                Initialization.getInstance().startProceed(IInitializationNormalTask.class, new String[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean initializationBoost() {
        return true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (Application application : mApplications) {
            application.onLowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Application application : mApplications) {
            application.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Scans running processes for this pid. It returns null when there is no ActivityManager or no
     * entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
