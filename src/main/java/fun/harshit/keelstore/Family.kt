package `fun`.harshit.keelstore

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import java.security.MessageDigest

/**
 * The family apps installed on this phone (package prefix [Catalog.FAMILY_PREFIX] or a package of
 * [Catalog.KNOWN]), scanned once and kept until [invalidate] or [refresh].
 */
object Family {
    /** One installed family app. */
    class App(val pkg: String, val label: String)

    @Volatile private var cached: List<App>? = null

    fun installed(ctx: Context): List<App> = cached ?: refresh(ctx)

    /** Scans PackageManager again. */
    fun refresh(ctx: Context): List<App> {
        val pm = ctx.packageManager
        val known = Catalog.KNOWN.map { it.pkg }.toSet()
        return pm.getInstalledPackages(0)
            .filter { it.packageName.startsWith(Catalog.FAMILY_PREFIX) || it.packageName in known }
            .map { App(it.packageName, it.applicationInfo?.loadLabel(pm)?.toString() ?: it.packageName) }
            .also { cached = it }
    }

    /** Drops the scan, so the next [installed] sees an install or removal. */
    fun invalidate() {
        cached = null
    }

    /** Whether the APK at [apkPath] is signed with the same certificates as this store. */
    fun sameCertAsStore(ctx: Context, apkPath: String): Boolean {
        val pm = ctx.packageManager
        val flags = PackageManager.GET_SIGNING_CERTIFICATES
        val apk = pm.getPackageArchiveInfo(apkPath, flags)?.signingInfo ?: return false
        val own = pm.getPackageInfo(ctx.packageName, flags).signingInfo ?: return false
        val theirs = fingerprints(apk.apkContentsSigners)
        return theirs.isNotEmpty() && theirs == fingerprints(own.apkContentsSigners)
    }

    private fun fingerprints(signers: Array<Signature>?): Set<String> = signers.orEmpty().map { s ->
        MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { hexOf(it) }
    }.toSet()

    /** Two lowercase hex digits of one byte. */
    @JvmStatic
    fun hexOf(b: Byte): String = "%02x".format(b)
}
