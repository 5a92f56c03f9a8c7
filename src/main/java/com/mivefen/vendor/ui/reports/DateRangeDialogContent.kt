/*
 * Shows the body of a report dialog where the user picks a custom date range as "yyyy-MM-dd"
 * strings. The start and end dates live in two MutableState holders owned by the caller. Three
 * preset chips, two text fields and the caller's date picker callback all write into those
 * holders, so every edit shows up at once through recomposition. Nothing reaches the caller until
 * the filter button is pressed: it passes the dates to onFilterChange and then hides the dialog by
 * setting the shared visibility state to false. Cancel only hides the dialog.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.ui.theme.roeBorder
import com.mivefen.vendor.ui.theme.roeCard
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeTextMuted

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Only the heading, the hint and the preset labels change with isCreole; the field labels,
 * placeholders and button texts are always French. The caller owns all three MutableState holders,
 * and this class only reads and writes them.
 */
internal class DateRangeDialogContent(
    private val isCreole: Boolean,
    private val customStartDateState: MutableState<String?>,
    private val customEndDateState: MutableState<String?>,
    private val openDatePicker: (String, (String) -> Unit) -> Unit,
    private val onFilterChange: (String, String, String, String) -> Unit,
    private val showDateRangeDialogState: MutableState<Boolean>,
) {
    /**
     * Because of the operator modifier, a caller inside composition can write the instance name
     * followed by () to emit the dialog. Reading the state values here makes Compose redraw the
     * fields whenever any writer changes them.
     */
    @Composable
    operator fun invoke() {
        Column(
            Modifier.padding(16.dp),
            Arrangement.Top,
            Alignment.Start
        ) {
            // The heading row sets the title against the left edge and the calendar icon against
            // the right edge.
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.SpaceBetween,
                Alignment.CenterVertically
            ) {
                Text(
                    text = if (isCreole) "Chwazi Peryòd Dat" else "Choisir l'Intervalle de Dates",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Black
                )
                Icon(
                    Icons.Default.DateRange,
                    null,
                    Modifier.size(20.dp),
                    tint = roeGold
                )
            }
            // The hint points users to the picker icons, but the fields still accept any typed
            // text.
            Text(
                text = if (isCreole) "Klike sou ikòn kalandriye a pou chwazi dat kòmansman ak dat fen" else "Cliquez sur l'icône calendrier pour choisir le début et la fin",
                modifier = Modifier.padding(top = 2.dp, bottom = 10.dp),
                color = roeTextMuted,
                fontSize = 11.sp
            )
            // The chips share the row width equally through weight(1f), with 4dp gaps between
            // them.
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.spacedBy(4.dp),
                Alignment.Top
            ) {
                // Locale.US keeps the digits and the pattern ASCII whatever the device locale is,
                // so the presets match the format the fields ask for. The formatter and calendar
                // are created again on each recomposition, so "today" follows the clock at that
                // moment.
                val dbSimpleDateFmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val cal = Calendar.getInstance()
                val todayDb = dbSimpleDateFmt.format(cal.time)
                // Calendar.add with DATE rolls over month and year boundaries, so on the 1st of a
                // month "yesterday" becomes the last day of the previous month.
                cal.add(Calendar.DATE, -1)
                val yesterdayDb = dbSimpleDateFmt.format(cal.time)
                // The calendar must go back to now first, because the line above already moved it
                // back one day. Without the reset, subtracting 6 would land 7 days back and the
                // range would span eight days. With it, today minus 6 through today is seven days
                // inclusive.
                cal.time = Date()
                cal.add(Calendar.DATE, -6)
                val weekAgoDb = dbSimpleDateFmt.format(cal.time)
                // Quick presets fill in both date fields
                listOf(
                    (if (isCreole) "Jodi a" else "Aujourd'hui") to (todayDb to todayDb),
                    (if (isCreole) "Yè" else "Hier") to (yesterdayDb to yesterdayDb),
                    (if (isCreole) "7 jou" else "7 jours") to (weekAgoDb to todayDb)
                ).forEach { (label, range) ->
                    Surface(
                        Modifier.weight(1f).clickable {
                            // Setting both holders only fills the two fields below; the report
                            // filter changes only when the user presses the filter button.
                            customStartDateState.value = range.first
                            customEndDateState.value = range.second
                        },
                        RoundedCornerShape(6.dp),
                        color = roeCard,
                        border = BorderStroke(1.dp, roeBorder)
                    ) {
                        Text(
                            label,
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            // This gap separates the preset chips from the start-date label.
            Spacer(Modifier.height(10.dp))
            Text(
                text = "Date de début (YYYY-MM-DD) :",
                color = roeGold,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
            // Typed text goes to state unchecked. The field and the picker show null as "", and the
            // picker writes its result back through the callback.
            OutlinedTextField(
                value = customStartDateState.value ?: "",
                onValueChange = { customStartDateState.value = it },
                Modifier.fillMaxWidth().padding(vertical = 4.dp),
                placeholder = {
                    Text(
                        "Date de début (YYYY-MM-DD) :",
                        fontSize = 11.sp
                    )
                },
                trailingIcon = {
                    IconButton(onClick = {
                        openDatePicker(
                            customStartDateState.value ?: ""
                        ) { customStartDateState.value = it }
                    }) {
                        // The picker receives the field's current text, or "" when it is null, as
                        // its starting value. How it reads that text is up to the caller's
                        // openDatePicker.
                        Icon(Icons.Default.DateRange, null, tint = roeGold)
                    }
                },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = roeGold,
                    unfocusedBorderColor = roeBorder
                )
            )
            // This gap separates the start field from the end-date label.
            Spacer(Modifier.height(6.dp))
            Text(
                text = "Date de fin (YYYY-MM-DD) :",
                color = roeGold,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
            // This field works the same way as the start field but writes only to the end holder.
            // Nothing checks that the end comes after the start or that either string is a valid
            // date.
            OutlinedTextField(
                value = customEndDateState.value ?: "",
                onValueChange = { customEndDateState.value = it },
                Modifier.fillMaxWidth().padding(vertical = 4.dp),
                placeholder = { Text("Date de fin (YYYY-MM-DD) :", fontSize = 11.sp) },
                trailingIcon = {
                    IconButton(onClick = {
                        openDatePicker(
                            customEndDateState.value ?: ""
                        ) { customEndDateState.value = it }
                    }) {
                        Icon(Icons.Default.DateRange, null, tint = roeGold)
                    }
                },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = roeGold,
                    unfocusedBorderColor = roeBorder
                )
            )
            // This gap separates the fields from the action buttons.
            Spacer(Modifier.height(14.dp))
            Row(
                Modifier.fillMaxWidth(),
                Arrangement.spacedBy(8.dp),
                Alignment.Top
            ) {
                // Cancel leaves both date holders as they are, so if the caller keeps these
                // states, reopening the dialog shows the last values typed or picked.
                OutlinedButton(
                    onClick = { showDateRangeDialogState.value = false },
                    Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Text("Annuler", color = Color.White)
                }
                // onFilterChange gets four strings in the order start, end, start, end, with null
                // turned into "". If the fields are empty, the call carries four empty strings.
                // The dialog is hidden only after the callback returns, so an exception thrown by
                // the callback would leave it open.
                Button(
                    onClick = {
                        onFilterChange(
                            customStartDateState.value ?: "",
                            customEndDateState.value ?: "",
                            customStartDateState.value ?: "",
                            customEndDateState.value ?: ""
                        )
                        showDateRangeDialogState.value = false
                    },
                    Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = roeGold)
                ) { Text("Filtre", color = Color.Black, fontWeight = FontWeight.Bold) }
            }
        }
    }
}
