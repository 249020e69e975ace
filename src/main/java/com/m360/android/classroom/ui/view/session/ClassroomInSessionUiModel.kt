package com.m360.android.classroom.ui.view.session

/** A classroom of a session card: its title above its slots. */
data class ClassroomInSessionUiModel(
    val title: String,
    val slots: List<SlotInSessionViewUiModel>,
)
