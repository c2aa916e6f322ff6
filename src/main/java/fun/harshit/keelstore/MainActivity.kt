package `fun`.harshit.keelstore

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val root = StoreEnv
        root.init(this)
        Shizuku.init(this)
        // This runs only on a fresh start, so recreation does not replay the launch link. Later
        // links arrive through onNewIntent.
        if (savedInstanceState == null) {
            Nav.handle(intent)
        }
        // Only on 13 and up, where POST_NOTIFICATIONS is a runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
            !root.store.bool("asked_notif", false)
        ) {
            root.store.put("asked_notif", true)
            // The launcher is registered inside onCreate, since registration must happen before
            // the activity is started.
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
                .launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        setContent { StoreRoot() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of intent see this link instead of the launch one.
        setIntent(intent)
        Nav.handle(intent)
    }

    override fun onResume() {
        super.onResume()
        Shizuku.refresh()
        // The family refresh runs off the main thread; the bump is posted
        // back to the UI thread once it is done.
        val ctx = applicationContext
        Thread {
            // A failing refresh is swallowed, and the bump still runs.
            runCatching { Family.refresh(ctx) }
            runOnUiThread { Store.bump() }
        }.start()
        // This bumps at once, then again when the refresh ends.
        Store.bump()
    }

    companion object {
        /** The bump [onResume] posts to the UI thread once the family refresh is done. */
        @JvmStatic
        fun bumpStore() = Store.bump()
    }
}
