package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shows text exactly as given, with no formatting or truncation. An empty text still takes up its
 * padding.
 */
class SourceSummaryLabel(
    private val text: String,
) {
    @Composable
    operator fun invoke() {
        Text(
            text,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
            color = TopBarPurple,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
