package com.m360.android.core.amplitude.model

import com.m360.mobile.analytics.core.entity.ChangeAppEvent

/**
 * The parts of the app whose opening is logged as a ChangeApp event, with the hash the event
 * carries.
 */
enum class ChangeAppHashApp(val hashApp: String) {
    GROUPS(ChangeAppEvent.GROUPS),
    VALIDATION(ChangeAppEvent.VALIDATION),
    SETTINGS(ChangeAppEvent.SETTINGS),
}
