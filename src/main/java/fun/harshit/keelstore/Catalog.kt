package `fun`.harshit.keelstore

import java.util.Collections
import java.util.LinkedHashMap
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Known Keel apps, id aliases, package fallbacks and parsing of the remote app manifest.
 */
object Catalog {
    data class Known(
        val id: String,
        val pkg: String,
        val name: String,
        val tagline: String,
    )

    // Every app of the family, in display order.
    val KNOWN: List<Known> = listOf(
        Known("launcher", "fun.sampledev.studylauncher", "Keel", "Your launcher, focus guard and AI control centre"),
        Known("companion", "fun.sampledev.leetcodecompanion", "LeetCode Companion", "Practice, streaks and the study dashboard"),
        Known("keelassistant", "fun.sampledev.keelassistant", "Keel Assistant", "Ask your phone, get briefings and confirmed actions"),
        Known("brain", "fun.sampledev.studybrain", "Study Brain", "The on-phone model behind Keel's assistant"),
        Known("keelmail", "fun.sampledev.keelmail", "Keel Mail", "Multi-account email with undo send and safe HTML"),
        Known("keelmessages", "fun.sampledev.keelmessages", "Keel Messages", "Texts and chats in one place"),
        Known("keelphone", "fun.sampledev.keelphone", "Keel Phone", "Calls, dialer and call log"),
        Known("keelpeople", "fun.sampledev.keelpeople", "Keel People", "Contacts with tiers, facts and merge"),
        Known("keelcalendar", "fun.sampledev.keelcalendar", "Keel Calendar", "Events and reminders"),
        Known("keelnotes", "fun.sampledev.keelnotes", "Keel Notes", "Fast private notes"),
        Known("keelrecall", "fun.sampledev.keelrecall", "Keel Recall", "Spaced repetition and memory prompts"),
        Known("keelvault", "fun.sampledev.keelvault", "Keel Vault", "Passwords and secrets, locked on the phone"),
        Known("keelbrowser", "fun.sampledev.keelbrowser", "Keel Browser", "Browser themed by Keel"),
        Known("keelvpn", "fun.sampledev.keelvpn", "Keel VPN", "Your own WireGuard server, ad blocking and per-app routing"),
        Known("keelmaps", "fun.sampledev.keelmaps", "Keel Maps", "Maps and places"),
        Known("keelhealth", "fun.sampledev.keelhealth", "Keel Health", "Sleep, steps and health log"),
        Known("keelgym", "fun.sampledev.keelgym", "Keel Gym", "Workouts, programs, nutrition and bar path"),
        Known("keelmoney", "fun.sampledev.keelmoney", "Keel Money", "Spending, budgets and balances"),
        Known("studymarkets", "fun.sampledev.studymarkets", "Study Markets", "Charts, backtests, strategies and paper trading"),
        Known("keellaw", "fun.sampledev.keellaw", "Keel Law", "Legal reference and notes"),
        Known("keelflow", "fun.sampledev.keelflow", "Keel Flow", "Automations and routines"),
        Known("keeldeck", "fun.sampledev.keeldeck", "Keel Deck", "Control your PC from your phone"),
        Known("studynews", "fun.sampledev.studynews", "Keel News", "News and cricket scores with match alerts"),
        Known("studybooks", "fun.sampledev.studybooks", "Study Books", "Read EPUB, PDF, HTML and comics"),
        Known("studymedia", "fun.sampledev.studymedia", "Study Media", "Audiobooks, courses, podcasts"),
        Known("keelkeyboard", "fun.sampledev.keelkeyboard", "Keel Keyboard", "Private keyboard with on-phone suggestions"),
        Known("keelstore", "fun.harshit.keelstore", "Keel Store", "Install and update the Keel apps"),
        Known("keeltest", "dev.keeltest", "Keel Test", "Developer test harness"),
    )

    // Ids shown only when installed (studylauncher never) or when showing all.
    val HIDDEN: Set<String> = setOf("capture-publisher", "secureexambrowser", "keeltest", "studylauncher")
    // Short or legacy names mapped to manifest ids.
    val ALIASES: Map<String, String> = mapOf(
        "media" to "studymedia", "books" to "studybooks", "news" to "studynews", "markets" to "studymarkets",
        "keel" to "launcher", "vpn" to "keelvpn", "store" to "keelstore", "keyboard" to "keelkeyboard",
        "gym" to "keelgym", "browser" to "keelbrowser", "deck" to "keeldeck", "test" to "keeltest",
        "studylauncher" to "launcher", "mail" to "keelmail", "vault" to "keelvault", "phone" to "keelphone",
        "people" to "keelpeople", "messages" to "keelmessages", "calendar" to "keelcalendar", "notes" to "keelnotes",
        "maps" to "keelmaps", "health" to "keelhealth", "recall" to "keelrecall", "law" to "keellaw",
        "money" to "keelmoney", "assistant" to "keelassistant", "flow" to "keelflow", "study brain" to "brain",
        "leetcode" to "companion",
    )
    val FALLBACK_PKG: Map<String, String> = run {
        val m = KNOWN.associate { it.id to it.pkg }
        // Adds studylauncher as a key so the legacy id still finds the launcher's package. With
        // `+`, the right-hand map wins if a key clashes.
        if (m.isEmpty()) Collections.singletonMap("studylauncher", "fun.sampledev.studylauncher")
        else (m + mapOf("studylauncher" to "fun.sampledev.studylauncher"))
    }

