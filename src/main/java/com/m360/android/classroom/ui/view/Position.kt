package com.m360.android.classroom.ui.view

/** Where an option sits in a segmented row of options: it decides which corners are rounded. */
enum class Position {
    Leading,
    Center,
    Trailing,
}
