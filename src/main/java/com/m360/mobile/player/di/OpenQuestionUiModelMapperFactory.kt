/*
 * Creates an OpenQuestionUiModelMapper on each Koin invocation, handing it a
 * DescriptionAndMediaUiModelMapper, an AttachmentUiModelMapper and a UserImageFactory resolved
 * from the Scope.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseelements.ui.attachment.AttachmentUiModelMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import com.m360.mobile.player.courseelements.ui.open.question.presenter.OpenQuestionUiModelMapper
import com.m360.mobile.user.ui.image.UserImageFactory
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OpenQuestionUiModelMapperFactory: Function2<@ParameterName(name = "\$this\$factory") Scope, @ParameterName(name = "it") ParametersHolder, Any?> {
    /**
     * Each get uses the unqualified binding of its type, and arguments bind by position, so
     * reordering these calls would need the constructor's parameter order to change with them.
     */
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder
    ): Any = OpenQuestionUiModelMapper(
        `$this$factory`.get<DescriptionAndMediaUiModelMapper>(null, null),
        `$this$factory`.get<AttachmentUiModelMapper>(null, null),
        `$this$factory`.get<UserImageFactory>(null, null),
    )
}
