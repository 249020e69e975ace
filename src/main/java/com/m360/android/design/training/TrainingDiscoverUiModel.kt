package com.m360.android.design.training

/**
 * The "discover more" card closing a list of trainings: a title and an optional description.
 */
data class TrainingDiscoverUiModel(
    val title: String,
    val description: String?,
)
