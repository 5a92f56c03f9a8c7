/*
 * Shows a muted hint text giving an example date in year-month-day form.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mivefen.vendor.ui.theme.roeTextMuted

@Composable
fun ExampleDateEighteen() {
    Text(text = "Ex: 2026-10-18", color = roeTextMuted)
}
