/*
 * Turns a deep link opened from a notification into a click analytics event, tagged with the
 * link's origin and a notification type taken from its route.
 */
package com.m360.mobile.deeplink

import com.m360.mobile.analytics.core.entity.AnalyticsEvent
import com.m360.mobile.deeplink.route.PathRoute
import com.m360.mobile.deeplink.route.ProgramRoute

/**
 * origin is stored under the channel key and originChannel under notificationType.
 */
class DeepLinkNotificationAnalyticsEvent(origin: String, originChannel: String) : AnalyticsEvent(
    name = "Click on notification",
    properties = mapOf(
        "notificationType" to originChannel,
        "channel" to origin,
    )
) {
    companion object {
        /**
         * Returns null unless the link has both an origin parameter and a tracked route type; for
         * example, a PathRoute link with origin set yields notificationType pathUserAssignment.
         */
        internal fun fromDeepLink(deepLink: DeepLink): DeepLinkNotificationAnalyticsEvent? {
            val origin = deepLink.origin
            val notificationType = deepLink.route?.let { getNotificationType(it) }
            return if (origin != null && notificationType != null) {
                DeepLinkNotificationAnalyticsEvent(origin, notificationType)
            } else null
        }

        private fun getNotificationType(route: DeepLink.Route) =
            when (route) {
                is PathRoute -> "pathUserAssignment"
                is ProgramRoute -> "newProgram"
                else -> null
            }
    }
}
