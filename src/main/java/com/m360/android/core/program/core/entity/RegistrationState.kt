package com.m360.android.core.program.core.entity

/**
 * Where the signed-in user stands in a program session.
 */
enum class RegistrationState {
    ASSIGNED,
    OPEN_ACCESS,
    COMPLETED,
    WAITING_LIST,
    NOT_REGISTERED,
}
