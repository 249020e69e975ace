/*
 * Fetches a group's custom reaction images from the API and converts them to CustomReactions,
 * keeping the company id and a map from reaction type to media id.
 */
package com.m360.mobile.reactions.data

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.reactions.core.boundary.ReactionsCustomizationRepository
import com.m360.mobile.reactions.core.entity.CustomReactions
import com.m360.mobile.reactions.core.entity.Reactions
import com.m360.mobile.reactions.data.api.ReactionsApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import kotlin.time.Duration

/**
 * Reads a group's custom reaction images from the API; freshness is not used since nothing is
 * cached.
 */
class ApiReactionsCustomizationRepository(private val api: ReactionsApi) : ReactionsCustomizationRepository {
    /**
     * Entries whose type string Reactions.Type.init does not recognise are dropped. A null media
     * id stays in the map as a null value, for a type that keeps its built-in icon.
     */
    override suspend fun getCustomReactions(
        groupId: Id<Group>,
        freshness: Duration,
    ): Either<CustomReactions, Throwable> = api.getCustomReactions(groupId.raw).map { custom ->
        CustomReactions(
            companyId = custom.company.toId(),
            mediaIds = custom.reactions
                .mapNotNull { (type, mediaId) -> Reactions.Type.init(type)?.let { it to mediaId?.toId<Media>() } }
                .toMap(),
        )
    }
}
