/*
 * Robolectric tests of HostApplication's module startup, driven through ExampleApplication: which
 * module applications start, in which process, how broken routes are skipped, how low-memory and
 * configuration callbacks reach the started modules, and the order Initialization runs tasks in.
 * The checks read messages captured by ShadowLog under the tags Example, HostApplication and Task,
 * along with the host's mApplications list.
 */
package com.cv.media.lib.mvx.compArch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.common_utils.appinit.IInitializationNormalTask;
import com.cv.media.lib.common_utils.appinit.Initialization;
import com.cv.media.lib.mvx.example.ExampleApplication;
import com.cv.media.lib.mvx.example.ExampleModuleService;
import com.cv.media.lib.mvx.mvp.ModuleSerivce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExampleApplicationTest {
    /**
     * Its route exists but application() gives null; the skip test expects the single
     * HostApplication log line to name NullService for this case.
     */
    @Route(path = "/test/null")
    public static class NullServiceImpl implements NullService {
        @Override
        public Class<? extends Application> application() {
            return null;
        }
    }

    /**
     * Returns CountingApp, whose only constructor is private; the skip test expects this module to
     * be left out of mApplications without any log line.
     */
    @Route(path = "/test/private")
    public static class PrivateServiceImpl extends NullServiceImpl implements PrivateService {
        @Override
        public Class<? extends Application> application() {
            return CountingApp.class;
        }
    }

    /**
     * Both callbacks bump one counter, so a module that receives one low-memory call and one
     * configuration change ends at 2.
     */
    public static class CountingApp extends Application {
        int calls;

        /**
         * Still callable from the tests, because private members are shared within one top-level
         * class.
         */
        private CountingApp() {
        }

        @Override
        public void onLowMemory() {
            calls++;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            calls++;
        }
    }

    public static class First implements IInitializationNormalTask {
        @Override
        public void proceed(String[] args) {
            // Reads args[0], so an empty array throws ArrayIndexOutOfBoundsException; Second
            // inherits this and logs "Second" with the argument.
            Log.i("Task", getClass().getSimpleName() + args[0]);
        }
    }

    public static class Second extends First {
    }

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Follows the framework's order, base context first and onCreate second, on the Robolectric
     * application context.
     */
    private HostApplication start(HostApplication host) {
        host.attachBaseContext(context);
        host.onCreate();
        return host;
    }

    private static List<String> logs(String tag) {
        // Messages under the tag, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).toList();
    }

    @Test
    @Config(application = ExampleApplication.class)
    public void startsTheModuleThenTheTask() {
        Robolectric.buildActivity(Activity.class).setup();
        // The module logs its base context as the host ExampleApplication, the task runs after
        // that, and the activity set up afterwards reaches the module's lifecycle callback.
        assertEquals(List.of("onCreate, base context: ExampleApplication", "task proceed", "activity created"), logs("Example"));
    }

    @Test
    public void secondaryProcessStartsNoModuleAndNoTask() {
        // Renames the running-process entry so the current process no longer carries the app's own
        // name; the host then starts no module and runs no task.
        ActivityManager.RunningAppProcessInfo process = context.getSystemService(ActivityManager.class).getRunningAppProcesses().get(0);
        process.processName = "other";
        assertEquals("other", HostApplication.getCurrentProcessName(context));
        assertEquals(0, start(new ExampleApplication()).mApplications.size());
        assertEquals(List.of(), logs("Example"));

        // Once no entry has the current pid, no name can be found.
        process.pid++;
        assertNull(HostApplication.getCurrentProcessName(context));
    }

    @Test
    public void forwardsLowMemoryAndConfigurationToEveryModule() {
        HostApplication host = new ExampleApplication();
        CountingApp first = new CountingApp(), second = new CountingApp();
        // Modules are added directly, without running onCreate, to test only the forwarding.
        host.mApplications.addAll(List.of(first, second));
        host.onLowMemory();
        host.onConfigurationChanged(new Configuration());
        assertEquals(2, first.calls);
        assertEquals(2, second.calls);
    }

    @Test
    public void skipsEachBrokenModuleAloneAndRunsNoTaskWithoutBoost() {
        HostApplication host = start(new ExampleApplication() {
            @Override
            protected List<Class> modulesService() {
                // ModuleSerivce itself has no route.
                return List.of(NullService.class, PrivateService.class, ModuleSerivce.class, ExampleModuleService.class);
            }

            @Override
            protected boolean initializationBoost() {
                return false;
            }
        });
        // Of the four services, only ExampleModuleService gives a started module, and with the
        // boost off no "task proceed" is logged.
        assertEquals(1, host.mApplications.size());
        assertEquals(List.of("onCreate, base context: Application"), logs("Example"));
        assertEquals(List.of("moduleService: NullService has no implementation"), logs("HostApplication"));
    }

    @Test
    public void initializationRunsEveryRegisteredTaskInTheFilesOrderWithTheArgs() {
        // Providers are looked up under First's name; the expected order, Second then First, is
        // the order ServiceLoader finds them.
        Initialization.getInstance().startProceed(First.class, new String[]{"!"});
        assertEquals(List.of("Second!", "First!"), logs("Task"));
    }
}

interface NullService extends ExampleModuleService {
}

interface PrivateService extends ExampleModuleService {
}
