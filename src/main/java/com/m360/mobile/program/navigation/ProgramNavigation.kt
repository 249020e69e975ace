/*
 * Defines a navigation target that opens a program session by id, optionally carrying its
 * originating home tab and group.
 */
package com.m360.mobile.program.navigation

import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation

sealed class ProgramNavigation : Navigation() {

    data class Session(
        val sessionId: String,
        val fromTab: HomeTab? = null,
        val groupId: String? = null,
    ) : ProgramNavigation()
}
