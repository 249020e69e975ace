/*
 * Builds a profile screen with a user header, an achievements summary and a menu, and turns the
 * presenter's navigation events into screen changes. The fragment hosts Compose content and reads
 * the presenter's UI model as Compose state. Taps go straight to presenter methods, and the
 * presenter answers by emitting navigation events, which `navigate` sends to one navigator each.
 * The edit-profile launcher closes the loop: when the edit screen reports a change, the presenter
 * reloads the profile.
 */
package com.m360.android.profile.myprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.m360.android.achievements.ui.list.AchievementsActivity
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.navigation.GroupsNavigator
import com.m360.android.navigation.SettingsNavigator
import com.m360.android.navigation.TrainingsNavigator
import com.m360.android.navigation.UserFeedNavigator
import com.m360.android.profile.edit.view.EditProfileActivityResultContract
import com.m360.android.util.navigator.AndroidExternalNavigator
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.certificate.navigation.CertificateNavigation
import com.m360.mobile.certificate.navigation.CertificateNavigator
import com.m360.mobile.dashboard.navigation.MySessionsNavigator
import com.m360.mobile.externallink.navigation.ExternalLinkNavigator
import com.m360.mobile.externalplugin.navigation.ExternalPluginNavigator
import com.m360.mobile.profile.ui.myprofile.model.MyProfileNavigation
import com.m360.mobile.profile.ui.myprofile.presenter.MyProfilePresenter
import com.m360.mobile.util.navigation.ExternalNavigation
import com.m360.mobile.validations.navigation.ValidationsNavigation
import com.m360.mobile.validations.navigation.ValidationsNavigator
import com.m360.mobile.validations.ui.CorrectionsNavigation
import com.m360.mobile.validations.ui.CorrectionsNavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Pencil
import com.m360.android.achievements.ui.summary.AchievementsSummaryView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.list.ListItemView
import com.m360.android.profile.R
import com.m360.android.profile.UserHeaderView
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel
import com.m360.mobile.profile.ui.UserHeaderUiModel
import com.m360.mobile.profile.ui.myprofile.model.MyProfileUiModel

@Suppress("TooManyFunctions")
class MyProfileFragment : Fragment() {

    private val externalNavigator: AndroidExternalNavigator by inject()
    /**
     * Koin's `inject` resolves lazily, so `requireContext()` runs on first use inside `navigate`,
     * not at construction, when the fragment has no context yet. The same holds for the other
     * context-taking navigators below.
     */
    private val mySessionsNavigator: MySessionsNavigator by inject { parametersOf(requireContext()) }
    private val externalLinkNavigator: ExternalLinkNavigator by inject { parametersOf(requireContext()) }
    private val certificateNavigator: CertificateNavigator by inject { parametersOf(requireContext()) }
    private val userFeedNavigator: UserFeedNavigator by inject { parametersOf(requireContext()) }
    private val myGroupsNavigator: GroupsNavigator by inject { parametersOf(requireContext()) }
    private val settingsNavigator: SettingsNavigator by inject { parametersOf(requireContext()) }
    private val trainingsNavigator: TrainingsNavigator by inject { parametersOf(requireContext()) }
    private val validationsNavigator: ValidationsNavigator by inject { parametersOf(requireContext()) }
    private val correctionsNavigator: CorrectionsNavigator by inject { parametersOf(requireContext()) }
    /**
     * Activity result launchers must be registered before the fragment is created, so this is a
     * property initializer and not set up in a lifecycle callback.
     */
    private val editProfileNavigator: ActivityResultLauncher<Unit> =
        registerForActivityResult(EditProfileActivityResultContract) { refresh ->
            if (refresh) {
                // `presenter` is a lazy delegate, but this callback only runs after the edit
                // screen returns, by which time the presenter already exists.
                presenter.refreshProfile()
            }
        }

    private val externalPluginNavigator: ExternalPluginNavigator by inject { parametersOf(requireContext()) }

    /**
     * The helper gets three lambdas: one builds the presenter from Koin with the supplied scope as
     * its parameter, one starts it, and one collects its `navigation` stream and hands each event
     * to `navigate`.
     */
    private val presenter: MyProfilePresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<MyProfilePresenter> { parametersOf(scope) } },
        startPresenter = { start() },
        bindNavigation = { navigation.collect { navigate(it) } },
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        setContent {
            M360Theme {
                MyProfileView(
                    state = presenter.uiModel.collectAsState(),
                    onEditProfileClick = presenter::onEditProfileClick,
                    onTwitterClick = presenter::onTwitterClick,
                    onLinkedInClick = presenter::onLinkedInClick,
                    onAchievementsClick = presenter::onAchievementsClick,
                    onSeeMoreAchievementsClick = presenter::onSeeMoreAchievementsClick,
                    onRetryClick = presenter::onRetryClick,
                    onMenuItemClick = presenter::onMenuItemClick,
                )
            }
        }
    }

    /**
     * Each navigation event maps to exactly one destination. A new `MyProfileNavigation` type
     * needs its own branch here or taps that emit it do nothing.
     */
    private fun navigate(navigation: MyProfileNavigation) {
        when (navigation) {
            MyProfileNavigation.EditProfile -> {
                editProfileNavigator.launch(Unit)
            }

            is MyProfileNavigation.ExternalUrl -> {
                externalNavigator.navigate(ExternalNavigation.Url(navigation.url))
            }

            MyProfileNavigation.MyGroups -> {
                myGroupsNavigator.navigateToGroups()
            }

            MyProfileNavigation.Settings -> {
                settingsNavigator.navigateToSettings()
            }

            is MyProfileNavigation.MyClassrooms -> {
                externalPluginNavigator.navigateToExternalPlugin(navigation.url)
            }

            is MyProfileNavigation.Feed -> {
                // Passes the raw identifier, since the feed navigator takes the underlying value
                // rather than the wrapped id type.
                userFeedNavigator.navigateToUserFeed(navigation.userId.raw)
            }

            MyProfileNavigation.MySessions -> {
                mySessionsNavigator.navigateToMySessions()
            }

            is MyProfileNavigation.Achievements -> {
                // Achievements are opened with an explicit intent rather than a navigator,
                // carrying the user id and the `position` from the event.
                startActivity(
                    AchievementsActivity.createIntent(
                        context = requireContext(),
                        toLoadId = navigation.userId.raw,
                        position = navigation.position,
                    ),
                )
            }

            MyProfileNavigation.ExternalLinks -> {
                externalLinkNavigator.navigateToExternalLinks()
            }

            MyProfileNavigation.TrainingHistory -> {
                trainingsNavigator.navigateToTrainingsHistory()
            }

            MyProfileNavigation.Certificates -> {
                certificateNavigator.navigate(CertificateNavigation.AllCertificationSummaries)
            }

            MyProfileNavigation.Corrections -> {
                correctionsNavigator.navigate(CorrectionsNavigation.Corrections)
            }

            MyProfileNavigation.Validations -> {
                validationsNavigator.navigate(ValidationsNavigation.List)
            }
        }
    }

    companion object {
        fun newInstance() = MyProfileFragment()
    }
}

