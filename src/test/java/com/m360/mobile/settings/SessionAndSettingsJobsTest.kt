package com.m360.mobile.settings

import android.app.job.JobScheduler
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.m360.android.navigation.debug.model.LandingNavigation
import com.m360.android.navigation.debug.presenter.DebugPresenter
import com.m360.android.testing.StandInKoin
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.entity.LegalAgreement
import com.m360.mobile.account.core.interactor.GetLegalUrlsInteractor
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.config.core.GeneralConfig
import com.m360.mobile.feed.core.boundary.BlockedIdsRepository
import com.m360.mobile.feed.core.interactor.BlockedIdsInteractor
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.home.ui.LegalAgreementUiModel
import com.m360.mobile.home.ui.LegalAgreementsPresenter
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import com.m360.mobile.login.core.interactor.LogoutInteractor
import com.m360.mobile.login.core.interactor.OLD_GetSsoForGroupInteractor
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.login.ui.old.OLD_LoginPresenter
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.sharedmode.core.entity.SharedModeStatus
import com.m360.mobile.usersettings.ui.UserSettingsPresenter
import com.m360.mobile.util.Either
import com.m360.mobile.util.network.ApiEnvironment
import com.m360.mobile.util.network.AuthenticationDelegate
import com.m360.mobile.util.network.UrlConfigProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import stubs.apiserver.string

