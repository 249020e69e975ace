package com.m360.mobile.forum.data

import com.m360.mobile.forum.core.entity.Suggestion
import com.m360.mobile.forum.data.api.ApiSuggestion

/**
 * Only groups carry a user list.
 */
internal fun ApiSuggestion.toModel() = Suggestion(
    id = _id,
    name = name,
    isGroup = users != null,
    selectable = selectable,
)
