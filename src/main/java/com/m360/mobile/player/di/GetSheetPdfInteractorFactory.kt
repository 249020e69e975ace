/*
 * Supplies a GetSheetPdfInteractor whose only dependency is the CourseElementRepository found in
 * the resolving scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.course.core.boundary.CourseElementRepository
import com.m360.mobile.player.courseelements.core.interactor.GetSheetPdfInteractor
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSheetPdfInteractorFactory :
    Function2<Scope, ParametersHolder, GetSheetPdfInteractor> {
    /**
     * Any parameters passed at resolution are ignored, and each call returns a new interactor.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): GetSheetPdfInteractor {
        return GetSheetPdfInteractor(
            courseElementRepository = scope.get<CourseElementRepository>()
        )
    }
}
