/*
 * Turns server timestamps into Haiti local time, derives the labels a lottery receipt shows (draw
 * period, state code, game type, joined grid numbers), builds plain-text thermal reports for sales
 * and winning tickets, and provides two small Compose widgets for the logo and the period badge.
 * parseHaitiCalendar is the one parsing step that every Haiti formatter and the schedule fallback
 * of getDrawPeriod rely on. formatShortDrawName combines getShortGameCode with getDrawPeriod, and
 * LotteryLogoView relies on decodeBase64Bitmap before falling back to a bundled drawable. The only
 * shared value is HAITI_TIMEZONE; each function builds its own SimpleDateFormat, so callers never
 * share a formatter.
 */
package com.mivefen.vendor.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.R
import com.mivefen.vendor.data.api.SalesReportGlobal
import com.mivefen.vendor.data.api.WinningTicketReportItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Stateless helpers, so any function can be called from anywhere in any order.
 */
object TicketReceiptUtil {

    /**
     * An IANA zone id, so the offset follows Haiti's daylight-saving rules: UTC-5 in winter and
     * UTC-4 in summer.
     */
    val HAITI_TIMEZONE: TimeZone = TimeZone.getTimeZone("America/Port-au-Prince")

    /**
     * Parses the first 19 characters of an ISO date string as UTC and converts it to a Calendar
     * in Haiti Timezone (America/Port-au-Prince).
     */
    fun parseHaitiCalendar(isoString: String?): Calendar? {
        // Null or empty input gives null without building a formatter; each caller chooses its own
        // fallback.
        if (isoString.isNullOrEmpty()) return null
        return try {
            // Keeping 19 characters drops fractional seconds and any zone suffix, and turning a
            // space into T also accepts "yyyy-MM-dd HH:mm:ss". Any offset in the input is
            // discarded, so the text is always read as UTC. For example, a winter value ending
            // T20:15:00.123Z is read as 20:15 UTC and becomes 15:15 in Haiti.
            val datePart = isoString.take(19).replace(" ", "T")
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            // Text that does not match the pattern throws a ParseException, which the catch below
            // turns into null.
            val date = sdf.parse(datePart) ?: return null
            // The Calendar carries the Haiti zone, so get(HOUR_OF_DAY) returns the local hour that
            // getDrawPeriod compares against 16.
            Calendar.getInstance(HAITI_TIMEZONE).apply { time = date }
        } catch (e: Exception) {
            // Any failure, whether a short string or bad digits, reads as "no date" to the caller.
            null
        }
    }

    /**
     * Returns the current timestamp with seconds in Haiti timezone.
     */
    fun currentHaitiDateTimeString(): String {
        // Uses the same pattern as formatHaitiDateTimeSeconds, so parsed times and the current
        // time print in the same layout.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        sdf.timeZone = HAITI_TIMEZONE
        return sdf.format(Date())
    }

    /**
     * Formats an ISO date string as "YYYY-MM-DD HH:MM:SS"
     */
    fun formatHaitiDateTimeSeconds(isoString: String?): String {
        if (isoString.isNullOrEmpty()) return currentHaitiDateTimeString()
        // An unparsable value falls back to the print time rather than blank text, so the receipt
        // always shows a timestamp even when the server value is bad.
        val cal = parseHaitiCalendar(isoString) ?: return currentHaitiDateTimeString()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        sdf.timeZone = HAITI_TIMEZONE
        return sdf.format(cal.time)
    }

    /**
     * The period a receipt shows: a session label sent with the draw wins, uppercased; without one,
     * or with a blank one, getDrawPeriod derives it.
     */
    fun drawPeriodLabel(gameName: String?, scheduledAt: String?, sessionName: String?): String =
        sessionName?.takeIf { it.isNotBlank() }?.uppercase() ?: getDrawPeriod(gameName, scheduledAt, sessionName)

