/*
 * Builds lottery receipts as ESC/POS byte streams or as HTML, then sends them to a Bluetooth
 * thermal printer or to Android's print framework. The ticket, multi-draw, test and report
 * builders all write into a ByteArrayOutputStream in the same order: an init command, an optional
 * raster logo from bitmapToEscPosRaster, header text from PreferencesManager, body lines, and
 * finally feed-and-cut. The suspend print methods choose a target MAC: the stored preferred
 * printer first, then the first entry of getPairedPrinters. They pass the bytes to
 * sendBytesToBluetoothPrinter and report the Result through onStatus. The ticket, batch and test
 * paths store the device as the preferred printer after a successful print on a device found
 * through pairing.
 */
package com.mivefen.vendor.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Base64
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mivefen.vendor.R
import com.mivefen.vendor.data.api.SellTicketResponse
import com.mivefen.vendor.data.api.VendorTicketItem
import com.mivefen.vendor.data.local.PreferencesManager
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Holds no state apart from printWebView; each Bluetooth print method creates its own
 * PreferencesManager and reads the preferred MAC again on every call.
 */
object ThermalPrinterService {
    /**
     * The preferred printer's MAC and display name are kept under these two keys in this private
     * preferences file, and they are always written and removed together.
     */
    private const val PREFS_NAME = "roe_printer_prefs"
    private const val KEY_PRINTER_MAC = "preferred_printer_mac"
    private const val KEY_PRINTER_NAME = "preferred_printer_name"

    // The WebView of the HTML print in progress, held until its adapter is handed to PrintManager.
    private var printWebView: WebView? = null

    // Standard Serial Port Profile UUID
    val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Returns null until a printer has been saved, and the print paths treat null as having no
     * preferred printer.
     */
    fun getPreferredPrinterMac(context: Context): String? {
        return getPrefs(context).getString(KEY_PRINTER_MAC, null)
    }

    fun getPreferredPrinterName(context: Context): String? {
        return getPrefs(context).getString(KEY_PRINTER_NAME, null)
    }

    /**
     * Both keys go into one editor and are committed with apply(), so a read made right after this
     * call in the same process already sees the new values.
     */
    fun setPreferredPrinter(context: Context, macAddress: String, name: String) {
        getPrefs(context).edit()
            .putString(KEY_PRINTER_MAC, macAddress)
            .putString(KEY_PRINTER_NAME, name)
            .apply()
    }

    /**
     * After both keys are removed, getPreferredPrinterMac returns null again, so the next ticket
     * print falls through to the first paired device.
     */
    fun clearPreferredPrinter(context: Context) {
        getPrefs(context).edit()
            .remove(KEY_PRINTER_MAC)
            .remove(KEY_PRINTER_NAME)
            .apply()
    }

