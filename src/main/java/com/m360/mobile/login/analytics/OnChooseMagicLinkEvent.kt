/*
 * An analytics event for choosing the magic link login, with a fixed name.
 */
package com.m360.mobile.login.analytics

import com.m360.mobile.analytics.core.entity.AnalyticsEvent

class OnChooseMagicLinkEvent : AnalyticsEvent(name = "Mobile - Chose magic link login")
