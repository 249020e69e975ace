/*
 * Navigation targets for user screens: a list of users, optionally titled, or one user's profile.
 */
package com.m360.mobile.user.navigation

import com.m360.mobile.util.navigation.Navigation

sealed class UserNavigation : Navigation() {
    /**
     * Inside this class the name List means the class itself, so its ids field spells out
     * kotlin.collections.List.
     */
    data class List(
        val userIds: kotlin.collections.List<String>,
        val title: String? = null,
        val subtitle: String? = null,
    ) : UserNavigation()

    data class Profile(val userId: String) : UserNavigation()
}
