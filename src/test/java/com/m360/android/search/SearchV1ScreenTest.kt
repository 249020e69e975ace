/*
 * Signs in, opens SearchActivity and feeds the query straight to the SearchFragment's presenter
 * instead of typing it, then waits for the results list to show before counting the adapter's
 * items.
 */
package com.m360.android.search

import androidx.recyclerview.widget.RecyclerView
import com.m360.android.R
import com.m360.android.search.ui.main.SearchActivity
import com.m360.android.search.ui.main.view.SearchFragment
import com.m360.android.testing.StandInKoin
import com.m360.android.testing.idleMainLooperUntil
import com.m360.mobile.login.core.interactor.LoginWithPasswordInteractor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 16: search v1 finds every kind of training for "safety": two courses, the "Safety path", a
 * program and an activity.
 */
@RunWith(RobolectricTestRunner::class)
class SearchV1ScreenTest {

    private val app = StandInKoin()

    @After
    fun tearDown() = app.stop()

    @Test
    fun searchShowsTheResultsWithThePath() {
        runBlocking { app.koin.get<LoginWithPasswordInteractor>().execute("ada@example.com", "analytical-engine", null, isOnline = true) }
        val screen = Robolectric.buildActivity(SearchActivity::class.java, SearchActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // single fails if the activity hosts no SearchFragment or more than one.
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
        fragment.presenter.onSearch("safety")
        val results = fragment.requireView().findViewById<RecyclerView>(R.id.results)
        // isShown is true only once the list and all its ancestors are visible.
        idleMainLooperUntil { results.isShown }
        // itemCount counts the adapter's items, not the rows laid out on screen.
        assertEquals(5, results.adapter!!.itemCount)
    }
}
