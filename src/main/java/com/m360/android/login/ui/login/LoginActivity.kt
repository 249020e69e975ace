/*
 * Hosts the login screen and keeps two login flows side by side: a current LoginPresenter and an
 * OLD_LoginPresenter, each held in its own PresenterViewModel. The init block binds both
 * presenters' navigation flows before any lifecycle callback runs. onCreate registers their
 * network checkers and picks which Compose screen to show from the is1EMPLoginEnabled config
 * value, and onDestroy unregisters the checkers. Navigation from the current presenter goes
 * straight to LoginNavigator, while the old presenter's navigation passes through navigate, which
 * drops it whenever the new login is enabled. Launch arguments arrive as intent extras built by
 * newIntent and are read lazily.
 */
package com.m360.android.login.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.login.ui.M360LoginTheme
import com.m360.android.login.ui.login.old.OldLoginView
import com.m360.android.util.PresenterViewModel
import com.m360.android.util.startBinding
import com.m360.android.util.whenStarted
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.home.navigation.HomeNavigator
import com.m360.mobile.login.config.LoginConfig
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.login.navigation.LoginNavigator
import com.m360.mobile.login.ui.login.LoginPresenter
import com.m360.mobile.login.ui.old.OLD_LoginPresenter
import com.m360.mobile.util.log.report
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.compose.scope.KoinActivityScope
import org.koin.androidx.scope.activityScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class LoginActivity : AppCompatActivity(), AndroidScopeComponent {

    companion object {
        private const val EXTRA_SSO_LOGOUT_REDIRECT_URL = "sso_logout_redirect_url"
        private const val EXTRA_SHOW_MAGIC_LINK_ERROR = "show_magic_link_error"
        private const val EXTRA_COMPANY_ID = "company_id"

        /**
         * Every extra is written even when its value is null or false, so an intent built here
         * always carries all three keys; the lazy readers below fall back to their own null branch
         * only for intents built some other way.
         */
        fun newIntent(
            context: Context,
            ssoLogoutRedirect: String? = null,
            showExpiredMagicLinkError: Boolean = false,
            companyId: String? = null
        ): Intent = Intent(context, LoginActivity::class.java)
            .putExtra(EXTRA_SSO_LOGOUT_REDIRECT_URL, ssoLogoutRedirect)
            .putExtra(EXTRA_SHOW_MAGIC_LINK_ERROR, showExpiredMagicLinkError)
            .putExtra(EXTRA_COMPANY_ID, companyId)
    }

    /**
     * The activity's Koin scope; navigator is resolved from it, while the fields using inject()
     * are resolved lazily on first use.
     */
    override val scope: Scope by activityScope()
    private val navigator: LoginNavigator = scope.get()
    private val homeNavigator: HomeNavigator by inject()
    private val debugDelegate: LoginActivityDebugDelegate by inject()
    private val configRepository: ConfigRepository by inject()

    /**
     * Nullable on purpose: null means the extra was absent, which differs from an explicit false,
     * and LoginView receives that three-way value; lazy(NONE) does no locking.
     */
    private val shouldShowMagicLinkError: Boolean? by lazy(NONE) {
        if (intent.hasExtra(EXTRA_SHOW_MAGIC_LINK_ERROR)) {
            intent.getBooleanExtra(EXTRA_SHOW_MAGIC_LINK_ERROR, false)
        } else {
            null
        }
    }

    /**
     * Passed to OLD_LoginPresenter.start and to LoginView; it stays null when the key is missing
     * or holds null.
     */
    private val companyId: String? by lazy(NONE) {
        if (intent.hasExtra(EXTRA_COMPANY_ID)) {
            intent.getStringExtra(EXTRA_COMPANY_ID)
        } else {
            null
        }
    }

    /**
     * Read only in onCreate, to trigger a single SSO navigation on first creation.
     */
    private val ssoLogoutRedirect: String? by lazy(NONE) {
        if (intent.hasExtra(EXTRA_SSO_LOGOUT_REDIRECT_URL)) {
            intent.getStringExtra(EXTRA_SSO_LOGOUT_REDIRECT_URL)
        } else {
            null
        }
    }

    /**
     * Handed to the PresenterViewModel factories below; it resolves the current presenter from the
     * activity's Koin scope with the given coroutine scope as its parameter.
     */
    private val createPresenter =
        { coroutineScope: CoroutineScope -> getKoinScope().get<LoginPresenter> { parametersOf(coroutineScope) } }
    /**
     * The SavedStateHandle is ignored, so the current presenter is started without any saved
     * state.
     */
    private val startPresenter = { presenter: LoginPresenter, _: SavedStateHandle -> presenter.start() }

    // View models are keyed by presenter class name
    @Suppress("UNCHECKED_CAST")
    private val presenterModel = lazy(NONE) {
        // To use SavedStateHandle we need to be both a SavedStateRegistryOwner and a ViewModelStoreOwner
        // but checking the first interface is sufficient as the second one is always subclassed
        if (this is SavedStateRegistryOwner) {
            // Both models are PresenterViewModel, so with the default class-based key the old and
            // current lookups would return the same instance; the presenter class name gives each
            // model its own slot in the activity's ViewModelStore.
            ViewModelProvider(
                this,
                PresenterViewModel.Factory(createPresenter, startPresenter, this)
            ).get(LoginPresenter::class.java.name, PresenterViewModel::class.java) as PresenterViewModel<LoginPresenter>
        } else {
            // Same keyed lookup, using the factory that takes no SavedStateRegistryOwner.
            ViewModelProvider(
                this,
                PresenterViewModel.StatelessFactory(createPresenter, startPresenter)
            ).get(LoginPresenter::class.java.name, PresenterViewModel::class.java) as PresenterViewModel<LoginPresenter>
        }
    }

    /**
     * First access creates or reuses the view model, so the registerNetworkChecker call in
     * onCreate forces this.
     */
    private val presenter: LoginPresenter by lazy { presenterModel.value.presenter }


    private val OLD_createPresenter =
        { coroutineScope: CoroutineScope -> getKoinScope().get<OLD_LoginPresenter> { parametersOf(coroutineScope) } }
    /**
     * Unlike the current presenter, the old one is started with the companyId extra.
     */
    private val OLD_startPresenter = { presenter: OLD_LoginPresenter, _: SavedStateHandle ->
        presenter.start(companyId)
    }

    @Suppress("UNCHECKED_CAST")
    private val OLD_presenterModel = lazy(NONE) {
        // To use SavedStateHandle we need to be both a SavedStateRegistryOwner and a ViewModelStoreOwner
        // but checking the first interface is sufficient as the second one is always subclassed
        if (this is SavedStateRegistryOwner) {
            ViewModelProvider(
                this,
                PresenterViewModel.Factory(OLD_createPresenter, OLD_startPresenter, this)
            ).get(OLD_LoginPresenter::class.java.name, PresenterViewModel::class.java) as PresenterViewModel<OLD_LoginPresenter>
        } else {
            ViewModelProvider(
                this,
                PresenterViewModel.StatelessFactory(OLD_createPresenter, OLD_startPresenter)
            ).get(OLD_LoginPresenter::class.java.name, PresenterViewModel::class.java) as PresenterViewModel<OLD_LoginPresenter>
        }
    }

    private val OLD_presenter: OLD_LoginPresenter by lazy { OLD_presenterModel.value.presenter }

    /**
     * Runs during construction, before onCreate, so both bindings are set up before any lifecycle
     * callback.
     */
    init {
        // The current presenter's navigation events go directly to LoginNavigator, bypassing the
        // config check in navigate.
        startBinding(
            presenterModel,
            this,
            null,
            { presenter -> presenter.navigation.collect { navigator.navigate(it) } },
            emptyList()
        )
        // Starting the model is deferred to whenStarted instead of running here, while the
        // activity is still being constructed.
        whenStarted { presenterModel.value.start() }

        // The old presenter's navigation is routed through navigate, which can drop it.
        startBinding(
            OLD_presenterModel,
            this,
            null,
            { presenter -> presenter.navigation.collect { navigate(it) } },
            emptyList()
        )
        whenStarted { OLD_presenterModel.value.start() }
    }

    /**
     * Accepts Any because the old presenter emits both login and home navigation; any other type
     * is reported as an Error rather than thrown.
     */
    fun navigate(navigation: Any) {
        // With the new login enabled the old screen is not composed, so its events are discarded
        // here; for example, with the flag true an incoming HomeNavigation does nothing.
        if (configRepository.getConfigValue(LoginConfig.is1EMPLoginEnabled)) return
        when (navigation) {
            is LoginNavigation -> navigator.navigate(navigation)
            is HomeNavigation -> homeNavigator.navigate(navigation)
            else -> report(Error("Unexpected navigation $navigation"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching both presenters creates both view models, even though only one screen is
        // composed; each registration is paired with an unregistration in onDestroy.
        presenter.registerNetworkChecker()
        OLD_presenter.registerNetworkChecker()

        setContent {
            KoinActivityScope {
                M360LoginTheme {
                    // Read inside composition, so the choice between the two screens is made again
                    // on each recomposition of this block.
                    val is1EMPLoginEnabled = configRepository.getConfigValue(LoginConfig.is1EMPLoginEnabled)
                    if (is1EMPLoginEnabled) {
                        LoginV2Content()
                    } else {
                        OLD_LoginContent()
                    }
                }
            }
        }

        // Runs only on the first creation, not on recreation after rotation, so the SSO navigation
        // fires once for the same intent.
        if (savedInstanceState == null) {
            // The redirect URL becomes a LoginNavigation.Sso sent straight to navigator rather
            // than through navigate, so the 1EMP flag does not suppress it.
            ssoLogoutRedirect?.let { url -> navigator.navigate(LoginNavigation.Sso(url)) }
        }
    }


    override fun onDestroy() {
        // Unregistered before super.onDestroy, mirroring registration after super.onCreate.
        presenter.unregisterNetworkChecker()
        OLD_presenter.unregisterNetworkChecker()
        super.onDestroy()
    }

    @Composable
    private fun LoginV2Content() {
        // collectAsState subscribes to the uiModel StateFlow, so each new model recomposes
        // LoginView.
        val model by presenter.uiModel.collectAsState()
        val debugSettingsAvailable = debugDelegate.isDebugSettingsAvailable
        // Every user action maps to a presenter method reference; only the debug button is handled
        // here, by launching the debug settings intent.
        LoginView(
            uiModel = model,
            debugButtonVisible = debugSettingsAvailable,
            shouldShowMagicLinkError = shouldShowMagicLinkError,
            companyId = companyId,
            onBack = presenter::onBack,
            onDebugClicked = {
                startActivity(debugDelegate.debugSettingsIntent)
            },
            onContinueWithLoginPasswordClicked = presenter::onContinueWithLoginPassword,
            onContinueWithSsoClicked = presenter::onContinueWithSso,
            onContinueWithMagicLinkClicked = presenter::onContinueWithMagicLink,
        )
    }

    @Composable
    private fun OLD_LoginContent() {
        val model by OLD_presenter.uiModel.collectAsState()
        val debugSettingsAvailable = debugDelegate.isDebugSettingsAvailable
        // The magic-link flag is read from the extra directly with a default of false, so an
        // absent key counts as false rather than null; the debug click calls onBack on the old
        // presenter before opening debug settings.
        OldLoginView(
            uiModel = model,
            debugButtonVisible = debugSettingsAvailable,
            shouldShowMagicLinkError = intent.getBooleanExtra(EXTRA_SHOW_MAGIC_LINK_ERROR, false),
            onBack = OLD_presenter::onBack,
            onDebugClicked = {
                OLD_presenter.onBack()
                startActivity(debugDelegate.debugSettingsIntent)
            },
            onContinueWithLoginPasswordClicked = OLD_presenter::onContinueWithLoginPassword,
            onContinueWithSsoClicked = OLD_presenter::onContinueWithSso,
            onLoginChange = OLD_presenter::onLoginInputChanged,
            onPasswordChange = OLD_presenter::onPasswordInputChanged,
            onLoginPasswordClicked = OLD_presenter::onLoginWithPassword,
            onLoginForSsoEntered = OLD_presenter::onLoginForSsoEntered,
            onForgotPassword = OLD_presenter::onForgotPassword,
            onSsoSelected = OLD_presenter::onSsoSelected,
            onSsoSelectionClosed = OLD_presenter::onSsoSelectionClosed,
        )
    }

}
