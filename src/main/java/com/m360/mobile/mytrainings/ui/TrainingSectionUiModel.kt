/*
 * Holds one home-screen section: its id, title, items (possibly ending in a discover-more entry)
 * and optional badge text.
 */
package com.m360.mobile.mytrainings.ui

import com.m360.mobile.mytrainings.core.entity.MyWorkSectionId

data class TrainingSectionUiModel(
    val id: MyWorkSectionId,
    val title: String,
    val items: List<MyWorkItemUiModel>,
    val badgeText: String?,
)
