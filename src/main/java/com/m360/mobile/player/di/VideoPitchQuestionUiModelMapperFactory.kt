/*
 * Builds a VideoPitchQuestionUiModelMapper on each Koin invocation from the
 * DescriptionAndMediaUiModelMapper and AttachmentUiModelMapper bound in the Scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.attachment.AttachmentUiModelMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.videopitch.question.presenter.VideoPitchQuestionUiModelMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class VideoPitchQuestionUiModelMapperFactory: Function2<@ParameterName(name = "\$this\$factory") Scope, @ParameterName(name = "it") ParametersHolder, Any?> {
    /**
     * These are the same first two collaborators the open question mapper gets, without
     * UserImageFactory; both are looked up with null qualifier and null parameters, and the
     * ParametersHolder it is unused.
     */
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder
    ): Any = VideoPitchQuestionUiModelMapper(
        `$this$factory`.get<DescriptionAndMediaUiModelMapper>(null, null),
        `$this$factory`.get<AttachmentUiModelMapper>(null, null),
    )
}
