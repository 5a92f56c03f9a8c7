package com.mivefen.vendor.ui.sell

import com.mivefen.vendor.data.api.BetGrid

// Keeps only grids explicitly marked as free.
internal class GratisGridFilter : Function1<BetGrid, Boolean> {
    override operator fun invoke(grid: BetGrid): Boolean {
        // A null isGratis is not equal to true, so unmarked grids are excluded.
        return grid.isGratis == true
    }
}
