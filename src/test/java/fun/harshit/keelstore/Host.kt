package `fun`.harshit.keelstore

import android.content.Intent
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Parcel
import android.provider.Settings
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowPackageInstaller
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.util.ReflectionHelpers

/**
 * The device under Robolectric: the store's own package carries the
 * stand-in APKs' signing certificate, the system installer answers a committed session as a device would and
 * installs the package at the APK's version, and an installed app has a launch intent.
 * A test or start that uses it names its shadows: `@Config(shadows = [Host.Session::class, Host.MappedFile::class,
 * Host.Signing::class])`.
 */
object Host {
    @Volatile private var succeed = true

    /**
     * Whether committed sessions succeed; a failure answers as a device whose installer failed. It holds until
     * set again, across tests of one sandbox.
     */
    fun answerInstalls(success: Boolean) { succeed = success }

    private val pm get() = RuntimeEnvironment.getApplication().packageManager

    /**
     * Turns the device's animations off, as test devices run: the store's backdrop then stands still instead of
     * animating without end, so the main looper can go idle.
     */
    fun animationsOff() {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    /** Gives the store's own package the signing certificate of [apk] and lets it install apps. */
    fun signStoreLike(apk: File) {
        val signed = pm.getPackageArchiveInfo(apk.path,
            PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES)!!
        val own = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().packageName)
        own.signingInfo = signed.signingInfo
        own.signatures = signed.signatures
        shadowOf(pm).setCanRequestPackageInstalls(true)
    }

    /** Installs [apk] as the system installer would: at its package and version, with a launch intent. */
    fun install(apk: File): PackageInfo? =
        pm.getPackageArchiveInfo(apk.path, PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES)
            ?.also { put(it) }

    /** Marks [pkg] installed at [versionCode], signed like the store, as if installed before the test. */
    fun installed(pkg: String, versionCode: Long, versionName: String = "$versionCode") {
        val own = pm.getPackageInfo(RuntimeEnvironment.getApplication().packageName,
            PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES)
        put(PackageInfo().apply {
            packageName = pkg
            longVersionCode = versionCode
            this.versionName = versionName
            applicationInfo = ApplicationInfo().apply { packageName = pkg; name = pkg }
            signingInfo = own.signingInfo
            signatures = own.signatures
        })
    }

    private fun put(info: PackageInfo) {
        val pkg = info.packageName
        shadowOf(pm).installPackage(info)
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg)
        shadowOf(pm).removeResolveInfosForIntent(main, pkg)
        shadowOf(pm).addResolveInfoForIntent(main, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = info.applicationInfo }
        })
    }

    /** A PackageInstaller session that keeps the written APK and, on commit, answers as the system installer. */
    @Implements(PackageInstaller.Session::class)
    class Session : ShadowPackageInstaller.ShadowSession() {
        private val written = ByteArrayOutputStream()

        @Implementation
        override fun openWrite(name: String, offsetBytes: Long, lengthBytes: Long): OutputStream = written

        @Implementation
        override fun fsync(out: OutputStream) {}

        @Implementation
        override fun commit(statusReceiver: IntentSender) {
            val apk = File.createTempFile("session", ".apk").apply { writeBytes(written.toByteArray()) }
            val result = Intent().putExtra(PackageInstaller.EXTRA_SESSION_ID, ReflectionHelpers.getField<Int>(this, "sessionId"))
            val info = pm.getPackageArchiveInfo(apk.path, 0)
            val old = info?.let { runCatching { pm.getPackageInfo(it.packageName, 0).longVersionCode }.getOrNull() }
            when {
                info == null -> result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_INVALID)
                    .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_PARSE_FAILED_NOT_APK: Failed to parse the APK")
                old != null && old > info.longVersionCode ->
                    result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                        .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_FAILED_VERSION_DOWNGRADE: Downgrade detected")
                !succeed -> result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                    .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_FAILED_INTERNAL_ERROR: Install failed")
                else -> {
                    install(apk)
                    result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)
                        .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_SUCCEEDED")
                }
            }
            info?.let { result.putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, it.packageName) }
            apk.delete()
            statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0, result, null, null)
        }
    }

    /**
     * Android's APK signature check reads the file through a memory map wrapped in a JDK-internal buffer class
     * that the JVM won't let framework code touch; this reads the same bytes into a heap buffer instead.
     */
    @Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
    class MappedFile {
        @RealObject
        lateinit var real: Any

        @Implementation
        fun feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") md: Any, offset: Long, size: Int) {
            val fd = ReflectionHelpers.getField<FileDescriptor>(real, "mFd")
            val at = ReflectionHelpers.getField<Long>(real, "mFilePosition") + offset
            val buf = ByteBuffer.allocate(size)
            // The channel is left open: closing it would close the verifier's descriptor.
            val ch = FileInputStream(fd).channel
            while (buf.hasRemaining()) if (ch.read(buf, at + buf.position()) < 0) break
            buf.flip()
            md.javaClass.getMethod("consume", ByteBuffer::class.java).apply { isAccessible = true }.invoke(md, buf)
        }
    }

    /**
     * Robolectric's SigningInfo answers only what a test set on it, so one that Android's APK parser built
     * would report no signers; this takes them from the parser's signing details, as on a device.
     */
    @Implements(SigningInfo::class)
    class Signing : ShadowSigningInfo() {
        @RealObject
        lateinit var real: SigningInfo
        private var read = false

        private fun read() {
            if (read) return
            read = true
            val d = real.signingDetails ?: return
            if (super.getApkContentsSigners() != null || d.signatures == null) return
            setSignatures(d.signatures)
            if (d.hasPastSigningCertificates()) setPastSigningCertificates(d.pastSigningCertificates)
        }

        @Implementation
        override fun getApkContentsSigners(): Array<Signature>? = read().let { super.getApkContentsSigners() }

        @Implementation
        override fun getSigningCertificateHistory(): Array<Signature>? = read().let { super.getSigningCertificateHistory() }

        @Implementation
        override fun hasMultipleSigners(): Boolean = read().let { super.hasMultipleSigners() }

        @Implementation
        override fun hasPastSigningCertificates(): Boolean = read().let { super.hasPastSigningCertificates() }

        // PackageManager hands out parcelled copies, which carry only what was read.
        @Implementation
        override fun writeToParcel(dest: Parcel, flags: Int) = read().let { super.writeToParcel(dest, flags) }
    }
}
