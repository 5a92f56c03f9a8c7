/*
 * Draws the material close icon in plain black, labelled "Fermer" for accessibility services;
 * unlike the other icons here, it uses no theme colour.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun CloseIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Fermer",
        tint = Color.Black
    )
}
