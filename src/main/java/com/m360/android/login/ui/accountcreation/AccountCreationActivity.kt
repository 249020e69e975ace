/*
 * Runs the account-creation screen. A presenter held in a ViewModel drives a Compose view and
 * emits navigation events, which are routed to the login or home navigators. The presenter is
 * built through Koin with a coroutine scope and started with the sign token read from the
 * launching intent. Its navigation flow is collected while the activity is bound. The view reads
 * the presenter's UI model as state and sends clicks back to the presenter.
 */
package com.m360.android.login.ui.accountcreation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.PresenterViewModel
import com.m360.android.util.startBinding
import com.m360.android.util.whenStarted
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.home.navigation.HomeNavigator
import com.m360.mobile.login.navigation.LoginNavigation
import com.m360.mobile.login.navigation.LoginNavigator
import com.m360.mobile.login.ui.accountcreation.presenter.AccountCreationPresenter
import com.m360.mobile.util.log.report
import com.m360.mobile.util.navigation.ExternalNavigation
import com.m360.mobile.util.navigation.ExternalNavigator
import com.m360.mobile.util.navigation.Navigation
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AccountCreationActivity : AppCompatActivity() {

    private val createPresenter: (scope: CoroutineScope) -> AccountCreationPresenter = {
        getKoinScope().get { parametersOf(it) }
    }

    /**
     * The saved state handle is ignored and only the sign token is passed to start, so the token
     * extra must be present when the presenter is first started.
     */
    private val startPresenter: (presenter: AccountCreationPresenter, savedStateHandle: SavedStateHandle) -> Unit = { presenter, _ ->
        presenter.start(signToken)
    }

    /**
     * collect suspends for as long as the binding runs and hands every navigation event to
     * navigate.
     */
    private val bindPresenter: suspend (presenter: AccountCreationPresenter) -> Unit = { presenter ->
        presenter.navigation.collect { navigate(it) }
    }

    // The presenter lives in a ViewModel keyed by the presenter class name
    private val presenterViewModel: Lazy<PresenterViewModel<AccountCreationPresenter>> = lazy(LazyThreadSafetyMode.NONE) {
        @Suppress("UNCHECKED_CAST")
        ViewModelProvider(this, PresenterViewModel.Factory(createPresenter, startPresenter, this))
            .get(AccountCreationPresenter::class.java.name, PresenterViewModel::class.java) as PresenterViewModel<AccountCreationPresenter>
    }

    init {
        // Called during construction, before onCreate, so the binding is registered before any
        // lifecycle callback.
        presenterViewModel.startBinding(this, null, bindPresenter, emptyList())

        // Once started, creates the presenter and runs startPresenter, even if the UI has not read
        // it yet.
        whenStarted { presenterViewModel.value.start() }
    }

    /**
     * Reading this forces presenterViewModel's lazy creation. Because the ViewModel survives
     * configuration changes, a recreated activity gets the same presenter.
     */
    internal val presenter: AccountCreationPresenter by lazy { presenterViewModel.value.presenter }
    private val signToken: String by lazy(LazyThreadSafetyMode.NONE) {
        // check throws IllegalStateException when the extra is missing. The cast then assumes the
        // stored value is a non-null String.
        check(intent.hasExtra(SIGN_TOKEN_EXTRA)) { "Extra $SIGN_TOKEN_EXTRA is required" }
        intent.getStringExtra(SIGN_TOKEN_EXTRA) as String
    }

    internal val externalNavigator: ExternalNavigator by inject()
    private val loginNavigator: LoginNavigator by inject()
    private val homeNavigator: HomeNavigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                // collectAsState recomposes the view each time uiModel emits a new model.
                val uiModel by presenter.uiModel.collectAsState()
                AccountCreationView(
                    uiModel = uiModel,
                    onCreateClicked = presenter::onConfirm,
                    onOpenUrl = { externalNavigator.navigate(ExternalNavigation.Url(it)) },
                    onSsoRedirectionConfirmed = presenter::onSsoRedirectionConfirmed
                )
            }
        }
    }

    companion object Factory {

        /**
         * Build launch intents here so that signToken finds the extra it requires.
         */
        fun newIntent(context: Context, signToken: String): Intent =
            Intent(context, AccountCreationActivity::class.java)
                .putExtra(SIGN_TOKEN_EXTRA, signToken)

        /**
         * This key is shared by newIntent and signToken. Changing it on only one side makes the
         * check fail.
         */
        private const val SIGN_TOKEN_EXTRA = "signToken"
    }

    /**
     * Only SSO login navigation and home navigation are handled. Anything else is reported as an
     * Error instead of thrown, so the screen stays open.
     */
    internal fun navigate(navigation: Navigation) {
        when (navigation) {
            is LoginNavigation.Sso -> loginNavigator.navigate(navigation)
            is HomeNavigation -> homeNavigator.navigate(navigation)
            else -> report(Error("Navigation $navigation not handled in AccountCreationActivity"))
        }
    }
}
