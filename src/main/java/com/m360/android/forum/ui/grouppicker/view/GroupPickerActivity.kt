/*
 * Shows a single-choice list of groups taken from the start intent and returns the chosen group id
 * as its result. createIntent packs the groups, the preselected id and a theme. onCreate applies
 * that theme, restores the selection and gives the groups to GroupAdapter. A persistent snackbar
 * action finishes with RESULT_OK and an intent that getSelectedGroupId reads back under the same
 * extra key. The back button finishes without setting a result.
 */
package com.m360.android.forum.ui.grouppicker.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.m360.android.design.disableSwipe
import com.m360.android.design.extensions.setThemeStatusBar
import com.m360.android.design.initTheme
import com.m360.android.design.list.VerticalMiddleDividerItemDecoration
import com.m360.android.forum.R
import com.m360.android.forum.ui.grouppicker.model.PickableGroup
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId

/**
 * An activity for picking a group.
 *
 * To start it, use [createIntent()][createIntent].
 * To get the result, use [getSelectedGroupId()][getSelectedGroupId].
 */
class GroupPickerActivity : AppCompatActivity() {

    /**
     * The adapter holds the current selection, and it is the only place read from when saving
     * state and when finishing.
     */
    private val groupAdapter = GroupAdapter()

    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be applied before super.onCreate and setContentView so that the
        // inflated views use it; if the extra is absent the value falls back to -1.
        setTheme(intent.getIntExtra(EXTRA_THEME_ID, -1))
        setThemeStatusBar()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_picker)
        initViews()
        // Saved state takes priority over the intent, so a recreated activity keeps the user's
        // latest choice; the intent extra is required, and the !! throws if it is missing.
        groupAdapter.selectedGroupId =
            savedInstanceState?.getString(EXTRA_SELECTED_GROUP_ID)
                ?: intent.getStringExtra(EXTRA_SELECTED_GROUP_ID)!!
        groupAdapter.setGroups(
            intent.getParcelableArrayListExtra(EXTRA_GROUPS)!!,
        )
    }

    private fun initViews() {
        findViewById<View>(R.id.back).setOnClickListener { finish() }

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.adapter = groupAdapter
        recyclerView.addItemDecoration(VerticalMiddleDividerItemDecoration(this))

        // The snackbar has empty text and no timeout, and swiping is disabled, so it acts as a
        // fixed bottom bar whose validate action stays reachable.
        Snackbar.make(
            findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
            "",
            Snackbar.LENGTH_INDEFINITE,
        )
            .disableSwipe()
            .initTheme()
            .setAction(R.string.validate) { finishWithResult() }
            .show()
    }

    private fun finishWithResult() {
        setResult(RESULT_OK, createResultIntent(groupAdapter.selectedGroupId))
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selection is stored under the same key as the intent extra, which is the key
        // onCreate reads first.
        outState.putString(EXTRA_SELECTED_GROUP_ID, groupAdapter.selectedGroupId)
    }

    companion object {

        private const val EXTRA_THEME_ID = "themeId"
        private const val EXTRA_SELECTED_GROUP_ID = "selectedGroupId"
        private const val EXTRA_GROUPS = "groups"

        fun createIntent(
            context: Context,
            groups: List<PickableGroup>,
            selectedGroupId: Id<Group>,
            @StyleRes themeId: Int = R.style.M360Theme_Light,
        ): Intent {
            // The groups are copied into an ArrayList for the extra, and the id is stored as its
            // raw string.
            return Intent(context, GroupPickerActivity::class.java)
                .putExtra(EXTRA_GROUPS, ArrayList(groups))
                .putExtra(EXTRA_SELECTED_GROUP_ID, selectedGroupId.raw)
                .putExtra(EXTRA_THEME_ID, themeId)
        }

        /**
         * This expects an intent built by createResultIntent; the !! throws if the extra is
         * missing.
         */
        fun getSelectedGroupId(intent: Intent): Id<Group> {
            return intent.getStringExtra(EXTRA_SELECTED_GROUP_ID)!!.toId()
        }

        fun createResultIntent(selectedGroupId: String): Intent {
            return Intent().putExtra(EXTRA_SELECTED_GROUP_ID, selectedGroupId)
        }
    }
}
