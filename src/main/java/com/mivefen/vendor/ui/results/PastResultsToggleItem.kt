/*
 * Draws a full-width toggle button inside a lazy-list item, with 8 dp of space above it and 16 dp
 * below. Its colours, icon and label all switch together on isShowingPast. A click only calls
 * onTogglePastResults, so the caller holds the state and must pass the new isShowingPast back in
 * before the button changes.
 */
package com.mivefen.vendor.ui.results

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.ui.theme.roeBorder
import com.mivefen.vendor.ui.theme.roeCard
import com.mivefen.vendor.ui.theme.roeGold
import com.mivefen.vendor.ui.theme.roeSurface

// Button that switches between today's results and past results.
// Labels are Haitian Creole when isHt is set, French otherwise.
@Composable
fun LazyItemScope.PastResultsToggleItem(
    isShowingPast: Boolean,
    onTogglePastResults: () -> Unit,
    isHt: Boolean,
) {
    Spacer(Modifier.height(8.dp))
    // When past results are shown, the button uses the surface colour with white content and the
    // theme border. Otherwise it uses the card colour with gold content and a gold border at half
    // alpha.
    Button(
        onClick = onTogglePastResults,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isShowingPast) roeSurface else roeCard,
            contentColor = if (isShowingPast) Color.White else roeGold,
        ),
        border = BorderStroke(
            1.dp,
            if (isShowingPast) roeBorder else roeGold.copy(alpha = 0.5f),
        ),
    ) {
        // Refresh shows while past results are on screen and History otherwise. A null description
        // marks the icon as decorative, and the text beside it carries the meaning.
        Icon(
            imageVector = if (isShowingPast) Icons.Default.Refresh else Icons.Default.History,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = if (isShowingPast) Color.White else roeGold,
        )
        Spacer(Modifier.width(8.dp))
        // The label names the action, not the current view. For example, isShowingPast false with
        // isHt false gives the French text that offers past results.
        Text(
            text = if (isShowingPast) {
                if (isHt) "WÈ REZILTA JODI A SÈLMAN" else "VOIR RÉSULTATS DU JOUR"
            } else {
                if (isHt) "WÈ ANSYEN REZILTA YO" else "VOIR LES ANCIENS RÉSULTATS"
            },
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    // The 16 dp below is twice the 8 dp above, so the button sits closer to what precedes it.
    Spacer(Modifier.height(16.dp))
}
