/*
 * Draws a full-screen vendor login form with a language toggle, a vendor code field, a masked PIN
 * display, an on-screen numeric keypad and a footer showing the device id. The PIN can only be
 * entered through the keypad. Each key press builds a new PIN from effectivePin and hands it to
 * updatePin, which stores it locally and reports it through onPinChange. OK passes the vendor code
 * and PIN to onLoginClick. The caller can own the PIN through the pin parameter or leave it empty
 * and let the local copy hold it, and every size is picked from the available height in three
 * bands.
 */
package com.mivefen.vendor.ui.login

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.R
import com.mivefen.vendor.ui.theme.RoeBackground
import com.mivefen.vendor.ui.theme.RoeBorder
import com.mivefen.vendor.ui.theme.RoeCard
import com.mivefen.vendor.ui.theme.RoeDanger
import com.mivefen.vendor.ui.theme.RoeGold
import com.mivefen.vendor.ui.theme.RoeTextMuted
import com.mivefen.vendor.util.AppLanguage

/**
 * The caller supplies display state (errorMessage, isLoading, currentLanguage, pin) and receives
 * events. The screen itself holds only the vendor code and a local PIN copy, and calls
 * onLoginClick only when the PIN has 4 to 6 characters.
 */
@Composable
fun LoginScreen(
    initialVendorCode: String,
    deviceUuid: String,
    errorMessage: String? = null,
    isLoading: Boolean = false,
    currentLanguage: AppLanguage = AppLanguage.CREOLE,
    pin: String = "",
    onPinChange: (String) -> Unit = {},
    onLanguageChange: (AppLanguage) -> Unit = {},
    onLoginClick: (vendorCode: String, pin: String) -> Unit
) {
    // Seeded once from initialVendorCode, falling back to VEND-001 when that is empty. Because
    // remember has no key, a later change to initialVendorCode does not replace what the user has
    // typed.
    var vendorCode by remember { mutableStateOf(initialVendorCode.ifEmpty { "VEND-001" }) }
    // This starts empty whatever pin is passed in. It changes through updatePin, and is emptied
    // when the caller's pin turns empty, so a caller that resets its PIN clears it.
    var internalPin by remember { mutableStateOf("") }
    // Keyed on pin, so it reruns on the first composition and whenever the caller's value changes.
    // Only a change to empty touches internalPin; a non-empty pin is left alone because
    // effectivePin already prefers it.
    LaunchedEffect(pin) { if (pin.isEmpty()) internalPin = "" }

    // A non-empty pin from the caller always wins over the local copy. An empty one falls back to
    // internalPin.
    val effectivePin = if (pin.isNotEmpty()) pin else internalPin
    // Only CREOLE counts as Creole; any other language value falls through to the French texts
    // below.
    val isHt = currentLanguage == AppLanguage.CREOLE

    // Keeps the local PIN in sync and forwards it to the caller
    fun updatePin(newPin: String) {
        internalPin = newPin
        onPinChange(newPin)
    }

    // BoxWithConstraints exposes maxHeight, so the size bands below are picked from the space this
    // screen actually gets.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(RoeBackground)
    ) {
        val screenHeight = maxHeight
        // Three bands: 680dp and taller is regular, under 680dp is short, and under 540dp is very
        // short, which is also short. For example, a 600dp height gives isShort true and
        // isVeryShort false, so the logo is 44dp, keys are 44dp high and the column uses 8dp gaps.
        val isShort = screenHeight < 680.dp
        val isVeryShort = screenHeight < 540.dp

        // Each size checks very short first and then short, so the smallest value wins when both
        // flags are true.
        val logoSize = if (isVeryShort) 36.dp else if (isShort) 44.dp else 60.dp
        val titleFontSize = if (isVeryShort) 18.sp else if (isShort) 20.sp else 24.sp
        val caplineFontSize = if (isVeryShort) 9.sp else if (isShort) 10.sp else 11.sp
        val pinDisplayHeight = if (isVeryShort) 38.dp else if (isShort) 42.dp else 48.dp
        val buttonHeight = if (isVeryShort) 40.dp else if (isShort) 44.dp else 54.dp
        val buttonSpace = if (isVeryShort) 4.dp else if (isShort) 6.dp else 8.dp
        val buttonFontSize = if (isVeryShort) 17.sp else if (isShort) 19.sp else 22.sp
        val columnSpace = if (isVeryShort) 4.dp else if (isShort) 8.dp else 12.dp

        // Short screens use fixed columnSpace gaps between header, keypad and footer, while
        // regular screens use SpaceBetween. The vertical scroll lets content taller than the
        // screen be scrolled into view.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 14.dp, vertical = 8.dp),
            verticalArrangement = if (isShort) Arrangement.spacedBy(columnSpace) else Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // HEADER: Selecteur de langue
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // A tap only reports the other language to the caller. The labels change only
                // after the caller passes the new currentLanguage back in.
                Surface(
                    modifier = Modifier.clickable {
                        onLanguageChange(if (isHt) AppLanguage.FRENCH else AppLanguage.CREOLE)
                    },
                    color = RoeCard,
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(1.dp, RoeBorder)
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Flag and short code show the current language, not the one a tap
                        // switches to.
                        Text(text = if (isHt) "🇭🇹" else "🇫🇷", fontSize = 14.sp)
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = if (isHt) "KRE" else "FR",
                            color = RoeGold,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            Column(
                modifier = Modifier.padding(top = 2.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Logo size follows the height band: 60dp, 44dp or 36dp.
                Image(
                    painter = painterResource(id = R.drawable.app_logo),
                    contentDescription = "Logo ROE",
                    modifier = Modifier
                        .size(logoSize)
                        .clip(RoundedCornerShape(14.dp))
                        .border(1.dp, RoeGold.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
                )
                Spacer(modifier = Modifier.height(if (isVeryShort) 4.dp else 6.dp))
                Text(
                    text = "ROE BOLET",
                    color = RoeGold,
                    fontSize = titleFontSize,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 2.sp
                )
                // The subtitle follows isHt like the other labels; the title above is the same in
                // both languages.
                Text(
                    text = if (isHt) "TÈMINAL VANT OFISYÈL" else "TERMINAL DE VENTE OFFICIEL",
                    color = RoeTextMuted,
                    fontSize = caplineFontSize,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp
                )

                Spacer(modifier = Modifier.height(if (isVeryShort) 6.dp else 8.dp))

                // Vendor Code Field
                OutlinedTextField(
                    value = vendorCode,
                    onValueChange = { vendorCode = it },
                    label = { Text(if (isHt) "Kòd Machann" else "Code Vendeur", fontSize = 10.sp) },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.fillMaxWidth(if (isShort) 0.95f else 0.85f),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        focusedBorderColor = RoeGold,
                        unfocusedBorderColor = RoeBorder
                    )
                )

                // The vendor code field above and the PIN box below use the same width fraction,
                // 0.95 on short screens and 0.85 otherwise, so their edges line up.
                Spacer(modifier = Modifier.height(if (isVeryShort) 4.dp else 6.dp))

                // PIN CODE SECTION
                Row(
                    modifier = Modifier
                        .fillMaxWidth(if (isShort) 0.95f else 0.85f)
                        .height(pinDisplayHeight)
                        .clip(RoundedCornerShape(12.dp))
                        .background(RoeCard)
                        .border(1.dp, if (effectivePin.isNotEmpty()) RoeGold else RoeBorder, RoundedCornerShape(12.dp)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The box shows a hint while effectivePin is empty, and its border turns gold
                    // once a character is present.
                    if (effectivePin.isEmpty()) {
                        Text(
                            text = if (isHt) "ANTRE KÒD PIN OU (4-6)" else "ENTREZ VOTRE CODE PIN (4-6)",
                            color = RoeTextMuted,
                            fontSize = if (isVeryShort) 11.sp else 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    } else {
                        // Masks each character with a dot. For a 4-digit PIN, repeat gives four
                        // dot-space pairs and trim drops the trailing space, leaving four dots
                        // separated by single spaces.
                        Text(
                            text = "● ".repeat(effectivePin.length).trim(),
                            color = RoeGold,
                            fontSize = if (isVeryShort) 18.sp else 22.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace
                        )
                    }
                }

                // Error
                if (errorMessage != null) {
                    // This shows whenever errorMessage is non-null, so an empty string still adds
                    // the spacer and an empty text line.
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = errorMessage,
                        color = RoeDanger,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 12.dp)
                    )
                }
            }

            // KEYPAD
            Column(
                modifier = Modifier.fillMaxWidth(if (isShort) 0.98f else 0.9f),
                verticalArrangement = Arrangement.spacedBy(buttonSpace),
                horizontalAlignment = Alignment.Start
            ) {
                // A fixed four-row grid with clear at bottom left and confirm at bottom right. The
                // same strings serve as button labels and as the values matched in the click
                // handler.
                val rows = listOf(
                    listOf("1", "2", "3"),
                    listOf("4", "5", "6"),
                    listOf("7", "8", "9"),
                    listOf("C", "0", "OK")
                )

                rows.forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(buttonSpace),
                        verticalAlignment = Alignment.Top
                    ) {
                        row.forEach { key ->
                            val isAction = key == "C" || key == "OK"
                            // Colours depend only on the key text. Digits share the card colour, C
                            // gets a faint danger tint, and OK is filled gold with
                            // background-coloured text.
                            val backgroundColor = when (key) {
                                "OK" -> RoeGold
                                "C" -> RoeDanger.copy(alpha = 0.2f)
                                else -> RoeCard
                            }
                            val textColor = when (key) {
                                "OK" -> RoeBackground
                                "C" -> RoeDanger
                                else -> Color.White
                            }

                            // weight(1f) gives each of the three keys in a row an equal share of
                            // the width left after the buttonSpace gaps. Every key, C and OK
                            // included, stops reacting while isLoading is true.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .height(buttonHeight)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(backgroundColor)
                                    .border(1.dp, if (key == "OK") RoeGold else RoeBorder, RoundedCornerShape(12.dp))
                                    .clickable(enabled = !isLoading) {
                                        when (key) {
                                            "C" -> {
                                                // Removes the last character. On an empty PIN the
                                                // empty value is passed on unchanged, so onPinChange
                                                // is still called.
                                                val newPin = if (effectivePin.isNotEmpty()) effectivePin.dropLast(1) else effectivePin
                                                updatePin(newPin)
                                            }
                                            "OK" -> {
                                                // Outside 4 to 6 characters, OK does nothing and
                                                // shows no message. A 3-digit PIN simply stays on
                                                // screen until more digits are added.
                                                if (effectivePin.length in 4..6) {
                                                    onLoginClick(vendorCode, effectivePin)
                                                }
                                            }
                                            else -> {
                                                // Digits are ignored once the PIN has 6 characters,
                                                // which keeps keypad input within the range OK
                                                // accepts. For example, at 123456 pressing 7 changes
                                                // nothing and calls nothing.
                                                if (effectivePin.length < 6) {
                                                    val newPin = effectivePin + key
                                                    updatePin(newPin)
                                                }
                                            }
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // Action keys use a fixed 14sp or 16sp text size, while digits
                                // follow buttonFontSize from the height band.
                                Text(
                                    text = key,
                                    color = textColor,
                                    fontSize = if (isAction) (if (isVeryShort) 14.sp else 16.sp) else buttonFontSize,
                                    fontWeight = FontWeight.Black
                                )
                            }
                        }
                    }
                }
            }

            // FOOTER
            Text(
                text = "Terminal : $deviceUuid • v1.0.3",
                color = RoeTextMuted.copy(alpha = 0.6f),
                fontSize = 9.sp,
                fontFamily = FontFamily.Monospace,
                modifier = Modifier.padding(bottom = 4.dp)
            )
        }
    }
}
