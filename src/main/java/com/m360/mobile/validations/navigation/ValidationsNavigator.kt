package com.m360.mobile.validations.navigation

import com.m360.mobile.util.navigation.Navigator

/**
 * Opens the validations screens. The filters screen gives back whether the filter changed, to the
 * callback registered before the screen starts.
 */
interface ValidationsNavigator : Navigator<ValidationsNavigation> {
    fun registerFiltersNavigation(onFilterUpdated: (Boolean) -> Unit)
}
