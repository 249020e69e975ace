/*
 * An analytics event for showing the magic link login, with a fixed name and nothing else of its
 * own.
 */
package com.m360.mobile.login.analytics

import com.m360.mobile.analytics.core.entity.AnalyticsEvent

class OnDisplayMagicLinkEvent : AnalyticsEvent(name = "Mobile - Displayed magic link login")
