package com.m360.mobile.analytics.core.boundary

import com.m360.mobile.analytics.core.entity.ChangeAppEvent
import com.m360.mobile.util.logFailure
import com.m360.mobile.util.network.ApiEnvironment
import com.m360.mobile.util.network.UrlConfigProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sends every event to [analyticsManager] and, in the E2E environment, also publishes it back to
 * the platform through the passback endpoint, so end-to-end tests can check the events sent.
 */
class PassbackAnalyticsManagerProxy(
    private val passbackAnalyticsRepository: PassbackAnalyticsRepository,
    private val urlConfigProvider: UrlConfigProvider,
    private val analyticsManager: AnalyticsManager,
    private val applicationScope: CoroutineScope,
) : AnalyticsManager {

    override fun logEvent(name: String, properties: Map<String, Any?>) {
        analyticsManager.logEvent(name, properties)
        if (urlConfigProvider.apiEnvironment is ApiEnvironment.E2E) {
            applicationScope.launch {
                passbackAnalyticsRepository.logEvent(name, properties).logFailure()
            }
        }
    }

    override fun createChangeAppEvent(hashApp: String): ChangeAppEvent =
        analyticsManager.createChangeAppEvent(hashApp)
}
