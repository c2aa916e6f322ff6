package core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether the device has a network with internet, as ConnectivityManager reports it. */
object Connectivity {
    private val state = MutableStateFlow(true)

    /** True while the default network has internet; true until [start] reads the real state. */
    val online: StateFlow<Boolean> = state

    /** Reads the current state and follows the default network from then on; called once per process. */
    fun start(ctx: Context) {
        val cm = ctx.getSystemService(ConnectivityManager::class.java) ?: return
        state.value = cm.activeNetwork != null
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                state.value = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            override fun onLost(network: Network) {
                state.value = false
            }
        })
    }
}
