package com.m360.android.testing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts the classic views under this one show (hidden views and rows not drawn show none). */
fun View.viewTexts(): List<String> = when {
    !isShown -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).viewTexts() }
    else -> emptyList()
}
