/*
 * Sets up the whole application process. It installs MultiDex when the base context is attached,
 * runs the app initializer, starts Crashlytics through Fabric and then replaces the default
 * handler for uncaught exceptions. That handler logs and reports the crash, then either schedules
 * a restart or passes the crash on to the earlier handler, and finally exits the process.
 */
package pl.belbefen.plusonline.application;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import restart.AppRestarter;

import startup.AppInitializer;

public class MPOApplication extends Application {
    private void reportCrash(Throwable ex) {
        Crashlytics.logException(ex);
    }

    private void installCrashHandler() {
        // The handler in place before this one is kept so crashes can still reach it when no
        // restart is set up.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e("MPOApplication", "UncaughtException", ex);
                reportCrash(ex);
                // If a restart intent is set, an RTC alarm due now fires it once this process is
                // gone. Otherwise the previous handler deals with the crash.
                if (AppRestarter.restartIntent != null) {
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), AppRestarter.restartIntent);
                } else {
                    defaultHandler.uncaughtException(thread, ex);
                }
                System.exit(0);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

    }

    private void initServices() {
        Fabric.with(this, new Crashlytics());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
        initServices();
        // Installed last, after Crashlytics is started, so the handler can report through it.
        installCrashHandler();
    }
}
