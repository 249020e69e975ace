/*
 * Picks a Heartbeater implementation from a single offline flag passed as injection parameter 0.
 * Offline, an OfflineHeartbeater is built from the attempt repository and the offline attempt
 * closer. Online, an OnlineHeartbeater gets the heartbeat API and the course player repository.
 * Only the chosen branch's dependencies are requested from the scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.data.api.HeartbeatApi
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater
import com.m360.mobile.player.courseplayer.core.interactor.offline.OfflineHeartbeater
import com.m360.mobile.player.courseplayer.core.interactor.offline.OfflinePlayerAttemptCloser
import com.m360.mobile.player.courseplayer.core.interactor.online.OnlineHeartbeater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HeartbeaterFactory : (Scope, ParametersHolder) -> Heartbeater {

    override fun invoke(scope: Scope, params: ParametersHolder): Heartbeater {
        // The flag sits at index 0 here, unlike the presenter factories, because no CoroutineScope
        // is expected.
        val isOffline = params.elementAt<Boolean>(0, Boolean::class)
        return if (isOffline) {
            OfflineHeartbeater(
                attemptRepository = scope.get<AttemptRepository>(),
                attemptCloser = scope.get<OfflinePlayerAttemptCloser>(),
            )
        } else {
            OnlineHeartbeater(heartbeatApi = scope.get<HeartbeatApi>(), coursePlayerRepository = scope.get<CoursePlayerRepository>())
        }
    }
}