    // Reverse-DNS package shape.
    private val PKG_RE = Regex("""^[A-Za-z][A-Za-z0-9_]*(\.[A-Za-z][A-Za-z0-9_]*)+$""")

    /** Parse the manifest, keeping only Android entries with an id. */
    fun parse(text: String): List<AppEntry> {
        // Malformed JSON throws. Valid JSON whose root is not an object, or which has no apps
        // array, gives an empty list.
        val root = kotlinx.serialization.json.Json.parseToJsonElement(text) as? kotlinx.serialization.json.JsonObject ?: return emptyList()
        val apps = root["apps"] as? kotlinx.serialization.json.JsonArray ?: return emptyList()
        return apps.mapNotNull { el ->
            val o = el as? kotlinx.serialization.json.JsonObject ?: return@mapNotNull null
            // Ids are lower-cased so they match the lower-case ids in KNOWN, HIDDEN and ALIASES.
            val id = o.str("id")?.lowercase() ?: return@mapNotNull null
            // A missing or blank platform keeps the entry; only an explicit platform other than
            // "android" drops it.
            if (o.str("platform")?.let { !it.equals("android", ignoreCase = true) } == true) return@mapNotNull null
            AppEntry(
                id = id,
                name = o.str("name") ?: id,
                description = o.str("description").orEmpty(),
                pkg = resolvePkg(id, o.str("packageName")),
                minSdk = (o["minSdk"] as? kotlinx.serialization.json.JsonPrimitive)?.intOrNull ?: 0,
                latest = release(o["latest"] as? kotlinx.serialization.json.JsonObject),
                history = (o["history"] as? kotlinx.serialization.json.JsonArray).orEmpty()
                    .mapNotNull { release(it as? kotlinx.serialization.json.JsonObject) }
                    // Keep at most 20 past releases.
                    .take(20),
            )
        }
    }

    /**
     * A null or non-object input gives null, so a missing latest leaves the entry with no release.
     */
    private fun release(o: kotlinx.serialization.json.JsonObject?): Release? {
        o ?: return null
        // A release is dropped when its url is missing or its versionCode is not a whole number.
        val url = o.str("url") ?: return null
        val code = (o["versionCode"] as? kotlinx.serialization.json.JsonPrimitive)?.longOrNull ?: return null
        // A release without a digest can't be verified, so it is skipped.
        val sha = o.str("sha256")?.lowercase() ?: return null
        return Release(
            version = o.str("version") ?: code.toString(),
            versionCode = code,
            url = if (url.startsWith("http", ignoreCase = true)) url else "${Catalog.BASE}${url.trimStart('/')}",
            sha256 = sha,
            notes = o.str("notes").orEmpty(),
            publishedAt = o.str("publishedAt").orEmpty(),
            // `size` comes under several spellings; 0 when missing.
            size = (o["size"] ?: o["bytes"] ?: o["sizeBytes"]).let { (it as? kotlinx.serialization.json.JsonPrimitive)?.longOrNull } ?: 0L,
        )
    }

    // Non-blank string content of a primitive field, else null.
    private fun kotlinx.serialization.json.JsonObject.str(k: String): String? =
        (this[k] as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }

    // Of two entries with the same package, the newer versionCode wins; on a tie a hidden id loses to
    // a shown one, otherwise the first is kept.
    private fun better(a: AppEntry, b: AppEntry): AppEntry {
        val av = a.latest?.versionCode ?: -1L
        val bv = b.latest?.versionCode ?: -1L
        return when {
            // A missing latest release counts as -1, so any entry with a release, even at
            // versionCode 0, beats one without.
            av != bv -> if (av > bv) a else b
            // Equal versionCodes, including both missing: a hidden id gives way to a shown one.
            a.id in HIDDEN && b.id !in HIDDEN -> b
            else -> a
        }
    }

