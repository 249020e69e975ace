/*
 * Builds an AssessmentDetailPresenter for Koin: the caller supplies the CoroutineScope, and the UI
 * model mapper, the assessment and result-sending interactors and the analytics manager all come
 * from the Koin scope the factory is invoked with.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.validations.core.interactor.GetAssessmentInteractor
import com.m360.mobile.validations.core.interactor.SendValidationResultInteractor
import com.m360.mobile.validations.ui.assessment.AssessmentDetailPresenter
import com.m360.mobile.validations.ui.assessment.AssessmentDetailUiModelMapper
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AssessmentDetailPresenterFactory : Function2<Scope, ParametersHolder, AssessmentDetailPresenter> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : AssessmentDetailPresenter {
		// Index 0 must hold the caller's CoroutineScope. The other lookups have no qualifier, so
		// each takes the default binding for its type, and Koin throws if none is registered.
		return AssessmentDetailPresenter(it.elementAt<CoroutineScope>(0, CoroutineScope::class),koinScope.get<AssessmentDetailUiModelMapper>(AssessmentDetailUiModelMapper::class,null,null),
		koinScope.get<GetAssessmentInteractor>(GetAssessmentInteractor::class,null,null),
		koinScope.get<SendValidationResultInteractor>(SendValidationResultInteractor::class,null,null),
		koinScope.get<AnalyticsManager>(AnalyticsManager::class,null,null))
	}
}