@Composable
private fun MyProfileView(
    state: State<MyProfileUiModel>,
    onEditProfileClick: () -> Unit,
    onTwitterClick: () -> Unit,
    onLinkedInClick: () -> Unit,
    onAchievementsClick: (Int) -> Unit,
    onSeeMoreAchievementsClick: () -> Unit,
    onRetryClick: () -> Unit,
    onMenuItemClick: (MyProfileUiModel.MenuItem.Id) -> Unit,
) {
    // The whole screen scrolls as one column: header first, then the achievements summary, then
    // the menu or a loading placeholder.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        UserHeaderWithEditButton(
            state,
            onTwitterClick,
            onLinkedInClick,
            onEditProfileClick,
        )
        // The summary gets its own retry callback. That is the presenter's `onRetryClick`, so a
        // retry request from this section goes through the same presenter method as any other
        // retry.
        AchievementsSummaryView(
            state.value.achievements,
            onAchievementsClick,
            onSeeMoreAchievementsClick,
            onRetryClick,
        )
        if (state.value.menu.isEmpty() && state.value.achievements !is AchievementsSummaryUiModel.Loading) {
            LoadingView(
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 32.dp)
            )
        } else {
            MenuView(
                menu = state.value.menu,
                onMenuItemClick = onMenuItemClick,
            )
        }
    }
}

@Composable
private fun UserHeaderWithEditButton(
    state: State<MyProfileUiModel>,
    onTwitterClick: () -> Unit,
    onLinkedInClick: () -> Unit,
    onEditProfileClick: () -> Unit,
) {
    Box {
        UserHeader(
            (state.value.user as? MyProfileUiModel.UserUiModel.Content)?.header,
            onTwitterClick,
            onLinkedInClick,
        )

        // Drawn after the header inside the same `Box`, so the button sits on top of it in the
        // top-end corner, pushed 24dp down.
        IconButton(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 24.dp),
            onClick = onEditProfileClick,
            content = {
                Icon(Lucide.Pencil, contentDescription = "Pencil")
            }
        )
    }
}

@Composable
private fun UserHeader(
    model: UserHeaderUiModel?,
    onTwitterClick: () -> Unit,
    onLinkedInClick: () -> Unit,
) {
    // The header height follows its width at 4:3; on a 360dp-wide screen it is 270dp tall.
    Box(Modifier.fillMaxWidth().aspectRatio(4f / 3f)) {
        AndroidView(
            factory = { context ->
                UserHeaderView(context).apply {
                    listener = object : UserHeaderView.Listener {
                        // The view reports the URL, but it is dropped: the presenter's callbacks
                        // take no arguments and the presenter decides where the link goes.
                        override fun onTwitterClick(twitterUrl: String) = onTwitterClick.invoke()
                        override fun onLinkedInClick(linkedInUrl: String) = onLinkedInClick.invoke()
                    }
                }
            },
            update = { model?.let { ui -> it.setUiModel(ui) } },
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
private fun MenuView(
    menu: List<MyProfileUiModel.MenuItem>,
    onMenuItemClick: (MyProfileUiModel.MenuItem.Id) -> Unit,
) {
    // A white background sits behind the rows, regardless of the surrounding theme.
    Column(modifier = Modifier.background(Color.White) ) {
        menu.forEach { item ->
            Box(modifier = Modifier.accessibilityId(item.id.name)) {
                // `update` reapplies every property on each recomposition, so a changed title,
                // icon or badge count from the presenter shows up without recreating the view.
                AndroidView(factory = { context ->
                    ListItemView(context)
                }, update = {
                    it.title = item.title
                    it.id = R.id.menu_item
                    it.icon = item.icon
                    it.iconTint = ContextCompat.getColor(it.context, R.color.doveGray)
                    item.badgeCount?.let { badge -> it.badgeCount = badge }
                    it.setOnClickListener { onMenuItemClick(item.id) }
                }, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

@Composable
private fun MyProfileViewError() {
    val state = remember {
        mutableStateOf(
            MyProfileUiModel(
                user = MyProfileUiModel.UserUiModel.Loading,
                achievements = AchievementsSummaryUiModel.Loading,
                menu = listOf(),
            )
        )
    }

    MyProfileView(
        state = state,
        {}, {}, {}, {}, {}, {}, {}
    )
}
