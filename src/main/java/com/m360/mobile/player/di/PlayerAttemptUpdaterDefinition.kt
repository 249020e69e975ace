/*
 * Koin definition returning the offline or the online PlayerAttemptUpdater, chosen by the Boolean
 * flag in the first injection parameter; both are built on the injected attempt repository.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptUpdater
import com.m360.mobile.player.courseplayer.core.interactor.offline.OfflinePlayerAttemptUpdater
import com.m360.mobile.player.courseplayer.core.interactor.online.OnlinePlayerAttemptUpdater
import org.koin.core.definition.Definition

/**
 * Resolving this without a Boolean as parameter zero leaves the flag unavailable.
 */
internal val PlayerAttemptUpdaterDefinition: Definition<PlayerAttemptUpdater> = { parameters ->
    val isOffline: Boolean = parameters.elementAt(0, Boolean::class)
    if (isOffline) {
        OfflinePlayerAttemptUpdater(attemptRepository = get())
    } else {
        OnlinePlayerAttemptUpdater(attemptRepository = get())
    }
}
