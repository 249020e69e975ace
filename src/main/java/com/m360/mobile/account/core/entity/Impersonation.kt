package com.m360.mobile.account.core.entity

/**
 * A session opened by one user (the impersonating one) in the name of another.
 */
data class Impersonation(
    val impersonatingUserMail: String,
    val impersonatedUserMail: String,
)
