package com.mivefen.vendor.util

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Code 128 barcodes (code set B) as black-on-white bitmaps, for the screen and the ESC/POS
 * receipts.
 */
object Barcode128Util {
    // Bar and space widths, in modules, of the symbol values 0 to 106 as the Code 128 standard
    // tables them: each starts with a bar. 103 to 105 are Start A, B and C, 106 is Stop.
    private val PATTERNS = arrayOf(
        "212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
        "221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
        "221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
        "212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
        "231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
        "231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
        "314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
        "112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
        "111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
        "214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
        "114131", "311141", "411131", "211412", "211214", "211232", "2331112"
    )
    private const val START_B = 104
    private const val STOP = 106
    // Blank modules kept on each side of the symbol so a scanner finds its edges.
    private const val QUIET_ZONE_MODULES = 10

    /**
     * Draws [text] as Code 128 B: Start B, one symbol per character (its code minus 32), the
     * modulo-103 checksum, Stop. Each module is a whole number of pixels, so the bitmap is
     * [widthPx] wide, or wider when the text needs more than one pixel per module.
     */
    fun generateBarcodeBitmap(text: String, widthPx: Int, heightPx: Int): Bitmap {
        val values = mutableListOf(START_B)
        for (c in text) {
            require(c in ' '..'\u007F') { "Code 128 B cannot encode '$c'" }
            values.add(c.code - 32)
        }
        // The start value counts once, every following value times its position.
        val checksum = values.withIndex().sumOf { (position, value) -> maxOf(position, 1) * value } % 103
        values.add(checksum)
        values.add(STOP)

        val pattern = values.joinToString("") { PATTERNS[it] }
        val totalModules = pattern.sumOf { it.digitToInt() } + 2 * QUIET_ZONE_MODULES
        val moduleWidth = maxOf(widthPx / totalModules, 1)
        val width = maxOf(widthPx, totalModules * moduleWidth)
        val row = IntArray(width) { Color.WHITE }
        var x = (width - totalModules * moduleWidth) / 2 + QUIET_ZONE_MODULES * moduleWidth
        for ((index, digit) in pattern.withIndex()) {
            val runWidth = digit.digitToInt() * moduleWidth
            // Even positions are bars, odd ones spaces.
            if (index % 2 == 0) row.fill(Color.BLACK, x, x + runWidth)
            x += runWidth
        }
        return Bitmap.createBitmap(IntArray(width * heightPx) { row[it % width] }, width, heightPx, Bitmap.Config.ARGB_8888)
    }
}
