/*
 * Builds the Koin module that assembles the SCORM player presenter and everything it needs. The
 * presenter factory receives a coroutine scope, lifecycle, view and offline flag, and passes the
 * flag on to each interactor, the heartbeater and the repositories. This keeps every collaborator
 * on the same online or offline path. One repository is resolved first and handed to both the
 * resource interactor and the server, so they share that instance. The server type is then picked
 * from which repository class was built.
 */
package com.m360.android.scorm.di

import androidx.lifecycle.Lifecycle
import com.m360.android.scorm.core.boundary.ScormRepository
import com.m360.android.scorm.core.boundary.ScormServer
import com.m360.android.scorm.core.interactor.launch.LaunchScormInteractor
import com.m360.android.scorm.core.interactor.resource.GetScormResourceInteractor
import com.m360.android.scorm.core.interactor.update.UpdateScormAttemptHelper
import com.m360.android.scorm.core.interactor.update.UpdateScormDataInteractor
import com.m360.android.scorm.core.interactor.update.UpdateScormLastActivityInteractor
import com.m360.android.scorm.data.resource.NoOpScormServer
import com.m360.android.scorm.data.resource.OfflineScormRepository
import com.m360.android.scorm.data.resource.OnlineScormRepository
import com.m360.android.scorm.data.resource.ScormWebServer
import com.m360.android.scorm.ui.player.ScormPlayerContract
import com.m360.android.scorm.ui.player.presenter.ScormPlayerPresenter
import com.m360.android.scorm.ui.player.view.download.DownloadListenerFactory
import com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater
import com.m360.mobile.user.core.boundary.UserRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

fun scormPlayerAndroidModule() = module {
    // Koin destructures these parameters by position, so callers must pass them in the order
    // scope, lifecycle, view, isOffline.
    factory<ScormPlayerContract.Presenter> { (scope: CoroutineScope, lifecycle: Lifecycle, view: ScormPlayerContract.View, isOffline: Boolean) ->
        val scormRepository = get<ScormRepository> { parametersOf(isOffline) }
        ScormPlayerPresenter(
            scope = scope,
            view = view,
            stopCoursePlayerInteractor = get { parametersOf(isOffline) },
            heartbeater = get { parametersOf(scope, lifecycle, isOffline) },
            launchScormInteractor = get { parametersOf(isOffline) },
            updateScormDataInteractor = get { parametersOf(isOffline) },
            updateScormLastActivityInteractor = get { parametersOf(isOffline) },
            getScormResourceInteractor = get { parametersOf(scormRepository) },
            scormServer = get { parametersOf(scormRepository) },
        )
    }

    // Only an OfflineScormRepository gets a real web server, serving its SCORM directory on the
    // repository's port. Any other repository, including the online one, gets the no-op server.
    factory<ScormServer> { (scormRepository: ScormRepository) ->
        if (scormRepository is OfflineScormRepository) {
            ScormWebServer(
                assetPath = scormRepository.allScormDirectory.absolutePath,
                port = scormRepository.port,
            )
        } else {
            NoOpScormServer()
        }
    }

    // Each dependency that takes the offline flag gets the caller's value, while the others are
    // resolved without parameters.
    factory<LaunchScormInteractor> { (isOffline: Boolean) ->
        LaunchScormInteractor(
            scormRepository = get { parametersOf(isOffline) },
            scormAttemptRepository = get { parametersOf(isOffline) },
            scormAttemptTemplateRepository = get(),
            accountRepository = get(),
            attemptRepository = get(),
            localeRepository = get(),
            playerAttemptStarter = get { parametersOf(isOffline) },
            playerAttemptCloser = get { parametersOf(isOffline) },
            coursePlayerRepository = get(),
            userRepository = get<UserRepository>(),
            heartbeater = get<Heartbeater> { parametersOf(isOffline) },
        )
    }

    factory<UpdateScormDataInteractor> { (isOffline: Boolean) ->
        UpdateScormDataInteractor(
            scormAttemptRepository = get { parametersOf(isOffline) },
            updateScormAttemptHelper = get(),
            playerAttemptCloser = get { parametersOf(isOffline) },
            coursePlayerRepository = get(),
            heartbeater = get<Heartbeater> { parametersOf(isOffline) },
        )
    }

    factory { UpdateScormAttemptHelper() }

    // Takes only the attempt repository, resolved with the same offline flag as the other
    // interactors.
    factory<UpdateScormLastActivityInteractor> { (isOffline: Boolean) ->
        UpdateScormLastActivityInteractor(scormAttemptRepository = get { parametersOf(isOffline) })
    }

    factory<GetScormResourceInteractor> { (scormRepository: ScormRepository) ->
        GetScormResourceInteractor(scormRepository)
    }

    // Creates a new repository on every request. True yields the offline implementation and false
    // the online one, each built from one dependency resolved from the container.
    factory<ScormRepository> { (isOffline: Boolean) ->
        when (isOffline) {
            true -> OfflineScormRepository(get())
            false -> OnlineScormRepository(get())
        }
    }

    // Creates a fresh DownloadListenerFactory per request, carrying the caller's offline flag.
    factory { (isOffline: Boolean) ->
        DownloadListenerFactory(offline = isOffline)
    }
}
