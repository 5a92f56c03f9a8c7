/*
 * Renders the first tab's label, in Haitian Creole when isHt is true and in French otherwise, and
 * colours it gold only while selectedTabIndex holds 0.
 */
package com.mivefen.vendor.ui.control

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeTextMuted

@Composable
fun ControlFirstTabLabel(
    isHt: Boolean,
    selectedTabIndex: MutableState<Int>
) {
    Text(
        text = if (isHt) "RÈGLEMAN KACH" else "RÈGLEMENT & CAISSE",
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        color = if (selectedTabIndex.value == 0) roeGold else roeTextMuted
    )
}
