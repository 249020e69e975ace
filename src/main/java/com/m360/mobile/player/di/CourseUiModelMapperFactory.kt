/*
 * Builds a CourseUiModelMapper from two image factories, an external content label mapper and the
 * config repository, all resolved from the calling scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.course.ui.image.CourseImageFactory
import com.m360.mobile.course.ui.mapper.ExternalContentLabelMapper
import com.m360.mobile.player.course.ui.CourseUiModelMapper
import com.m360.mobile.user.ui.image.UserImageFactory
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * It is declared as a class rather than an object, so it must be instantiated before use. It keeps
 * no fields, and the params argument is ignored.
 */
internal class CourseUiModelMapperFactory : Function2<Scope, ParametersHolder, CourseUiModelMapper> {

    override fun invoke(scope: Scope, params: ParametersHolder): CourseUiModelMapper {
        return CourseUiModelMapper(
            courseImageFactory = scope.get<CourseImageFactory>(),
            userImageFactory = scope.get<UserImageFactory>(),
            externalContentLabelMapper = scope.get<ExternalContentLabelMapper>(),
            configRepository = scope.get<ConfigRepository>(),
        )
    }
}
