package com.m360.mobile.reactions.ui

import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.util.ui.Drawables

/**
 * The built-in drawable of each reaction type with the company's image for it, if any, in the
 * order of the reaction types.
 */
fun Map<Reactions.Type, CustomReactionImage?>.toDrawableImagePairs(): List<Pair<Int, CustomReactionImage?>> =
    entries
        .sortedBy { it.key.ordinal }
        .map { (type, image) -> Drawables.getRes("ic_reaction_${type.raw}") to image }
