/*
 * Sets up process-wide libraries when the application process starts. onCreate first stores the
 * application context in the companion, then configures the CC component framework, the Logger,
 * the Fragmentation library and an activity lifecycle callback, in that order. The companion
 * exposes context and refWatcher to other code as read-only properties, because their setters are
 * private to this class.
 */
package com.galmetra.lib.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.support.multidex.MultiDexApplication
import com.billy.cc.core.component.CC
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import kotlin.properties.Delegates
import me.yokeyword.fragmentation.Fragmentation

open abstract class BaseApplication : MultiDexApplication() {

    companion object {
        var refWatcher: RefWatcher? = null
            private set
        /**
         * Delegates.notNull makes any read of context before onCreate assigns it throw
         * IllegalStateException, instead of returning null.
         */
        var context: Context by Delegates.notNull()
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the init steps so that they, and any code they trigger, can already read
        // BaseApplication.context.
        context = applicationContext
        initCC()
        initLogger()
        initFragmentation()
        initCustomLifecycleCallbacks()
    }

    private fun initCC() {
        CC.init(this)
        // Debug mode, verbose logging and cross-process component calls are all switched off for
        // CC.
        CC.enableDebug(false)
        CC.enableVerboseLog(false)
        CC.enableRemoteCC(false)
    }

    /**
     * Inside LeakCanary's own heap-analysis process the watcher is RefWatcher.DISABLED and nothing
     * is installed; in any other process it is whatever LeakCanary.install returns.
     */
    private fun initLeakCanaryWatcher() {
        refWatcher = if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            RefWatcher.DISABLED
        } else LeakCanary.install(this)
    }

    private fun initLogger() {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(true)  // (Optional) Whether to show thread info or not. Default true
            .methodCount(2)         // (Optional) How many method line to show. Default 2
            .methodOffset(5)        // (Optional) Skips some method invokes in stack trace. Default 5
            .tag("TBC_LOGGER")   // (Optional) Custom tag for each log. Default PRETTY_LOGGER
            .build()
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Every log call passes only when BuildConfig.DEBUG is true, whatever the priority or
            // tag, so a release build drops all Logger output.
            override fun isLoggable(priority: Int, tag: String?): Boolean = BuildConfig.DEBUG
        })
    }

    private fun initFragmentation() {
        // Fragmentation is installed with its stack-view overlay set to NONE and its debug mode
        // off.
        Fragmentation.builder()
            .stackViewMode(Fragmentation.NONE)
            .debug(false)
            .install()
    }

    private fun initCustomLifecycleCallbacks() {
        // Each override has an empty body, so activity lifecycle events pass through this callback
        // without any action.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

}