    /**
     * Returns all paired Bluetooth devices, sorted to prioritize printers.
     */
    fun getPairedPrinters(context: Context): List<BluetoothDevice> {
        // Any failure while reading the adapter yields an empty list, for example a
        // SecurityException when Bluetooth connect permission is missing, and callers treat that
        // as no printer available.
        return try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            // Falls back to the static default adapter when the system service is absent; on a
            // device without Bluetooth both are null and the list is empty.
            val bluetoothAdapter = (bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter())
            val pairedDevices = bluetoothAdapter?.bondedDevices?.toList() ?: emptyList()

            // Sort so that printer-like devices appear first (scored by name keywords and device class)
            val printerKeywords = listOf("print", "pos", "mpt", "inner", "thermal", "bt", "58", "80", "rpp", "pt-", "zj-", "receipt", "blue")
            // Higher scores come first. The sort is stable, so equal scores keep the
            // bonded-device order. printTicket uses the first entry as its fallback printer.
            pairedDevices.sortedWith(PrinterDeviceComparator(printerKeywords))
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Converts a bitmap into one ESC/POS raster image command. The image is scaled to a width that
     * is a multiple of 8, and each row is packed 8 pixels per byte with the most significant bit
     * on the left; a set bit prints a dark dot. Callers pass 320 for logos and 360 for barcodes,
     * and 384 is the default.
     */
    fun bitmapToEscPosRaster(srcBitmap: Bitmap, maxWidthIn: Int = 384): ByteArray {
        val out = ByteArrayOutputStream()
        try {
            val originalWidth = srcBitmap.width
            val originalHeight = srcBitmap.height
            var maxWidth = maxWidthIn
            // An image narrower than the limit is never enlarged; its width is rounded down to a
            // multiple of 8, with a minimum of 8, so each row fills whole bytes (250 px becomes
            // 248). A wider image takes maxWidthIn, which every caller passes as a multiple of 8.
            if (originalWidth <= maxWidth) maxWidth = ((originalWidth / 8) * 8).coerceAtLeast(8)
            // The height is scaled by the same ratio to keep the aspect. For example, a 1000x500
            // logo at 320 gives a ratio of 0.32 and 160 rows, and the height never drops below 1.
            val ratio = maxWidth.toFloat() / originalWidth.toFloat()
            val maxHeight = (originalHeight * ratio).toInt().coerceAtLeast(1)
            // Filtered scaling smooths edges before thresholding, and every later getPixel call
            // reads this resampled copy, whose size matches the loop bounds below.
            val resampled = Bitmap.createScaledBitmap(srcBitmap, maxWidth, maxHeight, true)
            // xL is the row width in bytes, and yL/yH split the height into low and high bytes;
            // 160 rows give yL 160 and yH 0. With the widths used here xL is at most 48, so xH is
            // 0.
            val xL = maxWidth / 8
            val xH = xL / 256
            val yL = maxHeight % 256
            val yH = maxHeight / 256
            // The raster command header carries mode byte 0, the width in bytes and the height in
            // dots. Exactly xL * maxHeight data bytes must follow, and the loops below produce
            // them row by row.
            out.write(byteArrayOf(0x1D, 0x76, 0x30, 0x00, xL.toByte(), xH.toByte(), yL.toByte(), yH.toByte()))
            for (y in 0 until maxHeight) {
                for (x in 0 until xL) {
                    var byteVal = 0
                    for (k in 0 until 8) {
                        // Byte x covers pixels x*8 through x*8+7; because maxWidth is a multiple
                        // of 8, the last byte never reads past the right edge of the bitmap.
                        val px = x * 8 + k
                        val pixel = resampled.getPixel(px, y)
                        val alpha = (pixel shr 24) and 0xFF
                        // Pixels with alpha 50 or below stay blank, so transparent backgrounds,
                        // whose RGB would otherwise give a gray of 0, do not print as black.
                        if (alpha > 50) {
                            val red = (pixel shr 16) and 0xFF
                            val green = (pixel shr 8) and 0xFF
                            val blue = pixel and 0xFF
                            // Applies the standard luma weights; pure red (255, 0, 0) gives 76,
                            // and mid grey (170, 170, 170) gives 170.
                            val gray = (0.299 * red + 0.587 * green + 0.114 * blue).toInt()
                            // Only pixels darker than 170 print, so mid grey at 170 stays white
                            // while pure red at 76 prints black.
                            if (gray < 170) {
                                // Bit 7 is the leftmost pixel of the group: k = 0 sets 0x80 and k
                                // = 7 sets 0x01.
                                byteVal = byteVal or (1 shl (7 - k))
                            }
                        }
                    }
                    out.write(byteVal)
                }
            }
        } catch (e: Exception) {}
        // An exception inside the try is swallowed and whatever was written so far is returned. If
        // it happens before the header, the array is empty, and every caller checks isNotEmpty
        // before writing it.
        return out.toByteArray()
    }

    /**
     * Builds a single-ticket receipt laid out for 32 columns: logo, lottery header, draw and
     * ticket details, one line per paid grid, free mariage grids, total, barcode, shortened
     * checksum and footer, ending with feed and cut. Without a context no logo is attempted. Draw
     * fields are read from loosely typed maps, so a missing key falls back to a default instead of
     * failing.
     */
    fun buildTicketEscPos(ticket: VendorTicketItem, prefs: PreferencesManager, context: Context? = null): ByteArray {
        val out = ByteArrayOutputStream()

        val lotteryName = prefs.getLotteryName()
        val lotteryPhone = prefs.getLotteryPhone()
        val lotteryBankRef = prefs.getLotteryBankRef()
        val lotteryHeaderNote = prefs.getLotteryHeaderNote()
        val lotteryFooterNote = prefs.getLotteryFooterNote()
        val lotteryMariageGratis = prefs.getLotteryMariageGratis()

        // Get Draw display names using the shared receipt utility
        val gameName = (ticket.game?.get("name")?.toString() ?: "TIRAJ OFISYÈL")
        // drawNumber is passed on untyped, and TicketReceiptUtil decides how to show it.
        val rawDrawNumber = ticket.draw?.get("drawNumber")
        // The scheduled time falls back to the ticket's creation time when the draw map lacks it.
        val rawDrawSchedule = ticket.draw?.get("scheduledAt")?.toString() ?: ticket.createdAt
        // sessionName takes precedence over session. Tickets converted by
        // printTicket(SellTicketResponse) always carry a sessionName key, even when it is an empty
        // string, so for them session is never read.
        val rawDrawSession = ticket.draw?.get("sessionName")?.toString() ?: ticket.draw?.get("session")?.toString()

        val drawDisplayName = TicketReceiptUtil.formatDrawDisplayName(
            gameName,
            rawDrawNumber,
            rawDrawSchedule,
            rawDrawSession
        )
        // The same raw schedule and session feed both the display name and the period label, so
        // the two fall back the same way.
        val drawPeriod = TicketReceiptUtil.drawPeriodLabel(gameName, rawDrawSchedule, rawDrawSession)

        // Format Time in Haiti timezone (with seconds for thermal printer)
        val formattedTime = TicketReceiptUtil.formatHaitiDateTimeSeconds(ticket.createdAt)

        // Initialize printer
        out.write(ESC_INIT)

        // 0. Print Bitmap Logo (first try from user's custom base64 logoUrl, fallback to int res R.drawable.app_logo)
        if (context != null) {
            // The outer try discards only the logo; the receipt text that follows is still
            // produced.
            try {
                var bmp: Bitmap? = null
                val customUrl = prefs.getLotteryLogoUrl()
                // A stored logo is tried only when it starts like a data URL or is longer than 50
                // characters; any other value goes straight to the bundled app logo.
                if (customUrl.isNotEmpty() && (customUrl.startsWith("data:image") || customUrl.length > 50)) {
                    try {
                        // For a data URL, the base64 payload starts after the first comma;
                        // otherwise the whole string is treated as base64.
                        val base64Str = if (customUrl.contains(",")) {
                            customUrl.substringAfter(",")
                        } else {
                            customUrl
                        }
                        // Invalid base64 throws IllegalArgumentException, which the inner catch
                        // turns into the fallback. decodeByteArray returns null for bytes that are
                        // not an image, and that also leads to the app logo.
                        val decoded = Base64.decode(base64Str.trim(), Base64.DEFAULT)
                        bmp = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
                    } catch (e: Exception) {
                        bmp = null
                    }
                }
                
                if (bmp == null) {
                    // decodeResource can return null, for instance for a drawable that is not a
                    // bitmap; the receipt then simply has no logo.
                    bmp = BitmapFactory.decodeResource(context.resources, R.drawable.app_logo)
                }

                if (bmp != null) {
                    out.write(ESC_ALIGN_CENTER)
                    // Convert the bitmap to a monochrome raster image, max 320 pixels wide
                    val rasterBytes = bitmapToEscPosRaster(bmp, 320)
                    // An empty raster means the conversion failed, and the line feed is written
                    // only after a real image so that no stray blank line appears.
                    if (rasterBytes.isNotEmpty()) {
                        out.write(rasterBytes)
                        writeText(out, "\n") // Line feed after the logo
                    }
                }
            } catch (e: Exception) {
                // Skip the logo if image decoding fails
            }
        }

        // 1. Header Area (Centered)
        out.write(ESC_ALIGN_CENTER)
        // Bold and size settings stay active on the printer until changed, so each ON is paired
        // with an OFF. Double size applies only to the lottery name.
        out.write(ESC_BOLD_ON)
        out.write(GS_TEXT_DOUBLE)
        writeText(out, "$lotteryName\n")
        out.write(GS_TEXT_NORMAL)
        out.write(ESC_BOLD_OFF)

        if (lotteryPhone.isNotEmpty()) {
            writeText(out, "Tel: $lotteryPhone\n")
        }
        if (lotteryBankRef.isNotEmpty()) {
            writeText(out, "Bnk: $lotteryBankRef\n")
        }
        if (lotteryHeaderNote.isNotEmpty()) {
            writeText(out, "$lotteryHeaderNote\n")
        }

        // Divider
        writeText(out, "--------------------------------\n")

        // 2. Draw details (Centered)
        out.write(ESC_BOLD_ON)
        writeText(out, "$drawDisplayName\n")
        out.write(ESC_BOLD_OFF)
        writeText(out, "[ TIRAJ $drawPeriod ]\n")
        writeText(out, "Dat: $formattedTime\n")
        
        // Print Ticket Number Bold
        out.write(ESC_BOLD_ON)
        writeText(out, "Ticket: ${ticket.ticketNumber}\n")
        out.write(ESC_BOLD_OFF)

        // Divider
        writeText(out, "--------------------------------\n")

        // 3. Played Grids Rows (Left Aligned)
        out.write(ESC_ALIGN_LEFT)
        // With a null grid list no play lines are printed, but the total still comes from
        // ticket.totalAmount.
        val grids = ticket.playedGrids ?: emptyList()
        // A grid counts as free only when isGratis is exactly true; null and false are both paid
        // plays.
        val regularGrids = grids.filter { it.isGratis != true }
        val freeGrids = grids.filter { it.isGratis == true }

        for (grid in regularGrids) {
            val gameTypeLabel = TicketReceiptUtil.formatGameLabel(grid.gameType, grid.numbers)
            val gridNumbersDisplay = TicketReceiptUtil.formatGridNumbers(grid.gameType, grid.numbers)
            // Locale.US gives ASCII digits without grouping; %.0f rounds half up, so 49.5 prints
            // as 50.
            val betFmt = String.format(Locale.US, "%.0f", grid.betAmount)
            val amountDisplay = "$betFmt HTG"
            
            // Layout line: [Game Label + Garden Display] ... [Amount]
            // Printer is 32 columns. Let's right align amount Display.
            val leftSide = "$gameTypeLabel $gridNumbersDisplay"
            // Pads the line so the amount ends at column 32: "Borlette 22" (11 characters) and "50
            // HTG" (6 characters) need 15 spaces. When both parts already fill 31 or more columns,
            // a single space is used and the line runs past 32 characters.
            val spacesNeeded = 32 - leftSide.length - amountDisplay.length
            val spaces = if (spacesNeeded > 0) " ".repeat(spacesNeeded) else " "
            
            out.write(ESC_BOLD_ON)
            writeText(out, "$leftSide$spaces$amountDisplay\n")
            out.write(ESC_BOLD_OFF)
        }

        // Free grids get their own heading, show GRATUIT instead of an amount, and are printed
        // without bold.
        if (freeGrids.isNotEmpty()) {
            writeText(out, "\n-- Mariage Gratuit --\n")
            for (grid in freeGrids) {
                val gridNumbersDisplay = TicketReceiptUtil.formatGridNumbers("MARIAGE", grid.numbers)
                val amountDisplay = "GRATUIT"
                val leftSide = "Mariage $gridNumbersDisplay"
                val spacesNeeded = 32 - leftSide.length - amountDisplay.length
                val spaces = if (spacesNeeded > 0) " ".repeat(spacesNeeded) else " "
                writeText(out, "$leftSide$spaces$amountDisplay\n")
            }
        }

        // Divider
        out.write(ESC_ALIGN_CENTER)
        writeText(out, "================================\n")
        out.write(ESC_BOLD_ON)
        out.write(GS_TEXT_DOUBLE)
        // The total is printed from ticket.totalAmount and is not summed from the grids.
        val totalFmt = String.format(Locale.US, "%.0f", ticket.totalAmount)
        writeText(out, "TOTAL: $totalFmt HTG\n")
        out.write(GS_TEXT_NORMAL)
        out.write(ESC_BOLD_OFF)
        writeText(out, "================================\n")

        // 4. Barcode Area
        try {
            // The barcode bitmap is requested at 360x65 and rasterized at 360 dots; any exception
            // while generating it drops only the barcode.
            val thermalBw = Barcode128Util.generateBarcodeBitmap(ticket.ticketNumber, 360, 65)
            val rasterBarcode = bitmapToEscPosRaster(thermalBw, 360)
            if (rasterBarcode.isNotEmpty()) {
                out.write(ESC_ALIGN_CENTER)
                out.write(rasterBarcode)
                writeText(out, "\n")
            }
        } catch (e: Exception) {
            // Fallback, skip barcode if error
        }

        // Secure Checksum Signature (truncated to 22 characters for receipt compactness)
        val checksum = ticket.secureChecksum ?: ticket.ticketNumber
        // At most 22 characters are printed, and "..." is appended even when the value is shorter.
        // A ticket without secureChecksum shows its ticket number here.
        val cleanChecksum = if (checksum.length > 22) {
            checksum.substring(0, 22)
        } else {
            checksum
        }
        
        out.write(ESC_ALIGN_CENTER)
        writeText(out, "Siyati: $cleanChecksum...\n")

        // 5. Footnotes / Footer area (Centered)
        if (lotteryFooterNote.isNotEmpty()) {
            writeText(out, "$lotteryFooterNote\n")
        }
        if (lotteryMariageGratis.isNotEmpty()) {
            writeText(out, "$lotteryMariageGratis\n")
        }
        writeText(out, "\nBonswa & Bon chans !\n")

        // Feed paper, write cut command
        out.write(FEED_AND_CUT)

        return out.toByteArray()
    }

    /**
     * Writes string to ByteArrayOutputStream using a legacy charset (CP437 by default)
     */
    private fun writeText(out: ByteArrayOutputStream, text: String, charsetName: String = "CP437") {
        // String.toByteArray substitutes characters the charset cannot encode instead of throwing.
        // The catch therefore runs only when the charset itself cannot be loaded, and the whole
        // string is then sent as UTF-8.
        try {
            out.write(text.toByteArray(charset(charsetName)))
        } catch (e: Exception) {
            // Fallback
            out.write(text.toByteArray(Charsets.UTF_8))
        }
    }

    /**
     * Generate a test receipt ESC/POS byte array
     */
    fun buildTestReceiptEscPos(prefs: PreferencesManager, context: Context? = null): ByteArray {
        // Builds a fixed sample receipt for checking the printer: the current time, static sample
        // plays and a static total. Only the lottery name and the logo come from preferences.
        val out = ByteArrayOutputStream()
        val lotteryName = prefs.getLotteryName()
        
        // Formats the time in TicketReceiptUtil.HAITI_TIMEZONE rather than in the device's zone.
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)
        sdf.timeZone = TicketReceiptUtil.HAITI_TIMEZONE
        val nowStr = sdf.format(Date())

        out.write(ESC_INIT)

        // 0. Print Bitmap Logo in test prints
        if (context != null) {
            try {
                var bmp: Bitmap? = null
                val customUrl = prefs.getLotteryLogoUrl()
                // There is no inner try here, unlike the ticket builder. A bad base64 payload
                // throws to the outer catch, so the test receipt then prints with no logo at all
                // instead of the app logo.
                if (customUrl.isNotEmpty() && (customUrl.startsWith("data:image") || customUrl.length > 50)) {
                    val base64Str = if (customUrl.contains(",")) {
                        customUrl.substringAfter(",")
                    } else {
                        customUrl
                    }
                    val decoded = Base64.decode(base64Str.trim(), Base64.DEFAULT)
                    bmp = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
                }
                
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(context.resources, R.drawable.app_logo)
                }

                if (bmp != null) {
                    out.write(ESC_ALIGN_CENTER)
                    val rasterBytes = bitmapToEscPosRaster(bmp, 320)
                    if (rasterBytes.isNotEmpty()) {
                        out.write(rasterBytes)
                        writeText(out, "\n")
                    }
                }
            } catch (e: Exception) {
                // Safe crash fallback
            }
        }

