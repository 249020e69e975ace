/*
 * Shows the signed-in user's certificates on a Compose screen driven by a presenter. The activity
 * gets a UserCertificationsPresenter held in a ViewModel and starts it. It sends the presenter's
 * two navigation flows to an external navigator and a certificate navigator, and renders the
 * presenter's uiModel. CertificateListView picks one of four views by the model's subtype: a
 * pull-to-refresh list, an error placeholder, a loading view or an empty placeholder. Every user
 * action goes back to the presenter as a plain callback, so the composables keep no screen state
 * of their own apart from the pull-refresh gesture state.
 */
package com.m360.android.certificate.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.m360.android.certificate.R
import com.m360.android.certificate.navigation.ContextCertificateNavigator
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.M360TopBar
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.placeholder.PlaceholderView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.util.extensions.accessibilityId
import com.m360.android.util.navigator.AndroidExternalNavigator
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.certificate.ui.user.CertificationSummaryListUiModel
import com.m360.mobile.certificate.ui.user.CertificationSummaryUiModel
import com.m360.mobile.certificate.ui.user.UserCertificationsPresenter
import com.m360.mobile.util.Id
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class UserCertificatesActivity : AppCompatActivity() {

    /**
     * Both navigators take the activity as their context and only act when the presenter's
     * navigation flows emit.
     */
    private val navigator = AndroidExternalNavigator(this)
    private val certificateNavigator = ContextCertificateNavigator(this)

    // Presenter is kept in a ViewModel; the bindings forward its navigation events to the navigators.
    internal val presenter: UserCertificationsPresenter by presenterInViewModel(
        { scope -> getKoinScope().get<UserCertificationsPresenter> { parametersOf(scope) } },
        { start() },
        { it.navigation.collect(navigator::navigate) },
        { it.certificateNavigation.collect(certificateNavigator::navigate) },
    )

    /**
     * collectAsState subscribes to presenter.uiModel, and each new model recomposes
     * CertificateListView. The presenter methods are passed as references, so the view depends
     * only on lambdas. Back simply finishes the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            M360Theme {
                CertificateListView(
                    presenter.uiModel.collectAsState(),
                    ::finish,
                    presenter::onRefresh,
                    presenter::start,
                    presenter::onCertificateOpen,
                    presenter::onDiscoverMore,
                    Modifier.fillMaxSize(),
                )
            }
        }
    }

    companion object {
        /**
         * The intent carries no extras, so the screen takes no arguments and always lists the
         * current user's certificates.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, UserCertificatesActivity::class.java)
    }
}

/**
 * Reads state.value during composition, so every presenter emission re-runs the when below. The
 * caller's modifier goes on the inner Box, not on the Scaffold.
 */
@Composable
fun CertificateListView(
    state: State<CertificationSummaryListUiModel>,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onRestart: () -> Unit,
    onOpen: (Id<CertificationSummary>) -> Unit,
    onDiscoverMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Inside the content slot, the background is applied before the Scaffold padding, so the app
    // background fills the whole area, including the inset under the top bar.
    Scaffold(
        topBar = {
            M360TopBar(
                title = stringResource(R.string.certificates_list_title),
                onBack = onBack,
                modifier = Modifier.fillMaxWidth(),
            )
        },
        content = { innerPadding ->
            Box(
                modifier = modifier
                    .background(M360Theme.colors.backgroundApp)
                    .padding(innerPadding),
                contentAlignment = Alignment.Center,
            ) {
                // Binding the value to stateValue smart-casts it in each branch. Retry on Error
                // calls onRestart (presenter.start), not onRefresh, because no list exists yet to
                // refresh. The Empty action calls onDiscoverMore instead of retrying.
                when (val stateValue = state.value) {
                    is CertificationSummaryListUiModel.Content -> ContentView(
                        content = stateValue,
                        onRefresh = onRefresh,
                        onOpen = onOpen,
                        modifier = Modifier.fillMaxSize(),
                    )

                    is CertificationSummaryListUiModel.Error -> ErrorPlaceholderView(
                        uiModel = stateValue.error,
                        onRetry = onRestart,
                    )

                    is CertificationSummaryListUiModel.Loading -> LoadingView()
                    is CertificationSummaryListUiModel.Empty -> EmptyView(
                        onDiscoverMore = onDiscoverMore,
                    )
                }
            }
        },
    )
}

/**
 * Renders the loaded list. content.isRefreshing drives both the gesture state and the spinner, so
 * the two stay in step.
 */
@Composable
private fun ContentView(
    content: CertificationSummaryListUiModel.Content,
    onRefresh: () -> Unit,
    onOpen: (Id<CertificationSummary>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Pulling past the threshold calls onRefresh. The spinner only stays visible while the
    // presenter emits Content with isRefreshing true. It must emit a later Content with false, or
    // the spinner never hides.
    val state = rememberPullRefreshState(
        refreshing = content.isRefreshing,
        onRefresh = onRefresh,
    )
    // pullRefresh on the parent Box picks up the overscroll when the list is at its top, which is
    // what triggers the refresh gesture.
    Box(
        modifier = modifier
            .pullRefresh(state),
        contentAlignment = Alignment.TopStart,
    ) {
        val certifications = content.certifications
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Items are added by count and index with no key, so three certifications give indices
            // 0, 1 and 2. Each item's id is captured in its own onOpen lambda.
            items(certifications.size) { index ->
                val item = certifications[index]
                CertificateView(
                    model = item,
                    onOpen = { onOpen(item.id) },
                )
            }
        }
        // Drawn after the LazyColumn so it overlays the list, centred at the top of the Box.
        PullRefreshIndicator(
            refreshing = content.isRefreshing,
            state = state,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

/**
 * One card per certification. Only the button opens the certificate; the card itself does not
 * respond to clicks.
 */
@Composable
private fun CertificateView(
    model: CertificationSummaryUiModel,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = M360Theme.colors.backgroundWhite,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The date is shown exactly as the ui model provides it; no formatting is done here.
            Text(
                text = model.date,
                color = M360Theme.colors.onBackgroundStar,
                style = M360Theme.typography.bodyRegular,
                modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Long names are cut to three lines and end with an ellipsis.
            Text(
                text = model.name,
                color = M360Theme.colors.onBackgroundNight,
                style = M360Theme.typography.smallTitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                modifier = Modifier.padding(horizontal = 24.dp),
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Every card's button gets the same accessibility id "item", so tests can tell the
            // buttons apart only by their position.
            M360Button(
                text = stringResource(R.string.certificates_open),
                onClick = onOpen,
                style = M360ButtonStyle.Tertiary,
                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 16.dp),
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .accessibilityId("item"),
            )
        }
    }
}

/**
 * The placeholder's retry slot holds the discover action, so its button text and callback come
 * from the discover-more strings and onDiscoverMore.
 */
@Composable
private fun EmptyView(onDiscoverMore: () -> Unit, ) {
    PlaceholderView(
        title = stringResource(R.string.placeholder_no_certificates_title),
        description = stringResource(R.string.placeholder_no_certificates_description),
        icon = R.drawable.ic_certificate_placeholder,
        retryAction = stringResource(R.string.placeholder_no_certificates_action),
        onRetry = onDiscoverMore,
    )
}
