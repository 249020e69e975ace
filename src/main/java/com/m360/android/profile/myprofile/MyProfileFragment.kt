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

@Suppress("TooManyFunctions")
class MyProfileFragment : Fragment() {

    private val externalNavigator: AndroidExternalNavigator by inject()
    /**
     * Injection is lazy, so requireContext() is only evaluated on first use. That happens while
     * the fragment is attached, which navigate() relies on, since it runs only when the presenter
     * emits a navigation event.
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
     * Registered while the fragment is being constructed, because the Activity Result API only
     * accepts launchers registered before the fragment reaches STARTED. Moving this into a click
     * handler or a later callback would throw.
     */
    private val editProfileNavigator: ActivityResultLauncher<Unit> =
        registerForActivityResult(EditProfileActivityResultContract) { refresh ->
            if (refresh) {
                // The profile is only reloaded when the edit screen reports a change, so a
                // cancelled edit makes no extra request.
                presenter.refreshProfile()
            }
        }

    private val externalPluginNavigator: ExternalPluginNavigator by inject { parametersOf(requireContext()) }

    /**
     * The presenter lives in a ViewModel, so it survives configuration changes. start() runs once
     * for that ViewModel rather than on every view recreation.
     */
    private val presenter: MyProfilePresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<MyProfilePresenter> { parametersOf(scope) } },
        startPresenter = { start() },
        bindings = { navigation.collect { navigate(it) } },
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        setContent {
            M360Theme {
                MyProfileView(
                    uiState = presenter.uiModel.collectAsState(),
                    onEditProfileClick = presenter::onEditProfileClick,
                    onSignOutClick = presenter::onSignOutClick,
                    onMyGroupsClick = presenter::onMyGroupsClick,
                    onUserFeedClick = presenter::onUserFeedClick,
                    onFeedAccessok = presenter::onFeedAccessOk,
                    onAchievementsClick = presenter::onAchievementsClick,
                    onMySessionsClick = presenter::onMySessionsClick,
                )
            }
        }
    }

    private fun navigate(navigation: MyProfileNavigation) {
        // The when is used as a statement, so adding a MyProfileNavigation case does not fail
        // compilation here. Any new destination has to be handled by hand.
        when (navigation) {
            MyProfileNavigation.EditProfile -> {
                // This goes through the launcher registered above, so the result comes back to the
                // refresh callback.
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
                userFeedNavigator.navigateToUserFeed(navigation.userId.raw)
            }

            MyProfileNavigation.MySessions -> {
                mySessionsNavigator.navigateToMySessions()
            }

            is MyProfileNavigation.Achievements -> {
                // Achievements are opened directly with an Activity intent rather than through an
                // injected navigator. The user id and position come from the navigation event.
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
        /**
         * A factory with no arguments, so the framework can recreate the fragment without extra
         * state.
         */
        fun newInstance() = MyProfileFragment()
    }
}
