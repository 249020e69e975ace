package com.m360.android.core.amplitude

import android.content.Context
import com.m360.android.core.amplitude.model.ChangeAppHashApp
import com.m360.mobile.analytics.core.boundary.AnalyticsManager

/**
 * Logs which part of the app the user opens, through the analytics manager.
 */
class FeatureAnalytics(
    private val context: Context,
    private val analyticsManager: AnalyticsManager,
) {

    fun onChangeApp(hashApp: ChangeAppHashApp) {
        analyticsManager.logEvent(analyticsManager.createChangeAppEvent(hashApp.hashApp))
    }
}
