/*
 * Shows validations in a Compose screen with a collapsing top bar, a tab row and per-tab content.
 * The activity gets its navigator and presenter through Koin and collects the presenter's ui model
 * as Compose state. It passes that state to ValidationsPage along with presenter method
 * references, so user actions go straight back to the presenter. Navigation events from the
 * presenter go to the navigator, and a true result from the filters navigation triggers a refresh.
 * The page picks its view from the model variant: tabs plus list, an error placeholder, a loader
 * or an empty placeholder.
 */
package com.m360.android.validations.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.core.amplitude.FeatureAnalytics
import com.m360.android.core.amplitude.model.ChangeAppHashApp
import com.m360.android.design.compose.M360CollapsingTopBar
import com.m360.android.design.compose.M360CollapsingTopBarTitle
import com.m360.android.design.compose.TopBarScrollBehavior
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.placeholder.PlaceholderView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.presenterInViewModel
import com.m360.android.validations.R
import com.m360.mobile.validations.navigation.ValidationsNavigator
import com.m360.mobile.validations.ui.list.Tab
import com.m360.mobile.validations.ui.list.ValidationTabUiModel
import com.m360.mobile.validations.ui.list.ValidationsPresenter
import com.m360.mobile.validations.ui.list.ValidationsUiModel
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ValidationsActivity : AppCompatActivity() {

  /**
   * The activity is passed as the Koin parameter, so the navigator is built for this activity
   * instance, and it is resolved lazily on first access.
   */
  internal val navigator: ValidationsNavigator by inject { parametersOf(this) }
  /**
   * The presenter is resolved from the activity's Koin scope, with the scope supplied by
   * presenterInViewModel passed as its parameter. The start lambda does nothing, which leaves
   * starting to onResume.
   */
  internal val presenter: ValidationsPresenter by presenterInViewModel(
    createPresenter = { scope -> getKoinScope().get { parametersOf(scope) } },
    startPresenter = { _ -> },
    bindNavigation = {
      // Forwards every navigation event of the bound presenter to the navigator
      navigation.collect { navigator.navigate(it) }
    },
  )
  private val analytics: FeatureAnalytics by inject()

  init {
    // This runs during construction, so the lazy navigator is resolved here, before onCreate. The
    // callback refreshes only when the filters navigation reports true.
    navigator.registerFiltersNavigation {
      if (it) presenter.onRefresh()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContent {
      M360Theme {
        // The State object itself is passed down, not its value, so the read happens inside
        // ValidationsMainView and only that part recomposes when a new model arrives.
        val uiModel = presenter.uiModel.collectAsState()
        ValidationsPage(
          uiModel,
          presenter::onRefresh,
          presenter::onTryAgain,
          presenter::onValidationSelected,
          presenter::onTabSelected,
          ::finish,
          presenter::onFiltersRequested,
        )
      }
    }

    // This is reported on every onCreate, so a configuration change that recreates the activity
    // reports it again.
    analytics.onChangeApp(ChangeAppHashApp.VALIDATION)
  }

  override fun onResume() {
    super.onResume()
    // This runs on every resume, including a return from another screen, so the presenter can be
    // started several times during one activity lifetime.
    presenter.start()
  }

  companion object {
    /**
     * The intent carries no extras because the screen opens without arguments.
     */
    fun createIntent(context: Context) = Intent(context, ValidationsActivity::class.java)
  }
}

@Composable
fun ValidationsPage(
    state: State<ValidationsUiModel>,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onSelected: (String) -> Unit,
    onTabSelected: (Tab) -> Unit,
    onBack: () -> Unit,
    onFilterClicked: () -> Unit,
) {
    // The same list state feeds both the top bar's scroll behaviour and the list, which ties the
    // header's collapse to list scrolling.
    val listState = rememberLazyListState()
    val scrollBehavior = TopBarScrollBehavior.create(scrollableState = listState)
    // The nested scroll connection on the scaffold lets scroll events from the list inside reach
    // the top bar's scroll behaviour.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = { ValidationTopBar(scrollBehavior, onBack, onFilterClicked) }
    ) {
        // The scaffold's inner padding is applied here so the content is laid out below the top
        // bar.
        ValidationsMainView(
            state,
            listState,
            onRefresh,
            onRetry,
            onSelected,
            onTabSelected,
            modifier = Modifier.padding(it),
        )
    }
}

