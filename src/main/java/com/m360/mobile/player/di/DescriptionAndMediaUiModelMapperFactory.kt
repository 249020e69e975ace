/*
 * Builds a DescriptionAndMediaUiModelMapper from three dependencies that Koin resolves by type
 * from the scope the factory runs in.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DescriptionAndMediaUiModelMapperFactory : KoinBeanFactory<DescriptionAndMediaUiModelMapper>() {
    override fun Scope.invoke(parameters: ParametersHolder): DescriptionAndMediaUiModelMapper {
        // Named arguments tie each get() to its parameter, so reordering these lines keeps every
        // dependency in place.
        return DescriptionAndMediaUiModelMapper(
            urlConfigProvider = get(),
            richTextParser = get(),
            accountRepository = get(),
        )
    }
}
