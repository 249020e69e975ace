package com.m360.android.navigation.landing.view

import android.content.Intent
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.home.ui.HomeUiModel.Tab.Id as TabId
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error

/**
 * Reads what UI tests put on the launcher intent: the home tab and group to open after landing.
 * An app started normally carries none of these extras.
 */
class UiTestsConfigurator(private val launcherIntent: Intent) {

    val tabId: TabId?
        get() = launcherIntent.getStringExtra(EXTRA_TAB_ID)?.let { name -> TabId.entries.firstOrNull { it.name == name } }

    val groupId: Id<Group>?
        get() = launcherIntent.getStringExtra(EXTRA_GROUP_ID)?.let { Id(it) }

    /**
     * Calls [onError] when the intent names a tab that does not exist, else [onSuccess].
     */
    fun withConfiguredTests(onError: (M360Error) -> Unit, onSuccess: () -> Unit) {
        val tabName = launcherIntent.getStringExtra(EXTRA_TAB_ID)
        if (tabName != null && tabId == null) {
            onError(IllegalArgumentException("Unknown tab $tabName").toM360Error())
        } else {
            onSuccess()
        }
    }

    companion object {
        private const val EXTRA_TAB_ID = "uiTestTabId"
        private const val EXTRA_GROUP_ID = "uiTestGroupId"
    }
}
