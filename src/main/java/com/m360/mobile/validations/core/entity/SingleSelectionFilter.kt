package com.m360.mobile.validations.core.entity

/**
 * A filter of which only one value applies at a time (the sorting of the list).
 */
data class SingleSelectionFilter(
    val id: String,
    val name: String,
    val type: Type,
) {
    enum class Type {
        Sorting,
    }
}
