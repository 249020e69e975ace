/*
 * Pairs a float amount with a unit ranging from month down to minute.
 */
package com.m360.mobile.training.core.entity

data class TrainingDuration(
    val value: Float,
    val unit: Unit,
) {
    enum class Unit {
        MONTH,
        WEEK,
        DAY,
        HOUR,
        MINUTE
    }
}
