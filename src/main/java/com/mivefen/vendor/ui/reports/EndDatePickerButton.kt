/*
 * Draws a calendar icon button whose click opens the date picker for the custom end date.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class EndDatePickerButton(
    private val openDatePicker: (String, (String) -> Unit) -> Unit,
    private val customEndDate: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick =
                remember(openDatePicker) {
                    // Remembered, this opener is kept across recompositions until openDatePicker
                    // changes; it reads customEndDate only at click time, so date changes need no
                    // rebuild.
                    EndDatePickerOpener(
                        openDatePicker,
                        customEndDate,
                    )
                },
            content = { OpenCalendarIcon() },
        )
    }
}
