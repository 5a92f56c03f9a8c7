package com.mivefen.vendor

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBluetoothDevice
import java.io.ByteArrayOutputStream
import java.io.PipedOutputStream
import java.util.UUID

/**
 * Stand-in for the Bluetooth thermal printer (a device, not rebuilt): Robolectric's Bluetooth
 * shadows give a bonded device, and this shadow hands the app an RFCOMM socket whose output stream
 * records the bytes the app sends. Use with @Config(shadows = [PrinterStandIn::class]).
 */
@Implements(BluetoothDevice::class)
class PrinterStandIn : ShadowBluetoothDevice() {
    @RealObject lateinit var device: BluetoothDevice

    @Implementation
    override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket =
        super.createRfcommSocketToServiceRecord(uuid).also { shadowOf(it).setOutputStream(Recorder); printedTo = device.address }

    private object Recorder : PipedOutputStream() {
        override fun write(b: Int) = synchronized(received) { received.write(b) }
        override fun write(b: ByteArray, off: Int, len: Int) = synchronized(received) { received.write(b, off, len) }
        override fun flush() {}
        override fun close() {}
    }

    companion object {
        val received = ByteArrayOutputStream()
        /** Address of the device the app last opened a socket to. */
        var printedTo: String? = null

        /** Run by AppTest before each test: the printer starts each test having received nothing. */
        fun clearReceived() {
            received.reset()
            printedTo = null
        }

        /** Pairs a printer with the given name and address, Bluetooth on. */
        fun pair(name: String = "POS-58 Printer", mac: String = "00:11:22:33:44:55"): BluetoothDevice {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            shadowOf(adapter).setEnabled(true)
            val device = adapter.getRemoteDevice(mac)
            shadowOf(device).setName(name)
            shadowOf(adapter).setBondedDevices(adapter.bondedDevices + device)
            return device
        }

        /** What the printer received, read as text (ESC/POS commands and bitmaps show as noise). */
        fun text(): String = synchronized(received) { String(received.toByteArray(), Charsets.ISO_8859_1) }
    }
}
