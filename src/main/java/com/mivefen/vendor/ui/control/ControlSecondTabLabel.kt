/*
 * Renders the second tab's label as the translated sales_by_draw text followed by the draw count,
 * gold while selectedTabIndex is 1 and muted otherwise.
 */
package com.mivefen.vendor.ui.control

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.mivefen.vendor.data.api.DrawSalesReportItem
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeTextMuted
import com.mivefen.vendor.util.AppLanguage
import com.mivefen.vendor.util.Strings

@Composable
fun ControlSecondTabLabel(
    currentLanguage: AppLanguage,
    drawsList: List<DrawSalesReportItem>,
    selectedTabIndex: MutableState<Int>
) {
    // With three draws the text reads "<translated text> (3)"; an empty list still shows "(0)".
    Text(
        text = "${Strings.t("sales_by_draw", currentLanguage)} (${drawsList.size})",
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        color = if (selectedTabIndex.value == 1) roeGold else roeTextMuted
    )
}
