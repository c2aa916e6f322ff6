/*
 * Unit tests for Catalog's pure functions. parse turns catalogue JSON into AppEntry lists,
 * filtering and normalising entries and their releases. dedupe keeps one entry per package.
 * visible picks the shown list from a catalogue, the installed packages and a flag. rel and entry
 * build fixtures with a fixed hash, and entry gives no latest release when its code is null.
 */
package `fun`.harshit.keelstore

import kotlinx.serialization.SerializationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CatalogTest {
    private fun rel(code: Long, url: String = "https://h/x.apk") = Release("v$code", code, url, "ab", "", "")
    private fun entry(id: String, pkg: String?, code: Long?, name: String = id) =
        AppEntry(id, name, "", pkg, 0, code?.let { rel(it) })

    @Test
    fun parseGivesEmptyForNonObjectRootOrNoAppsAndThrowsOnMalformed() {
        // A root that is not an object, or apps that is not an array, gives an empty list.
        // Malformed JSON throws instead.
        assertEquals(emptyList<AppEntry>(), Catalog.parse("[1]"))
        assertEquals(emptyList<AppEntry>(), Catalog.parse("""{"apps":{}}"""))
        assertThrows(SerializationException::class.java) { Catalog.parse("{apps") }
    }

    @Test
    fun parseKeepsAndroidEntriesWithAnIdAndLowerCasesIt() {
        // Dropped: the bare number, the entry without an id, the blank id and the web platform.
        // The platform match ignores case, a missing platform is kept, the name falls back to the
        // id and minSdk to 0.
        val list = Catalog.parse(
            """{"apps":[1, {"name":"No id"}, {"id":"  "}, {"id":"Web","platform":"web"},
               {"id":"KeelMail","platform":"ANDROID","name":"Mail","minSdk":26}, {"id":"keelnotes"}]}""",
        )
        assertEquals(listOf("keelmail", "keelnotes"), list.map { it.id })
        assertEquals(listOf("Mail", "keelnotes"), list.map { it.name })
        assertEquals(listOf(26, 0), list.map { it.minSdk })
    }

    @Test
    fun packageNameUsedOnlyWhenWellFormedElseKnownFallback() {
        // " com.x.mail " is trimmed and used. "notes" and a missing package fall back to the known
        // package of that id. "bad pkg" with no known id gives null.
        val list = Catalog.parse(
            """{"apps":[{"id":"keelmail","packageName":" com.x.mail "}, {"id":"keelnotes","packageName":"notes"},
               {"id":"studylauncher"}, {"id":"stranger","packageName":"bad pkg"}]}""",
        )
        assertEquals(
            listOf("com.x.mail", "fun.sampledev.keelnotes", "fun.sampledev.studylauncher", null),
            list.map { it.pkg },
        )
    }

    @Test
    fun releaseNeedsUrlWholeVersionCodeAndSha256() {
        val e = Catalog.parse(
            """{"apps":[{"id":"a","latest":{"url":"https://h/a.apk","versionCode":5,"sha256":"ABCDEF"},
               "history":[{"url":"https://h/4.apk","versionCode":"4","sha256":"aa","version":"1.4"},
                 {"versionCode":3,"sha256":"aa"}, {"url":"https://h/2.apk","versionCode":2.5,"sha256":"aa"},
                 {"url":"https://h/1.apk","versionCode":1}]}, {"id":"b"}]}""",
        )
        // History keeps only the string "4": the entry without a url, the one with versionCode 2.5
        // and the one without sha256 are dropped. The hash is lower-cased and the version falls
        // back to the code.
        val latest = e[0].latest!!
        assertEquals("abcdef", latest.sha256)
        assertEquals("5", latest.version)
        assertEquals(listOf(4L), e[0].history.map { it.versionCode })
        assertNull(e[1].latest)
    }

    @Test
    fun historyKeepsTheFirst20() {
        // 25 entries go in and versions 1 to 20 come out, in order.
        val hist = (1..25).joinToString(",") { """{"url":"https://h/$it","versionCode":$it,"sha256":"aa"}""" }
        val e = Catalog.parse("""{"apps":[{"id":"a","history":[$hist]}]}""").single()
        assertEquals((1L..20L).toList(), e.history.map { it.versionCode })
    }

    @Test
    fun sizeReadUnderAnySpellingElseZero() {
        val hist = listOf("\"size\":10", "\"bytes\":20", "\"sizeBytes\":30", "\"size\":\"big\"")
            .joinToString(",") { """{"url":"HTTP://h/x","versionCode":1,"sha256":"aa",$it}""" }
        val e = Catalog.parse("""{"apps":[{"id":"a","history":[$hist]}]}""").single()
        // size, bytes and sizeBytes are all read; "big" gives 0. The upper-case scheme is kept as
        // written.
        assertEquals(listOf(10L, 20L, 30L, 0L), e.history.map { it.size })
        assertEquals("HTTP://h/x", e.history[0].url)
    }

    @Test
    fun dedupeKeepsOnePerPackageNewerWinsAtFirstPosition() {
        val out = Catalog.dedupe(
            listOf(
                entry("a1", "p.a", 1), entry("n1", null, 1), entry("b", "p.b", null),
                entry("a2", "p.a", 2), entry("n1", null, 1), entry("b0", "p.b", 0),
            ),
        )
        // a2 (code 2) beats a1 and takes a1's first place; b0 with a release beats b with none, in
        // b's place. Both package-less n1 entries are kept, after the packaged ones.
        assertEquals(listOf("a2", "b0", "n1", "n1"), out.map { it.id })
    }

    @Test
    fun dedupeTieGoesToShownIdElseFirst() {
        val out = Catalog.dedupe(
            listOf(entry("keeltest", "p.t", 3), entry("shown", "p.t", 3), entry("first", "p.f", 1), entry("second", "p.f", 1)),
        )
        // At equal codes, "shown" beats keeltest; "first" and "second" both stay eligible, so the
        // earlier wins.
        assertEquals(listOf("shown", "first"), out.map { it.id })
    }

    @Test
    fun visibleWithEmptyCatalogShowsFallbackWithoutHiddenIds() {
        // An empty catalogue falls back to KNOWN minus HIDDEN, even when dev.keeltest is
        // installed.
        val ids = Catalog.visible(emptyList(), setOf("dev.keeltest"), false).map { it.id }
        assertEquals(Catalog.KNOWN.map { it.id }.filter { it !in Catalog.HIDDEN }, ids)
    }

    @Test
    fun visibleShowsHiddenOrForeignOnlyWhenInstalledAndStudylauncherNever() {
        val catalog = listOf(
            entry("keeltest", "dev.keeltest", 1), entry("studylauncher", "s.l", 1),
            entry("foreign", "org.foreign", 1), entry("other", "org.other", 1),
            entry("newapp", "fun.sampledev.newapp", 1), entry("keelmail", "fun.sampledev.keelmail", 1),
        )
        val installed = setOf("dev.keeltest", "s.l", "org.foreign")
        assertEquals(
            listOf("keelmail", "keelstore", "keeltest", "foreign", "newapp"),
            Catalog.visible(catalog, installed, false).map { it.id },
        )
        // With the flag true, all six entries plus the added store entry come back.
        assertEquals(7, Catalog.visible(catalog, emptySet(), true).size)
    }

    @Test
    fun visibleAddsSelfOnlyWhenMissingAndSortsUnknownByName() {
        val catalog = listOf(
            entry("zeta", "fun.sampledev.z", 1, "zeta"), entry("alpha", "fun.sampledev.a", 1, "Beta"),
            entry("keelstore", "fun.sampledev.keelstore", 4), entry("launcher", "fun.sampledev.studylauncher", 1),
        )
        val out = Catalog.visible(catalog, emptySet(), false)
        // The catalogue's keelstore entry is kept (code 4), not replaced. alpha, named Beta, sorts
        // before zeta by name.
        assertEquals(listOf("launcher", "keelstore", "alpha", "zeta"), out.map { it.id })
        assertEquals(4L, out[1].latest?.versionCode)
        // With no keelstore in the catalogue, a self entry is added.
        assertTrue(Catalog.visible(listOf(catalog[0]), emptySet(), false).any { it.self })
    }
}
