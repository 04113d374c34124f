/*
 * Runs every startup task registered for a given type through ServiceLoader, from one shared
 * instance.
 */
package com.cv.media.lib.common_utils.appinit;

import java.util.ServiceLoader;

public class Initialization {
    private static final Initialization INSTANCE = new Initialization();

    public static Initialization getInstance() {
        return INSTANCE;
    }

    public <T extends IInitializationNormalTask> void startProceed(Class<T> type, String[] args) {
        // ServiceLoader creates the providers lazily, in the order it finds their registrations,
        // so each task runs before the next one is created; a provider that cannot be loaded
        // throws ServiceConfigurationError and the remaining tasks are not run.
        for (T task : ServiceLoader.load(type)) {
            task.proceed(args);
        }
    }
}
