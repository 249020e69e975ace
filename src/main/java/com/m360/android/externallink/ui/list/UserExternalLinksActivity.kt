/*
 * Shows the user's external links as a grid on a screen driven by a presenter's UI model flow. The
 * presenter is built through Koin with the scope handed over by presenterInViewModel, then
 * started, and each of its navigation events is forwarded to ExternalNavigator. onCreate collects
 * the presenter's uiModel as Compose state and passes callbacks for back, link tap and retry.
 * ExternalLinkListView picks a view for each of the model's four cases. Content becomes a
 * two-column grid of bordered cards, and a tap sends the link's url back to the presenter.
 */
package com.m360.android.externallink.ui.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.M360TopBar
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.placeholder.PlaceholderView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.externallink.R
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.externallink.ui.ExternalLinkListUiModel
import com.m360.mobile.externallink.ui.ExternalLinkUiModel
import com.m360.mobile.externallink.ui.UserExternalLinksPresenter
import com.m360.mobile.util.navigation.ExternalNavigator
import com.m360.mobile.util.ui.Drawables
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class UserExternalLinksActivity : ComponentActivity() {

    /**
     * Injected lazily by Koin and used only by bindNavigation below.
     */
    private val navigator: ExternalNavigator by inject()

    /**
     * The scope given to createPresenter is passed to Koin as the presenter's parameter.
     * startPresenter calls start(), and bindNavigation collects navigation and hands each event to
     * navigator.navigate.
     */
    internal val presenter: UserExternalLinksPresenter by presenterInViewModel(
        createPresenter = { scope ->
            getKoinScope().get<UserExternalLinksPresenter> { parametersOf(scope) }
        },
        startPresenter = { start() },
        bindNavigation = {
            navigation.collect(navigator::navigate)
        },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // collectAsState makes the view recompose whenever the presenter emits a new model. Back
        // only finishes the activity, while link taps and retry are delegated to the presenter.
        setContent {
            M360Theme {
                ExternalLinkListView(
                    state = presenter.uiModel.collectAsState(),
                    onBack = { finish() },
                    onTap = presenter::onLinkClicked,
                    onRestart = presenter::onRetryClicked,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {

        /**
         * Builds an explicit intent with no extras, so callers pass nothing beyond a context.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UserExternalLinksActivity::class.java)
        }
    }
}

@Composable
fun ExternalLinkListView(
    state: State<ExternalLinkListUiModel>,
    onBack: () -> Unit,
    onTap: (String) -> Unit,
    onRestart: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied to the Box together with the Scaffold padding, so the
    // content starts below the top bar.
    Scaffold(
        topBar = { M360TopBar(stringResource(id = R.string.external_link_list_title), onBack, Modifier.fillMaxWidth()) }
    ) { padding ->
        Box(modifier = modifier.padding(padding), contentAlignment = Alignment.Center) {
            // The when is exhaustive over the model. Content and Error are matched by type because
            // they carry data, while Empty and Loading are matched as single objects.
            when (val currentState = state.value) {
                is ExternalLinkListUiModel.Content -> {
                    ExternalLinkGrid(
                        linkList = currentState.externalLinks,
                        onTap = onTap,
                        modifier = Modifier.fillMaxSize()
                    )
                }

                is ExternalLinkListUiModel.Error -> {
                    // Shows the error and uses onRestart as its retry action.
                    ErrorPlaceholderView(currentState.error, onRestart)
                }

                ExternalLinkListUiModel.Empty -> {
                    EmptyView()
                }

                ExternalLinkListUiModel.Loading -> {
                    LoadingView()
                }
            }
        }
    }
}

@Composable
private fun ExternalLinkGrid(
    linkList: List<ExternalLinkUiModel>,
    onTap: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The grid's 12dp side padding adds to each card's 4dp, giving 16dp at the screen edges and 4
    // + 4 = 8dp between the two columns. Vertically, 18dp of top padding plus the card's 6dp puts
    // the first row 24dp down, and rows sit 12dp apart.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier.padding(horizontal = 12.dp),
        contentPadding = PaddingValues(top = 18.dp)
    ) {
        items(linkList) { model ->
            ExternalLinkCard(model, onTap)
        }
    }
}

@Composable
private fun ExternalLinkCard(model: ExternalLinkUiModel, onTap: (String) -> Unit) {
    // The outer transparent Surface only supplies spacing, so the gaps between cards are neither
    // clickable nor bordered.
    Surface(
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
        color = Color.Transparent,
    ) {
        // The same 8dp rounded shape is used for the clip and the border, so the ripple and the
        // outline match. A tap passes the model's url rather than the whole model.
        Surface(
            onClick = { onTap(model.url) },
            shape = RoundedCornerShape(8.dp),
            modifier = Modifier.border(1.dp, M360Theme.colors.onBackgroundAlto, shape = RoundedCornerShape(8.dp)),
        ) {
            ExternalLinkCardContent(model.icon, model.title)
        }
    }
}

@Composable
private fun ExternalLinkCardContent(iconId: String, title: String) {
    Column(
        modifier = Modifier
            .padding(top = 16.dp, bottom = 12.dp)
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Drawables.getRes turns the icon id string into a drawable resource. The title doubles as
        // the icon's content description.
        Icon(
            painter = painterResource(id = Drawables.getRes(iconId)),
            contentDescription = title,
            tint = M360Theme.colors.onBackgroundSilver,
            modifier = Modifier.height(20.dp)
        )

        Text(
            text = title,
            style = M360Theme.typography.mediumCaptionRegular,
            color = M360Theme.colors.onBackgroundDove
        )
    }
}

@Composable
private fun EmptyView() {
    // Reuses the list title as the placeholder title and adds a no-links description.
    PlaceholderView(
        title = stringResource(id = R.string.external_link_list_title),
        description = stringResource(id = R.string.no_external_links),
        icon = R.drawable.ic_placeholder_no_message
    )
}
