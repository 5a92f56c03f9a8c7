/*
 * Shows the pending sync count as small bold text in the warning color, with tight padding.
 */
package com.mivefen.vendor.ui.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeWarning

@Composable
fun PendingSyncBadge(pendingSyncCount: Int) {
                        // The count goes through toString unchanged, so 0 prints as "0" and a
                        // negative count keeps its minus sign, because nothing here hides the
                        // badge.
                        Text(
                            text = pendingSyncCount.toString(),
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
                            color = roeWarning,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold
                        )
}
