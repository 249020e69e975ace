/*
 * Assembles an OfflinePlayerAttemptCloser on each Koin invocation from four collaborators resolved
 * by type from the Scope: the attempt repository, the result calculator, the offline attempt sync
 * scheduler and the program repository.
 */
package com.m360.mobile.player.di

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.offline.sync.service.SyncOfflineAttemptsJobServiceScheduler
import com.m360.mobile.player.courseplayer.core.interactor.AttemptResultCalculator
import com.m360.mobile.player.courseplayer.core.interactor.offline.OfflinePlayerAttemptCloser
import com.m360.mobile.program.core.boundary.PlayerProgramRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OfflinePlayerAttemptCloserFactory: Function2<@ParameterName(name = "\$this\$factory") Scope, @ParameterName(name = "it") ParametersHolder, Any?> {
    /**
     * The gets run left to right in argument order, so the first type with no binding makes the
     * call throw before the later ones are looked up; the ParametersHolder is not read.
     */
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder
    ): Any = OfflinePlayerAttemptCloser(
        `$this$factory`.get<AttemptRepository>(null, null),
        `$this$factory`.get<AttemptResultCalculator>(null, null),
        `$this$factory`.get<SyncOfflineAttemptsJobServiceScheduler>(null, null),
        `$this$factory`.get<PlayerProgramRepository>(null, null),
    )
}
