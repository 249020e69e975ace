package com.m360.mobile.design

/**
 * An assessment step of a path: its title and description, the learner's score as a text (null
 * when not assessed yet), the card colour and the icon (drawable resource).
 */
data class AssessmentUiModel(
    val title: String,
    val description: String?,
    val score: String?,
    val backgroundColor: M360Color,
    val icon: Int,
)
