/*
 * Turns a filter-list navigation event into an activity start. The multiple-selection case opens
 * the multiple-selection filter screen, with the filter type carried in its intent.
 */
package com.m360.android.validations.filter

import android.content.Context
import com.m360.android.validations.filter.detail.MultipleSelectionFilterActivity
import com.m360.mobile.validations.ui.filter.list.ValidationFilterNavigation

/**
 * Opens the filter detail screens from [context].
 */
class ContextValidationFilterNavigator(private val context: Context) {

    fun navigate(navigation: ValidationFilterNavigation) {
        when (navigation) {
            is ValidationFilterNavigation.MultipleSelection ->
                context.startActivity(MultipleSelectionFilterActivity.createIntent(context, navigation.type))
        }
    }
}
