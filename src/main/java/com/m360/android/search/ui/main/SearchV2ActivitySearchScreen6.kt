/*
 * Sort-button callback that clears Compose focus, logs the tap in the activity's analytics, then
 * shows a SortDialogFragment built from the sort held in the UI model.
 */
package com.m360.android.search.ui.main

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.fragment.app.FragmentActivity

import com.m360.android.search.ui.sort.SortDialogFragment
import com.m360.mobile.search.ui.main.SearchUiModel

internal class SearchV2ActivitySearchScreen6(
    private val focusManager: FocusManager,
    private val searchActivity: SearchV2Activity,
    private val activity: FragmentActivity,
    private val uiModel: State<SearchUiModel>,
) : Function0<Unit> {
    override fun invoke() {
        focusManager.clearFocus()
        searchActivity.analytics.sortButtonTapped()
        // The UI model is read when the callback runs, not when it is built, so the dialog opens
        // on the sort current at tap time; it is shown through the activity's support fragment
        // manager under the SortBottomSheet tag.
        SortDialogFragment.newInstance(uiModel.value.sort).show(activity.supportFragmentManager, "SortBottomSheet")
    }
}