/**
 * Jobs 3 (legacy login), 9 (legal agreements), 10 (logout, expired session, token refresh),
 * 11 (forced update), 55 (user settings) and 56 (debug screen), through the app's presenters and
 * interactors against the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SessionAndSettingsJobsTest {

    private val app = StandInKoin()
    /**
     * A getter, not a stored value, so each read resolves the repository from the graph at the
     * moment of use.
     */
    private val accounts get() = app.koin.get<AccountRepository>()

    /**
     * Runs after every test, passed or failed, so the graph is stopped even when an assertion
     * throws.
     */
    @After
    fun tearDown() = app.stop()

    /**
     * Password login that must succeed: a failed login stops the test here instead of surfacing
     * later as a missing session; the tests that need a session call it first.
     */
    private suspend fun signIn() = assertEquals(
        LoginWithPasswordInteractor.Response.Success,
        app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true),
    )

    /**
     * Returns the raw response so callers can check Success or Failure; being an authenticated API
     * call, it is also how the token-refresh, revoked-session and version-gate tests probe the
     * session.
     */
    private suspend fun legalUrls() = app.koin.get<GetLegalUrlsInteractor>().execute()

    /** A screen's scope: the presenters launch their work in it, and [settle] waits for that work. */
    private fun CoroutineScope.screenScope() = CoroutineScope(coroutineContext + Job())

    /**
     * Works only on a scope made by screenScope: coroutineContext here resolves to the receiver's
     * context, so its job is the screen Job whose children are the presenter's launches.
     */
    private suspend fun CoroutineScope.settle() {
        // Loops because a joined child may have launched new children while running; it returns
        // only when a fresh snapshot finds none active.
        while (true) {
            // Snapshot of the still-active children; finished ones are skipped, so an idle scope
            // returns at once.
            val running = coroutineContext.job.children.filter { it.isActive }.toList()
            if (running.isEmpty()) return
            running.joinAll()
        }
    }

    /**
     * Seeds a token record tied to user-1, the account the password login also reaches, so a token
     * login produces the same authenticated mail.
     */
    private fun singleUseToken(token: String) =
        app.server.insert("singleUseTokens", buildJsonObject { put("token", token); put("userId", "user-1") })

    /**
     * Legal document needing explicit consent; the tests below show it is asked for again when its
     * modifiedAt is later than the user's last agreement.
     */
    private fun legalDocument(url: String, modifiedAt: String) = buildJsonObject {
        put("url", url)
        put("isExplicitConsentRequired", true)
        put("modifiedAt", modifiedAt)
    }

    // ---- Job 3: legacy login screen ----

    @Test
    fun legacyLoginWithASingleUseTokenOpensHome() = runBlocking {
        // The token must exist on the server before the presenter tries it.
        singleUseToken("single-ada")
        val scope = screenScope()
        val login = app.koin.get<OLD_LoginPresenter> { parametersOf(scope) }
        // UNDISPATCHED runs the collector up to its first suspension right away, so it is
        // subscribed before loginWithToken can emit.
        val navigation = async(start = CoroutineStart.UNDISPATCHED) { login.navigation.first() }

        // No settle here: awaiting the navigation suspends the test, which lets the scope's work
        // run on runBlocking's event loop.
        login.loginWithToken("single-ada")
        assertEquals(HomeNavigation(clearBackStack = true), navigation.await())
        assertEquals("ada@example.com", accounts.getAuthentication()?.mail)
    }

    @Test
    fun legacyLoginWithAnUnknownTokenStaysSignedOut() = runBlocking {
        val scope = screenScope()
        val login = app.koin.get<OLD_LoginPresenter> { parametersOf(scope) }
        // Unlike the success case, the presenter's outcome is checked only after settle has let
        // its launched work finish.
        login.loginWithToken("no-such-token")
        scope.settle()
        assertFalse(accounts.hasAuthentication())
        // A rejected token leaves loading off and no error in the model; only the missing
        // authentication shows the failure.
        assertFalse(login.uiModel.value.isLoading)
        assertNull(login.uiModel.value.error)
    }

    @Test
    fun ssoOfAGroupOffersOnlyItsUsableProviders() = runBlocking {
        // Two records for the same group; only the one of type saml is expected back, so the
        // record of type none is filtered out.
        app.server.insert("ssos", buildJsonObject {
            put("groupId", "group-5"); put("groupName", "Field teams"); put("type", "saml")
            put("identityProviderUrl", "http://localhost/sso/group-5"); put("mixed", false)
        })
        app.server.insert("ssos", buildJsonObject {
            put("groupId", "group-5"); put("groupName", "Field teams"); put("type", "none")
            put("identityProviderUrl", "http://localhost/sso/none")
        })
        val ssoForGroup = app.koin.get<OLD_GetSsoForGroupInteractor>()

        // The cast throws if the interactor answers anything but Success, which fails the test.
        val ssos = (ssoForGroup.execute("group-5") as OLD_GetSsoForGroupInteractor.Response.Success).appSsos
        assertEquals(listOf("http://localhost/sso/group-5"), ssos.map { it.identityProviderUrl })
        // No group configured: no SSO is offered and the API is not asked.
        assertEquals(OLD_GetSsoForGroupInteractor.Response.Success(emptyList()), ssoForGroup.execute(" "))
    }

    // ---- Job 9: legal agreements ----

    @Test
    fun changedPrivacyPolicyIsAskedThenAgreed() = runBlocking {
        // Moves the group's privacy policy past the user's stored agreement, so consent must be
        // asked again.
        app.server.update("groups", "6a0d00000000000000000001") {
            it["privacyPolicy"] = legalDocument("https://www.example.com/6a0d00000000000000000001/privacy", "2026-02-01T00:00:00Z")
        }
        signIn()
        val scope = screenScope()
        val legal = app.koin.get<LegalAgreementsPresenter> { parametersOf(scope) }
        // start returns something cancellable; it is cancelled once the asked model has been read,
        // so later checks reflect only onLegalAgreed.
        val started = legal.start()
        // Suspends until the presenter publishes a model with documents to agree to, skipping any
        // earlier state.
        val asked = legal.uiModel.first { it is LegalAgreementUiModel.Some } as LegalAgreementUiModel.Some
        started.cancel()
        // Besides the changed group policy, the app's own mobile terms are listed, so they also
        // need consent here.
        assertEquals(
            listOf(
                LegalAgreement.PrivacyPolicy("https://www.example.com/6a0d00000000000000000001/privacy"),
                LegalAgreement.MobileTermsOfUse("https://www.example.com/legal/mobile-terms-of-use"),
            ),
            asked.legalAgreements,
        )

        legal.onLegalAgreed()
        // The model drops to None as soon as the call returns, before the server write, which is
        // why settle comes next.
        assertEquals(LegalAgreementUiModel.None, legal.uiModel.value)
        scope.settle()
        // The stored agreement time must no longer be its seeded value, showing that the agreement
        // reached the server.
        assertNotEquals("2026-01-01T00:00:00Z", app.server.find("users", "user-1")?.string("agreedToPrivacyPolicyAt"))
        val urls = legalUrls() as GetLegalUrlsInteractor.Response.Success
        assertTrue(urls.privacyPolicyAgreed && urls.mobileTermsOfUseAgreed)
    }

    @Test
    fun onlyDocumentsChangedSinceTheConsentOrNeverAgreedNeedConsent() = runBlocking {
        // Both documents changed before the user's agreement; the policy was agreed afterwards,
        // the charter never was.
        app.server.update("groups", "6a0d00000000000000000001") {
            it["privacyPolicy"] = legalDocument("https://www.example.com/6a0d00000000000000000001/privacy", "2025-12-01T00:00:00Z")
            it["moderationCharter"] = legalDocument("https://www.example.com/6a0d00000000000000000001/charter", "2025-12-01T00:00:00Z")
        }
        signIn()
        val urls = legalUrls() as GetLegalUrlsInteractor.Response.Success
        // Agreed on 2026-01-01, after the policy's last change.
        assertTrue(urls.privacyPolicyAgreed)
        assertEquals("https://www.example.com/6a0d00000000000000000001/charter", urls.moderationCharterUrl)
        // The charter was never agreed, so it needs consent although it changed before the
        // agreement date.
        assertFalse(urls.moderationCharterAgreed)
        // Terms the group doesn't set fall back to the app's own and need no explicit consent.
        assertEquals("https://www.example.com/legal/platform-terms-of-use", urls.platformTermsOfUseUrl)
        assertTrue(urls.platformTermsOfUseAgreed)
    }

    // ---- Job 10: log out, expired session, token refresh ----

    @Test
    fun logoutEndsTheSessionWithNoRedirectForAPasswordUser() = runBlocking {
        signIn()
        val result = app.koin.get<LogoutInteractor>().logout()
        // Logout answers Either.First; its value is the SSO redirect, null for an account that
        // signed in with a password.
        assertNull((result as Either.First).value)
        assertFalse(accounts.hasAuthentication())
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallRetried() = runBlocking {
        signIn()
        // Kept to compare after the refresh; the non-null assertions fail the test if signIn
        // stored no tokens.
        val before = accounts.getAuthentication()!!.apiTokens!!.accessToken
        app.server.expireAccessTokens()

        // Success despite the expired token shows the client refreshed it and replayed the request
        // instead of returning the 401.
        assertTrue(legalUrls() is GetLegalUrlsInteractor.Response.Success)
        val after = accounts.getAuthentication()!!
        assertEquals("ada@example.com", after.mail)
        // Same account but a new access token, so the refreshed tokens were written back to
        // storage.
        assertNotEquals(before, after.apiTokens!!.accessToken)
    }

    @Test
    fun aRevokedTokenEndsTheSession() = runBlocking {
        signIn()
        // The platform no longer knows the account: its token is answered 401 "invalid_token", which no refresh mends.
        app.server.store["users"]!!.removeAll { it.string("_id") == "user-1" }
        // The call fails and, unlike an expired token, the session is dropped rather than kept.
        assertTrue(legalUrls() is GetLegalUrlsInteractor.Response.Failure)
        assertFalse(accounts.hasAuthentication())
    }

    @Test
    fun aFailedAuthenticationEndsTheSessionOnce() = runBlocking {
        signIn()
        val delegate = app.koin.get<AuthenticationDelegate>()
        // Called directly, without any request, to check the delegate's own reaction to a failed
        // authentication.
        delegate.onAuthenticationFailed()
        assertFalse(accounts.hasAuthentication())
        // The delegate's in-memory tokens are cleared along with the stored session.
        assertNull(delegate.apiTokens)
        // Without a session, later failures have nothing to end.
        delegate.onAuthenticationFailed()
        assertNull(accounts.getAuthentication())
    }

    // ---- Job 11: forced app update ----

    @Test
    fun anApiRequiringANewerAppRejectsItsAnswersButKeepsTheSession() = runBlocking {
        signIn()
        app.server.headers["vmin"] = "87579"
        assertTrue(legalUrls() is GetLegalUrlsInteractor.Response.Failure)
        // A rejected answer from a too-new API does not sign the user out.
        assertTrue(accounts.hasAuthentication())

        // This build (87578) is still served when the API asks for exactly its version.
        app.server.headers["vmin"] = "87578"
        assertTrue(legalUrls() is GetLegalUrlsInteractor.Response.Success)
    }

    // ---- Job 55: user settings ----

    @Test
    fun settingsShowLegalLinksAndEnableSharedMode() = runBlocking {
        signIn()
        val scope = screenScope()
        val settings = app.koin.get<UserSettingsPresenter> { parametersOf(scope) }
        settings.start()
        // start launches its loading in the scope; settle waits for it before the model is read.
        scope.settle()
        // The platform doesn't offer field training: shared mode is unavailable.
        assertEquals(SharedModeStatus.Disabled, settings.uiModel.value.sharedModeStatus)
        // The group sets no privacy policy, so the app's own link is shown.
        assertEquals("https://www.example.com/legal/privacy-policy", settings.uiModel.value.privacyPolicyUrl)
        // No moderation charter link is shown when none is configured.
        assertNull(settings.uiModel.value.moderationCharterUrl)

        // Checked without settle: the model change is visible as soon as the call returns.
        settings.onSharedModeEnabled(true)
        assertEquals(SharedModeStatus.Activated, settings.uiModel.value.sharedModeStatus)
        assertTrue(settings.uiModel.value.showSharedModeEnabledMessage)
        assertTrue(app.koin.get<SharedModeRepository>().isSharedModeActivated())
    }

    @Test
    fun sharedModeCanBeTurnedOnWhereThePlatformOffersFieldTraining() = runBlocking {
        app.server.update("companies", "company-1") {
            // JsonObject is immutable, so the features are rebuilt with fieldTraining added; the
            // cast fails if the company has no features object.
            it["features"] = JsonObject((it["features"] as JsonObject) + ("fieldTraining" to JsonPrimitive(true)))
        }
        signIn()
        val scope = screenScope()
        val settings = app.koin.get<UserSettingsPresenter> { parametersOf(scope) }
        settings.start()
        scope.settle()
        // With field training offered, shared mode starts available but off, not Disabled.
        assertEquals(SharedModeStatus.Deactivated, settings.uiModel.value.sharedModeStatus)
    }

    @Test
    fun settingsClearBlockedUsersAndScheduleTheOfflineUpload() = runBlocking {
        signIn()
        val blocked = app.koin.get<BlockedIdsRepository>()
        // Blocks a user through the interactor and checks the repository holds exactly that id
        // before clearing.
        app.koin.get<BlockedIdsInteractor>().execute(BlockedIdsInteractor.Request.Insert("user-3"))
        assertEquals(listOf("user-3"), (blocked.getBlockedIds() as Either.First).value)
        val scope = screenScope()
        val settings = app.koin.get<UserSettingsPresenter> { parametersOf(scope) }

        settings.onClearBlocked()
        scope.settle()
        assertEquals(emptyList<String>(), (blocked.getBlockedIds() as Either.First).value)

        val jobs = ApplicationProvider.getApplicationContext<Context>().getSystemService(JobScheduler::class.java)
        // Clears jobs scheduled earlier, so the check below can only match a job scheduled by
        // onUploadOfflineStats.
        jobs.cancelAll()
        settings.onUploadOfflineStats()
        // Matched by the service's class name in the pending jobs that the Robolectric
        // JobScheduler reports.
        assertTrue(jobs.allPendingJobs.any { it.service.className == "com.m360.android.offline.sync.service.SyncOfflineAttemptsJobService" })
    }

    @Test
    fun settingsLogOutToTheLoginScreen() = runBlocking {
        signIn()
        val scope = screenScope()
        val settings = app.koin.get<UserSettingsPresenter> { parametersOf(scope) }
        // Subscribed before onDisconnect so the login navigation is not missed.
        val navigation = async(start = CoroutineStart.UNDISPATCHED) { settings.navigation.first() }

        // onDisconnect returns its Job; joining it makes sure the logout finished before the
        // assertions.
        settings.onDisconnect().join()
        assertEquals(LoginNavigation.Login(ssoLogoutRedirect = null), navigation.await())
        // Loading stays shown after the navigation is emitted; the presenter does not reset it.
        assertTrue(settings.uiModel.value.showLoading)
        assertFalse(accounts.hasAuthentication())
    }

    // ---- Job 56: debug screen ----

    @Test
    fun debugEnvironmentAppliesOnlyConfiguredContainersAndRegionsTheyServe() = runBlocking {
        val urls = app.koin.get<UrlConfigProvider>()
        // The provider's environment before any debug change, compared with what the screen shows
        // and what stays applied.
        val serving = urls.apiEnvironment
        // The scope is not kept: these handlers are asserted without settle.
        val debug = app.koin.get<DebugPresenter> { parametersOf(screenScope()) }
        assertEquals(serving, debug.uiModel.value.apiEnvironment.selectedEnvironment)

        // A cleared port is shown but not applied.
        debug.onApiContainerPortChange(null)
        // A cleared port is shown as a container on port 0.
        assertEquals(ApiEnvironment.Container(0), debug.uiModel.value.apiEnvironment.selectedEnvironment)
        // Selecting that container leaves the provider on the environment it was serving.
        debug.onApiEnvironmentSelected(ApiEnvironment.Container(0))
        assertEquals(serving, urls.apiEnvironment)

        // A region is passed on to the provider, but a container serves only EU, so the app stays on EU.
        debug.onRegionSelected(ApiEnvironment.Region.US)
        assertEquals(ApiEnvironment.Region.US, debug.uiModel.value.apiEnvironment.region)
        // The screen shows US while the provider still reports EU.
        assertEquals(ApiEnvironment.Region.EU, urls.region)
    }

    @Test
    fun debugConfigOverrideIsReadByTheApp() = runBlocking {
        val debug = app.koin.get<DebugPresenter> { parametersOf(screenScope()) }
        // The override is read back both through ConfigRepository and from the presenter's config
        // list.
        debug.onConfigValueChanged(GeneralConfig.skipLegalConsent, true)
        assertTrue(app.koin.get<ConfigRepository>().getConfigValue(GeneralConfig.skipLegalConsent))
        assertEquals(true, debug.uiModel.value.configs.single { it.configParameter == GeneralConfig.skipLegalConsent }.value)
    }

    @Test
    fun debugTokenLoginGoesToLandingOrShowsTheFailure() = runBlocking {
        singleUseToken("single-ada")
        val scope = screenScope()
        val debug = app.koin.get<DebugPresenter> { parametersOf(scope) }

        // A token with no server record: after settle the login section shows an error and no
        // session is made.
        debug.onLoginTokenChange("wrong-token")
        debug.onLoginWithToken()
        scope.settle()
        assertTrue(debug.uiModel.value.loginWithToken.isError)

        // Subscribed only after the failed attempt, so the awaited emission comes from the second
        // login.
        val navigation = async(start = CoroutineStart.UNDISPATCHED) { debug.navigation.first() }
        debug.onLoginTokenChange("single-ada")
        debug.onLoginWithToken()
        // A successful debug token login goes to the landing screen and stores the token's user.
        assertEquals(LandingNavigation(), navigation.await())
        assertEquals("ada@example.com", accounts.getAuthentication()?.mail)
    }

    @Test
    fun debugDeepLinkTesterTellsHandledFromForeignLinks() = runBlocking {
        val scope = screenScope()
        val debug = app.koin.get<DebugPresenter> { parametersOf(scope) }

        debug.onDeepLinkUrlChange("http://localhost/home")
        debug.onDeepLinkValidation()
        scope.settle()
        // Exact message text, spacing and line break included; changing the presenter's wording
        // breaks this check.
        assertEquals("Handled  : /home\nLogin needed", debug.uiModel.value.deeplink.message)
        assertTrue(debug.uiModel.value.deeplink.isOpenable)

        // Same path on another host: not handled, shown as an error and not openable.
        debug.onDeepLinkUrlChange("https://elsewhere.example/home")
        debug.onDeepLinkValidation()
        scope.settle()
        assertEquals("Not handled : /home", debug.uiModel.value.deeplink.message)
        assertTrue(debug.uiModel.value.deeplink.isError)
        assertFalse(debug.uiModel.value.deeplink.isOpenable)
    }
}
