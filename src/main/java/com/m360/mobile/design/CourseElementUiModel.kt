package com.m360.mobile.design

/**
 * A course element in a list: its type icon (drawable resource) and title; [type] is the raw
 * element type, and [displayPlayArrow] shows the play arrow (element done or next to play).
 */
data class CourseElementUiModel(
    val id: String,
    val icon: Int,
    val title: String,
    val type: String,
    val courseId: String,
    val displayPlayArrow: Boolean,
)
