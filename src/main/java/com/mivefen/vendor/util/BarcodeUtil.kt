/*
 * Renders a string as a barcode image on a white strip, with the string optionally printed
 * underneath in bold monospace. The bitmap comes from Barcode128Util and is kept across
 * recompositions.
 */
package com.mivefen.vendor.util

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun Barcode128View(
    code: String,
    modifier: Modifier = Modifier,
    height: Dp = 46.dp,
    showCodeText: Boolean = true
) {
    // Blank input falls back to a fixed placeholder, so the generator and the caption always get
    // non-blank text.
    val clean = code.ifBlank { "ROE-BOLET" }
    // Keyed on the cleaned text, so the bitmap is only regenerated when that text changes.
    val bmp = remember(clean) {
        // Always built at 360x60 pixels whatever the height argument is; the Image then stretches
        // it to 92% of the width and the given height.
        Barcode128Util.generateBarcodeBitmap(clean, widthPx = 360, heightPx = 60)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            bitmap = bmp.asImageBitmap(),
            contentDescription = "Code-barres $clean",
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .height(height)
        )
        // The caption shows the cleaned text, so blank input prints the placeholder.
        if (showCodeText) {
            Spacer(modifier = Modifier.height(3.dp))
            Text(
                text = clean,
                color = Color.Black,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 1.5.sp
            )
        }
    }
}
