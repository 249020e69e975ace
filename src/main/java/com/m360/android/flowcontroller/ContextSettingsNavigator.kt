package com.m360.android.flowcontroller

import android.content.Context
import com.m360.android.navigation.SettingsNavigator
import com.m360.android.navigation.settings.view.UserSettingsActivity

/**
 * Opens the settings screen from [context].
 */
internal class ContextSettingsNavigator(
    private val context: Context,
) : SettingsNavigator {

    override fun navigateToSettings() {
        context.startActivity(UserSettingsActivity.newIntent(context))
    }
}
