/*
 * Koin definition that picks the PlayerAttemptCloser implementation from a Boolean offline flag,
 * which callers must pass as the first injection parameter, as StopCoursePlayerDefinition does
 * through OfflineParametersFactory.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptCloser
import com.m360.mobile.player.courseplayer.core.interactor.offline.OfflinePlayerAttemptCloser
import com.m360.mobile.player.courseplayer.core.interactor.online.OnlinePlayerAttemptCloser
import org.koin.core.definition.Definition

internal val PlayerAttemptCloserDefinition: Definition<PlayerAttemptCloser> = { parameters ->
    val isOffline: Boolean = parameters.elementAt(0, Boolean::class)
    if (isOffline) {
        // Closing offline needs the result calculator, scheduler and program repository as well as
        // the attempt repository, while the online closer uses only the attempt repository.
        OfflinePlayerAttemptCloser(
            attemptRepository = get(),
            attemptResultCalculator = get(),
            scheduler = get(),
            playerProgramRepository = get(),
        )
    } else {
        OnlinePlayerAttemptCloser(
            attemptRepository = get(),
        )
    }
}
