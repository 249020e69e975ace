package com.m360.android.path.ui.sessionselection.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.path.navigation.PathNavigator
import com.m360.mobile.path.ui.sessionselection.SessionSelectionPresenter
import com.m360.mobile.util.toId
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SessionSelectionActivity : AppCompatActivity() {

    /**
     * Read lazily because the intent is only available once the activity exists; fails fast with
     * an IllegalStateException when launched without the extra, e.g. not through createIntent.
     */
    internal val pathId: String by lazy(LazyThreadSafetyMode.NONE) {
        check(intent.hasExtra(EXTRA_PATH_ID)) { "Extra $EXTRA_PATH_ID is required" }
        intent.getStringExtra(EXTRA_PATH_ID)!!
    }

    /**
     * The presenter lives in a ViewModel, so it survives configuration changes; start runs with
     * the path id from the launching intent, and the trailing block collects navigation events in
     * the presenter's scope.
     */
    internal val presenter: SessionSelectionPresenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get<SessionSelectionPresenter> { parametersOf(scope) }
        },
        startPresenter = { start(pathId.toId()) }
    ) {
        // Forwards the presenter's navigation events to the navigator
        pathNavigation.collect(pathNavigator::navigate)
    }

    private val pathNavigator: PathNavigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                SessionSelectionView(
                    uiModel = presenter.uiModel.collectAsState(),
                    onClose = ::finish,
                    onErrorClick = presenter::onRefresh,
                    onTryAgainClick = { presenter.start(pathId.toId()) },
                    onSessionClick = { pathSessionId -> presenter.onAction(pathSessionId) },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }

    companion object {

        /**
         * The only supported way to launch this screen, since pathId requires the extra.
         */
        fun createIntent(context: Context, pathId: String): Intent {
            return Intent(context, SessionSelectionActivity::class.java).putExtra(EXTRA_PATH_ID, pathId)
        }

        private const val EXTRA_PATH_ID = "pathId"
    }
}
