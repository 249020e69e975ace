/*
 * Creates a PlayerSocialVisibilityHelper backed by the CourseRepository from the resolving scope.
 * The parameters holder is never read, so callers need pass nothing.
 */
package com.m360.mobile.player.di

import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerSocialVisibilityHelper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlayerSocialVisibilityHelperFactory : Function2<Scope, ParametersHolder, PlayerSocialVisibilityHelper> {
    override fun invoke(scope: Scope, params: ParametersHolder): PlayerSocialVisibilityHelper {
        // A new helper is built on every call.
        return PlayerSocialVisibilityHelper(
            courseRepository = scope.get<CourseRepository>(),
        )
    }
}
