package com.m360.android.core.role.core.entity

/**
 * The role of a member in a group or a program session; member lists are sectioned in this order.
 */
enum class Role {
    ADMIN,
    COACH,
    AUTHOR,
    LEARNER,
}
