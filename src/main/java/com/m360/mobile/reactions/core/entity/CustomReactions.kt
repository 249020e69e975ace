package com.m360.mobile.reactions.core.entity

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.reactions.ui.CustomReactionImage
import com.m360.mobile.reactions.ui.CustomReactionImageFactory
import com.m360.mobile.util.Id

/**
 * The images a company chose to replace the built-in reaction icons; a type without a media keeps
 * its icon.
 */
data class CustomReactions(
    val companyId: Id<Company>,
    val mediaIds: Map<Reactions.Type, Id<Media>?>,
) {
    fun toImageMap(factory: CustomReactionImageFactory): Map<Reactions.Type, CustomReactionImage?> =
        mediaIds.mapValues { (_, mediaId) -> mediaId?.let { factory.getImage(it, companyId) } }
}
