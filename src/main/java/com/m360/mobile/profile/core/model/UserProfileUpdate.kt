package com.m360.mobile.profile.core.model

/**
 * The editable fields of the user's own profile, as saved; an empty text clears the field.
 */
data class UserProfileUpdate(
    val firstName: String,
    val lastName: String,
    val biography: String,
    val job: String,
    val organisationName: String,
    val phone: String,
    val twitterLink: String,
    val linkedInLink: String,
)
