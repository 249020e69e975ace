package com.m360.android.validations.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.PresenterViewModel
import com.m360.android.util.startBinding
import com.m360.android.util.whenStarted
import com.m360.mobile.validations.ui.CorrectionsNavigator
import com.m360.mobile.validations.ui.list.CorrectionsPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CorrectionsActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, CorrectionsActivity::class.java)
    }

    private val createPresenter: (CoroutineScope) -> CorrectionsPresenter = { coroutineScope ->
        getKoinScope().get { parametersOf(coroutineScope) }
    }

    /**
     * The SavedStateHandle is ignored; the presenter starts without restoring any saved state.
     */
    private val startPresenter: (CorrectionsPresenter, SavedStateHandle) -> Unit = { presenter, _ ->
        presenter.start()
    }

    private val collectNavigation: suspend (CorrectionsPresenter) -> Unit = { presenter ->
        presenter.navigation.collect(correctionsNavigator::navigate)
    }

    // View model stored under the presenter's class name
    @Suppress("UNCHECKED_CAST")
    private val presenterModel: Lazy<PresenterViewModel<CorrectionsPresenter>> = lazy(LazyThreadSafetyMode.NONE) {
        // AppCompatActivity is always a SavedStateRegistryOwner, so the stateful factory is the
        // branch taken here; the stateless one covers hosts without a saved-state registry.
        val factory: ViewModelProvider.Factory = if (this is SavedStateRegistryOwner) {
            PresenterViewModel.Factory(
                createPresenter = createPresenter,
                startPresenter = startPresenter,
                owner = this,
            )
        } else {
            PresenterViewModel.StatelessFactory(
                createPresenter = createPresenter,
                startPresenter = startPresenter,
            )
        }
        // Keying by the presenter's class name lets the same PresenterViewModel, and so the same
        // presenter, be returned after a configuration change instead of a new one being built.
        ViewModelProvider(this, factory)
            .get(CorrectionsPresenter::class.java.name, PresenterViewModel::class.java)
            as PresenterViewModel<CorrectionsPresenter>
    }

    /**
     * Resolving lazily defers creating the view model until the content first reads the presenter.
     */
    private val presenter by lazy { presenterModel.value.presenter }

    /**
     * This runs during construction, before onCreate, so the binding and the started hook are
     * registered early enough for the lifecycle to drive them.
     */
    init {
        startBinding(presenterModel, this, null, collectNavigation, emptyList())
        whenStarted { presenterModel.value }
    }

    /**
     * Declared after init yet safe, because inject is lazy and collectNavigation only reads it
     * once navigation is collected, after construction.
     */
    private val correctionsNavigator: CorrectionsNavigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            M360Theme {
                CorrectionsPage(
                    pageState = presenter.uiModel.collectAsState(),
                    onRefresh = presenter::refresh,
                    onRetry = presenter::onRetry,
                    onCorrectionSelected = presenter::onCorrectionSelected,
                    onBack = ::finish,
                )
            }
        }
    }
}
