/*
 * Retry callback that restarts the presenter's search with the activity's current type, query and
 * sort.
 */
package com.m360.android.search.ui.detail

internal class SearchDetailActivityStart(private val activity: SearchDetailActivity) : Function0<Unit> {
    override fun invoke() {
        activity.presenter.start(activity.type, activity.query, activity.sort)
    }
}
