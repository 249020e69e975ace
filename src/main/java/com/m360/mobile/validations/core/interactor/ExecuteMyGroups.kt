/*
 * Wraps getMyGroups as fetchMyGroups, which executeCombined runs alongside the validations fetch.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either

internal suspend fun GetValidationsInteractor.fetchMyGroups(): Either<Collection<Group>, Throwable> =
    getMyGroups()
