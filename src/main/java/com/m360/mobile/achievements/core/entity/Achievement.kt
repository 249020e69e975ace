package com.m360.mobile.achievements.core.entity

/**
 * One achievement of a user: its [type], its rank [index] within the type, how far the user got
 * ([score] of [targetScore]) and when it was fetched ([syncedAt], in milliseconds).
 */
data class Achievement(
    val type: Type,
    val index: Long,
    val status: Status,
    val score: Long,
    val targetScore: Long,
    val syncedAt: Long,
) {
    enum class Type(val metaType: MetaType) {
        COURSES_PLAYED(MetaType.LEARNER),
        REACTIONS_GIVEN(MetaType.CHAMPION),
    }

    enum class MetaType {
        LEARNER,
        CHAMPION,
    }

    enum class Status {
        LOCKED,
        UNLOCKED,
        EARNED,
    }
}
