/*
 * Sets up the app's process when it starts, and reacts to the app moving between foreground and
 * background. On API 28 and above, every process other than the main one gets its own WebView data
 * directory suffix. Only the main process configures AppConfig, registers the lifecycle callbacks,
 * builds and registers GameBusinessSdk, and runs a first data sync. The callbacks count started
 * activities. Each later return from background to foreground launches syncNetData on the shared
 * scope, and going fully to background cancels that job.
 */
package com.branevan.game.commongamenew

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import com.branevan.game.business.api.GameBusinessSdk
import com.branevan.game.data.net.RequestNetData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppConfig
import unnamed.AppEnvironment
import unnamed.AppFlags
import unnamed.AppMode
import unnamed.CoroutineContexts
import unnamed.PendingTask
import unnamed.PrefsRepository
import unnamed.SdkDefaults
import unnamed.StringCipher

class GameApplication : Application() {

    companion object {
        /**
         * Set in attachBaseContext, so calling application() before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: Application

        fun application(): Application = instance
    }

    private val scope = CoroutineScope(CoroutineContexts.defaultContext())
    private var pendingTask: PendingTask? = null
    /**
     * Number of activities that are started but not yet stopped.
     */
    private var counter = 0
    /**
     * Starts false and becomes true only once the app has gone fully to background. This keeps the
     * first foreground start from repeating the sync that onCreate already runs.
     */
    private var enabled = false

    // Only in the main process, when not locked and enabled, and for activities not matching the excluded names
    private fun isAllowedActivity(activity: Activity?): Boolean {
        val name = activity?.localClassName.orEmpty()
        return AppEnvironment.isMainProcess(this) &&
            !AppMode.isLocked() &&
            enabled &&
            !name.contains(StringCipher.decode("")) &&
            !name.contains(StringCipher.decode("")) &&
            !name.contains(StringCipher.decode(""))
    }

    private fun syncNetData() {
        if (!AppMode.shouldInit()) return
        val store = PrefsRepository.load(GameBusinessSdk.P.kaituozhe())
        // Whether the loaded store already holds the decoded key decides which RequestNetData call
        // is made.
        if (!store.containsKey(StringCipher.decode(""))) {
            RequestNetData.jueshi()
        } else {
            RequestNetData.buxingzhe()
        }
    }

    /**
     * Gives 1 when AppFlags.isEnabled is true, otherwise 0.
     */
    private fun flagValue(): Int = if (AppFlags.isEnabled(this)) 1 else 0

    private fun initBusinessSdk() {
        // The display name comes from the app_name resource. The other values come from
        // SdkDefaults, AppConfig, decoded constants and literals.
        val builder = GameBusinessSdk.Builder()
            .leiting(getString(R.string.app_name))
            .juejin(1000)
            .laoying(StringCipher.decode(""))
            .O(SdkDefaults.appId())
            .Q(SdkDefaults.channelCode())
            .machi(SdkDefaults.versionName())
            .d0(AppConfig.baseUrl())
            .c0(1)
            .b0(StringCipher.decode(""))
            .a0(listOf(StringCipher.decode("")))
            .menglong(listOf(StringCipher.decode("")))
            .tihu(true)
            .W(true)
            .X(false)
            .Z(SdkDefaults.appId())
            .buxingzhe(StringCipher.decode(""))
            .g1(StringCipher.decode(""))
            .f0(AppConfig.logUrl())
            .huojian(StringCipher.decode(""))
            .h1(StringCipher.decode(""))
            .e0(StringCipher.decode(""))
            .a1(StringCipher.decode(""))
            .c1(StringCipher.decode(""))
            .qishi("")
            .i1(StringCipher.decode(""))
            .j1("")
            .m1(StringCipher.decode(""))
            .n1(StringCipher.decode(""))
            .jueshi(StringCipher.decode(""))
            .lanwang(StringCipher.decode(""))
            .T(StringCipher.decode(""))
            .yongshi(StringCipher.decode(""))
            .kaituozhe("")
            .d1(StringCipher.decode(""))
            .e1(StringCipher.decode(""))
            .h1(StringCipher.decode(""))
            .e0(StringCipher.decode(""))
            .f1(StringCipher.decode(""))
            .taiyang(StringCipher.decode(""))
            .k1("")
            .l1("")
        GameBusinessSdk.P.B(builder, this)
    }

    // Secondary processes get their own WebView data directory
    private fun setWebViewSuffix() {
        // WebView.setDataDirectorySuffix exists only from API 28. It must run before any WebView
        // is created in the process, which is why onCreate calls this first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!AppEnvironment.isMainProcess(this)) {
                WebView.setDataDirectorySuffix(AppEnvironment.processSuffix(this))
            }
        }
    }

    private fun registerCallbacks() {
        registerActivityLifecycleCallbacks(ActivityCallbacks())
    }

    private fun emptyHook() {
    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        setWebViewSuffix()
        if (AppEnvironment.isMainProcess(this)) {
            SdkDefaults.setEnabled(false)
            // AppConfig is set up before initBusinessSdk, which reads AppConfig.baseUrl and
            // AppConfig.logUrl.
            AppConfig.setup(StringCipher.decode(""), StringCipher.decode(""))
            registerCallbacks()
            initBusinessSdk()
            emptyHook()
            syncNetData()
        }
    }

    private inner class ActivityCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            // The post-increment compares the old count, so only a 0 to 1 change can launch. For
            // example, counter 0 becomes 1 and the test passes, while counter 1 becomes 2 and it
            // fails. isAllowedActivity runs only in the first case.
            if (counter++ == 0 && isAllowedActivity(activity)) {
                pendingTask = scope.launch { syncNetData() }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // The pre-decrement checks the new count, so reaching 0 means no activity is still
            // started. The job launched on the last foreground entry is cancelled if it is still
            // running.
            if (--counter == 0) {
                enabled = true
                pendingTask?.cancel()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

}