    /**
     * Folds catalog entries to one per package, in first-seen order. Entries without a package are
     * kept as they are and appended at the end.
     */
    fun dedupe(list: List<AppEntry>): List<AppEntry> {
        val byKey = LinkedHashMap<String, AppEntry>()
        val sentinels = ArrayList<AppEntry>()
        for (e in list) {
            val key = e.pkg
            // Entries without a package can't be keyed, so each is kept, even when two share an
            // id.
            if (key == null) { sentinels += e; continue }
            val existing = byKey[key]
            // LinkedHashMap keeps the position of the first entry seen for a package, even when a
            // later entry replaces its value.
            byKey[key] = if (existing != null) better(existing, e) else e
        }
        return byKey.values.toList() + sentinels
    }

    /** Pick what to show: the live catalog if we have one, else the fallback, and keep installable apps. */
    fun visible(catalog: List<AppEntry>, installedPkgs: Set<String>, showAll: Boolean): List<AppEntry> {
        // The fallback list is used as it is, without dedupe.
        val base = if (catalog.isEmpty()) FALLBACK else dedupe(catalog)
        // showAll shows everything. Our own entry always stays. A hidden id shows only when its
        // package is installed, and studylauncher never does. Any other id shows if it is a family
        // app or its package is installed.
        val filtered = base.filter { e ->
            showAll || e.self || (if (e.id in HIDDEN) e.pkg != null && e.pkg in installedPkgs && e.id != "studylauncher" else isFamily(e.id, e.pkg) || (e.pkg != null && e.pkg in installedPkgs))
        }
        // We always have at least ourselves.
        val withSelf = if (filtered.none { it.self }) {
            // Added only when no entry is marked as self. It has no latest release and no history.
            filtered + AppEntry(SELF_ID, "Keel Store", "The app store for the Keel family.", SELF_PKG, 0, null, emptyList(), false)
        } else {
            filtered
        }
        // Known ids sort in KNOWN order. Unknown ids share the rank KNOWN.size, so they come after
        // all known ones and sort among themselves by lower-cased name.
        return withSelf.sortedWith(compareBy({ orderOf(it.id) }, { it.name.lowercase() }))
    }

    fun orderOf(id: String): Int {
        val i = KNOWN.indexOfFirst { it.id == id }
        // For example, "launcher" gives 0, and an unknown id gives KNOWN.size, which is 28 with
        // the current list.
        return if (i < 0) KNOWN.size else i
    }

    fun tagline(id: String): String? = KNOWN.firstOrNull { it.id == id }?.tagline

    // Ids of all known apps.
    val DEFAULT_ALLOW: List<String>
        get() = KNOWN.map { it.id }

    // A blank description falls back to the app's tagline.
    fun describe(e: AppEntry): String = e.description.ifBlank { tagline(e.id).orEmpty() }

    /** The known apps to show when we can't fetch the live catalog. */
    val FALLBACK: List<AppEntry> by lazy(::fallbackApps)

    /** Builds [FALLBACK] on first use. */
    @JvmStatic
    fun fallbackApps(): List<AppEntry> = run {
        // Hidden ids never appear in the fallback list.
        KNOWN.filter { it.id !in HIDDEN }.map {
            AppEntry(it.id, it.name, it.tagline, it.pkg, 0, null, emptyList(), false, true)
        }
    }

    fun looksLikePkg(s: String?): Boolean = s != null && PKG_RE.matches(s)

    // A manifest package string is used only if it has a valid package shape; otherwise the
    // known id map decides, and null means no known package.
    fun resolvePkg(id: String, raw: String?): String? {
        val candidate = raw?.trim()
        // The raw string is trimmed before the check, and at least one dot is required.
        // "com.example" passes, but "example" falls back to FALLBACK_PKG.
        return if (candidate != null && looksLikePkg(candidate)) candidate else FALLBACK_PKG[id]
    }

    // Trimmed, lower-cased id with aliases resolved.
    fun canonicalId(q: String): String {
        val id = q.trim().lowercase()
        // Only the ends are trimmed, so " Study Brain " resolves to "brain". An id with no alias
        // is returned as it is.
        return ALIASES[id] ?: id
    }

    /**
     * Either the package prefix or a known id is enough. A null package can still count when the
     * id is known.
     */
    fun isFamily(id: String, pkg: String?): Boolean = pkg?.startsWith("fun.sampledev.") == true || KNOWN.any { it.id == id }

    val URL: String get() = "${BASE}apps.json"
    val BASE: String get() = StoreEnv.catalogBase
    const val SELF_ID = "keelstore"
    const val SELF_PKG = "fun.harshit.keelstore"
    const val FAMILY_PREFIX = "fun.sampledev."
}
