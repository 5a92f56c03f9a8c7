/*
 * Sends a byte array to a Bluetooth printer on the IO dispatcher and reports the outcome as a
 * Result instead of throwing. The MAC comes from the argument, else the preferred printer, else
 * the first paired printer. It then tries three connection methods in turn, writes and flushes the
 * bytes, waits, and closes the socket in the finally block.
 */
package com.mivefen.vendor.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Envoie des octets à une imprimante Bluetooth appairée via un socket RFCOMM SPP.
 */
suspend fun sendBytesToBluetoothPrinter(
    context: Context,
    bytes: ByteArray,
    macAddress: String?
): Result<Unit> = withContext(Dispatchers.IO) {
    // Declared outside the try so that finally can close whichever socket was opened last.
    var socket: BluetoothSocket? = null
    val mac = macAddress
        ?: ThermalPrinterService.getPreferredPrinterMac(context)
        ?: ThermalPrinterService.getPairedPrinters(context).firstOrNull()?.address
    // Catches both a null from every source and an empty string.
    if (mac.isNullOrEmpty()) {
        return@withContext Result.failure(Exception("Aucune imprimante Bluetooth sélectionnée."))
    }

    val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
    val bluetoothAdapter = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()

    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
        return@withContext Result.failure(Exception("Le Bluetooth est désactivé sur le terminal."))
    }

    try {
        val device = bluetoothAdapter.getRemoteDevice(mac)

        try {
            // An ongoing discovery scan slows RFCOMM connections, so it is stopped first. A
            // failure here is ignored so that it cannot block printing.
            bluetoothAdapter.cancelDiscovery()
        } catch (ignored: Exception) {
        }

        // Each later attempt runs only if the earlier ones failed: secure SPP socket, then
        // insecure SPP socket, then channel 1 through reflection. lastException keeps the latest
        // error.
        var connectSuccess = false
        var lastException: Exception? = null

        try {
            socket = device.createRfcommSocketToServiceRecord(ThermalPrinterService.SPP_UUID)
            socket.connect()
            connectSuccess = true
        } catch (e: Exception) {
            lastException = e
            try {
                // Closes the failed socket before the next attempt opens a new one.
                socket?.close()
            } catch (ignored: Exception) {
            }
        }

        if (!connectSuccess) {
            try {
                socket = device.createInsecureRfcommSocketToServiceRecord(ThermalPrinterService.SPP_UUID)
                socket.connect()
                connectSuccess = true
            } catch (e: Exception) {
                lastException = e
                try {
                    socket?.close()
                } catch (ignored: Exception) {
                }
            }
        }

        if (!connectSuccess) {
            try {
                @Suppress("DiscouragedPrivateApi", "DiscouragingApi")
                val method: Method = device.javaClass.getMethod("createRfcommSocket", Int::class.javaPrimitiveType)
                // Passes channel 1 to the hidden createRfcommSocket(int), which connects without
                // looking up the service UUID.
                socket = method.invoke(device, 1) as BluetoothSocket
                socket.connect()
                connectSuccess = true
            } catch (e: Exception) {
                lastException = e
                try {
                    socket?.close()
                } catch (ignored: Exception) {
                }
            }
        }

        if (!connectSuccess || socket == null) {
            // Rethrown so that the outer catch wraps it as a failed Result with the printer error
            // prefix.
            throw lastException ?: Exception("Connexion impossible à l'imprimante Bluetooth.")
        }

        val outputStream = socket.outputStream
        outputStream.write(bytes)
        outputStream.flush()

        // Keeps the socket open for 600 ms after flush before finally closes it.
        delay(600)

        Result.success(Unit)
    } catch (e: Exception) {
        // Any failure ends here, including an invalid MAC rejected by getRemoteDevice. When the
        // exception has no message, a hint to check power and pairing is used instead.
        Result.failure(Exception("Erreur imprimante : ${e.localizedMessage ?: "Vérifiez que l'imprimante est allumée et appairée."}"))
    } finally {
        try {
            socket?.close()
        } catch (ignored: Exception) {
        }
    }
}
