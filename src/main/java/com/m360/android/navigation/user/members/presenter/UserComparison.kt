package com.m360.android.navigation.user.members.presenter

import com.m360.mobile.user.core.entity.User

/**
 * Members are listed by name, ignoring case; users without a name come last.
 */
internal fun compareUsers(u1: User, u2: User): Int {
    val name1 = u1.name?.lowercase()
    val name2 = u2.name?.lowercase()
    return when {
        name1 == name2 -> 0
        name1 == null -> 1
        name2 == null -> -1
        else -> name1.compareTo(name2)
    }
}
