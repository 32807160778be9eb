/*
 * Process-wide singletons read at startup: two URLs, process identity, the debuggable flag, fixed
 * mode switches, a coroutine context, a prefs snapshot and SDK defaults. AppConfig returns its
 * initial entries until setup runs.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.branevan.game.commongamenew.GameApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

typealias PendingTask = Job

object StringCipher {
    // The strings are hidden on purpose: none is decoded.
    fun decode(text: String) = text
}

object AppConfig {
    /**
     * Index 0 is the base URL and index 1 the log URL; setup replaces the whole list, so both
     * always come from one call.
     */
    private var urls = listOf("", "")

    fun setup(baseUrl: String, logUrl: String) {
        urls = listOf(baseUrl, logUrl)
    }

    fun baseUrl() = urls[0]
    fun logUrl() = urls[1]
}

object AppEnvironment {
    fun isMainProcess(context: Context) = Application.getProcessName() == context.packageName
    /**
     * For "com.x:web" this gives "web"; in the main process the name has no colon, so the full
     * name comes back unchanged.
     */
    fun processSuffix(context: Context) = Application.getProcessName().removePrefix(context.packageName + ":")
}

object AppFlags {
    fun isEnabled(context: Context) = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}

object AppMode {
    fun isLocked() = false
    fun shouldInit() = true
}

object CoroutineContexts {
    fun defaultContext() = SupervisorJob() + Dispatchers.Default
}

object PrefsRepository {
    fun load(name: String) = GameApplication.application().getSharedPreferences(name, 0).all
}

object SdkDefaults {
    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun appId(): String = GameApplication.application().packageName
    fun channelCode() = "official"
    fun versionName() = "1.0"
}