    /**
     * Extracts draw period (MIDI or SOIR) from explicit session label, game name, or schedule time.
     * If session label is a dynamic date (e.g. "20/06/2026"), it is ignored.
     */
    fun getDrawPeriod(gameName: String?, scheduledAt: String? = null, sessionName: String? = null): String {
        // An explicit session label is checked first, by substring, so "SOIR 2" or "Evening Draw"
        // both count.
        if (!sessionName.isNullOrBlank()) {
            val sessionUpper = sessionName.trim().uppercase()
            // Evening words are tested before day words, so a label that contains both resolves to
            // SOIR.
            if (sessionUpper.contains("SOIR") || sessionUpper.contains("EVENING") || sessionUpper.contains("NUIT") || sessionUpper.contains("NIGHT")) {
                return "SOIR"
            }
            if (sessionUpper.contains("MIDI") || sessionUpper.contains("MIDDAY") || sessionUpper.contains("MATIN") || sessionUpper.contains("DAY")) {
                return "MIDI"
            }
            // If it's a date ("20/06/2026"), we DON'T return it here yet,
            // so the code continues down to use the scheduled timestamp in Haiti timezone!
        }

        // The game name is checked next. Unlike the session check, it also accepts "JOUR" as a day
        // word.
        val name = (gameName ?: "").uppercase()
        if (name.contains("SOIR") || name.contains("EVENING") || name.contains("NUIT") || name.contains("NIGHT")) {
            return "SOIR"
        }
        if (name.contains("MIDI") || name.contains("MIDDAY") || name.contains("MATIN") || name.contains("JOUR") || name.contains("DAY")) {
            return "MIDI"
        }

        // Only reached when neither text names a period. A draw whose Haiti hour is 16 or later is
        // SOIR: 20:59 UTC in winter is 15:59 local, giving MIDI, and 21:00 UTC is 16:00 local,
        // giving SOIR.
        if (!scheduledAt.isNullOrEmpty()) {
            val cal = parseHaitiCalendar(scheduledAt)
            if (cal != null) {
                return if (cal.get(Calendar.HOUR_OF_DAY) >= 16) "SOIR" else "MIDI"
            }
        }
        // With no usable schedule, the result depends on when the code runs, so the same draw can
        // print MIDI in the morning and SOIR at night.
        val nowHaiti = Calendar.getInstance(HAITI_TIMEZONE)
        return if (nowHaiti.get(Calendar.HOUR_OF_DAY) >= 16) "SOIR" else "MIDI"
    }

    /**
     * Formats an ISO time as "HH:MM (hh:mm AM/PM)" in Haiti timezone
     */
    fun formatHaitiTimeOnly(isoString: String?): String {
        // When parsing fails, the raw text is shown without zone conversion: the first 16
        // characters with T replaced by a space. Null gives an empty string.
        val cal = parseHaitiCalendar(isoString) ?: return isoString?.take(16)?.replace("T", " ") ?: ""
        // Prints both clocks; 15:15 local becomes "15:15 (03:15 PM)".
        val sdf = SimpleDateFormat("HH:mm (hh:mm a)", Locale.US)
        sdf.timeZone = HAITI_TIMEZONE
        return sdf.format(cal.time)
    }

