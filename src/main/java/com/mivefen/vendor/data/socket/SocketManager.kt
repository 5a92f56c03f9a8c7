package com.mivefen.vendor.data.socket

import android.os.Handler
import android.os.Looper
import android.util.Log
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject

/**
 * One instance per process, created on first access to the lazy instance.
 */
class SocketManager private constructor() {

    companion object {
        private const val TAG = "RoeSocketManager"
        val instance: SocketManager by lazy { SocketManager() }
    }

    private var socket: Socket? = null
    private val handler = Handler(Looper.getMainLooper())
    private var heartbeatRunnable: Runnable? = null

    // Rappels (callbacks)
    private var onBalanceUpdatedListener: ((newBalance: Double, amountChange: Double, reason: String) -> Unit)? = null
    private var onForceLogoutListener: ((reason: String) -> Unit)? = null
    private var onReactivatedListener: (() -> Unit)? = null

    /**
     * Does nothing while a socket is connected. A socket still connecting or retrying is closed
     * before the new one is built. Socket.IO callbacks arrive off the main thread, so every
     * listener is posted to the main looper.
     */
    fun connect(baseUrl: String, vendorId: String, deviceUuid: String) {
        if (socket?.connected() == true) return
        disconnect()

        try {
            val cleanUrl = baseUrl.trimEnd('/')
            val wsUrl = "$cleanUrl/realtime"

            val options = IO.Options().apply {
                query = "vendorId=$vendorId&deviceUuid=$deviceUuid"
                // Starts on HTTP long-polling and can upgrade to WebSocket.
                transports = arrayOf("polling", "websocket")
                reconnection = true
                reconnectionDelay = 10000L // Réessai toutes les 10 secondes
                // After five failed retries the client stops. A later connect() then closes it
                // and builds a new socket because this one is not connected.
                reconnectionAttempts = 5
            }

            val newSocket = IO.socket(wsUrl, options)

            newSocket.on(Socket.EVENT_CONNECT) {
                Log.i(TAG, "⚡ Connecté au serveur ROE BOLET (Socket.io)")
                // This runs again on every reconnect. startHeartbeat cancels any previous loop
                // first, so only one heartbeat runs.
                startHeartbeat(vendorId, deviceUuid)
            }

            newSocket.on(Socket.EVENT_CONNECT_ERROR) {
                Log.d(TAG, "Mode veille Socket.IO (Serverless HTTP actif)")
            }

            newSocket.on(Socket.EVENT_DISCONNECT) {
                Log.w(TAG, "🔌 Déconnecté du serveur ROE BOLET")
                stopHeartbeat()
            }

            // Événement Suspension à distance du compte
            newSocket.on("FORCE_LOGOUT") { args ->
                val payloadJson = if (args.isNotEmpty()) args[0] as? JSONObject else null
                // A JSON payload without "reason" gives the first text. No payload, or one that is
                // not a JSON object, gives the second.
                val reason = payloadJson?.optString("reason", "Compte suspendu à distance") ?: "Compte suspendu par la direction"

                Log.e(TAG, "🚨 ORDRE DE SUSPENSION REÇU : $reason")
                handler.post {
                    onForceLogoutListener?.invoke(reason)
                }
            }

            // Événement de Ré-activation du terminal
            newSocket.on("VENDOR_REACTIVATED") {
                Log.i(TAG, "✅ Notification de réactivation reçue")
                handler.post {
                    onReactivatedListener?.invoke()
                }
            }

            // Événement Mise à jour dynamique du solde
            newSocket.on("vendor:balance-updated") { args ->
                if (args.isNotEmpty() && args[0] is JSONObject) {
                    // Events whose first argument is not a JSON object are dropped. Missing fields
                    // become 0.0, so a missing newBalance is reported as 0.0.
                    val payload = args[0] as JSONObject
                    val newBalance = payload.optDouble("newBalance", 0.0)
                    val amount = payload.optDouble("amount", 0.0)
                    val reason = payload.optString("reason", "Mise à jour du solde")

                    handler.post {
                        onBalanceUpdatedListener?.invoke(newBalance, amount, reason)
                    }
                }
            }

            newSocket.connect()
            // Assigned only after connect(). If building the socket throws, it stays null and the
            // error is only logged.
            socket = newSocket
        } catch (e: Exception) {
            Log.e(TAG, "Erreur initialisation WebSocket", e)
        }
    }

    fun isConnected(): Boolean = socket?.connected() == true

    /**
     * Listeners are kept, so a later connect reuses them.
     */
    fun disconnect() {
        stopHeartbeat()
        socket?.disconnect()
        // Clearing the reference lets the next connect build a fresh socket.
        socket = null
    }

    @Synchronized
    private fun startHeartbeat(vendorId: String, deviceUuid: String) {
        stopHeartbeat()
        heartbeatRunnable = object : Runnable {
            override fun run() {
                if (socket?.connected() == true) {
                    val payload = JSONObject().apply {
                        put("vendorId", vendorId)
                        put("deviceUuid", deviceUuid)
                        put("batteryLevel", 85)
                        put("appVersion", "1.0.0")
                    }
                    socket?.emit("vendor:heartbeat", payload)
                    Log.d(TAG, "💓 Heartbeat émis")
                }
                // Reschedules even while disconnected, since the check above only skips the emit.
                // The loop ends only through stopHeartbeat.
                handler.postDelayed(this, 30000) // Ping toutes les 30s
            }
        }
        handler.post(heartbeatRunnable!!)
    }

    @Synchronized
    private fun stopHeartbeat() {
        heartbeatRunnable?.let { handler.removeCallbacks(it) }
        heartbeatRunnable = null
    }

    /**
     * Each setter replaces the previous listener, so each event has at most one listener.
     */
    fun setOnBalanceUpdatedListener(listener: (newBalance: Double, amountChange: Double, reason: String) -> Unit) {
        onBalanceUpdatedListener = listener
    }

    fun setOnForceLogoutListener(listener: (reason: String) -> Unit) {
        onForceLogoutListener = listener
    }

    fun setOnReactivatedListener(listener: () -> Unit) {
        onReactivatedListener = listener
    }
}
