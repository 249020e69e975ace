/*
 * Builds a CorrectionDetailPresenter by pulling each of its seven collaborators from the Koin
 * scope it is given. It has the shape Koin expects of a definition, so a module can register this
 * object directly. The parameters holder is never read, so values passed at injection time are
 * ignored.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.validations.core.interactor.GetCorrectionInteractor
import com.m360.mobile.validations.core.interactor.SendValidationResultInteractor
import com.m360.mobile.validations.core.interactor.SubmitCriterionInteractor
import com.m360.mobile.validations.core.interactor.SubmitGeneralFeedbackInteractor
import com.m360.mobile.validations.ui.correction.CorrectionDetailPresenter
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModelMapper
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The function type (Scope, ParametersHolder) -> T is interchangeable with Koin's Definition type,
 * Scope.(ParametersHolder) -> T.
 */
internal object CorrectionDetailPresenterFactory : (Scope, ParametersHolder) -> CorrectionDetailPresenter {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): CorrectionDetailPresenter {
        // Arguments are positional, so their order must follow the presenter's constructor. Each
        // get throws if the scope has no matching definition. The CoroutineScope is whatever the
        // scope binds; none is created here.
        return CorrectionDetailPresenter(
            scope.get<CoroutineScope>(),
            scope.get<CorrectionDetailUiModelMapper>(),
            scope.get<GetCorrectionInteractor>(),
            scope.get<SendValidationResultInteractor>(),
            scope.get<AnalyticsManager>(),
            scope.get<SubmitCriterionInteractor>(),
            scope.get<SubmitGeneralFeedbackInteractor>()
        )
    }
}
