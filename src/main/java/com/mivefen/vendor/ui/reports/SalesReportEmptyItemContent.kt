/*
 * Renders the placeholder shown in a lazy list when a report period has no winning tickets: a
 * full-width rounded surface with centred muted text.
 */
package com.mivefen.vendor.ui.reports

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeSurface
import com.mivefen.vendor.ui.theme.roeTextMuted

@Composable
internal fun LazyItemScope.SalesReportEmptyItemContent(isCreole: Boolean) {
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = roeSurface) {
        // isCreole true gives the Haitian Creole message, false gives French.
        Text(
            if (isCreole) "Pa gen okenn fich ganyan pou peryòd sa a." else "Aucun ticket gagnant enregistré pour cette période.",
            modifier = Modifier.padding(24.dp),
            color = roeTextMuted,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}
