/*
 * Koin definition building StopCoursePlayerInteractor, which reads the offline flag from its own
 * first parameter.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.interactor.StopCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptCloser
import org.koin.core.definition.Definition

internal val StopCoursePlayerDefinition: Definition<StopCoursePlayerInteractor> = { parameters ->
    val isOffline: Boolean = parameters.elementAt(0, Boolean::class)
    StopCoursePlayerInteractor(
        attemptCloser = get<PlayerAttemptCloser>(
            parameters = OfflineParametersFactory(isOffline),
        ),
        coursePlayerRepository = get(),
    )
}
