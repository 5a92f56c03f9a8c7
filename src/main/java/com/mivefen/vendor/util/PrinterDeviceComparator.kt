/*
 * Orders Bluetooth devices so that the likeliest printers come first. Each device gets a score
 * from its name and its device class, and compare puts the higher score first.
 */
package com.mivefen.vendor.util

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice

/**
 * Trie les imprimantes Bluetooth par pertinence (nom + classe d'appareil).
 */
class PrinterDeviceComparator(private val printerKeywords: List<String>) : Comparator<BluetoothDevice> {
    override fun compare(a: BluetoothDevice, b: BluetoothDevice): Int {
        // Points add up: 10 if any keyword appears in the lowercased name, 20 for pos, print or
        // inner, and 30 for the class check. For example, "inner printer" with major class IMAGING
        // scores 20 + 30 = 50.
        fun score(device: BluetoothDevice): Int {
            var points = 0
            // A failed name read counts as an empty name, so the device earns no name points
            // instead of breaking the sort.
            val name = try { (device.name ?: "").lowercase() } catch (ignored: Exception) { "" }
            if (printerKeywords.any { name.contains(it) }) points += 10
            if (name.contains("pos") || name.contains("print") || name.contains("inner")) points += 20
            try {
                val majorClass = device.bluetoothClass?.majorDeviceClass
                val deviceClass = device.bluetoothClass?.deviceClass
                // La classe majeure et la classe précise ne comptent qu'une seule fois
                if (majorClass == BluetoothClass.Device.Major.IMAGING) points += 30
                else if (deviceClass == (BluetoothClass.Device.Major.IMAGING or 0x0080)) points += 30
            } catch (ignored: Exception) {}
            return points
        }
        // The arguments are swapped so that higher scores sort first. Equal scores compare as 0.
        return score(b).compareTo(score(a))
    }
}
