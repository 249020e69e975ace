/*
 * Builds a HeartbeatInteractor from the Koin scope. It reads an offline flag at parameter index 0
 * and hands it only to the Heartbeater lookup.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.interactor.HeartbeatInteractor

val HeartbeatInteractorFactory =
    { scope: org.koin.core.scope.Scope,
      params: org.koin.core.parameter.ParametersHolder ->
        val isOffline = params.elementAt<kotlin.Boolean>(0, kotlin.Boolean::class)
        HeartbeatInteractor(
            coursePlayerRepository =
                scope.get<com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository>(),
            heartbeater =
                scope.get<com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater>(null) { org.koin.core.parameter.parametersOf(isOffline) },
            randomErrorPicker =
                scope.get<com.m360.mobile.player.courseplayer.core.interactor.helper.RandomErrorPicker>()
        )
    }
