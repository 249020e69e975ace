package com.m360.android.forum.ui.grouppicker.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A group that can be picked.
 */
@Parcelize
data class PickableGroup(
    val id: String,
    val name: String,
) : Parcelable
