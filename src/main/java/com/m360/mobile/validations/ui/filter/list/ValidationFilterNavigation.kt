/*
 * Navigation from the filter list to the multiple-selection screen of one filter type.
 */
package com.m360.mobile.validations.ui.filter.list

import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter

sealed class ValidationFilterNavigation : Navigation() {
    data class MultipleSelection(val type: MultipleSelectionFilter.Type) : ValidationFilterNavigation()
}
