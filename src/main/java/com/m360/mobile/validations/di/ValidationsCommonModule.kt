/*
 * Builds the Koin module for the validations feature. The platform supplies only the player-retry
 * navigator; the validations and question APIs, repositories, interactors, helpers, UI model
 * mappers and presenters are bound here to definition objects declared outside this function.
 * Lifetimes fall into two groups: the APIs and repositories are singletons shared by the whole
 * container, while the interactors, helpers, mappers and presenters are factories rebuilt on each
 * request. Building the module constructs nothing. Instances are made on first request, or at
 * startup for a navigator single flagged createdAtStart.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.player.navigation.PlayerRetryNavigator
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import com.m360.mobile.validations.core.boundary.QuestionRepository
import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.interactor.GetAppliedValidationFilterInteractor
import com.m360.mobile.validations.core.interactor.GetAssessmentInteractor
import com.m360.mobile.validations.core.interactor.GetCorrectionInteractor
import com.m360.mobile.validations.core.interactor.GetCorrectionsInteractor
import com.m360.mobile.validations.core.interactor.GetDetailedValidationFilterInteractor
import com.m360.mobile.validations.core.interactor.GetSubmissionDetailInteractor
import com.m360.mobile.validations.core.interactor.GetUserNotificationsInteractor
import com.m360.mobile.validations.core.interactor.GetValidationsInteractor
import com.m360.mobile.validations.core.interactor.HasAccessToValidationsInteractor
import com.m360.mobile.validations.core.interactor.LoadValidationFilterInteractor
import com.m360.mobile.validations.core.interactor.SendValidationResultInteractor
import com.m360.mobile.validations.core.interactor.SetAppliedValidationFilterInteractor
import com.m360.mobile.validations.core.interactor.SubmitCriterionInteractor
import com.m360.mobile.validations.core.interactor.SubmitGeneralFeedbackInteractor
import com.m360.mobile.validations.core.interactor.helper.GetAccessToValidationsHelper
import com.m360.mobile.validations.core.interactor.helper.GetSubmissionDetailsHelper
import com.m360.mobile.validations.data.ApiQuestionRepository
import com.m360.mobile.validations.data.ApiValidationsRepository
import com.m360.mobile.validations.data.MemoryValidationFilterRepository
import com.m360.mobile.validations.data.api.courses.QuestionApi
import com.m360.mobile.validations.data.api.validations.ValidationsApi
import com.m360.mobile.validations.ui.assessment.AssessmentDetailPresenter
import com.m360.mobile.validations.ui.assessment.AssessmentDetailUiModelMapper
import com.m360.mobile.validations.ui.correction.CorrectionDetailPresenter
import com.m360.mobile.validations.ui.correction.CorrectionDetailUiModelMapper
import com.m360.mobile.validations.ui.correction.LearnerCorrectionDetailPresenter
import com.m360.mobile.validations.ui.correction.LearnerCorrectionDetailUiModelMapper
import com.m360.mobile.validations.ui.correction.StarRatingUiModelMapper
import com.m360.mobile.validations.ui.filter.detail.MultipleSelectionFilterPresenter
import com.m360.mobile.validations.ui.filter.detail.MultipleSelectionFilterUiModelMapper
import com.m360.mobile.validations.ui.filter.detail.SingleSelectionFilterPresenter
import com.m360.mobile.validations.ui.filter.list.ValidationFilterListPresenter
import com.m360.mobile.validations.ui.list.CorrectionsPresenter
import com.m360.mobile.validations.ui.list.ValidationsPresenter
import com.m360.mobile.validations.ui.list.ValidationsUiModelMapper
import com.m360.mobile.validations.ui.responseretry.ResponseRetryPresenter
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * The caller picks the navigator's lifetime by passing a Factory or Single wrapper. Its qualifier
 * is forwarded unchanged, so every injection point must ask for PlayerRetryNavigator with that
 * same qualifier. The createdAtStart flag is read only in the Single case.
 */
public fun validationsCommonModule(
    playerRetryNavigator: DependencyDefinition<PlayerRetryNavigator>,
): Module =
    module {
        // The navigator is provided by the platform, either as a factory or as a singleton
        when (playerRetryNavigator) {
            is Factory -> factory(playerRetryNavigator.qualifier, playerRetryNavigator.definition)
            is Single -> single(
                playerRetryNavigator.qualifier,
                playerRetryNavigator.createdAtStart,
                playerRetryNavigator.definition,
            )
        }
        // A single gives one instance per Koin container, reused by every consumer. Any state the
        // API clients and repositories below keep therefore lasts for the container's whole
        // lifetime.
        single(definition = ValidationsApiFactory)
        single(definition = QuestionApiFactory)
        single(definition = ApiValidationsRepositoryDefinition)
        single(definition = ApiQuestionRepositoryDefinition)
        // Because the in-memory filter repository is a single, whatever filter state it keeps is
        // shared by all of its consumers until the container is closed. Registering it as a
        // factory would give each consumer a separate instance.
        single(definition = MemoryValidationFilterRepositoryDefinition)
        // From here on every binding is a factory, so each get or inject call builds a new
        // instance from its definition.
        factory(definition = GetValidationsInteractorFactory)
        factory(definition = GetCorrectionInteractorFactory)
        factory(definition = GetAssessmentInteractorFactory)
        factory(definition = SendValidationResultInteractorFactory)
        factory(definition = GetDetailedValidationFilterInteractorFactory)
        factory(definition = GetAppliedValidationFilterInteractorFactory)
        factory(definition = HasAccessToValidationsInteractorFactory)
        factory(definition = GetUserNotificationsInteractorFactory)
        // Declaration order carries no meaning here. Koin looks up dependencies only when an
        // instance is requested, so a helper declared here can be needed by an interactor
        // registered above it.
        factory(definition = GetAccessToValidationsHelperFactory)
        factory(definition = SetAppliedValidationFilterInteractorFactory)
        factory(definition = LoadValidationFilterInteractorFactory)
        factory(definition = ValidationsUiModelMapperFactory)
        // As a factory, the presenter is new for each request, so its state is not carried from
        // one request to the next.
        factory(definition = ValidationsPresenterFactory)
        factory(definition = CorrectionDetailUiModelMapperFactory)
        factory(definition = CorrectionDetailPresenterFactory)
        factory(definition = AssessmentDetailUiModelMapperFactory)
        factory(definition = AssessmentDetailPresenterFactory)
        factory(definition = ValidationFilterListPresenterFactory)
        factory(definition = MultipleSelectionFilterUiModelMapperFactory)
        factory(definition = MultipleSelectionFilterPresenterFactory)
        factory(definition = ResponseRetryPresenterFactory)
        factory(definition = SingleSelectionFilterPresenterFactory)
        factory(definition = GetCorrectionsInteractorFactory)
        factory(definition = LearnerCorrectionDetailUiModelMapperFactory)
        factory(definition = StarRatingUiModelMapperFactory)
        factory(definition = SubmitCriterionInteractorFactory)
        factory(definition = SubmitGeneralFeedbackInteractorFactory)
        factory(definition = GetSubmissionDetailsHelperFactory)
        factory(definition = GetSubmissionDetailInteractorFactory)
        factory(definition = LearnerCorrectionDetailPresenterFactory)
        // A definition whose dependencies are bound neither here nor in another loaded module
        // fails only when it is first resolved, not when this module is built or loaded.
        factory(definition = CorrectionsPresenterFactory)
    }
