package com.m360.mobile.achievements.data

import com.m360.mobile.achievements.core.entity.Achievement

/**
 * One list per type, in the order of [Achievement.Type], each sorted by index.
 */
internal fun List<Achievement>.sortedByTypeAndIndex(): List<List<Achievement>> =
    Achievement.Type.entries.mapNotNull { type ->
        filter { it.type == type }.sortedBy { it.index }.takeIf { it.isNotEmpty() }
    }
