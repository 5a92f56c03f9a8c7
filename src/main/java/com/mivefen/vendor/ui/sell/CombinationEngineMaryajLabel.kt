/*
 * Renders the bold, centered "Maryaj" caption as an object that is itself a composable lambda, so
 * an instance can be passed wherever a @Composable () -> Unit content slot is expected.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class CombinationEngineMaryajLabel(
    private val active: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only the text color depends on active: white when true, otherwise one fixed opaque
        // color; size, weight and padding stay the same in both states.
        Text(
            "Maryaj",
            modifier = Modifier.padding(vertical = 6.dp),
            color      = if (active) Color.White else Color(0xFF334155),
            fontSize   = 11.sp,
            fontWeight = FontWeight.Bold,
            textAlign  = TextAlign.Center,
        )
    }
}
