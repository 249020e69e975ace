/*
 * State lives in one flow whose user, achievements and menu parts are each replaced on their own:
 * start launches the profile load and a separate menu load. The profile load goes account, then
 * user, then achievements; the user it stores gates clicks that need an id. Clicks become
 * navigation events.
 */
package com.m360.mobile.profile.ui.myprofile.presenter

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.achievements.core.interactor.GetAchievementsSummaryInteractor
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.externalplugin.config.ExternalPluginConfig
import com.m360.mobile.profile.core.interactor.GetMyProfileMenuInteractor
import com.m360.mobile.profile.core.interactor.LoadUserProfileInteractor
import com.m360.mobile.profile.ui.myprofile.model.MyProfileNavigation
import com.m360.mobile.profile.ui.myprofile.model.MyProfileUiModel
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.error.toM360Error
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The logged-in user's profile hub: loads the user, the achievements summary and the menu, and
 * turns clicks into navigation events.
 */
class MyProfilePresenter(
    scope: CoroutineScope,
    private val accountRepository: AccountRepository,
    private val loadUserProfile: LoadUserProfileInteractor,
    private val getAchievements: GetAchievementsSummaryInteractor,
    private val getMenu: GetMyProfileMenuInteractor,
    private val uiModelMapper: MyProfileUiModelMapper,
    private val configRepository: ConfigRepository,
) : CoroutineScope by scope {

    /**
     * Begins from the mapper's loading model; its achievements part is reused later to reset that
     * section.
     */
    private val _uiModel = MutableStateFlow(uiModelMapper.loadingUiModel)
    val uiModel: KmpStateFlow<MyProfileUiModel> = KmpStateFlow(_uiModel)

    /**
     * One extra buffer slot lets emit return while a collector is still busy; with no collector
     * present, emitted events are not kept.
     */
    private val _navigation = MutableSharedFlow<MyProfileNavigation>(extraBufferCapacity = 1)
    val navigation: KmpFlow<MyProfileNavigation> = KmpFlow(_navigation)

    /** Null until the user loads; clicks needing the user are ignored before that. */
    private var user: User? = null

    fun start() {
        loadProfile()
        // Launched beside the profile load; update replaces only the menu, so the two loads cannot
        // overwrite each other's part.
        launch { _uiModel.update { it.copy(menu = uiModelMapper.mapMenu(getMenu.execute())) } }
    }

    fun refreshProfile() = loadProfile()

    fun onRetryClick() = loadProfile()

    /**
     * Each call starts its own coroutine; a load already running is left to finish.
     */
    private fun loadProfile() = launch {
        val userId = when (val account = accountRepository.getAccountUser()) {
            is Either.First -> account.value.id
            is Either.Second -> {
                // Without an account there is no id, so the user and achievements sections both
                // show this error and loading stops.
                val error = account.value.toM360Error()
                _uiModel.update {
                    it.copy(user = uiModelMapper.mapUserError(error), achievements = uiModelMapper.mapAchievementsError(error))
                }
                return@launch
            }
        }
        // A user load failure shows only in the user section; achievements are still fetched,
        // since they need only the id.
        when (val response = loadUserProfile.load(LoadUserProfileInteractor.Request(userId))) {
            is LoadUserProfileInteractor.Response.Success -> {
                // Kept for the click handlers; on failure a previously stored user, if any, stays.
                user = response.user
                _uiModel.update { it.copy(user = uiModelMapper.mapUser(response.user)) }
            }
            is LoadUserProfileInteractor.Response.Failure ->
                _uiModel.update { it.copy(user = uiModelMapper.mapUserError(response.error)) }
        }
        // Resets achievements to loading before the fetch, so a refresh shows the loading state
        // rather than the old summary.
        _uiModel.update { it.copy(achievements = uiModelMapper.loadingUiModel.achievements) }
        val achievements = when (val response = getAchievements.execute(GetAchievementsSummaryInteractor.Request(userId.raw))) {
            is GetAchievementsSummaryInteractor.Response.Success -> uiModelMapper.mapAchievements(response.achievements)
            is GetAchievementsSummaryInteractor.Response.Failure -> uiModelMapper.mapAchievementsError(response.error)
        }
        _uiModel.update { it.copy(achievements = achievements) }
    }

    fun onEditProfileClick() = navigate(MyProfileNavigation.EditProfile)

    fun onTwitterClick() {
        // Missing or blank links do nothing, matching the header, which hides them.
        user?.twitterLink?.takeIf { it.isNotBlank() }?.let { navigate(MyProfileNavigation.ExternalUrl(it)) }
    }

    fun onLinkedInClick() {
        user?.linkedInLink?.takeIf { it.isNotBlank() }?.let { navigate(MyProfileNavigation.ExternalUrl(it)) }
    }

    /**
     * position picks the achievement category to scroll to; nothing happens before the user loads.
     */
    fun onAchievementsClick(position: Int) {
        user?.let { navigate(MyProfileNavigation.Achievements(it.id, position)) }
    }

    fun onSeeMoreAchievementsClick() = onAchievementsClick(0)

    fun onMenuItemClick(id: MyProfileUiModel.MenuItem.Id) {
        when (id) {
            // Only the feed entry needs the loaded user; the other entries navigate even before it
            // loads.
            MyProfileUiModel.MenuItem.Id.FEED -> user?.let { navigate(MyProfileNavigation.Feed(it.id)) }
            MyProfileUiModel.MenuItem.Id.GROUPS -> navigate(MyProfileNavigation.MyGroups)
            MyProfileUiModel.MenuItem.Id.SESSIONS -> navigate(MyProfileNavigation.MySessions)
            // The plugin URL is read from config at click time, not when the menu is built.
            MyProfileUiModel.MenuItem.Id.MY_CLASSROOMS ->
                navigate(MyProfileNavigation.MyClassrooms(configRepository.getConfigValue(ExternalPluginConfig.myClassroomsPluginUrl)))
            MyProfileUiModel.MenuItem.Id.TRAINING_HISTORY -> navigate(MyProfileNavigation.TrainingHistory)
            MyProfileUiModel.MenuItem.Id.CERTIFICATES -> navigate(MyProfileNavigation.Certificates)
            MyProfileUiModel.MenuItem.Id.EXTERNAL_LINKS -> navigate(MyProfileNavigation.ExternalLinks)
            MyProfileUiModel.MenuItem.Id.VALIDATIONS -> navigate(MyProfileNavigation.Validations)
            MyProfileUiModel.MenuItem.Id.CORRECTIONS -> navigate(MyProfileNavigation.Corrections)
            MyProfileUiModel.MenuItem.Id.SETTINGS -> navigate(MyProfileNavigation.Settings)
        }
    }

    private fun navigate(navigation: MyProfileNavigation) {
        // Emitting in a new coroutine keeps the click handlers non-suspending.
        launch { _navigation.emit(navigation) }
    }
}
