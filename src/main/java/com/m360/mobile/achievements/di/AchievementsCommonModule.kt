/*
 * Builds a Koin module that wires up the achievements feature. The caller supplies the four
 * UI-model mappers as dependency definitions, and each is registered as a factory or a single
 * according to its subtype. The API and the repository are singletons, so every consumer in the
 * container shares one instance of each. Analytics, the update helper and the interactors are
 * factories, so each injection builds a fresh object whose constructor arguments are resolved by
 * type through get(). The three presenters are factories that also need a CoroutineScope passed in
 * at resolution time.
 */
package com.m360.mobile.achievements.di

import com.m360.mobile.achievements.core.boundary.AchievementsAnalytics
import com.m360.mobile.achievements.core.boundary.AchievementsRepository
import com.m360.mobile.achievements.core.interactor.GetAchievementsInteractor
import com.m360.mobile.achievements.core.interactor.GetAchievementsSummaryInteractor
import com.m360.mobile.achievements.core.interactor.SubscribeForAchievementsInteractor
import com.m360.mobile.achievements.core.interactor.UpdateAchievementInteractor
import com.m360.mobile.achievements.core.interactor.helper.UpdateAchievementHelper
import com.m360.mobile.achievements.data.AchievementsRepositoryImpl
import com.m360.mobile.achievements.data.api.AchievementsApi
import com.m360.mobile.achievements.ui.list.mapper.AchievementsUiModelMapper
import com.m360.mobile.achievements.ui.list.presenter.AchievementsPresenter
import com.m360.mobile.achievements.ui.summary.mapper.AchievementsSummaryUiModelMapper
import com.m360.mobile.achievements.ui.summary.presenter.AchievementsSummaryPresenter
import com.m360.mobile.achievements.ui.update.popup.AchievementsPopupUiModelMapper
import com.m360.mobile.achievements.ui.update.presenter.AchievementsUpdatePresenter
import com.m360.mobile.achievements.ui.update.toast.AchievementsToastUiModelMapper
import com.m360.mobile.util.di.DependencyDefinition
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.module

fun achievementsCommonModule(
    achievementsUiModelMapper: DependencyDefinition<AchievementsUiModelMapper>,
    achievementsSummaryUiModelMapper: DependencyDefinition<AchievementsSummaryUiModelMapper>,
    achievementsPopupUiModelMapper: DependencyDefinition<AchievementsPopupUiModelMapper>,
    achievementsToastUiModelMapper: DependencyDefinition<AchievementsToastUiModelMapper>
) = module {
    // Mappers are registered as factory or single, depending on how the caller defined them
    when (achievementsUiModelMapper) {
        is Factory -> factory(achievementsUiModelMapper.qualifier, achievementsUiModelMapper.definition)
        is Single -> single(
            achievementsUiModelMapper.qualifier,
            achievementsUiModelMapper.createdAtStart,
            achievementsUiModelMapper.definition
        )
        else -> {}
    }
    // Same dispatch as above for the summary mapper: Factory gives a new instance per lookup, and
    // Single gives one shared instance, created eagerly when createdAtStart is set.
    when (achievementsSummaryUiModelMapper) {
        is Factory -> factory(achievementsSummaryUiModelMapper.qualifier, achievementsSummaryUiModelMapper.definition)
        is Single -> single(
            achievementsSummaryUiModelMapper.qualifier,
            achievementsSummaryUiModelMapper.createdAtStart,
            achievementsSummaryUiModelMapper.definition
        )
        else -> {}
    }
    when (achievementsPopupUiModelMapper) {
        is Factory -> factory(achievementsPopupUiModelMapper.qualifier, achievementsPopupUiModelMapper.definition)
        is Single -> single(
            achievementsPopupUiModelMapper.qualifier,
            achievementsPopupUiModelMapper.createdAtStart,
            achievementsPopupUiModelMapper.definition
        )
        else -> {}
    }
    when (achievementsToastUiModelMapper) {
        is Factory -> factory(achievementsToastUiModelMapper.qualifier, achievementsToastUiModelMapper.definition)
        is Single -> single(
            achievementsToastUiModelMapper.qualifier,
            achievementsToastUiModelMapper.createdAtStart,
            achievementsToastUiModelMapper.definition
        )
        else -> {}
    }

    // Registered as a single, so the whole container holds one API object, built lazily on first
    // lookup unless Koin is told otherwise.
    single { AchievementsApi(get()) }
    // The implementation is bound under the AchievementsRepository interface type, so consumers
    // that ask for the interface receive this one shared instance.
    single<AchievementsRepository> { AchievementsRepositoryImpl(get(), get()) }

    // As a factory, each injection point gets its own analytics object.
    factory<AchievementsAnalytics> { AchievementsAnalytics(get()) }

    // Each get() is resolved at construction time from the types this module or other loaded
    // modules provide, and an unresolved type fails at that moment.
    factory<UpdateAchievementHelper> { UpdateAchievementHelper(get(), get()) }
    factory<GetAchievementsInteractor> { GetAchievementsInteractor(get()) }
    factory<GetAchievementsSummaryInteractor> { GetAchievementsSummaryInteractor(get()) }
    factory<UpdateAchievementInteractor> { UpdateAchievementInteractor(get()) }
    factory<SubscribeForAchievementsInteractor> { SubscribeForAchievementsInteractor(get(), get()) }

    // The lambda destructures a parameter, so whoever resolves this presenter must pass a
    // CoroutineScope through parametersOf, or resolution fails.
    factory<AchievementsPresenter> { (scope: CoroutineScope) ->
        AchievementsPresenter(scope, get(), get(), get())
    }
    factory<AchievementsSummaryPresenter> { (scope: CoroutineScope) ->
        AchievementsSummaryPresenter(scope, get(), get(), get())
    }
    factory<AchievementsUpdatePresenter> { (scope: CoroutineScope) ->
        AchievementsUpdatePresenter(scope, get(), get(), get())
    }
}
