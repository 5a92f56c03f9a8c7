package com.mivefen.vendor.engine

/**
 * Validation result with errors and warnings.
 */
data class ValidationResult(
    val isValid: Boolean,
    val errors: List<String> = emptyList(),
    val warnings: List<String> = emptyList()
)
