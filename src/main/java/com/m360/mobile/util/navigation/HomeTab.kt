package com.m360.mobile.util.navigation

import org.koin.core.qualifier.named

/**
 * The tabs of the home screen (matched by name with the home ui model tab ids).
 */
enum class HomeTab {
    MyWork,
    Discover,
    Search,
    Feed,
    Challenge,
    Inbox,
}

/**
 * Qualifies the Intent opening the home screen, built from a [HomeTab] parameter.
 */
val homeIntentQualifier = named("homeIntent")
