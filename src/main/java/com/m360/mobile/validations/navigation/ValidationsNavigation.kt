package com.m360.mobile.validations.navigation

import com.m360.mobile.util.navigation.Navigation

/**
 * Screens of the coach's validations: the list, the filters, and the detail of a correction or an
 * assessment (by element id).
 */
sealed class ValidationsNavigation : Navigation() {
    data object List : ValidationsNavigation()
    data object Filters : ValidationsNavigation()
    data class Correction(val elementId: String) : ValidationsNavigation()
    data class Assessment(val elementId: String) : ValidationsNavigation()
}
