package com.m360.android.testing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts of the classic text views under this view. */
fun View.viewTexts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).viewTexts() }
    else -> emptyList()
}
