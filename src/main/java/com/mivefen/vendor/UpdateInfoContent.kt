/*
 * Renders an update notice as a composable: the changelog, a fixed prompt in one of two languages,
 * and, while a download runs, a progress bar and a status line. It holds no state of its own. The
 * three MutableState values are read during composition or drawing, so whoever owns them drives
 * what is shown by writing to them. Build it with the update info and those states, then invoke it
 * inside a composition.
 */
package com.mivefen.vendor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.data.api.AppUpdateInfo
import com.mivefen.vendor.ui.theme.RoeCard
import com.mivefen.vendor.ui.theme.RoeGold
import com.mivefen.vendor.ui.theme.RoeTextMuted

class UpdateInfoContent(
    private val info: AppUpdateInfo,
    private val isCreole: Boolean,
    private val isDownloadingUpdate: MutableState<Boolean>,
    private val downloadProgress: MutableState<Int>,
    private val downloadStatusText: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(info.changelog, color = Color.White, fontSize = 13.sp)
            // isCreole picks the Creole prompt when true and the French one otherwise.
            Text(
                if (isCreole) {
                    "Yon nouvo vèsyon ofisyèl pare. Klike anba a pou telechaje ak enstale l otomatikman sou tèminal la."
                } else {
                    "Une nouvelle version officielle est disponible. Cliquez ci-dessous pour la télécharger et l'installer automatiquement."
                },
                color = RoeTextMuted,
                fontSize = 11.sp
            )

            // Reading this flag here means that flipping it recomposes the block, adding or
            // removing the bar and status line.
            if (isDownloadingUpdate.value) {
                Spacer(modifier = Modifier.height(6.dp))
                // Progress is held as a percentage; the indicator expects a fraction.
                val progress = remember { { downloadProgress.value / 100f } }
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .clip(RoundedCornerShape(4.dp)),
                    color = RoeGold,
                    trackColor = RoeCard
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The status string is shown as given, with no translation by isCreole.
                Text(
                    text = downloadStatusText.value,
                    color = RoeGold,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