        out.write(ESC_ALIGN_CENTER)
        out.write(ESC_BOLD_ON)
        out.write(GS_TEXT_DOUBLE)
        writeText(out, "$lotteryName\n")
        out.write(GS_TEXT_NORMAL)
        writeText(out, "TEST D'IMPRESSION POS\n")
        out.write(ESC_BOLD_OFF)
        writeText(out, "--------------------------------\n")
        writeText(out, "Lè Ayiti : $nowStr\n")
        writeText(out, "Statut Imprimante : EN LIGNE (OK)\n")
        writeText(out, "Largeur Papier : 58mm / 32 Cols\n")
        writeText(out, "--------------------------------\n")
        
        out.write(ESC_ALIGN_LEFT)
        // The sample lines are pre-padded so the amounts line up at the right edge of the
        // 32-column line.
        writeText(out, "1. Borlette 22            50 HTG\n")
        writeText(out, "2. Loto 4  1610          100 HTG\n")
        writeText(out, "3. Mariage 02X20          50 HTG\n")
        
        out.write(ESC_ALIGN_CENTER)
        writeText(out, "================================\n")
        out.write(ESC_BOLD_ON)
        writeText(out, "TOTAL TEST : 200 HTG\n")
        out.write(ESC_BOLD_OFF)
        writeText(out, "================================\n")
        writeText(out, "Siyati : ROE-TEST-CERTIFIED-OK\n")
        writeText(out, "Enprimant tèmik la pare pou pwodiksyon !\n")
        out.write(FEED_AND_CUT)

