package com.m360.mobile.challenge.core.model

import com.m360.mobile.util.Id

/**
 * A quiz duel between learners.
 */
data class Challenge(
    val id: Id<Challenge>,
)
