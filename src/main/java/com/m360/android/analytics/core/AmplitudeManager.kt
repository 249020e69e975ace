package com.m360.android.analytics.core

import android.app.Application
import android.content.Context
import com.m360.android.util.extensions.isLandscape
import com.m360.android.util.extensions.isTablet
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.analytics.core.entity.AnalyticsIdentification
import com.m360.mobile.analytics.core.entity.ChangeAppEvent
import com.m360.mobile.util.log.Logger

/**
 * The product analytics manager. This build has no analytics SDK: the state an SDK client keeps
 * (API key, identified user, opt-out) is held in [AnalyticsClient], shared by every instance, and
 * each accepted event is written to the log instead of being sent.
 */
class AmplitudeManager(
    private val context: Context,
) : AnalyticsManager {

    /**
     * Called once when the application is created; events logged before are still accepted.
     */
    fun init(application: Application, apiKey: String) {
        AnalyticsClient.apiKey = apiKey
        AnalyticsClient.packageName = application.packageName
    }

    /**
     * Attaches the next events to the given user and company. With [optOut], no event is logged
     * until the next identification.
     */
    fun identify(identification: AnalyticsIdentification, optOut: Boolean) {
        AnalyticsClient.identification = identification
        AnalyticsClient.optOut = optOut
    }

    fun clearIdentification() {
        AnalyticsClient.identification = null
        AnalyticsClient.optOut = false
    }

    override fun logEvent(name: String, properties: Map<String, Any?>) {
        if (AnalyticsClient.optOut) return
        val user = AnalyticsClient.identification?.let { "${it.companyId}/${it.userId}" } ?: "anonymous"
        Logger.d { "analytics event $name $properties ($user)" }
    }

    override fun createChangeAppEvent(hashApp: String): ChangeAppEvent =
        ChangeAppEvent(hashApp, context.isLandscape(), context.isTablet)
}

/**
 * Process-wide analytics state, as the client of an analytics SDK would keep it.
 */
internal object AnalyticsClient {
    @Volatile var apiKey: String? = null
    @Volatile var packageName: String? = null
    @Volatile var identification: AnalyticsIdentification? = null
    @Volatile var optOut: Boolean = false
}
