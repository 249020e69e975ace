package com.m360.mobile.validations.ui

import com.m360.mobile.util.navigation.Navigator

/**
 * Opens the learner's corrections screens.
 */
interface CorrectionsNavigator : Navigator<CorrectionsNavigation>
