/*
 * Hosts the Compose home screen, driven by a HomePresenter kept in a view model plus an
 * achievements update presenter. The selected tab and group are resolved in priority order: saved
 * state handle, then launching intent, then defaults (MyWork tab, no group). Every ui model the
 * presenter emits is written back to saved state through saveState, so a recreated activity
 * resumes the last selection. New intents re-select tab and group on the running presenter, and
 * createIntent builds the matching extras.
 */
package com.m360.android.navigation.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.SavedStateHandle
import com.m360.android.util.presenterInViewModel
import com.m360.android.util.presenterViewModel
import com.m360.mobile.achievements.ui.update.presenter.AchievementsUpdatePresenter
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.ui.WithGroup
import com.m360.mobile.home.ui.HomeActions
import com.m360.mobile.home.ui.HomePresenter
import com.m360.mobile.home.ui.HomeUiModel
import com.m360.mobile.home.ui.HomeUiModel.Tab
import com.m360.mobile.profile.navigation.MyProfileNavigation
import com.m360.mobile.profile.navigation.ProfileNavigator
import com.m360.mobile.util.Id
import com.m360.mobile.util.extensions.map
import com.m360.mobile.util.toId
import dagger.android.support.DaggerAppCompatActivity
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf

class HomeActivity : DaggerAppCompatActivity(),
    WithGroup {

    /**
     * Saved state wins over the intent extra, so after recreation the last selected group is used
     * rather than the one first launched with; computed once per instance.
     */
    override val groupId: Id<Group>? by lazy {
        viewModel.state.get<String?>(ARG_GROUP_ID)?.toId()
            ?: intent.getStringExtra(ARG_GROUP_ID)?.toId()
    }

    /**
     * Same fallback order as groupId, ending at MyWork when neither source holds a tab.
     */
    val tabId: Tab.Id by lazy {
        viewModel.state.get<Tab.Id>("tabId")
            ?: intent.getSerializableExtra("tabId") as Tab.Id?
            ?: Tab.Id.MyWork
    }

    private fun SavedStateHandle.loadFromState(): Pair<Tab.Id?, String?> {
        return get<Tab.Id>("tabId") to get<String>(ARG_GROUP_ID)
    }

    /**
     * On start each saved value falls back separately, e.g. a saved tab with no saved group starts
     * with the saved tab and the group from the intent; bindUiModel keeps saved state in step with
     * every emitted model.
     */
    private val viewModel by presenterViewModel(
        createPresenter = { scope -> getKoinScope().get<HomePresenter> { parametersOf(scope) } },
        startPresenter = {
            it.loadFromState()
                .map { tabId, groupId ->
                    (tabId ?: this@HomeActivity.tabId) to (groupId?.let { Id<Group>(it) } ?: this@HomeActivity.groupId)
                }
                .let { (tabId, groupId) -> start(tabId, groupId) }
        },
        bindUiModel = {
            uiModel.collect { saveState(it) }
        },
    )

    private val presenter by lazy { viewModel.presenter }

    private val profileNavigator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<ProfileNavigator>() }

    private val achievementsUpdatePresenter by presenterInViewModel(
        createPresenter = { scope -> getKoinScope().get<AchievementsUpdatePresenter> { parametersOf(scope) } },
        startPresenter = { start() },
    )

    private val actions by lazy {
        HomeActions(
            presenter::onGroupSearchChange,
            presenter::onHomeSelected,
            presenter::onGroupSelected,
            presenter::onOpenGroupMenu,
            this@HomeActivity::onUserImageSelected,
            presenter::onTabSelected,
            presenter::retry,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            HomeScreen(
                uiModel = presenter.uiModel.collectAsState(),
                actions = actions,
                onBadgeUpdate = presenter::onBadgeUpdate,
                updateModal = achievementsUpdatePresenter.uiModel.collectAsState(null)
            )
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Called when the activity returns from being stopped, so the presenter can recheck the
        // profile badge.
        presenter.onProfileBadgePossiblyChanged()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent updates getIntent, but tabId and groupId are lazy and keep their first values,
        // so fallbacks below use the tab and group cached for this instance.
        setIntent(intent)
        // A missing tab extra re-selects the cached tab; a group is selected only when the extra
        // or cached groupId is non-null.
        presenter.onTabSelected(intent.getSerializableExtra("tabId") as Tab.Id? ?: tabId)
        (intent.getStringExtra(ARG_GROUP_ID)?.let { Id<Group>(it) } ?: groupId)?.let(presenter::onGroupSelected)
    }

    fun saveState(uiModel: HomeUiModel) {
        // Models that cannot have a group leave previously saved values untouched.
        if (!uiModel.canHaveGroup) return

        viewModel.state["tabId"] = uiModel.selectedTabId
        // Stored as the raw string, matching how groupId and loadFromState read it back.
        viewModel.state[ARG_GROUP_ID] = uiModel.selectedGroupId?.raw
    }

    fun onUserImageSelected() {
        profileNavigator.navigate(MyProfileNavigation)
    }

    companion object {

        private const val ARG_GROUP_ID = "argGroupId"

        fun createIntent(
            context: Context,
            tabId: Tab.Id? = null,
            groupId: String? = null,
            clearTask: Boolean = false,
        ): Intent {
            // Each extra is added only when given; clearTask clears the existing task so this
            // activity starts a fresh one.
            return Intent(context, HomeActivity::class.java)
                .let { intent ->
                    if (tabId != null) {
                        intent.putExtra("tabId", tabId)
                    } else intent
                }.let { intent ->
                    if (groupId != null) {
                        intent.putExtra(ARG_GROUP_ID, groupId)
                    } else intent
                }.let { intent ->
                    if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    else intent
                }
        }
    }
}
