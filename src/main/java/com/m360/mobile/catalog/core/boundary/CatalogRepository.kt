/*
 * Source of discover catalog data: the discover page, a group's layout of widgets and the paged
 * trainings of one section, each returned as Either with a Throwable on failure.
 */
package com.m360.mobile.catalog.core.boundary

import com.m360.mobile.catalog.core.entity.CatalogDiscover
import com.m360.mobile.catalog.core.entity.CatalogLayoutConfiguration
import com.m360.mobile.catalog.core.entity.CatalogSectionByGroup
import com.m360.mobile.catalog.ui.model.DiscoverSectionId
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface CatalogRepository {
    suspend fun getCatalogDiscover(freshness: Duration): Either<CatalogDiscover, Throwable>

    suspend fun getDiscoverLayoutConfiguration(groupId: Id<Group>): Either<CatalogLayoutConfiguration, Throwable>

    /**
     * pageIndex selects which page of the section's trainings, within the given group, is
     * returned.
     */
    suspend fun getTrainingsByGroup(
        freshness: Duration,
        groupId: Id<Group>,
        pageIndex: Int,
        sectionId: DiscoverSectionId,
    ): Either<CatalogSectionByGroup, Throwable>
}
