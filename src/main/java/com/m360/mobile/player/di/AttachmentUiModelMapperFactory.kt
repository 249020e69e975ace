/*
 * Builds an AttachmentUiModelMapper whenever Koin asks this factory for one.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.attachment.AttachmentUiModelMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AttachmentUiModelMapperFactory : KoinBeanFactory<AttachmentUiModelMapper>() {
    override fun Scope.invoke(parameters: ParametersHolder): AttachmentUiModelMapper {
        // The image factory comes from the calling scope, matched by the constructor parameter's
        // type.
        return AttachmentUiModelMapper(attachmentImageFactory = get())
    }
}
