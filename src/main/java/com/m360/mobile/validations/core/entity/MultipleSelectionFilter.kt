package com.m360.mobile.validations.core.entity

/**
 * A filter value of the validations list (one group, one program...), picked among several.
 */
data class MultipleSelectionFilter(
    val id: String,
    val name: String,
    val type: Type,
) {
    enum class Type {
        Group,
        Program,
    }
}

/**
 * A filter value offered on the filter detail screen, with the name shown for it.
 */
data class DetailedValidationFilter(
    val id: String,
    val name: String,
    val type: MultipleSelectionFilter.Type,
)

/**
 * The filter to apply when this offered value is picked; null for a value without a name.
 */
fun DetailedValidationFilter.toValidationFilter(): MultipleSelectionFilter? =
    name.takeIf { it.isNotEmpty() }?.let { MultipleSelectionFilter(id = id, name = it, type = type) }
