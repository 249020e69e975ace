/*
 * Declares the shared Rustici bindings in Koin. Repositories, the API, interactors and the
 * synchronizer are factories resolved by constructor, so each injection gets a new instance whose
 * dependencies are looked up in the graph. The two presenters instead receive a CoroutineScope as
 * a parameter at resolution time and fetch their remaining arguments with get.
 */
package com.m360.mobile.rustici.di

import com.m360.mobile.rustici.core.interactor.CloseCourseInteractor
import com.m360.mobile.rustici.core.interactor.CourseContentDownloader
import com.m360.mobile.rustici.core.interactor.CourseImportStatusChecker
import com.m360.mobile.rustici.core.interactor.GetLaunchLinkInteractor
import com.m360.mobile.rustici.core.interactor.GetOfflineCourseLaunchLinkInteractor
import com.m360.mobile.rustici.core.interactor.RegistrationCreator
import com.m360.mobile.rustici.core.interactor.RusticiAttemptStarter
import com.m360.mobile.rustici.core.interactor.RusticiCourseChecker
import com.m360.mobile.rustici.data.CourseConfigurationSynchronizer
import com.m360.mobile.rustici.data.OfflineRusticiRepository
import com.m360.mobile.rustici.data.OnlineRusticiRepository
import com.m360.mobile.rustici.data.api.RusticiApi
import com.m360.mobile.rustici.ui.OfflinePlayerPresenter
import com.m360.mobile.rustici.ui.presenter.OnlineCourseElementPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * Shared Rustici module. The file helpers (unzipper, writer, downloader) come from the Android
 * Rustici module.
 */
fun rusticiCommonModule(): Module = module {
    // Koin resolves factories only when requested, so the order of these declarations does not
    // matter.
    factoryOf(::OfflineRusticiRepository)
    factoryOf(::RusticiApi)
    factoryOf(::OnlineRusticiRepository)
    factoryOf(::CourseConfigurationSynchronizer)
    factoryOf(::CourseImportStatusChecker)
    factoryOf(::RegistrationCreator)
    factoryOf(::RusticiAttemptStarter)
    factoryOf(::RusticiCourseChecker)
    factoryOf(::CourseContentDownloader)
    factoryOf(::GetLaunchLinkInteractor)
    // The offline player screen asks for its presenter with its scope.
    factoryOf(::GetOfflineCourseLaunchLinkInteractor)
    factoryOf(::CloseCourseInteractor)
    // Whoever resolves this must pass the scope through parametersOf. The two get calls are filled
    // by type from the graph.
    factory { (scope: CoroutineScope) -> OfflinePlayerPresenter(scope, get(), get()) }
    // Follows the same pattern: the caller's scope, plus one dependency from the graph.
    factory { (scope: CoroutineScope) -> OnlineCourseElementPresenter(scope, get()) }
}
