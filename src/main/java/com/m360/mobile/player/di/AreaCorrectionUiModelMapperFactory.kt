/*
 * Builds a new AreaCorrectionUiModelMapper each time Koin invokes this Function2 with a Scope and
 * a ParametersHolder, taking its three collaborators from that Scope by type.
 */
package com.m360.mobile.player.di

import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.player.courseelements.core.interactor.QuestionChecker
import com.m360.mobile.player.courseelements.ui.area.correction.presenter.AreaCorrectionUiModelMapper
import com.m360.mobile.player.courseelements.ui.description.DescriptionAndMediaUiModelMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AreaCorrectionUiModelMapperFactory: Function2<@ParameterName(name = "\$this\$factory") Scope, @ParameterName(name = "it") ParametersHolder, Any?> {
    /**
     * Each get passes a null qualifier and null parameters, so Koin resolves the unqualified
     * binding of each type; the ParametersHolder it is never read.
     */
    override fun invoke(
        `$this$factory`: Scope,
        it: ParametersHolder
    ): Any = AreaCorrectionUiModelMapper(
        `$this$factory`.get<DescriptionAndMediaUiModelMapper>(null, null),
        `$this$factory`.get<QuestionChecker>(null, null),
        `$this$factory`.get<MediaContentRepository>(null, null),
    )
}