    /**
     * Formats ISO date string as "dd/MM/yyyy HH:mm" in Haiti timezone
     */
    fun formatHaitiDateTime(isoString: String?): String {
        // Uses the same unconverted fallback as formatHaitiTimeOnly.
        val cal = parseHaitiCalendar(isoString) ?: return isoString?.take(16)?.replace("T", " ") ?: ""
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US)
        sdf.timeZone = HAITI_TIMEZONE
        return sdf.format(cal.time)
    }

    /**
     * Extracts state initials from game code or name.
     * E.g. "Florida (FL)" -> "FL", "Tennessee (TN)" -> "TN".
     * East Coast games that usually do not display parentheses (like New York or Georgia)
     * are mapped automatically to their proper state code.
     */
    fun getShortGameCode(gameName: String?, gameCode: String? = null): String {
        // Both inputs are uppercased. Null becomes an empty string, and an empty code matches
        // nothing below.
        val code = (gameCode ?: "").uppercase()
        val name = (gameName ?: "").uppercase()

        // The first matching line wins, and codes are matched as substrings, so the order of these
        // checks decides between overlapping codes.
        if (code.contains("FL") || name.contains("FLORIDA") || name.contains("(FL)")) return "FL"
        if (code.contains("NY") || name.contains("NEW YORK") || name.contains("(NY)")) return "NY"
        if (code.contains("GA") || name.contains("GEORGIE") || name.contains("GEORGIA") || name.contains("GÉORGIE") || name.contains("(GA)")) return "GA"
        if (code.contains("TX") || name.contains("TEXAS") || name.contains("(TX)")) return "TX"
        if (code.contains("TN") || name.contains("TENNESSEE") || name.contains("(TN)")) return "TN"
        if (code.contains("CHI") || name.contains("CHICAGO") || name.contains("(CHI)")) return "CHI"

        // Let's try to extract any code inside parenthesis like "(FL)"
        val parenthesisMatch = "\\(([A-Za-z0-9]+)\\)".toRegex().find(name)
        // The name is already uppercased, so the captured group is too; "OHIO (OH)" gives "OH".
        if (parenthesisMatch != null) return parenthesisMatch.groupValues[1].uppercase()

        // Default acronym fallback: remove "bolet"/"borlette" and grab first 4 characters
        val cleaned = name
            .replace("(?i)bolet|borlette".toRegex(), "")
            .trim()
        // This is the last fallback. The bolet/borlette words are stripped and at most 4
        // characters are kept, so "BOLET MIAMI" gives "MIAM". An empty name gives an empty code.
        return if (cleaned.length >= 4) cleaned.take(4).uppercase() else cleaned.uppercase()
    }

    /**
     * Format short draw name as "Borlette [CODE] [MIDI|SOIR]"
     */
    fun formatShortDrawName(gameName: String?, gameCode: String? = null, scheduledAt: String? = null, sessionName: String? = null): String {
        // For example, gameName "Florida Soir" gives "Borlette FL SOIR".
        val code = getShortGameCode(gameName, gameCode)
        val period = getDrawPeriod(gameName, scheduledAt, sessionName)
        return "Borlette $code $period"
    }

    /**
     * drawNumber is not used, and gameCode is passed as null, so the state code comes from the
     * name alone.
     */
    fun formatDrawDisplayName(gameName: String?, drawNumber: Any? = null, scheduledAt: String? = null, sessionName: String? = null): String {
        return formatShortDrawName(gameName, null, scheduledAt, sessionName)
    }

    /**
     * Formats game type labels to user-friendly labels.
     */
    fun formatGameLabel(gameType: String?, numbers: List<String>? = null): String {
        val gameTypeUpper = (gameType ?: "").uppercase().trim()
        // Non-digits are removed first, so "12-3" counts as 3 digits. A missing or empty list
        // gives an empty string.
        val firstNumberDigits = numbers?.firstOrNull()?.filter { it.isDigit() } ?: ""

        // Precedence runs as follows: an explicit type name first, then a two-number list, then
        // the digit count of the first number. So type "BOR" with ["123"] gives "Loto 3", and an
        // empty type with ["12","34"] gives "Mariage".
        return when {
            gameTypeUpper.contains("MAR") -> "Mariage"
            gameTypeUpper in listOf("LOTO4", "LOTTO4", "LOT4", "L4") -> "Loto 4"
            gameTypeUpper in listOf("LOTO3", "LOTTO3", "LOT3", "L3") -> "Loto 3"
            gameTypeUpper in listOf("LOTO5", "LOTTO5", "LOT5", "L5") -> "Loto 5"
            numbers != null && numbers.size == 2 -> "Mariage"
            firstNumberDigits.length == 4 -> "Loto 4"
            firstNumberDigits.length == 5 -> "Loto 5"
            firstNumberDigits.length == 3 -> "Loto 3"
            gameTypeUpper in listOf("BORLETTE", "BOLET", "BOR") -> "Borlette"
            else -> "Borlette"
        }
    }

    /**
     * Joins grid numbers with 'X' separators for mariage (or two numbers) and '-' otherwise
     */
    fun formatGridNumbers(gameType: String?, numbers: List<String>): String {
        val gameTypeUpper = (gameType ?: "").uppercase()
        // Matches the Mariage rule of formatGameLabel for the separator. The replacements run
        // after joining, so '*' or 'x' inside a number also becomes X: ["12","34"] gives "12X34",
        // while three numbers give "12-34-56".
        val separator = if (gameTypeUpper.contains("MAR") || numbers.size == 2) "X" else "-"
        return numbers.joinToString(separator).replace("*", "X").replace("x", "X")
    }

    /**
     * Decodes a base64 image string (optionally prefixed as a data URI) to an ImageBitmap
     */
    fun decodeBase64Bitmap(base64Str: String): ImageBitmap? {
        return try {
            // Only text after the first comma is kept, which strips a "data:image/png;base64,"
            // prefix.
            val base64Cleaned = if (base64Str.contains(",")) {
                base64Str.substringAfter(",")
            } else {
                base64Str
            }.trim()
            // Base64.DEFAULT tolerates line breaks; characters that are not valid Base64 throw,
            // and the catch returns null.
            val decodedBytes = Base64.decode(base64Cleaned, Base64.DEFAULT)
            // decodeByteArray returns null when the bytes are not a supported image, so the result
            // is null without an exception.
            val bitmap: Bitmap? = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            bitmap?.asImageBitmap()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Formats the sales report as thermal ASCII receipt text.
     */
    fun formatThermalSalesReportText(
        lotteryName: String,
        vendorCode: String,
        startDate: String,
        endDate: String,
        drawName: String = "Tous les tirages",
        global: SalesReportGlobal
    ): String {
        // Uses the device's locale and time zone, not HAITI_TIMEZONE, so the print time follows
        // the phone clock.
        val sdf = SimpleDateFormat("HH:mm - dd/MM/yyyy", Locale.getDefault())
        val printTs = sdf.format(Date())

        // Each end of the range is reformatted by formatDateDisplay, giving "dd/MM/yyyy au
        // dd/MM/yyyy".
        val dateRangeDisplay = "${formatDateDisplay(startDate)} au ${formatDateDisplay(endDate)}"
        val nomCentraleFormatted = lotteryName.uppercase()

        val nombreFichesVendues = global.nombreFichesVendues
        val nombreFichesGagnantes = global.nombreFichesGagnantes
        // "%.0f" prints whole numbers with half-up rounding and no grouping; 1234.5 becomes
        // "1235". It also uses the default locale.
        val ventesTotal = String.format("%.0f", global.ventesTotal)
        val ventesCash = String.format("%.0f", global.ventesCash)
        val ventesMoncash = String.format("%.0f", global.ventesMoncash)
        val paiementsPertes = String.format("%.0f", global.paiementsPertes)
        val balanceCash = String.format("%.0f", global.balanceCash)
        val commission = String.format("%.0f", global.commission)
        val balanceTotale = String.format("%.0f", global.balanceTotale)

        // The formulas in parentheses are printed text only. Every figure comes as-is from global,
        // and nothing is computed here. trimIndent strips the shared indentation.
        return """
            $nomCentraleFormatted*****

            Données MAJ : $printTs
            Rapo du $dateRangeDisplay
            $drawName
            Banque : $vendorCode
            ================================
            Nombre fiches vendues :
            $nombreFichesVendues
            --------------------------------
            Nombre fiches gagnantes :
            $nombreFichesGagnantes
            ================================
            Vant :
            Total : $ventesTotal
            Cash : $ventesCash
            Moncash : $ventesMoncash
            --------------------------------
            Paiements pet :
            $paiementsPertes
            --------------------------------
            Balance cash
            (ventes - pertes)
            $balanceCash
            --------------------------------
            Commission :
            $commission
            --------------------------------
            Balance totale
            (balance cash - commission)
            $balanceTotale
            ================================
        """.trimIndent()
    }

    /**
     * Formats winning tickets list as thermal ASCII receipt text.
     */
    fun formatThermalWinningTicketsText(
        lotteryName: String,
        vendorCode: String,
        drawName: String = "tous tirages",
        winningTickets: List<WinningTicketReportItem>
    ): String {
        // Uses device-local time like the sales report, while the ticket times below are in Haiti
        // time.
        val sdf = SimpleDateFormat("HH:mm - dd/MM/yyyy", Locale.getDefault())
        val printTs = sdf.format(Date())

        val builder = StringBuilder()
        val nomCentraleFormatted = lotteryName.uppercase()
        builder.append("$nomCentraleFormatted*****\n\n")
        builder.append("$printTs\n")
        builder.append("Tirage : $drawName\n")
        builder.append("Banque : $vendorCode\n\n")
        builder.append("Tickets gagnants ($drawName)\n")
        builder.append("--------------------------------\n")

        // An empty list still prints the full header followed by a single notice line.
        if (winningTickets.isEmpty()) {
            builder.append("Aucun ticket gagnant enregistré.\n")
        } else {
            for (ticket in winningTickets) {
                // createdAt is printed in Haiti time, as the report screen shows it.
                val timestamp = formatHaitiDateTime(ticket.createdAt)
                builder.append("${ticket.ticketNumber} $timestamp\n")
                // Stake and win are rounded to whole numbers the same way as the sales report
                // figures. payoutStatus is printed unchanged.
                val mise = String.format("%.0f", ticket.totalAmount)
                val gain = String.format("%.0f", ticket.wonAmount)
                builder.append("Mise $mise Gen $gain ${ticket.payoutStatus}\n")
                builder.append("--------------------------------\n")
            }
        }

        return builder.toString()
    }

    /**
     * Helper to format ISO or YYYY-MM-DD date string as dd/MM/yyyy.
     */
    fun formatDateDisplay(isoOrDate: String): String {
        return try {
            // Splits the first 10 characters on '-' and reverses them without validating them. Any
            // text that does not yield exactly three parts is returned as those 10 characters, so
            // "today" stays "today".
            val datePart = isoOrDate.take(10)
            val parts = datePart.split("-")
            if (parts.size == 3) "${parts[2]}/${parts[1]}/${parts[0]}" else datePart
        } catch (e: Exception) {
            isoOrDate
        }
    }
}

/**
 * remember is keyed on logoUrl, so decoding runs again only when the string changes. Any string
 * that fails to decode falls back to R.drawable.app_logo.
 */
@Composable
fun LotteryLogoView(
    logoUrl: String?,
    modifier: Modifier = Modifier,
    fallbackEmoji: String = ""
) {
    // Only data URIs or long strings are treated as embedded Base64 images
    val bitmap = remember(logoUrl) {
        // A string longer than 50 characters goes to the decoder even without a data: prefix; if
        // it does not decode, bitmap is null and the bundled logo shows.
        if (!logoUrl.isNullOrEmpty() && (logoUrl.startsWith("data:image") || logoUrl.length > 50)) {
            TicketReceiptUtil.decodeBase64Bitmap(logoUrl)
        } else {
            null
        }
    }

    Box(
        modifier = modifier.padding(vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // Both branches use the same 56 by 160 dp bounds with Fit scaling, so switching between
        // them keeps the layout stable.
        if (bitmap != null) {
            Image(
                bitmap = bitmap,
                contentDescription = "Logo Officiel ROE BOLET",
                modifier = Modifier
                    .heightIn(max = 56.dp)
                    .widthIn(max = 160.dp),
                contentScale = ContentScale.Fit
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.app_logo),
                contentDescription = "Logo Officiel ROE BOLET",
                modifier = Modifier
                    .heightIn(max = 56.dp)
                    .widthIn(max = 160.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}
/**
 * Only a period equal to "MIDI", ignoring case, gets the amber style. SOIR, or any other label
 * such as a session name from drawPeriodLabel, gets the purple style and is printed as "[ TIRAJ
 * label ]".
 */
@Composable
fun DrawPeriodBadge(period: String, modifier: Modifier = Modifier) {
    val isMidi = period.uppercase() == "MIDI"
    val bg = if (isMidi) Color(0xFFFFF8E1) else Color(0xFFEDE7F6)
    val contentColor = if (isMidi) Color(0xFFE65100) else Color(0xFF311B92)
    
    Surface(
        color = bg,
        shape = RoundedCornerShape(4.dp),
        border = BorderStroke(1.dp, if (isMidi) Color(0xFFFFB300) else Color(0xFF7E57C2)),
        modifier = modifier.padding(vertical = 2.dp)
    ) {
        Text(
            text = "[ TIRAJ $period ]",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = contentColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Black,
            fontFamily = FontFamily.Monospace,
            textAlign = TextAlign.Center
        )
    }
}
