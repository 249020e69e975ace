/*
 * Builds a CustomReactionImage for a media id, asking MediaContentUrlProvider for that media's
 * custom-reaction URL within the given company and leaving the third MediaContent argument null.
 */
package com.m360.mobile.reactions.ui

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.data.api.url.MediaContentUrlProvider
import com.m360.mobile.util.Id

class CustomReactionImageFactory(
    private val mediaContentUrlProvider: MediaContentUrlProvider,
) {
    fun getImage(mediaId: Id<Media>, companyId: Id<Company>): CustomReactionImage =
        CustomReactionImage(MediaContent(mediaId, mediaContentUrlProvider.getCustomReactionImage(mediaId, companyId), null))
}
