/*
 * Draws a small gold text label showing the current language: the Haiti flag with HT when isHt is
 * true, the France flag with FR otherwise.
 */
package com.mivefen.vendor.ui.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeGold

@Composable
fun LanguageLabel(isHt: Boolean) {
    // The label names the language in use, not the one a toggle would switch to.
    Text(
                            text = if (isHt) "🇭🇹 HT" else "🇫🇷 FR",
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                            color = roeGold,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Black
                        )
}
