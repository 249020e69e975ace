/*
 * Shows a list of corrections in a Compose screen driven by a presenter that lives in a view
 * model. The activity builds that view model lazily: a factory resolves the presenter from the
 * Koin scope, and the view model is started once the lifecycle reaches started. onCreate renders
 * CorrectionsPage, which collects the presenter's uiModel flow as state and forwards refresh,
 * retry, selection and back actions. CorrectionsContent draws one view for each UI model variant,
 * and the list's scroll state is shared with the collapsing top bar.
 */
package com.m360.android.validations.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import com.m360.android.design.compose.M360CollapsingTopBar
import com.m360.android.design.compose.M360CollapsingTopBarTitle
import com.m360.android.design.compose.TopBarScrollBehavior
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.placeholder.PlaceholderView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.PresenterViewModel
import com.m360.android.util.startBinding
import com.m360.android.util.whenStarted
import com.m360.android.validations.R
import com.m360.mobile.validations.ui.CorrectionsNavigator
import com.m360.mobile.validations.ui.list.CorrectionsPresenter
import com.m360.mobile.validations.ui.list.CorrectionsUiModel
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CorrectionsActivity : AppCompatActivity() {
    companion object {
        /**
         * Builds an explicit intent with no extras, so the screen needs nothing from its caller.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, CorrectionsActivity::class.java)
    }

    /**
     * Resolves the presenter from the activity's Koin scope, passing the given coroutine scope as
     * its injection parameter.
     */
    private val createPresenter: (CoroutineScope) -> CorrectionsPresenter = { coroutineScope ->
        getKoinScope().get { parametersOf(coroutineScope) }
    }

    /**
     * The saved state handle is ignored and starting only calls presenter.start(), so this lambda
     * also fits the stateless factory's parameter.
     */
    private val startPresenter: (CorrectionsPresenter, SavedStateHandle) -> Unit = { presenter, _ ->
        presenter.start()
    }

    /**
     * collect suspends until the flow ends or its coroutine is cancelled, and the navigator is
     * read each time this lambda runs.
     */
    private val collectNavigation: suspend (CorrectionsPresenter) -> Unit = { presenter ->
        presenter.navigation.collect(correctionsNavigator::navigate)
    }

    // View model stored under the presenter's class name
    @Suppress("UNCHECKED_CAST")
    private val presenterModel: Lazy<PresenterViewModel<CorrectionsPresenter>> = lazy(LazyThreadSafetyMode.NONE) {
        // Picks the factory that gets saved-state access when the activity is a
        // SavedStateRegistryOwner. The lazy uses LazyThreadSafetyMode.NONE, so it must only be
        // first touched from one thread.
        val factory: ViewModelProvider.Factory = if (this is SavedStateRegistryOwner) {
            PresenterViewModel.Factory(
                createPresenter = createPresenter,
                startPresenter = startPresenter,
                savedStateRegistryOwner = this,
            )
        } else {
            PresenterViewModel.StatelessFactory(
                createPresenter = createPresenter,
                unusedStateStartPresenter = startPresenter,
            )
        }
        // Keying by the presenter's class name means a recreated activity gets back the same view
        // model and presenter. The cast is unchecked because the generic type is erased at
        // runtime.
        ViewModelProvider(this, factory)
            .get(CorrectionsPresenter::class.java.name, PresenterViewModel::class.java)
            as PresenterViewModel<CorrectionsPresenter>
    }

    /**
     * The first read, inside setContent, is what forces the view model and presenter to be
     * created.
     */
    private val presenter by lazy { presenterModel.value.presenter }

    /**
     * Runs during construction, before onCreate, so binding is set up before any lifecycle
     * callback. The view model's start is deferred until the activity is started.
     */
    init {
        startBinding(presenterModel, this, null, collectNavigation, emptyList())
        whenStarted { presenterModel.value.start() }
    }

    private val correctionsNavigator: CorrectionsNavigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // collectAsState subscribes to uiModel while the page is composed. Each action is a method
        // reference on the presenter, except back, which finishes the activity.
        setContent {
            M360Theme {
                CorrectionsPage(
                    state = presenter.uiModel.collectAsState(),
                    onRefresh = presenter::refresh,
                    onRetry = presenter::onRetry,
                    onSelected = presenter::onCorrectionSelected,
                    onBack = ::finish,
                )
            }
        }
    }
}

@Composable
fun CorrectionsPage(
    state: State<CorrectionsUiModel>,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onSelected: (String) -> Unit,
    onBack: () -> Unit,
) {
    // One remembered list state feeds both the scroll behavior and the list, so scrolling the list
    // collapses the top bar.
    val listState = rememberLazyListState()
    val scrollBehavior = TopBarScrollBehavior.create(
        scrollableState = listState,
    )
    // The nested scroll connection on the scaffold lets the top bar react to scroll deltas coming
    // from the list inside it.
    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            M360CollapsingTopBar(
                state = scrollBehavior.state,
                onBack = onBack,
                modifier = Modifier.fillMaxWidth(),
                content = {
                    M360CollapsingTopBarTitle(
                        title = stringResource(R.string.corrections_title),
                        progress = scrollBehavior.state.progress,
                        modifier = Modifier.align(Alignment.BottomStart),
                    )
                },
            )
        },

        ) { paddingValues ->
        CorrectionsContent(state, listState, onRefresh, onRetry, onSelected, Modifier.padding(paddingValues))
    }
}

@Composable
private fun CorrectionsContent(
    state: State<CorrectionsUiModel>,
    listState: LazyListState,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The box centres the placeholders and the loading view, while the content list overrides this
    // with TopCenter alignment.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Reading state.value here makes this composable recompose whenever the presenter emits a
        // new UI model.
        when (val uiModel = state.value) {
            is CorrectionsUiModel.Content ->
                OpenQuestionsListView(
                    uiModel.isRefreshing,
                    uiModel.corrections,
                    onRefresh,
                    onSelected,
                    listState,
                    Modifier.align(Alignment.TopCenter),
                )

            is CorrectionsUiModel.Error -> ErrorPlaceholderView(uiModel.error, onRetry)

            is CorrectionsUiModel.Loading -> LoadingView()

            // Empty is matched by equality rather than with is, and its placeholder reuses
            // onRetry. Any other variant renders nothing.
            CorrectionsUiModel.Empty ->
                PlaceholderView(
                    title = stringResource(R.string.corrections_empty),
                    description = stringResource(R.string.corrections_empty_message),
                    icon = R.drawable.ic_placeholder_no_content,
                    retryAction = stringResource(R.string.retry),
                    onRetry = onRetry,
                )

            else -> Unit
        }
    }
}
