/*
 * Composable content lambda that renders the activity's SearchScreen, looking it up on the
 * activity each time it is invoked.
 */
package com.m360.android.search.ui.main

import androidx.compose.runtime.Composable

internal class SearchV2ActivityOnCreate31(private val searchActivity: SearchV2Activity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        searchActivity.SearchScreen()
    }
}