@Composable
private fun ValidationsMainView(
    state: State<ValidationsUiModel>,
    listState: LazyListState,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onSelected: (String) -> Unit,
    onTabSelected: (Tab) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Each branch replaces the whole area, so tabs are visible only for Content.
        when (val model = state.value) {
            is ValidationsUiModel.Content -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Tabs(
                    model,
                    onTabSelected,
                )
                ValidationsContentView(
                    listState,
                    model,
                    onRefresh,
                    onSelected,
                )
            }
            is ValidationsUiModel.Error -> ErrorPlaceholderView(model.error, onRetry)
            // Reloading also shows the full loader in place of tabs and list. During a refresh in
            // Content, isRefreshing is passed to the list instead.
            ValidationsUiModel.Loading, ValidationsUiModel.Reloading -> LoadingView()
            // At page level the empty state retries with onRetry, while an empty tab further down
            // refreshes with onRefresh.
            ValidationsUiModel.Empty -> EmptyView(onRetry = onRetry)
        }
    }
}

@Composable
private fun ValidationsContentView(
    listState: LazyListState,
    content: ValidationsUiModel.Content,
    onRefresh: () -> Unit,
    onSelected: (String) -> Unit,
) {
    // Only the active tab's model is shown. For example, activeTab DONE picks content.done and
    // ignores pending.
    val state = when (content.activeTab) {
        Tab.PENDING -> content.pending
        Tab.DONE -> content.done
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        when (state) {
            is ValidationTabUiModel.Content -> OpenQuestionsListView(
                content.isRefreshing,
                state.questions,
                onRefresh,
                onSelected,
                listState,
            )
            // onRefresh is passed positionally as onRetry, since modifier is the first parameter.
            ValidationTabUiModel.Empty -> EmptyView(
                modifier = Modifier
                    .align(Alignment.Center),
                onRefresh,
            )
        }
    }
}

@Composable
private fun EmptyView(modifier: Modifier = Modifier, onRetry: () -> Unit) {
    PlaceholderView(
        title = stringResource(R.string.validations_empty),
        description = stringResource(R.string.validations_empty_message),
        icon = R.drawable.ic_placeholder_no_content,
        retryAction = stringResource(R.string.retry),
        onRetry = onRetry,
        modifier = modifier,
    )
}

@Composable
private fun ValidationTopBar(
    scrollBehavior: TopBarScrollBehavior,
    onBack: () -> Unit,
    onFilterClicked: () -> Unit
) = M360CollapsingTopBar(
    state = scrollBehavior.state,
    onBack = onBack,
    modifier = Modifier.fillMaxWidth(),
    actions = {
        IconButton(
            onClick = onFilterClicked,
        ) {
            ValidationsComposables.filterIcon()
        }
    },
    content = {
        M360CollapsingTopBarTitle(
            stringResource(R.string.validations_title),
            progress = scrollBehavior.state.progress,
            modifier = Modifier.align(Alignment.BottomStart),
        )
    }
)

@Composable
private fun Tabs(content: ValidationsUiModel.Content, onTabSelected: (Tab) -> Unit) {
    // The selected index is the enum ordinal, which matches the index that forEachIndexed assigns
    // over Tab.values() below.
    ScrollableTabRow(
        selectedTabIndex = content.activeTab.ordinal,
        modifier = Modifier,
        backgroundColor = M360Theme.colors.backgroundWhite,
        edgePadding = 0.dp,
        indicator = { tabPositions: List<TabPosition> ->
            TabRowDefaults.Indicator(
                modifier = Modifier
                    .tabIndicatorOffset(tabPositions[content.activeTab.ordinal]),
                color=M360Theme.colors.highlight
            )
        }
    ) {
        // One tab is built for each enum value, in declaration order. A click only reports the
        // tab; the highlight changes when the presenter sends a model with a new activeTab.
        Tab.values().forEachIndexed { index, tab ->
            val isTabSelected = content.activeTab == tab
            Tab(
                selected = content.activeTab.ordinal == index,
                onClick = {
                    onTabSelected(tab)
                },
                modifier = Modifier,
                text = {
                    Text(
                        text = stringResource(tab.toTabTitle()).uppercase(),
                        color = if (isTabSelected) {
                            M360Theme.colors.highlight
                        } else {
                            M360Theme.colors.onBackgroundSilver
                        },
                        style = M360Theme.typography.mediumCaptionBold
                    )
                },
            )
        }

    }
}

@StringRes
fun Tab.toTabTitle(): Int = when (this) {
    Tab.PENDING -> R.string.validations_tab_pending
    Tab.DONE -> R.string.validations_tab_done
}

@Preview
@Composable
private fun ValidationEmptyPreview() {
    M360Theme {
        EmptyView(onRetry = {})
    }
}

@Preview
@Composable
private fun ValidationsPagePreview() {
    M360Theme {
        // mutableStateOf wraps the fixed preview model so the page receives the State type it
        // expects, and every callback is a no-op.
        ValidationsPage(
            state = mutableStateOf(PreviewUiContent),
            onRefresh = {},
            onRetry = {},
            onSelected = {},
            onTabSelected = {},
            onBack = {},
            onFilterClicked = {},
        )
    }
}
