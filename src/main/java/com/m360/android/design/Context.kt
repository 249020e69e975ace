package com.m360.android.design

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * Resolves [attr] in the context's theme, following references.
 */
fun Context.resolveAttribute(@AttrRes attr: Int): TypedValue =
    TypedValue().also { theme.resolveAttribute(attr, it, true) }
