/*
 * Supplies Koin with a CourseElementErrorViewMapper whose only dependency, the error UI model
 * mapper, comes from the scope given to invoke. The ParametersHolder is ignored.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CourseElementErrorViewMapperFactory : Function2<Scope, ParametersHolder, CourseElementErrorViewMapper> {
    override fun invoke(koinScope: Scope, parameters: ParametersHolder): CourseElementErrorViewMapper {
        return CourseElementErrorViewMapper(
            errorUiModelMapper = koinScope.get(),
        )
    }
}
