/*
 * Creates an UpdateLanguageInteractor that combines the locale repository, the attempt repository
 * and PlayerAnalytics, each resolved from the calling scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.player.analytics.PlayerAnalytics
import com.m360.mobile.player.course.core.interactor.UpdateLanguageInteractor
import com.m360.mobile.util.LocaleRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpdateLanguageInteractorFactory :
    Function2<Scope, ParametersHolder, UpdateLanguageInteractor> {
    /**
     * PlayerAnalytics here is whatever the scope binds for that type, the same type
     * CoursePresenterFactory also requests. Parameters are not read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): UpdateLanguageInteractor {
        return UpdateLanguageInteractor(
            localeRepository = scope.get<LocaleRepository>(),
            attemptRepository = scope.get<AttemptRepository>(),
            analytics = scope.get<PlayerAnalytics>(),
        )
    }
}
