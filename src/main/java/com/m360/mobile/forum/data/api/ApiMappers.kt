package com.m360.mobile.forum.data.api

import com.m360.mobile.forum.core.entity.Mention

internal fun ApiMention.toModel() = Mention(
    id = _id,
    isGroup = collection == ApiMention.COLLECTION_GROUPS,
    disabled = disabled,
)

