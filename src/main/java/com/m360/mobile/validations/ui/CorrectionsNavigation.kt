package com.m360.mobile.validations.ui

import com.m360.mobile.util.navigation.Navigation

/**
 * Screens of the learner's own corrections: the list, and the detail of one correction.
 */
sealed class CorrectionsNavigation : Navigation() {
    data object Corrections : CorrectionsNavigation()
    data class LearnerCorrection(val elementId: String) : CorrectionsNavigation()
}
