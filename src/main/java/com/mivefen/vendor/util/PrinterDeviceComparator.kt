package com.mivefen.vendor.util

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice

/**
 * Trie les imprimantes Bluetooth par pertinence (nom + classe d'appareil).
 */
class PrinterDeviceComparator(private val printerKeywords: List<String>) : Comparator<BluetoothDevice> {
    override fun compare(a: BluetoothDevice, b: BluetoothDevice): Int {
        fun score(d: BluetoothDevice): Int {
            var s = 0
            // Reading the name can throw; the name then counts as empty, so only the device class
            // can add to the score.
            val name = try { (d.name ?: "").lowercase() } catch (ignored: Exception) { "" }
            // Keywords are matched against the lowercased name, so only lowercase keywords can
            // match.
            if (printerKeywords.any { name.contains(it) }) s += 10
            if (name.contains("pos") || name.contains("print") || name.contains("inner")) s += 20
            try {
                val majorClass = d.bluetoothClass?.majorDeviceClass
                val deviceClass = d.bluetoothClass?.deviceClass
                // La classe majeure et la classe précise ne comptent qu'une seule fois
                if (majorClass == BluetoothClass.Device.Major.IMAGING) s += 30
                else if (deviceClass == (BluetoothClass.Device.Major.IMAGING or 0x0080)) s += 30
            } catch (ignored: Exception) {}
            return s
        }
        // Arguments are swapped so that higher scores sort first. For example, "POS-58" with an
        // imaging class scores 20 + 30 = 50.
        return score(b).compareTo(score(a))
    }
}
