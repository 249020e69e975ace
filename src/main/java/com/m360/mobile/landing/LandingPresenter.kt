/*
 * Routes the landing screen at launch. A parseable link goes to the deep-link interactor in the
 * presenter's scope; without one, the stored authentication state picks home or login. Each result
 * either becomes a navigation event on a shared flow or replaces the UI model with an error. The
 * last link response is kept so that error retries and post-login callbacks can resume that link.
 */
package com.m360.mobile.landing

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.deeplink.ProcessDeepLinkInteractor
import com.m360.mobile.deeplink.urlredirecter.toUrlOrNull
import com.m360.mobile.forum.core.entity.Post
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.inbox.core.interactor.UpdateInboxReadStatusInteractor
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.log.report
import com.m360.mobile.util.navigation.ExternalNavigation
import com.m360.mobile.util.navigation.Navigation

import io.ktor.http.Url

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LandingPresenter(
    private val scope: CoroutineScope,
    private val accountRepository: AccountRepository,
    private val processDeepLinkInteractor: ProcessDeepLinkInteractor,
    private val uiModelMapper: LandingUiModelMapper,
    private val updateInboxReadStatusInteractor: UpdateInboxReadStatusInteractor,
) : CoroutineScope by scope {

    /**
     * Last response from the deep-link interactor, null until a URL has been processed;
     * onErrorAction and onLoginSuccess read it to choose between replaying the link and falling
     * back to start(null).
     */
    private var deepLinkResponse: ProcessDeepLinkInteractor.Response? = null

    private val _uiModel = MutableStateFlow(LandingUiModel.content)
    val uiModel = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<Navigation>()
    val navigation = KmpFlow(_navigation)

    /**
     * A null or unparseable url takes the fallback branch. For example, start(null) with stored
     * authentication emits HomeNavigation with a cleared back stack, and without it emits the
     * plain login screen.
     */
    fun start(url: String?) {
        val parsedUrl = url?.toUrlOrNull()
        if (parsedUrl != null) {
            processUrl(parsedUrl)
        } else {
            if (accountRepository.hasAuthentication()) {
                setNavigation(HomeNavigation(clearBackStack = true))
            } else {
                setNavigation(LoginNavigation.Login())
            }
        }
    }

    private fun processUrl(url: Url) = launch {
        // The loading flag wraps the interactor call so progress shows while the link resolves;
        // copy keeps the other fields unchanged.
        _uiModel.update { _uiModel.value.copy(isLoading = true) }

        val response = processDeepLinkInteractor.execute(ProcessDeepLinkInteractor.Request(url))

        _uiModel.update { _uiModel.value.copy(isLoading = false) }

        // Stored before branching so that a later retry or login callback sees this exact
        // response.
        deepLinkResponse = response

        val printer = Logger.printer
        if (printer != null && printer.isLoggable(Logger.Level.DEBUG)) {
            printer.log(Logger.Level.DEBUG, "LandingPresenter", null, "processed url $url with response $response")
        }

        // Failure, visibility and expiry outcomes replace the UI model with an error; the others
        // become navigation, with LoginNeeded passing the link's company id to the login screen.
        when (response) {
            is ProcessDeepLinkInteractor.Response.Failure -> setError(response.error)
            is ProcessDeepLinkInteractor.Response.LoginNeeded -> setNavigation(
                LoginNavigation.Login(companyId = response.deepLink.companyId?.raw),
            )
            is ProcessDeepLinkInteractor.Response.LogoutNeeded -> setNavigation(LoginNavigation.Login())
            is ProcessDeepLinkInteractor.Response.ResourceNotVisible -> setVisibilityError()
            is ProcessDeepLinkInteractor.Response.Success -> setNavigation(response.navigation)
            is ProcessDeepLinkInteractor.Response.UrlNotSupported -> setNavigation(
                ExternalNavigation.Url(response.url.toString()),
            )
            is ProcessDeepLinkInteractor.Response.ExpiredDeepLink -> setExpiredDeepLinkError()
            else -> Unit
        }
    }

    private fun setVisibilityError() {
        _uiModel.update { uiModelMapper.visibilityErrorUiModel }
    }

    private fun setExpiredDeepLinkError() {
        _uiModel.update { uiModelMapper.expiredDeepLinkUiModel }
    }

    private fun setError(error: M360Error) {
        _uiModel.update { uiModelMapper.getUiModel(error) }
    }

    fun onErrorAction() {
        // Only a network failure replays the same link URL; any other failure or stored response
        // restarts without a URL.
        when (val response = deepLinkResponse) {
            is ProcessDeepLinkInteractor.Response.Failure -> {
                if (response.error is M360Error.Network) {
                    processUrl(response.deepLink.url)
                } else {
                    start(null)
                }
            }
            else -> start(null)
        }
    }

    fun onLoginSuccess() {
        // After login, a LoginNeeded link is processed again now that authentication exists; with
        // nothing stored, the normal home or login routing runs.
        when (val response = deepLinkResponse) {
            is ProcessDeepLinkInteractor.Response.LoginNeeded -> processUrl(response.deepLink.url)
            null -> start(null)
            else -> {
                // Shouldn't happen.
                report(IllegalStateException("Shouldn't happen"))
                start(null)
            }
        }
    }

    private fun setNavigation(navigation: Navigation) {
        val printer = Logger.printer
        if (printer != null && printer.isLoggable(Logger.Level.DEBUG)) {
            printer.log(
                Logger.Level.DEBUG,
                Logger.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(this),
                null,
                "setting navigation $navigation",
            )
        }

        // emit can suspend while subscribers receive, so it runs in a coroutine to keep this
        // function non-suspending; with no replay, a value emitted while nobody collects is never
        // delivered.
        launch {
            _navigation.emit(navigation)
        }
    }

    /**
     * Syncs the given post's read status in the presenter's scope without waiting for it.
     */
    fun syncInboxReadStatus(postId: Id<Post>) = launch {
        updateInboxReadStatusInteractor.syncInboxReadStatus(postId)
    }
}
