/*
 * Publishes whether the device can reach the internet as a StateFlow. The starting value is read
 * from the active network's capabilities when the object is built, and a default-network callback
 * updates it afterwards; readers collect isOnline and only the callback writes.
 */
package com.mivefen.vendor.data.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whether the device has an internet connection, kept live from ConnectivityManager's default
 * network callback as the network comes and goes.
 */
class NetworkMonitor(context: Context) {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Property initializers run in order, so connectivityManager must stay declared above this
     * line.
     */
    private val _isOnline = MutableStateFlow(currentlyOnline())
    val isOnline: StateFlow<Boolean> = _isOnline.asStateFlow()

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { _isOnline.value = true }
            // A lost network may leave another one active, so the state is re-read rather than set
            // to false.
            override fun onLost(network: Network) { _isOnline.value = currentlyOnline() }
        })
    }

    /**
     * No active network or no capabilities yields null, which the == true check turns into false.
     */
    private fun currentlyOnline(): Boolean = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
