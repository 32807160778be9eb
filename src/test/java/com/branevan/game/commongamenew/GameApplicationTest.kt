/*
 * Robolectric tests of GameApplication's onCreate and activity callbacks, checked through the
 * RequestNetData log and private fields fetched by reflection.
 */
package com.branevan.game.commongamenew

import android.app.Activity
import com.branevan.game.data.net.RequestNetData.requests
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.ReflectionHelpers.callStaticMethod
import org.robolectric.util.ReflectionHelpers.getField
import unnamed.StringCipher

@RunWith(RobolectricTestRunner::class)
class GameApplicationTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun mainStartSyncs() {
        // Robolectric ran onCreate before this body, so a first start ends with the jueshi
        // request.
        assertEquals("jueshi", requests.last())
        // commit writes synchronously, so the entry is in the business_sdk prefs before onCreate
        // runs again.
        app.getSharedPreferences("business_sdk", 0).edit().putString(StringCipher.decode(""), "").commit()
        app.onCreate()
        assertEquals("buxingzhe", requests.last())
    }

    @Test
    fun otherStartSetsWebViewSuffix() {
        // Any name other than the package name takes the non-main path, with "web" after the
        // colon.
        ShadowApplication.setProcessName(app.packageName + ":web")
        app.onCreate()
        assertEquals("web", callStaticMethod<String>(Class.forName("android.webkit.WebViewFactory"), "getDataDirectorySuffix"))
    }

    @Test
    fun callbacksCountActivities() {
        val made = requests.size
        val first = buildActivity(Activity::class.java).setup()
        buildActivity(Activity::class.java).setup().stop()
        // One activity is still started, so enabled stays false until the last one stops.
        assertEquals(false, getField(app, "enabled"))
        first.stop()
        assertEquals(true, getField(app, "enabled"))
        first.start()
        assertEquals(1, getField(app, "counter"))
        assertEquals(made, requests.size)
    }
}
