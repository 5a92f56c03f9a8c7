/*
 * Shows the ticket's lines as a check badge, one summary row per game type and a final total. The
 * class is itself a composable lambda. The caller passes in the five line lists and two ready-made
 * values. Each invoke recounts the lines by reading the snapshot lists, so changes to them cause
 * recomposition. The footer's game count comes from validGrids and its amount from
 * grandTotalAmount, not from the per-type rows, so the two parts can disagree.
 */
package com.mivefen.vendor.ui.sell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mivefen.vendor.data.api.BetGrid

/**
 * Bloc « lignes du bordereau » : badge de vérification, récapitulatif par type de jeu et total.
 */
internal class SellTicketLinesContent(
  private val boletLines: SnapshotStateList<LineItem>,
  private val loto3Lines: SnapshotStateList<LineItem>,
  private val loto4Lines: SnapshotStateList<LineItem>,
  private val loto5Lines: SnapshotStateList<LineItem>,
  private val maryajLines: SnapshotStateList<LineItem>,
  private val isCreole: Boolean,
  private val validGrids: List<BetGrid>,
  private val grandTotalAmount: Double,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Column(Modifier.padding(10.dp)) {
      // Badge vert "BORDEREAU VÉRIFIÉ & CONFORME"
      Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
      ) {
        Text("✅", fontSize = 14.sp)
        Text(
          if (isCreole) "BÒDWO VERIFYE & KÒREK" else "BORDEREAU VÉRIFIÉ & CONFORME",
          color = Color(0xFF166534), fontSize = 12.sp, fontWeight = FontWeight.Black,
        )
      }
      Spacer(Modifier.height(6.dp))

      // Calcul des sommaires par type.
      val boletCount = boletLines.count { it.number.isNotBlank() && (it.amount.toDoubleOrNull() ?: 0.0) > 0 }
      // The total takes every line with a number, and the count needs an amount above zero. An
      // unparsable amount counts as 0.0. For example, numbered lines with amounts "10", "abc" and
      // "" give count 1 and total 10.0.
      val boletTotal = boletLines.filter { it.number.isNotBlank() }.sumOf { it.amount.toDoubleOrNull() ?: 0.0 }
      val loto3Count = loto3Lines.count { it.number.isNotBlank() && (it.amount.toDoubleOrNull() ?: 0.0) > 0 }
      val loto3Total = loto3Lines.filter { it.number.isNotBlank() }.sumOf { it.amount.toDoubleOrNull() ?: 0.0 }
      val loto4Count = loto4Lines.count { it.number.isNotBlank() && (it.amount.toDoubleOrNull() ?: 0.0) > 0 }
      val loto4Total = loto4Lines.filter { it.number.isNotBlank() }.sumOf { it.amount.toDoubleOrNull() ?: 0.0 }
      val loto5Count = loto5Lines.count { it.number.isNotBlank() && (it.amount.toDoubleOrNull() ?: 0.0) > 0 }
      val loto5Total = loto5Lines.filter { it.number.isNotBlank() }.sumOf { it.amount.toDoubleOrNull() ?: 0.0 }
      // Free lines count as games even with no amount, but the next line leaves them out of the
      // total. One paid "25" line and one free "25" line give count 2 and total 25.0.
      val maryajCount = maryajLines.count { it.number.isNotBlank() && ((it.amount.toDoubleOrNull() ?: 0.0) > 0 || it.isGratis) }
      val maryajTotal = maryajLines.filter { it.number.isNotBlank() && !it.isGratis }.sumOf { it.amount.toDoubleOrNull() ?: 0.0 }

      // Types with a count of zero are dropped. The labels stay in Creole whatever the value of
      // isCreole.
      val summaries = listOf(
        "BÒLÈT" to (boletCount to boletTotal),
        "LOTO 3" to (loto3Count to loto3Total),
        "LOTO 4" to (loto4Count to loto4Total),
        "LOTO 5" to (loto5Count to loto5Total),
        "MARYAJ" to (maryajCount to maryajTotal),
      ).filter { it.second.first > 0 }

      for ((type, pair) in summaries) {
        Row(
          modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.Top,
        ) {
          Text("$type (${pair.first} jwèt)", color = Color(0xFF1E293B), fontSize = 11.sp, fontWeight = FontWeight.Bold)
          // "%.0f" rounds to whole gourdes in the default locale. The footer uses two decimals, so
          // a row can look different from the total built from the same amounts.
          Text("${String.format("%.0f", pair.second)} HTG", color = Color(0xFF1E293B), fontSize = 11.sp, fontWeight = FontWeight.Black)
        }
      }

      HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = Color(0xFFBBF7D0))

      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
      ) {
        // The game count here is the size of validGrids, not the sum of the counts shown above.
        Text("Total (${validGrids.size}${if (isCreole) " jwèt" else " jeux"}) :", color = Color(0xFF166534), fontSize = 12.sp, fontWeight = FontWeight.Black)
        Text("${String.format("%.2f", grandTotalAmount)} HTG", color = Color(0xFF166534), fontSize = 13.sp, fontWeight = FontWeight.Black)
      }
    }
  }
}