        return out.toByteArray()
    }

    /**
     * Print a sold ticket's receipt by converting it to a VendorTicketItem; the outcome is reported through onStatus.
     */
    suspend fun printTicket(context: Context, ticket: SellTicketResponse, onStatus: (Boolean, String) -> Unit) {
        // Maps the sale response onto the VendorTicketItem shape that the receipt builder reads:
        // the game name goes under game["name"], and draw data goes under the drawNumber,
        // scheduledAt and sessionName keys. id falls back to the ticket number and status to
        // CONFIRMED.
        val ticketItem = VendorTicketItem(
            id = ticket.id ?: ticket.ticketNumber,
            ticketNumber = ticket.ticketNumber,
            totalAmount = ticket.totalAmount,
            status = ticket.status ?: "CONFIRMED",
            createdAt = ticket.createdAt ?: (ticket.scheduledAt ?: SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())),
            game = mapOf("name" to (ticket.gameName ?: "TIRAJ OFISYÈL")),
            draw = mapOf(
                "drawNumber" to (ticket.drawNumber?.toString() ?: ""),
                "scheduledAt" to (ticket.scheduledAt ?: (ticket.createdAt ?: SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date()))),
                "sessionName" to (ticket.sessionName ?: "")
            ),
            secureChecksum = ticket.secureChecksum,
            playedGrids = ticket.playedGrids
        )
        printTicket(context, ticketItem, onStatus)
    }

    suspend fun printTicket(context: Context, ticket: VendorTicketItem, onStatus: (Boolean, String) -> Unit) {
        // Tries the saved preferred printer first; if there is none or the send fails, it tries
        // the first device from getPairedPrinters. onStatus is called exactly once on every path.
        val prefs = PreferencesManager(context)
        // 1. Try preferred printer first
        val preferredMac = getPreferredPrinterMac(context)
        if (!preferredMac.isNullOrEmpty()) {
            val escPosBytes = buildTicketEscPos(ticket, prefs, context)
            // A failed send is not reported here; control falls through to the paired-device
            // attempt, which may target the same address again.
            val res = sendBytesToBluetoothPrinter(context, escPosBytes, preferredMac)
            if (res.isSuccess) {
                onStatus(true, "Ticket imprimé avec succès sur l'imprimante Bluetooth.")
                return
            }
        }

        // 2. Fallback: check if there's any paired printer and print to it
        val pairedDevices = getPairedPrinters(context)
        if (pairedDevices.isNotEmpty()) {
            val printerToUse = pairedDevices.first()
            // The receipt is rebuilt for this attempt, so logo decoding and rasterizing run a
            // second time.
            val escPosBytes = buildTicketEscPos(ticket, prefs, context)
            val targetMac = printerToUse.address
            
            val res = sendBytesToBluetoothPrinter(context, escPosBytes, targetMac)
            if (res.isSuccess) {
                // Save as preferred printer automatically
                setPreferredPrinter(context, targetMac, printerToUse.name ?: "Imprimante POS")
                onStatus(true, "Ticket imprimé sur ${printerToUse.name ?: "imprimante Bluetooth"}.")
                return
            }
        }

        // 3. No printer could be used
        onStatus(false, "Aucune imprimante Bluetooth connectée. Rendez-vous dans Paramètres pour associer une imprimante.")
    }

    /**
     * Prints an HTML string ticket using Android's PrintManager.
     */
    fun printHtmlViaPrintManager(context: Context, jobName: String, htmlDocument: String) {
        // Returns silently when the print service is unavailable. Because a WebView is created
        // here, this must run on the main thread.
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        // We render in an invisible WebView, held in printWebView so that it is not collected
        // before the page has loaded.
        val webView = WebView(context)
        printWebView = webView
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The adapter is created in onPageFinished so that it renders the loaded page.
                val adapter = webView.createPrintDocumentAdapter(jobName)
                printManager.print(jobName, adapter, PrintAttributes.Builder().build())
                // The field is cleared only if no later call has replaced it with another WebView,
                // so an overlapping print keeps its own reference.
                if (printWebView === webView) printWebView = null
            }
        }
        // With a null base URL the page has no origin to resolve relative links against; the
        // receipt HTML embeds its logo as a data URL and needs none.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/html", "UTF-8", null)
    }

    /**
     * Generate an HTML version of the ticket receipt.
     */
    fun generateTicketHtmlReceipt(ticket: VendorTicketItem, prefs: PreferencesManager, context: Context): String {
        val lotteryName = prefs.getLotteryName()
        val lotteryPhone = prefs.getLotteryPhone()
        val lotteryBankRef = prefs.getLotteryBankRef()
        val lotteryHeaderNote = prefs.getLotteryHeaderNote()
        val lotteryFooterNote = prefs.getLotteryFooterNote()
        val lotteryMariageGratis = prefs.getLotteryMariageGratis()

        // Prepare Draw Display strings (from utility)
        val gameName = (ticket.game?.get("name")?.toString() ?: "TIRAJ OFISYÈL")
        val rawDrawNumber = ticket.draw?.get("drawNumber")
        val rawDrawSchedule = ticket.draw?.get("scheduledAt")?.toString() ?: ticket.createdAt
        val rawDrawSession = ticket.draw?.get("sessionName")?.toString() ?: ticket.draw?.get("session")?.toString()

        val drawDisplayName = TicketReceiptUtil.formatDrawDisplayName(
            gameName,
            rawDrawNumber,
            rawDrawSchedule,
            rawDrawSession
        )
        val drawPeriod = TicketReceiptUtil.drawPeriodLabel(gameName, rawDrawSchedule, rawDrawSession)
        // Uses formatHaitiDateTime rather than the Seconds variant used by the ESC/POS builders.
        val formattedTime = TicketReceiptUtil.formatHaitiDateTime(ticket.createdAt)

        // Fallback or custom logo Base64 URL
        var logoUrl = prefs.getLotteryLogoUrl()
        // This test is the reverse of the one in the ESC/POS builders. A value of exactly 50
        // characters without a data prefix is kept here but skipped there.
        if (logoUrl.isEmpty() || (!logoUrl.startsWith("data:image") && logoUrl.length < 50)) {
            try {
                val inputStream = context.resources.openRawResource(R.drawable.app_logo)
                val bytes = inputStream.readBytes()
                inputStream.close()
                // The raw resource bytes are labelled image/png whatever their real format. If
                // reading fails, logoUrl keeps its stored value, and the img tag is left out only
                // when that value is empty.
                logoUrl = "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
            } catch (e: Exception) {
                // Safe fallback if resources fail
            }
        }

        val grids = ticket.playedGrids ?: emptyList()
        val regularGrids = grids.filter { it.isGratis != true }
        val freeGrids = grids.filter { it.isGratis == true }

        // Generate mobile paper row structure
        val htmlBuilder = StringBuilder()
        htmlBuilder.append("<!DOCTYPE html><html><head><meta charset='utf-8'>")
        htmlBuilder.append("<style>")
        htmlBuilder.append("body { font-family: 'Courier New', monospace; font-size: 11px; margin: 0; padding: 12px; color: #000; width: 72mm; }")
        htmlBuilder.append(".center { text-align: center; }")
        htmlBuilder.append(".logo { max-height: 52px; max-width: 140px; margin: 0 auto 6px auto; display: block; }")
        htmlBuilder.append(".bold { font-weight: bold; }")
        htmlBuilder.append(".title { font-size: 15px; font-weight: 900; margin: 2px 0; }")
        htmlBuilder.append(".divider { border-top: 1px dashed #000; margin: 6px 0; }")
        htmlBuilder.append(".row { display: flex; justify-content: space-between; margin: 2px 0; }")
        htmlBuilder.append(".badge { display: inline-block; padding: 2px 6px; border: 1px solid #000; font-weight: bold; font-size: 10px; margin: 3px 0; }")
        htmlBuilder.append(".footer { font-size: 9px; text-align: center; margin-top: 8px; }")
        htmlBuilder.append("</style></head><body>")
        
        htmlBuilder.append("<div class='center'>")
        if (logoUrl.isNotEmpty()) {
            htmlBuilder.append("<img class='logo' src='$logoUrl' alt='Logo' />")
        }
        // The header note div is written even when the note is empty.
        htmlBuilder.append("<div class='bold' style='letter-spacing:1px;font-size:10px;'>$lotteryHeaderNote</div>")
        htmlBuilder.append("<div class='title'>${lotteryName.uppercase()}</div>")
        // The line is shown when either value is set, and "Tel:" is always part of it, even when
        // the phone is empty.
        if (lotteryPhone.isNotEmpty() || lotteryBankRef.isNotEmpty()) {
            htmlBuilder.append("<div>${if (lotteryBankRef.isNotEmpty()) "$lotteryBankRef • " else ""}Tel: $lotteryPhone</div>")
        }
        val vendorCode = prefs.getVendorCode()
        // An empty vendor code prints as POS-001.
        htmlBuilder.append("<div>POS: ${if (vendorCode.isEmpty()) "POS-001" else vendorCode}</div>")
        htmlBuilder.append("<div class='bold'>Dat: $formattedTime</div>")
        htmlBuilder.append("<div class='divider'></div>")

        htmlBuilder.append("<div class='bold' style='font-size:13px;'>$drawDisplayName</div>")
        htmlBuilder.append("<div class='badge'>[ TIRAJ $drawPeriod ]</div><br/>")
        htmlBuilder.append("<div class='bold'>Ticket: ${ticket.ticketNumber}</div>")
        htmlBuilder.append("</div>")
        htmlBuilder.append("<div class='divider'></div>")

        // Render regular grid items
        for (grid in regularGrids) {
            val gameTypeLabel = TicketReceiptUtil.formatGameLabel(grid.gameType, grid.numbers)
            val gridNumbersDisplay = TicketReceiptUtil.formatGridNumbers(grid.gameType, grid.numbers)
            // No Locale is passed, so the device's default locale formats the amount, unlike the
            // Locale.US used on the thermal receipts.
            val amountFormatted = String.format("%.0f", grid.betAmount)
            htmlBuilder.append("<div class='row'>")
            htmlBuilder.append("<span class='bold'>$gameTypeLabel $gridNumbersDisplay</span>")
            htmlBuilder.append("<span class='bold'>$amountFormatted HTG</span>")
            htmlBuilder.append("</div>")
        }

        // Render free mariage
        if (freeGrids.isNotEmpty()) {
            htmlBuilder.append("<div class='divider'></div>")
            htmlBuilder.append("<div class='center bold'>--- MARIAGE GRATUIT ---</div>")
            for (grid in freeGrids) {
                val gridNumbersDisplay = TicketReceiptUtil.formatGridNumbers("MARIAGE", grid.numbers)
                htmlBuilder.append("<div class='row'>")
                htmlBuilder.append("<span class='bold'>Mariage $gridNumbersDisplay</span>")
                htmlBuilder.append("<span class='bold'>GRATUIT</span>")
                htmlBuilder.append("</div>")
            }
        }

        htmlBuilder.append("<div class='divider'></div>")
        val totalFormatted = String.format("%.0f", ticket.totalAmount)
        htmlBuilder.append("<div class='row bold' style='font-size:13px;'>")
        htmlBuilder.append("<span>TOTAL :</span><span>$totalFormatted HTG</span>")
        htmlBuilder.append("</div>")
        htmlBuilder.append("<div class='divider'></div>")

        htmlBuilder.append("<div class='footer'>")
        if (lotteryMariageGratis.isNotEmpty()) {
            htmlBuilder.append("<div class='bold'>$lotteryMariageGratis</div>")
        }
        htmlBuilder.append("<div>$lotteryFooterNote</div>")
        // Only the first 16 characters are shown, and a missing checksum leaves the value empty;
        // the ESC/POS receipts show 22 and fall back to the ticket number.
        val checksum = ticket.secureChecksum?.take(16) ?: ""
        htmlBuilder.append("<div style='margin-top:4px;'>Sec: $checksum</div>")
        htmlBuilder.append("</div>")
        
        htmlBuilder.append("</body></html>")
        return htmlBuilder.toString()
    }

    /**
     * Generates one ESC/POS receipt for several draws sharing the same plays.
     */
    fun buildMultiTicketEscPos(tickets: List<SellTicketResponse>, prefs: PreferencesManager, context: Context? = null): ByteArray {
        // Treats all tickets as sharing one set of plays: grids, creation time and checksum come
        // from the first ticket only, while the draw list, total and barcodes cover every ticket.
        // tickets must not be empty, because first() then throws NoSuchElementException;
        // printTicketBatch returns early for that case.
        val out = ByteArrayOutputStream()

        val lotteryName = prefs.getLotteryName()
        val lotteryPhone = prefs.getLotteryPhone()
        val lotteryBankRef = prefs.getLotteryBankRef()
        val lotteryHeaderNote = prefs.getLotteryHeaderNote()
        val lotteryFooterNote = prefs.getLotteryFooterNote()
        val lotteryMariageGratis = prefs.getLotteryMariageGratis()

        val firstTicket = tickets.first()
        val formattedTime = TicketReceiptUtil.formatHaitiDateTimeSeconds(firstTicket.createdAt)
        
        // 1. Initialize printer
        out.write(ESC_INIT)

        // 0. Logo
        if (context != null) {
            try {
                var bmp: Bitmap? = null
                val customUrl = prefs.getLotteryLogoUrl()
                if (customUrl.isNotEmpty() && (customUrl.startsWith("data:image") || customUrl.length > 50)) {
                    try {
                        val base64Str = if (customUrl.contains(",")) {
                            customUrl.substringAfter(",")
                        } else {
                            customUrl
                        }
                        val decoded = Base64.decode(base64Str.trim(), Base64.DEFAULT)
                        bmp = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
                    } catch (e: Exception) {
                        bmp = null
                    }
                }
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(context.resources, R.drawable.app_logo)
                }
                if (bmp != null) {
                    try {
                        out.write(ESC_ALIGN_CENTER)
                        val rasterBytes = bitmapToEscPosRaster(bmp, 320)
                        if (rasterBytes.isNotEmpty()) {
                            out.write(rasterBytes)
                            writeText(out, "\n")
                        }
                    } catch (e: Exception) {
                        // Skip the logo if rasterizing fails
                    }
                }
            } catch (e: Exception) {
                // Safe crash fallback
            }
        }

        // 2. Centered Header Area
        out.write(ESC_ALIGN_CENTER)
        out.write(ESC_BOLD_ON)
        out.write(GS_TEXT_DOUBLE)
        writeText(out, "$lotteryName\n")
        out.write(GS_TEXT_NORMAL)
        out.write(ESC_BOLD_OFF)

        if (lotteryPhone.isNotEmpty()) {
            writeText(out, "Tel: $lotteryPhone\n")
        }
        if (lotteryBankRef.isNotEmpty()) {
            writeText(out, "Bnk: $lotteryBankRef\n")
        }
        if (lotteryHeaderNote.isNotEmpty()) {
            writeText(out, "$lotteryHeaderNote\n")
        }
        writeText(out, "--------------------------------\n")

        // 3. Header Meta
        out.write(ESC_BOLD_ON)
        // The heading shows the ticket count, for example "3 Tiraj" for three tickets.
        writeText(out, "FICHE MULTI-TIRAGES (${tickets.size} Tiraj)\n")
        out.write(ESC_BOLD_OFF)
        writeText(out, "Dat: $formattedTime\n")
        writeText(out, "--------------------------------\n")
        
        // 4. Selected draws list
        out.write(ESC_ALIGN_LEFT)
        out.write(ESC_BOLD_ON)
        writeText(out, "TIRAJ YO CHWAZI :\n")
        out.write(ESC_BOLD_OFF)
        
        // Numbering starts at 1; each entry shows the short draw name and its period label, then
        // the ticket number on an indented line. The draw number is passed as null, so the short
        // name depends only on the game, schedule and session.
        for ((index, ticket) in tickets.withIndex()) {
            val num = index + 1
            val gameName = ticket.gameName ?: "TIRAJ OFISYÈL"
            
            // Format Tiraj Time period
            val period = TicketReceiptUtil.drawPeriodLabel(gameName, ticket.scheduledAt, ticket.sessionName)
            
            // Format Tiraj Name
            val drawName = TicketReceiptUtil.formatShortDrawName(
                gameName, null, ticket.scheduledAt, ticket.sessionName
            )

            out.write(ESC_BOLD_ON)
            writeText(out, "$num. $drawName [$period]\n")
            out.write(ESC_BOLD_OFF)
            writeText(out, "   Fich N°: ${ticket.ticketNumber}\n")
        }
        writeText(out, "--------------------------------\n")

        // 5. Bills / Plays Combined
        val sharedGrids = firstTicket.playedGrids ?: emptyList()
        val regularGrids = sharedGrids.filter { it.isGratis != true }
        val freeGrids = sharedGrids.filter { it.isGratis == true }

        for (grid in regularGrids) {
            val gameTypeLabel = TicketReceiptUtil.formatGameLabel(grid.gameType, grid.numbers)
            val gridNumbersDisplay = TicketReceiptUtil.formatGridNumbers(grid.gameType, grid.numbers)
            val betFmt = String.format(Locale.US, "%.0f", grid.betAmount)
            val amountDisplay = "$betFmt HTG"
            
            val leftSide = "$gameTypeLabel $gridNumbersDisplay"
            val spacesNeeded = 32 - leftSide.length - amountDisplay.length
            val spaces = if (spacesNeeded > 0) " ".repeat(spacesNeeded) else " "
            
            out.write(ESC_BOLD_ON)
            writeText(out, "$leftSide$spaces$amountDisplay\n")
            out.write(ESC_BOLD_OFF)
        }

        if (freeGrids.isNotEmpty()) {
            writeText(out, "\n-- Mariage Gratuit --\n")
            for (grid in freeGrids) {
                val gridNumbersDisplay = TicketReceiptUtil.formatGridNumbers("MARIAGE", grid.numbers)
                val leftSide = "Mariage $gridNumbersDisplay"
                val spacesNeeded = 32 - leftSide.length - "GRATUIT".length
                val spaces = if (spacesNeeded > 0) " ".repeat(spacesNeeded) else " "
                writeText(out, "$leftSide${spaces}GRATUIT\n")
            }
        }
        writeText(out, "--------------------------------\n")

        // 6. Balance Sums
        var totalPerDraws = 0.0
        var totalBetInBox = 0.0
        // The per-draw stake is the sum of the paid bets on the shared grids, for example 50 + 100
        // = 150; free grids add nothing.
        for (g in sharedGrids) {
            if (g.isGratis != true) {
                totalBetInBox += g.betAmount
            }
        }
        // The grand total sums each ticket's own totalAmount instead of multiplying the stake, so
        // three tickets of 150 give 450.
        for (t in tickets) {
            totalPerDraws += t.totalAmount
        }

        val boxFmt = String.format(Locale.US, "%.0f", totalBetInBox)
        val boxStr = "$boxFmt HTG"
        // "Miz pa Tiraj :" is 14 characters, and 18 more fill 32 columns, so "150 HTG" (7
        // characters) gets 11 spaces.
        val boxSpaces = 18 - boxStr.length
        val optBoxSpaces = if (boxSpaces > 0) " ".repeat(boxSpaces) else " "
        writeText(out, "Miz pa Tiraj :${optBoxSpaces}${boxStr}\n")

        val drawsFmt = "x ${tickets.size}"
        // "Kantite Tiraj :" is 15 characters, and 17 more make 32, so "x 3" gets 14 spaces.
        val drawsSpaces = 17 - drawsFmt.length
        val optDrawsSpaces = if (drawsSpaces > 0) " ".repeat(drawsSpaces) else " "
        writeText(out, "Kantite Tiraj :${optDrawsSpaces}${drawsFmt}\n")

        // 7. Cumulative Bold Final Price
        out.write(ESC_ALIGN_CENTER)
        writeText(out, "================================\n")
        out.write(ESC_BOLD_ON)
        out.write(GS_TEXT_DOUBLE)
        val totalFmt = String.format(Locale.US, "%.0f", totalPerDraws)
        writeText(out, "TOTAL: $totalFmt HTG\n")
        out.write(GS_TEXT_NORMAL)
        out.write(ESC_BOLD_OFF)
        writeText(out, "================================\n")

        // 8. Digital Serial Barcoding
        for (ticket in tickets) {
            // Each ticket has its own try, so a failure skips only that ticket's barcode, although
            // its label may already have been written.
            try {
                // Print small description label before each barcode
                val shortDrawName = TicketReceiptUtil.formatShortDrawName(
                    ticket.gameName, null, ticket.scheduledAt, ticket.sessionName
                )
                out.write(ESC_ALIGN_CENTER)
                writeText(out, "$shortDrawName:\n")

                // Barcodes here are 50 dots tall, against 65 on the single-ticket receipt.
                val thermalBw = Barcode128Util.generateBarcodeBitmap(ticket.ticketNumber, 360, 50)
                val rasterBarcode = bitmapToEscPosRaster(thermalBw, 360)
                if (rasterBarcode.isNotEmpty()) {
                    out.write(rasterBarcode)
                    writeText(out, "\n")
                }
                // The ticket number is also printed as text under its barcode, followed by a blank
                // line.
                writeText(out, "${ticket.ticketNumber}\n\n")
            } catch (e: Exception) {
                // skip if error
            }
        }

        // 9. Signature checksum
        val checksum = firstTicket.secureChecksum ?: firstTicket.ticketNumber
        // Only the first ticket's checksum is printed, cut to 22 characters by the same rule as
        // the single receipt.
        val cleanChecksum = if (checksum.length > 22) {
            checksum.substring(0, 22)
        } else {
            checksum
        }
        out.write(ESC_ALIGN_CENTER)
        writeText(out, "Siyati: $cleanChecksum...\n")

        // 10. Footer notes
        if (lotteryFooterNote.isNotEmpty()) {
            writeText(out, "$lotteryFooterNote\n")
        }
        if (lotteryMariageGratis.isNotEmpty()) {
            writeText(out, "$lotteryMariageGratis\n")
        }
        writeText(out, "\nBonswa & Bon chans !\n")

        out.write(FEED_AND_CUT)
        return out.toByteArray()
    }

    /**
     * Prints several tickets as one multi-draw receipt; a single ticket uses the normal receipt.
     */
    suspend fun printTicketBatch(
        context: Context,
        tickets: List<SellTicketResponse>,
        onStatus: (Boolean, String) -> Unit
    ) {
        // An empty list returns without calling onStatus, so the caller receives no status.
        if (tickets.isEmpty()) return
        // A single ticket goes through printTicket and gets the single-draw layout instead of the
        // multi-draw slip.
        if (tickets.size == 1) {
            // Fallback to default single ticket printer for perfect single receipt
            printTicket(context, tickets.first(), onStatus)
            return
        }

        val prefs = PreferencesManager(context)
        
        // 1. Try preferred printer first
        val preferredMac = getPreferredPrinterMac(context)
        if (!preferredMac.isNullOrEmpty()) {
            val escPosBytes = buildMultiTicketEscPos(tickets, prefs, context)
            // Follows the same order as printTicket: a failed send to the preferred printer falls
            // through silently to the first paired device.
            val res = sendBytesToBluetoothPrinter(context, escPosBytes, preferredMac)
            if (res.isSuccess) {
                onStatus(true, "Fiche multi-tirages imprimée avec succès.")
                return
            }
        }

        // 2. Fallback: check available printers
        val pairedDevices = getPairedPrinters(context)
        if (pairedDevices.isNotEmpty()) {
            val printerToUse = pairedDevices.first()
            val escPosBytes = buildMultiTicketEscPos(tickets, prefs, context)
            val targetMac = printerToUse.address
            
            val res = sendBytesToBluetoothPrinter(context, escPosBytes, targetMac)
            if (res.isSuccess) {
                // Save as preferred printer automatically
                setPreferredPrinter(context, targetMac, printerToUse.name ?: "Imprimante POS")
                onStatus(true, "Fiche multi-tirages imprimée sur ${printerToUse.name ?: "imprimante Bluetooth"}.")
                return
            }
        }

        // 3. No printer could be used
        onStatus(false, "Aucune imprimante Bluetooth connectée. Associez votre imprimante dans les Paramètres.")
    }

    /**
     * Print test receipt helper.
     */
    suspend fun printTestReceipt(context: Context, onStatus: (Boolean, String) -> Unit) {
        val prefs = PreferencesManager(context)
        val preferredMac = getPreferredPrinterMac(context)
        
        // A stored MAC is used without checking that it is still bonded; only when none is stored
        // is the first paired device taken. There is a single attempt, with no fallback after a
        // failed send.
        val targetMac: String? = preferredMac ?: getPairedPrinters(context).firstOrNull()?.address
        
        if (targetMac == null) {
            onStatus(false, "Aucune imprimante Bluetooth appairée trouvée. Veuillez appairer votre imprimante dans les paramètres Bluetooth d'Android.")
            return
        }

        val escPosBytes = buildTestReceiptEscPos(prefs, context)
        val res = sendBytesToBluetoothPrinter(context, escPosBytes, targetMac)
        
        if (res.isSuccess) {
            // The device is saved only when it came from the paired list, meaning no preferred
            // printer was stored before this print.
            if (preferredMac == null && !targetMac.isNullOrEmpty()) {
                // Sauvegarder automatiquement comme imprimante de préférence
                val name = getPairedPrinters(context).find { it.address == targetMac }?.let {
                    try {
                        it.name
                    } catch (e: Exception) {
                        null
                    }
                } ?: "Imprimante POS"
                setPreferredPrinter(context, targetMac, name)
            }
            onStatus(true, "Test d'impression envoyé avec succès à l'imprimante !")
        } else {
            // The send's exception message is passed to onStatus as is, with a generic text when
            // it has none.
            val err = res.exceptionOrNull()?.message ?: "Erreur d'impression."
            onStatus(false, err)
        }
    }

    /**
     * Prints a sales and control report text on the Bluetooth printer.
     */
    suspend fun printReportReceipt(context: Context, reportText: String, onStatus: (Boolean, String) -> Unit) {
        val prefs = PreferencesManager(context)
        // Chooses the target the same way as the test print, also with no fallback after a failed
        // send, and this path never saves a preferred printer.
        val targetMac = getPreferredPrinterMac(context) ?: getPairedPrinters(context).firstOrNull()?.address

        // An empty stored MAC is rejected here as well as a null one.
        if (targetMac.isNullOrEmpty()) {
            onStatus(false, "Pa gen okenn enprimant Bluetooth apparié trouvée.")
            return
        }

        val out = ByteArrayOutputStream()
        out.write(ESC_INIT)

        // Logo (custom base64 logo first, app logo as fallback)
        try {
            val customUrl = prefs.getLotteryLogoUrl()
            var bmp: Bitmap? = null
            if (customUrl.isNotEmpty() && (customUrl.startsWith("data:image") || customUrl.length > 50)) {
                try {
                    val base64Str = if (customUrl.contains(",")) {
                        customUrl.substringAfter(",")
                    } else {
                        customUrl
                    }
                    val decoded = Base64.decode(base64Str.trim(), Base64.DEFAULT)
                    bmp = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
                } catch (e: Exception) {
                    bmp = null
                }
            }
            if (bmp == null) {
                try {
                    bmp = BitmapFactory.decodeResource(context.resources, R.drawable.app_logo)
                } catch (e: Exception) {
                    // Print the report without a logo
                }
            }
            if (bmp != null) {
                out.write(ESC_ALIGN_CENTER)
                val rasterBytes = bitmapToEscPosRaster(bmp, 320)
                if (rasterBytes.isNotEmpty()) {
                    out.write(rasterBytes)
                    writeText(out, "\n")
                }
            }
        } catch (e: Exception) {
            // Safe crash fallback
        }

        val lotteryName = prefs.getLotteryName()
        out.write(ESC_ALIGN_CENTER)
        out.write(ESC_BOLD_ON)
        out.write(GS_TEXT_DOUBLE)
        writeText(out, "$lotteryName\n")
        out.write(GS_TEXT_NORMAL)
        writeText(out, "RAPÒ VANT & KONTWÒL\n")
        out.write(ESC_BOLD_OFF)
        writeText(out, "================================\n")

        // The report text is printed left-aligned exactly as given; its own line breaks set the
        // layout, and nothing is wrapped or padded here.
        out.write(ESC_ALIGN_LEFT)
        writeText(out, "$reportText\n")

        out.write(ESC_ALIGN_CENTER)
        writeText(out, "================================\n")
        writeText(out, "Siyati: ROE-RAPPORT-CERTIFIE\n")
        writeText(out, "Dat: ${TicketReceiptUtil.formatHaitiDateTimeSeconds(null)}\n")
        out.write(FEED_AND_CUT)

        // The bytes are sent only after the whole report is built; on failure the exception
        // message goes to onStatus.
        val res = sendBytesToBluetoothPrinter(context, out.toByteArray(), targetMac)
        if (res.isSuccess) {
            onStatus(true, "Rapport imprimé avec succès sur l'imprimante Bluetooth !")
        } else {
            val err = res.exceptionOrNull()?.message ?: "Erreur d'impression du rapport."
            onStatus(false, err)
        }
    }

    // --- ESC/POS COMMANDS ---
    private val ESC_INIT = byteArrayOf(0x1B, 0x40) // Initialize printer
    /**
     * An alignment set with ESC a stays in effect until changed, which is why each section sets
     * its own alignment before writing.
     */
    private val ESC_ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0x00)
    private val ESC_ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)
    private val ESC_ALIGN_RIGHT = byteArrayOf(0x1B, 0x61, 0x02)
    /**
     * These fields are initialized when the object is first accessed, before any builder runs, so
     * declaring them after the functions is harmless.
     */
    private val ESC_BOLD_ON = byteArrayOf(0x1B, 0x45, 0x01)
    private val ESC_BOLD_OFF = byteArrayOf(0x1B, 0x45, 0x00)
    private val GS_TEXT_DOUBLE = byteArrayOf(0x1D, 0x21, 0x11) // Double height & width
    private val GS_TEXT_NORMAL = byteArrayOf(0x1D, 0x21, 0x00) // Normal size
    private val FEED_AND_CUT = byteArrayOf(0x0A, 0x0A, 0x0A, 0x1D, 0x56, 0x42, 0x00) // Feed and Partial Cut
}
