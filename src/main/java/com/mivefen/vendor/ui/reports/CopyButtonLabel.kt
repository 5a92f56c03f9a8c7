/*
 * Shows a black 11 sp "Copier" label; the RowScope receiver means it can only be placed in row
 * content, such as a button's.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.CopyButtonLabel() {
    Text("Copier", color = Color.Black, fontSize = 11.sp)
}
