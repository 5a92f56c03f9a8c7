package com.mivefen.vendor.util

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Barcode128Test {
    // Bar and space widths of the symbol values used below, as the Code 128 standard tables them.
    private val standardPatterns = mapOf(
        104 to "211214", // Start B
        48 to "313121", // 'P'
        42 to "112133", // 'J'
        17 to "123221", // '1'
        18 to "223211", // '2'
        19 to "221132", // '3'
        35 to "131321", // 'C'
        55 to "311321", // checksum value
        106 to "2331112" // Stop
    )

    @Test
    fun encodesStartValuesChecksumAndStopAsTheStandard() {
        // Start B, then each character's code minus 32, then
        // (104 + 1*48 + 2*42 + 3*42 + 4*17 + 5*18 + 6*19 + 7*35) mod 103 = 879 mod 103 = 55, then Stop.
        val symbolValues = listOf(104, 48, 42, 42, 17, 18, 19, 35, 55, 106)
        val bitmap = Barcode128Util.generateBarcodeBitmap("PJJ123C", 360, 50)

        val row = IntArray(bitmap.width) { bitmap.getPixel(it, 25) }
        val firstBar = row.indexOfFirst { it == Color.BLACK }
        val lastBar = row.indexOfLast { it == Color.BLACK }
        val runs = mutableListOf<Int>()
        var x = firstBar
        while (x <= lastBar) {
            val start = x
            while (x <= lastBar && row[x] == row[start]) x++
            runs.add(x - start)
        }
        // Every symbol has a one-module element, so the narrowest run is one module.
        val module = runs.min()

        assertEquals(360, bitmap.width)
        assertEquals(symbolValues.joinToString("") { standardPatterns.getValue(it) }, runs.joinToString("") { (it / module).toString() })
        // 10-module quiet zones on both sides.
        assertTrue(firstBar >= 10 * module && bitmap.width - 1 - lastBar >= 10 * module)
        // A character outside code set B cannot be encoded.
        assertThrows(IllegalArgumentException::class.java) { Barcode128Util.generateBarcodeBitmap("Pé", 360, 50) }
    }
}
