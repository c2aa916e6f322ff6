package `fun`.harshit.keelstore

import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Relative release URLs resolve under the catalogue's base, whatever the base is set to. */
@RunWith(RobolectricTestRunner::class)
class CatalogUrlTest {
    @Test
    fun relativeReleaseUrlResolvesUnderTheBase() {
        // A device starts WorkManager through the manifest's start-up provider; here the test does.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        StoreEnv.init(ApplicationProvider.getApplicationContext())
        val url = Catalog.parse("""{"apps":[{"id":"a","latest":{"url":"/apks/a.apk","versionCode":1,"sha256":"aa"}}]}""")
            .single().latest!!.url
        assertTrue(url, url.startsWith("http") && url.endsWith("/apks/a.apk") && !url.contains("//apks"))
    }
}
