/*
 * Test host whose only module service is ExampleModuleService; it turns on ARouter debug mode
 * before the host's onCreate runs.
 */
package com.cv.media.lib.mvx.example;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.lib.mvx.compArch.HostApplication;

import java.util.List;

public class ExampleApplication extends HostApplication {
    @Override
    protected List<Class> modulesService() {
        return List.of(ExampleModuleService.class);
    }

    @Override
    public void onCreate() {
        ARouter.openDebug();
        super.onCreate();
    }
}
