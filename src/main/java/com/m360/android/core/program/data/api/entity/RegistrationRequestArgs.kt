package com.m360.android.core.program.data.api.entity

import kotlinx.serialization.Serializable

/**
 * Body of a registration request, with the learner's optional message to the session managers.
 */
@Serializable
data class RegistrationRequestArgs(
    val message: String? = null,
)
