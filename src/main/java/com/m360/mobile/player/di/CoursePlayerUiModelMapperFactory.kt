/*
 * Builds a CoursePlayerUiModelMapper for Koin from an error mapper and a summary mapper looked up
 * in the scope; the passed parameters go unused.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.ui.CoursePlayerUiModelMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CoursePlayerUiModelMapperFactory: Function2<Scope, ParametersHolder, CoursePlayerUiModelMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CoursePlayerUiModelMapper {
        // Both lookups are typed by the constructor's declared parameter types, so a missing
        // definition throws here.
        return CoursePlayerUiModelMapper(
            errorMapper = scope.get(),
            summaryMapper = scope.get()
        )
    }

}
