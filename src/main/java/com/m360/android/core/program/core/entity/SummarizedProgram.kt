package com.m360.android.core.program.core.entity

import com.m360.mobile.training.core.entity.TrainingDuration

/**
 * What a program session widget shows: its name, author, description and planned duration.
 */
data class SummarizedProgram(
    val id: String,
    val name: String,
    val authorId: String,
    val description: String?,
    val duration: TrainingDuration?,
)
