/*
 * An analytics event for a login conflict; it adds no properties to the name.
 */
package com.m360.mobile.login.analytics

import com.m360.mobile.analytics.core.entity.AnalyticsEvent

class OnLoginConflictEvent : AnalyticsEvent(name = "Mobile - Login conflict")
