/*
 * An analytics event for resending a magic link, identified only by its fixed name.
 */
package com.m360.mobile.login.analytics

import com.m360.mobile.analytics.core.entity.AnalyticsEvent

class OnResendMagicLinkEvent : AnalyticsEvent(name = "Mobile - Resent magic link")
