/*
 * Koin module creating a MainFeedPresenter per request, handing the caller's CoroutineScope on to
 * resolve the presenter's one dependency.
 */
package com.m360.android.navigation.feed.main.di

import com.m360.android.navigation.feed.main.presenter.MainFeedPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

fun mainFeedAndroidModule() = module {
    // Callers must supply the scope through parametersOf when injecting.
    factory { (scope: CoroutineScope) ->
        MainFeedPresenter(
            get(
                parameters = {
                    parametersOf(
                        scope,
                    )
                },
            ),
        )
    }
}
