/*
 * Registers the dashboard's Koin bindings: data access, the access check and the interactors are
 * built from their constructors, and four presenters are built with a CoroutineScope supplied by
 * the caller. Everything is a factory, so each resolution creates a new instance and nothing is
 * shared between screens.
 */
package com.m360.mobile.dashboard.di

import com.m360.mobile.dashboard.core.boundary.DashboardRepository
import com.m360.mobile.dashboard.core.interactor.GetMySessionsInteractor
import com.m360.mobile.dashboard.core.interactor.GetSessionStatsInteractor
import com.m360.mobile.dashboard.core.interactor.GetUsersProgressInteractor
import com.m360.mobile.dashboard.core.interactor.SendReminderInteractor
import com.m360.mobile.dashboard.core.interactor.helper.HasAccessToDashboard
import com.m360.mobile.dashboard.data.ApiDashboardRepository
import com.m360.mobile.dashboard.data.api.DashboardApi
import com.m360.mobile.dashboard.ui.mysessions.presenter.MySessionsPresenter
import com.m360.mobile.dashboard.ui.sendreminder.presenter.SendReminderPresenter
import com.m360.mobile.dashboard.ui.session.presenter.SessionStatsPresenter
import com.m360.mobile.dashboard.ui.userbreakdown.presenter.UserBreakdownPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

fun dashboardCommonModule() =
    module {
        // region DI - Use cases
        factoryOf(::DashboardApi)
        // The bind lets anything that asks for DashboardRepository receive ApiDashboardRepository,
        // which factoryOf builds after resolving DashboardApi.
        factoryOf(::ApiDashboardRepository) bind DashboardRepository::class
        factoryOf(::HasAccessToDashboard)
        factoryOf(::GetMySessionsInteractor)
        factoryOf(::GetSessionStatsInteractor)
        factoryOf(::GetUsersProgressInteractor)
        factoryOf(::SendReminderInteractor)
        // endregion
        // region DI - UI
        factory { (scope: CoroutineScope) ->
            MySessionsPresenter(
                scope,
                get(), // get GetMySessionsInteractor
                get(), // get AnalyticsManager
                get(), // get ErrorUiModelMapper
            )
        }
        // The caller must pass the scope through parametersOf when resolving a presenter; a
        // request without that parameter cannot fill the destructured scope.
        factory { (scope: CoroutineScope) ->
            SessionStatsPresenter(
                scope,
                get(), // get GetSessionStatsInteractor
                get(), // get AnalyticsManager
                get(), // get ErrorUiModelMapper
            )
        }
        // Each get() is resolved by the type of the matching constructor parameter, so reordering
        // that constructor needs no change here.
        factory { (scope: CoroutineScope) ->
            UserBreakdownPresenter(
                scope, get(), get(), get(), get()
            )
        }
        // SendReminderPresenter takes the scope plus two dependencies resolved from the module
        // graph.
        factory { (scope: CoroutineScope) ->
            SendReminderPresenter(
                scope, get(), get()
            )
        }
        // endregion
    }
