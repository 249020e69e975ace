package com.m360.mobile.validations.ui.list

/**
 * Tabs of the validations list, in display order (the ordinal is the tab index).
 */
enum class Tab {
    PENDING,
    DONE,
}
