package com.m360.mobile.design

/**
 * Names a training: the raw id of a course, a program session or a path, with its type.
 */
data class TrainingId(
    val id: String,
    val type: TrainingType,
)
