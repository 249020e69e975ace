/*
 * Builds a Koin module that wires the course player's Android-side dependencies, and every binding
 * is a factory, so each lookup creates a new instance. The presenter factory takes a coroutine
 * scope, a lifecycle and an offline flag when it is resolved. It passes the flag to the start,
 * stop and load interactors, and passes all three values to the heartbeat timer factory. The forum
 * highlights navigator takes the calling activity instead.
 */
package com.m360.android.player.di

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import com.m360.android.player.analytics.PlayerAnalyticsImpl
import com.m360.android.player.courseelements.ui.CourseElementFragmentFactory
import com.m360.android.player.courseplayer.ui.presenter.HeartbeatTimerImpl
import com.m360.android.player.forumhighlights.navigation.ForumHighlightsNavigator
import com.m360.android.player.reactions.bar.ui.view.PlayerReactionsBarDelegate
import com.m360.android.player.utils.highlightsParams
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.interactor.HeartbeatInteractor
import com.m360.mobile.player.courseplayer.core.interactor.LoadCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.StartCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.core.interactor.StopCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.ui.presenter.CoursePlayerPresenter
import com.m360.mobile.player.courseplayer.ui.presenter.HeartbeatTimer
import com.m360.mobile.player.courseplayer.core.interactor.helper.RusticiAttemptRefresher
import com.m360.mobile.player.courseplayer.data.mapper.ErrorViewMapper
import com.m360.mobile.player.courseplayer.ui.CoursePlayerUiModelMapper
import com.m360.mobile.rustici.core.interactor.RusticiCourseChecker
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

fun playerAndroidModule() = module {
    // Resolving this fails unless both a Context and an AnalyticsManager can be obtained from the
    // container.
    factory<PlayerAnalytics> {
        PlayerAnalyticsImpl(get<Context>(), get<AnalyticsManager>())
    }
    factory { CourseElementFragmentFactory() }
    // Callers must supply the parameters in this order (scope, lifecycle, offline flag) because
    // Koin destructures them by position. Only the flag is passed on to the heartbeat interactor.
    factory<HeartbeatTimer> { (scope: CoroutineScope, lifecycle: Lifecycle, isOffline: Boolean) ->
        HeartbeatTimerImpl(
            scope,
            lifecycle,
            get<HeartbeatInteractor> { parametersOf(isOffline) },
        )
    }
    // The timer gets the presenter's own scope and lifecycle, so both are tied to one caller. For
    // example, resolving with (scope, lifecycle, true) passes true to all three interactors and to
    // the timer's interactor.
    factory<CoursePlayerPresenter> { (scope: CoroutineScope, lifecycle: Lifecycle, isOffline: Boolean) ->
        CoursePlayerPresenter(
            uiScope = scope,
            startCoursePlayer = get<StartCoursePlayerInteractor> { parametersOf(isOffline) },
            stopCoursePlayer = get<StopCoursePlayerInteractor> { parametersOf(isOffline) },
            loadCoursePlayer = get<LoadCoursePlayerInteractor> { parametersOf(isOffline) },
            heartbeatTimer = get<HeartbeatTimer> { parametersOf(scope, lifecycle, isOffline) },
            rusticiAttemptRefresher = get<RusticiAttemptRefresher>(),
            rusticiCourseChecker = get<RusticiCourseChecker>(),
            uiMapper = get<CoursePlayerUiModelMapper>(),
            errorMapper = get<ErrorViewMapper>(),
            coursePlayerRepository = get<CoursePlayerRepository>(),
        )
    }
    factory<PlayerReactionsBarDelegate> {
        val repository = get<CoursePlayerRepository>()
        PlayerReactionsBarDelegate(repository)
    }
    // The same activity serves as the navigator's host and as the source of highlightsParams,
    // which is read once when the navigator is created.
    factory<ForumHighlightsNavigator> { (activity: Activity) ->
        ForumHighlightsNavigator(
            activity,
            activity.highlightsParams
        )
    }
}
