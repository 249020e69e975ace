/*
 * Starts the app by holding a splash screen, applying UI test configuration, then starting a
 * landing presenter with the launch URL and forwarding each navigation it emits to the deeplink
 * navigator before finishing. The presenter's UI model drives a loader and an error dialog.
 * Navigation is held back until the splash delay ends, and login and home targets are adjusted
 * first. A login result arriving through onActivityResult either resumes the presenter or closes
 * the activity.
 */
package com.m360.android.navigation.landing.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.m360.android.R
import com.m360.android.navigation.home.navigation.ActivityHomeNavigator
import com.m360.android.navigation.landing.PushNotificationEvent
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.whenStarted
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.deeplink.navigation.DeeplinkNavigator
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.forum.navigation.ForumNavigation
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.landing.LandingPresenter
import com.m360.mobile.landing.LandingUiModel
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.toId

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class LandingActivity : AppCompatActivity() {

    internal val deeplinkNavigator: DeeplinkNavigator by inject()
    private val analytics: AnalyticsManager by inject()
    internal val errorMapper: ErrorUiModelMapper by inject()
    internal val testConfigurator: UiTestsConfigurator by inject { parametersOf(intent) }

    /**
     * The presenter lives in a view model with its own Koin scope. One collector sends UI models
     * to setUiModel and the other sends navigation to onNavigation. startPresenter is empty
     * because start(url) is called only after test configuration succeeds.
     */
    internal val presenter: LandingPresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<LandingPresenter> { parametersOf(scope) } },
        startPresenter = {},
        { uiModel.collect { setUiModel(it) } },
        { navigation.collect { onNavigation(it) } },
    )

    private var splashJob: Job? = null
    /**
     * Read by the splash keep-on-screen condition and set to false by splashJob once
     * splashDuration has passed.
     */
    private var keepSplash = true
    private val splashDuration = 1_200L
    private val isHigherThanAndroid12 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug("launched with url ${url ?: "''"}")
        val splashScreen = installSplashScreen()
        setContentView(R.layout.activity_landing)
        // Below API level 33 (TIRAMISU) this condition is false from the start, so the splash is
        // released immediately and splashJob stays null.
        splashScreen.setKeepOnScreenCondition { isHigherThanAndroid12 && keepSplash }

        if (isHigherThanAndroid12) {
            splashJob = lifecycleScope.launch {
                delay(splashDuration)
                keepSplash = false
            }
        }

        whenStarted {
            // Shows the loader until configuration finishes. A failure becomes an error model and
            // dialog, while success starts the presenter and logs any push opening.
            setUiModel(LandingUiModel.loading)
            testConfigurator.withConfiguredTests(
                onError = { setUiModel(LandingUiModel.error(errorMapper.mapError(it))) },
                onSuccess = {
                    presenter.start(url)
                    trackPushOpening()
                },
            )
        }
    }

    internal fun setUiModel(uiModel: LandingUiModel) {
        findViewById<View>(R.id.loader).isVisible = uiModel.isLoading
        // A new dialog is shown for each model that carries an error. Without an actionText the
        // button reads R.string.ok, and it calls onErrorAction before dismissing.
        uiModel.error?.let { error ->
            AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(error.title)
                .setMessage(error.errorDescription)
                .setPositiveButton(error.actionText ?: getString(R.string.ok)) { dialog, _ ->
                    presenter.onErrorAction()
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun onNavigation(navigation: Navigation) {
        // Deferred so that the activity never navigates away while the splash is still held on
        // screen.
        runAfterSplash {
            // Opening a forum post first syncs its inbox read status.
            when (navigation) {
                is ForumNavigation.Post -> presenter.syncInboxReadStatus(navigation.postId.toId())
                else -> Unit
            }

            // Login gets the auth request code so its result returns to onActivityResult. Home
            // takes the test-configured tab and group when they are set and otherwise keeps its
            // own.
            val destination = when (navigation) {
                is LoginNavigation.Login -> navigation.copy(REQUEST_AUTH, true, ssoLogoutRedirect)
                is HomeNavigation -> navigation.copy(
                    testConfigurator.tabId?.let { with(ActivityHomeNavigator) { it.toTab() } } ?: navigation.tab,
                    testConfigurator.groupId?.raw ?: navigation.groupId,
                    true,
                )
                else -> navigation
            }

            deeplinkNavigator.navigate(destination)
            // The landing activity is closed once the destination has been launched.
            finish()
        }
    }

    private fun runAfterSplash(function: () -> Unit) {
        // If the job is already done, the handler runs at once; it also runs if the job is
        // cancelled. With no job, the function runs directly.
        splashJob?.invokeOnCompletion { function() } ?: function()
    }

    /**
     * The intent's data URI takes precedence over the "url" extra.
     */
    internal val url: String? get() = intent?.data?.toString() ?: intent.getStringExtra(EXTRA_URL)
    internal val ssoLogoutRedirect: String? get() = intent.getStringExtra(EXTRA_SSO_LOGOUT_REDIRECT_URL)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only REQUEST_AUTH is handled. Result codes other than OK or CANCELED do nothing.
        when (requestCode) {
            REQUEST_AUTH -> when (resultCode) {
                RESULT_OK -> presenter.onLoginSuccess()
                RESULT_CANCELED -> finish()
            }
        }
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
    }

    internal fun trackPushOpening() {
        url?.let { Logger.info("Opening deep link : $it") }
        // Push analytics fire only when the intent carries the push payload bundle, and the
        // channel extra may be null.
        intent?.getBundleExtra("batchPushPayload")?.apply {
            val sourceChannel = intent.getStringExtra("from_push_channel")
            analytics.logEvent(PushNotificationEvent(sourceChannel))
        }
    }

    companion object {
        private const val REQUEST_AUTH = 2
        private const val EXTRA_URL = "url"
        private const val EXTRA_SSO_LOGOUT_REDIRECT_URL = "sso_logout_redirect_url"

        /**
         * CLEAR_TASK with NEW_TASK starts landing as the root of a fresh task. By default the
         * redirect extra is null.
         */
        fun newIntent(context: Context, ssoLogoutRedirect: String? = null): Intent = Intent(context, LandingActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(EXTRA_SSO_LOGOUT_REDIRECT_URL, ssoLogoutRedirect)
    }
}
